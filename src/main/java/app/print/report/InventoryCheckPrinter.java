/*
 * Lays out a physical inventory check printout as positioned text through ReportBase.formatText,
 * using the salesman details and current date as a header. It prints one row per item that has
 * stock on either side, showing system quantity, counted quantity and their difference. Each row
 * is followed by a second line carrying the item's other-language name. The finished text is saved
 * to InventoryCheck.txt and returned.
 */
package app.print.report;

import android.content.Context;

import app.document.DocumentInfo;
import app.model.SalesmanInfo;
import app.receipt.ReportBase;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

public class InventoryCheckPrinter extends ReportBase {

    /**
     * Kept for string lookups and for DocumentInfo.formatItemQuantity while the rows are built.
     */
    public Context context;
    public String lineSeparator = "\r\n";

    public String buildReport(Context context, ArrayList<PhysicalInventoryCheck.PhysicalInventoryItem> inventoryList) {

        this.context = context;
        // The returned text always starts with one line separator ahead of the report body.
        StringBuilder r = new StringBuilder().append(lineSeparator);
        StringBuilder sb = null;


        try {
            sb = new StringBuilder();
            sb.append(formatText("Date : " + TextFormat.formatCurrentDate("dd/MM/yyyy h:mm a"), 5, -1, true, true));
            sb.append(formatText("Salesman Name : " + SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(), 5, -1, true, true));
            feedLine();
            sb.append(formatText("PI CHECK", 350, -1, true, true));
            sb.append(formatText(TextFormat.repeat("-", 115), 5, -1, true, true));
            // Each header label uses the same numeric position argument as the matching row value
            // below, which keeps the columns aligned.
            sb.append(formatText("Item Code", 10, -1, true, false)
                    + formatText("Item Name", 120, -1, true, false)
                    + formatText("Curr.Stk", 500, -1, true, false)
                    + formatText("Phy.Stk", 630, -1, true, false)
                    + formatText("Diff", 730, -1, true, true));
            sb.append(formatText(TextFormat.repeat("-", 115), 5, -1, true, true));


            for (int i = 0; i < inventoryList.size(); i++) {
                PhysicalInventoryCheck.PhysicalInventoryItem item = inventoryList.get(i);
                // Items whose system and counted quantities are both zero or less are left out of
                // the printout.
                if(item.systemQty>0 || item.countedQty>0){
                    String code = item.itemCode;
                    double countedQty = item.countedQty;
                    double systemQty = item.systemQty;

                    // name1 is printed on the item row, name2 on the line below it
                    String name1 = "", name2 = "";
                    // With no language set, or English selected, the description comes first and
                    // the local name goes on the second line; any other language swaps them.
                    if (AppSettings.language != null && AppSettings.language.length() != 0) {
                        if (AppSettings.language.equalsIgnoreCase(context.getString(R.string.LblText_English))) {
                            name1 = item.itemDescription;
                            name2 = item.itemNameLocal;
                        } else {
                            name1 = item.itemNameLocal;
                            name2 = item.itemDescription;
                        }
                    } else {
                        name1 = item.itemDescription;
                        name2 = item.itemNameLocal;
                    }

                    // Only the first-line name is cut to 30 characters; the second-line name is
                    // printed in full.
                    if (name1.length() > 30) {
                        name1 = name1.substring(0, 30);
                    }

                    String difQty = "";
                    // The difference is system minus counted. For system 10 and counted 12, the
                    // code prints "-" and the formatted 2; for system 10 and counted 7, it prints
                    // the formatted 3.
                    if (countedQty > systemQty) {
                        difQty = "-" + DocumentInfo.formatItemQuantity(context, code, (countedQty - systemQty), false, "");
                    } else {
                        difQty = DocumentInfo.formatItemQuantity(context, code, (systemQty - countedQty), false, "");
                    }
                    StringBuilder rowBuilder = new StringBuilder();
                    rowBuilder.append(formatText(code, 10, -1, true, false));
                    rowBuilder.append(formatText(name1, 120, -1, true, false));
                    rowBuilder.append(formatText(DocumentInfo.formatItemQuantity(context, code, item.systemQty, false, ""), 500, -1, true, false));
                    rowBuilder.append(formatText(DocumentInfo.formatItemQuantity(context, code, item.countedQty, false, ""), 630, -1, true, false));
                    rowBuilder.append(formatText(difQty, 730, -1, true, true));

                    sb.append(rowBuilder.toString());

                    // The second name sits under the item-name column on its own line.
                    sb.append(formatText(name2, 120, -1, true, true));

                }
            }
            feedLine();
            feedLine();
            feedLine();


        } catch (Exception exp) {
            Logger.logException("printLRBody", exp, InventoryCheckPrinter.class
                    .getSimpleName());
        }
        r.append(sb.toString());

        String reportString = r.toString();

        // A copy of the report text is written to a file before being returned.
        TextFormat.saveToFile(reportString, "InventoryCheck.txt");

        return reportString;

    }
}
