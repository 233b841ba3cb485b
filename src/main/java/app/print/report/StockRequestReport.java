/*
 * Builds the stock request print text. buildLoadRequest stores the context, then passes the items
 * to buildStockRequestBody either as given or, when requestUomMode is not 0, after
 * getRequestDetailsUOM has split each item into one row per UOM part. The body lays out numbered
 * rows with the inherited formatText, picks which description comes first from the language
 * setting, converts each quantity into cases and keeps totals. The result, with a leading line
 * break, is saved to a file and returned. Both helpers read the context field, so it has to be set
 * before either runs on its own.
 */
package app.print.report;

import android.content.Context;

import app.document.DocumentInfo;
import app.model.AppSettings;
import app.model.VanInfo;
import app.model.SalesmanInfo;
import app.receipt.ReportBase;
import app.ui.handlers.stock.StockItem;
import app.util.LanguageSettings;
import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

public class StockRequestReport extends ReportBase {
    public String newline = "\r\n";
    public Context context;

    public String buildLoadRequest(Context context, ArrayList<StockItem> listStockItems) {
        this.context = context;
        StringBuilder reportBuilder = new StringBuilder().append(newline);
        // Mode 0 prints the items as given; any other value prints the UOM breakdown instead.
        if (AppSettings.requestUomMode ==0) {
            reportBuilder.append(buildStockRequestBody(listStockItems));
        } else {
            reportBuilder.append(buildStockRequestBody(getRequestDetailsUOM(listStockItems)));
        }
        String toPrintReport = reportBuilder.toString();
        TextFormat.saveToFile(toPrintReport, "LoadRequest.txt");
        return toPrintReport;
    }

    /**
     * Items with zero or negative quantity are dropped, and so are breakdown parts with zero
     * quantity. Each part keeps its parent's code, descriptions, group and UOM set, but takes its
     * own item id, UOM, quantity and price. If an exception occurs, the items collected so far are
     * returned.
     */
    private ArrayList<StockItem> getRequestDetailsUOM(ArrayList<StockItem> listStockItems) {
        double itemReqQty;
        ArrayList<StockItem> reqDetails = new ArrayList<>();
        try {
            for (StockItem itm : listStockItems) {
                StockItem mComp;
                if (itm.quantity > 0) {
                    // The breakdown is computed from the item's UOM set and the item itself, and
                    // each returned part supplies its own id, UOM, quantity and price.
                    ArrayList<StockItem> uomItems = DocumentInfo.getUomBreakdown(context, itm.uomSet, itm);
                    for (StockItem sRequestItem : uomItems) {
                        itemReqQty = sRequestItem.quantity;
                        if (itemReqQty > 0) {
                            mComp = new StockItem();
                            mComp.itemId = sRequestItem.itemId;
                            mComp.itemCode = itm.itemCode;
                            mComp.description = itm.description;
                            mComp.altDescription = itm.altDescription;
                            mComp.uom = sRequestItem.uom;
                            mComp.quantity = itemReqQty;
                            mComp.price = sRequestItem.price;
                            mComp.itemGroup = itm.itemGroup;
                            mComp.uomSet = itm.uomSet;
                            reqDetails.add(mComp);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException("getRequestDetailsUOM", e, StockRequestReport.class.getSimpleName());
        }
        return reqDetails;
    }

    /**
     * Rows with zero or negative quantity are skipped, and the serial number advances only for
     * printed rows, so numbering stays consecutive. An exception after the builder exists returns
     * the rows written so far; null is returned only if the build fails earlier.
     */
    public final String buildStockRequestBody(ArrayList<StockItem> lrItems) {
        StringBuilder report = null;
        try {
            double totalLoadReqQty = 0, totalLoadReqConv = 0,totalLoadReqValue = 0;
            String mDocPrefix = DocumentInfo.docPrefix;
            int mDocNumber = DocumentInfo.docNumber;
            report = new StringBuilder();
            report.append(formatText("STOCK REQUEST", 300, -1,true,true));
            report.append(formatText(TextFormat.repeat("-", 115),5,-1, true,true));
            report.append(formatText("Document No : " +
                    mDocPrefix + "-" + mDocNumber,5,-1, true,false));
            report.append(formatText("Date : " + TextFormat.formatNow("dd/MM/yyyy h:mm a"),520,-1,true,true));
            report.append(formatText("Salesman Name : " + SalesmanInfo.salesmanCode + " - " +
                    SalesmanInfo.getName(),5,-1, true, true));
            report.append(formatText("Vehicle Code : "+VanInfo.vanCode,5,-1,true,true));
            report.append(formatText(TextFormat.repeat("-",115),5,-1, true,true));

            report.append(formatText("SN",10,-1, true,false));
            report.append(formatText("ITEM CODE",60,-1, true,false));
            report.append(formatText("U.PRICE",230,-1, true,false));
            report.append(formatText("UOM",350,-1, true,false));
            report.append(formatText("QTY",480,-1, true,false));
            report.append(formatText("CONV QTY CAS",550,-1, true,false));
            report.append(formatText("VALUE",700,-1, true,true,10));
            // Descriptions go on lines of their own at the item code's position, so each item
            // takes three lines: the figures, the first description and the second.
            report.append(formatText("DESCRIPTION",60,-1, true,true));
            report.append(formatText(TextFormat.repeat("-",115),5,-1, true, true));
            int numberOfItem = 1;
            for (int i = 0; i < lrItems.size(); i++) {
                StockItem mComp = lrItems.get(i);
                String itemDesc;
                String itemDesc2;
                String itemCode;
                String itemUOM;
                double itemLoadReqQty;
                double itemConv;
                double itemConvQty;
                if (mComp.quantity > 0) {
                    itemCode = mComp.itemCode;
                    // The alternate description comes first only when the language is set,
                    // non-empty and not the English label, compared ignoring case. A null or empty
                    // language keeps the primary description first.
                    if (LanguageSettings.language != null
                            && LanguageSettings.language.length() != 0
                            && !LanguageSettings.language
                            .equalsIgnoreCase(context.getString(R.string.LblText_English))) {
                        itemDesc = mComp.altDescription;
                        itemDesc2 = mComp.description;
                    } else {
                        itemDesc = mComp.description;
                        itemDesc2 = mComp.altDescription;
                    }
                    itemUOM = mComp.uom;
                    itemLoadReqQty = mComp.quantity;
                    // The factor is cut to a whole number before dividing, so with a factor of 12
                    // a quantity of 30 gives 2.5 cases. A factor below 1 becomes 0, and the double
                    // division then yields Infinity instead of throwing.
                    itemConv = (int) DocumentInfo.getConversionFactor(context, mComp.itemCode);
                    itemConvQty = (mComp.quantity / itemConv);
                    // Case quantities are summed unrounded, so the total can be fractional.
                    totalLoadReqConv += itemConvQty;
                    totalLoadReqQty += itemLoadReqQty;

                    report.append(formatText(String.valueOf(numberOfItem),10,-1, true,false));
                    report.append(formatText(itemCode,60,-1, true,false));
                    report.append(formatText(TextFormat.formatDecimal(mComp.price),230,-1,true,false));
                    report.append(formatText(itemUOM,350,-1, true,false));
                    // The quantity shown is rounded, but the value uses the unrounded quantity:
                    // 2.5 at a price of 4 prints a quantity of 3 and a value of 10.
                    report.append(formatText(String.valueOf(Math.round(itemLoadReqQty)),480,-1, true, false));
                    report.append(formatText(TextFormat.formatDecimal(itemConvQty),550,-1,true,false));
                    report.append(formatText(TextFormat.formatDecimal(mComp.price * itemLoadReqQty),700,-1,true,true,10));
                    totalLoadReqValue +=(mComp.price* itemLoadReqQty);
                    report.append(formatText(itemDesc,60,-1, true,true));
                    report.append(formatText(itemDesc2,60,-1, true,true));
                    numberOfItem++;
                }
            }

            // The footer totals share the positions of the row columns they sum.
            report.append(formatText(TextFormat.repeat("-",68),380,-1, true,true));
            report.append(formatText("Total ",10,-1, true,false));
            report.append(formatText(String.valueOf(Math.round(
                    totalLoadReqQty)),480,-1, true,false));
            report.append(formatText(TextFormat.formatDecimal(totalLoadReqConv),550,-1, true,false));
            report.append(formatText(TextFormat.formatDecimal(totalLoadReqValue),700,-1,true, true,10));
            report.append(formatText(TextFormat.repeat("-",68),380,-1, true,true));
            feedLine();
            feedLine();
            feedLine();
        } catch (Exception e) {
            Logger.logException("printLRBody", e, StockRequestReport.class.getSimpleName());
        }
        return (report != null ? report.toString() : null);
    }
}
