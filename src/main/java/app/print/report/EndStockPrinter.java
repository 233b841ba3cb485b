/*
 * Builds a plain-text end-stock report from a list of stock items, saves it to a text file and
 * returns the same text. buildReport chooses the rows. When AppSettings.uomMode is 0 they are used
 * as given; otherwise getRequestDetailsUOM turns each row into one row per related unit, read
 * through DocumentInfo.getRelatedItems. That lookup needs the context field, which buildReport
 * sets first. buildEndStockText then writes a header from the static route, van and salesman
 * fields, one line per row, a quantity total and signature lines, all joined with the newline
 * field.
 */
package app.print.report;

import android.content.Context;

import app.model.AppSettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.VanInfo;
import app.common.io.PrinterStringUtils;
import app.util.Logger;
import app.util.TextFormat;
import app.ui.handlers.stock.StockItem;
import app.document.DocumentInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class EndStockPrinter {
    /**
     * CRLF separator placed after every report line; changing it changes every line ending in the
     * returned and saved text.
     */
    public String newline = "\r\n";
    /**
     * Null on a new instance until buildReport sets it, and getRequestDetailsUOM passes it to the
     * related-item lookup.
     */
    public Context context;

    public EndStockPrinter() {
    }

    /**
     * Any uomMode other than 0 takes the unit-of-measure path. The returned text always starts
     * with one newline ahead of the title.
     */
    public String buildReport(Context context, ArrayList<StockItem> source) {
        // Must be set before getRequestDetailsUOM runs, since that method reads this field.
        this.context = context;
        String result;
        if (AppSettings.uomMode == 0) {
            result = this.newline + this.buildEndStockText(source);
        } else {
            result = this.newline + this.buildEndStockText(this.getRequestDetailsUOM(source));
        }
        // The saved text is exactly the string returned, under one fixed file name for every call.
        TextFormat.saveTextFile(result, "EndStock.txt");
        return result;
    }

    /**
     * Only source rows with quantity above zero are expanded, and only related rows with quantity
     * above zero are kept, so zero lines disappear in this mode. Each output row keeps the id,
     * code and description of its source row and takes unit and quantity from the related row. If
     * the related unit lookup throws for a row, that row is kept as given; if anything else throws,
     * the rows gathered so far are returned.
     */
    private ArrayList<StockItem> getRequestDetailsUOM(ArrayList<StockItem> source) {
        ArrayList<StockItem> relatedItems = new ArrayList<StockItem>();

        try {
            StockItem sourceItem;
            Iterator<StockItem> iterator = source.iterator();
            while (iterator.hasNext()) {
                sourceItem = iterator.next();
                // A row at zero or below produces no output row at all, whereas a row whose lookup
                // throws is still kept below.
                if (sourceItem.quantity > 0.0D) {
                    ArrayList<StockItem> uomItems;
                    try {
                        uomItems = DocumentInfo.getRelatedItems(this.context,
                                sourceItem.detailKey,
                                sourceItem);
                    } catch (Exception ex) {
                        Logger.logException("getRequestDetailsUOM", ex, EndStockPrinter.class.getSimpleName());
                        // The original row is kept with its own unit and quantity, and continue
                        // skips the expansion loop for it.
                        relatedItems.add(sourceItem);
                        continue;
                    }
                    Iterator<StockItem> uomIterator = uomItems.iterator();
                    while (uomIterator.hasNext()) {
                        StockItem uomItem = uomIterator.next();
                        if (uomItem.quantity > 0.0D) {
                            // A fresh item is built so item identity comes from the source row and
                            // only unit and quantity come from the related row.
                            StockItem copiedItem = new StockItem();
                            copiedItem.id = sourceItem.id;
                            copiedItem.itemCode = sourceItem.itemCode;
                            copiedItem.description = sourceItem.description;
                            copiedItem.uom = uomItem.uom;
                            copiedItem.quantity = uomItem.quantity;
                            relatedItems.add(copiedItem);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Reached only by failures outside the per-row lookup; the list holds the rows added
            // before the failure.
            Logger.logException("getRequestDetailsUOM", ex, EndStockPrinter.class.getSimpleName());
        }

        return relatedItems;
    }

    /**
     * Reads the static route, van and salesman fields at call time, so their current values appear
     * in the header. Only itemCode, description, uom and quantity are used from each row.
     */
    public final String buildEndStockText(ArrayList<StockItem> source) {
        String output = "";
        String header = PrinterStringUtils.newStringBuilder("END STOCK REPORT").append(this.newline).toString();
        header = PrinterStringUtils.newStringBuilder(header).append(TextFormat.repeat("-", 16)).append(this.newline).toString();
        // Label field 11 plus separator field 2 puts every value at the same column, here the
        // current time.
        header = PrinterStringUtils.newStringBuilder(header).append(TextFormat.padField("Print Date", 11, 'R')).append(TextFormat.padField(":", 2, 'R')).append(TextFormat.formatNow("dd/MM/yyyy HH:mm:ss")).append(this.newline).toString();
        header = PrinterStringUtils.newStringBuilder(header).append(TextFormat.padField("Route     ", 11, 'R')).append(TextFormat.padField(":", 2, 'R')).append(TextFormat.padField(RouteInfo.routeCode +
                " - "
                + RouteInfo.routeName, 67, 'R')).append(this.newline).toString();
        header = PrinterStringUtils.newStringBuilder(header).append(TextFormat.padField("Van Code  ", 11, 'R')).append(TextFormat.padField(":", 2, 'R')).append(TextFormat.padField(VanInfo.vanCode +
                " - "
                + VanInfo.vanName, 67, 'R')).append(this.newline).toString();
        header = PrinterStringUtils.newStringBuilder(header).append(TextFormat.padField("Salesman  ", 11, 'R')).append(TextFormat.padField(":", 2, 'R')).append(TextFormat.padField(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 67, 'R')).append(this.newline).append(this.newline).toString();
        header = PrinterStringUtils.newStringBuilder(header)
                .append(TextFormat.padField("Item", 16, 'R')).append(TextFormat.padField("", 1, 'R'))
                .append(TextFormat.padField("Description", 46, 'R')).append(TextFormat.padField("", 1, 'R'))
                .append(TextFormat.padField("UOM", 5, 'L')).append(TextFormat.padField("", 1, 'R'))
                .append(TextFormat.padField("Qty", 10, 'L')).append(this.newline).toString();
        // Dash segments of 16, 46, 5 and 10 with single gaps match the detail row widths, 80
        // characters in total.
        header = PrinterStringUtils.newStringBuilder(header).append(TextFormat.repeat("-", 16)).append(TextFormat.padField("", 1, 'R')).append(TextFormat.repeat("-", 46)).append(TextFormat.padField("", 1, 'R')).append(TextFormat.repeat("-", 5)).append(TextFormat.padField("", 1, 'R')).append(TextFormat.repeat("-", 10)).append(this.newline).toString();
        output = header;
        // Sums quantities across all rows whatever their unit, so in unit mode 2 of one unit and 5
        // of another total 7.000.
        double total = 0.0D;
        // Always three decimals: 12.5 prints as 12.500 and 3 as 3.000.
        DecimalFormat df = new DecimalFormat("0.000");
        int i = 0;

        // The size is read once, before the first row is written.
        for(int icount = source.size(); i < icount; ++i) {
            StockItem item = source.get(i);
            String itemCode = item.itemCode;
            String desc = item.description;
            String uom = item.uom;
            double qty = item.quantity;
            total += qty;
            output = PrinterStringUtils.newStringBuilder(output).append(TextFormat.padField(itemCode, 16, 'R')).append(TextFormat.padField("", 1, 'R')).append(TextFormat.padField(desc, 46, 'R')).append(TextFormat.padField("", 1, 'R')).append(TextFormat.padField(uom, 5, 'L')).append(TextFormat.padField("", 1, 'R')).append(TextFormat.padField(df.format(qty), 10, 'L')).append(this.newline).toString();
        }

        // 48 blank plus 32 dashes gives 80 characters, the same width as a detail row.
        output = PrinterStringUtils.newStringBuilder(output).append(TextFormat.padField("", 48, 'R')).append(TextFormat.repeat("-", 32)).toString();
        output = PrinterStringUtils.newStringBuilder(output).append(this.newline).toString();
        // 50 + 10 + 7 + 13 again makes an 80-character line, ending with the three-decimal total.
        output = PrinterStringUtils.newStringBuilder(output).append(TextFormat.padField("", 50, 'R')).append(TextFormat.padField("Total Qty", 10, 'R')).append(TextFormat.padField("", 7, 'R')).append(TextFormat.padField(df.format(total), 13, 'L')).append(this.newline).toString();
        output = PrinterStringUtils.newStringBuilder(output).append(TextFormat.padField("", 48, 'R')).append(TextFormat.repeat("=", 32)).toString();
        output = PrinterStringUtils.newStringBuilder(output).append(this.newline).append(this.newline).toString();
        output = PrinterStringUtils.newStringBuilder(output).append(this.newline).append(TextFormat.padField("SalesMan:  ", 11, 'R')).append(" ").append(TextFormat.repeat("", 25)).append(this.newline).append(this.newline).toString();
        output = PrinterStringUtils.newStringBuilder(output).append(TextFormat.padField("Supervisor:", 11, 'R')).append(" ").append(TextFormat.repeat("", 25)).append(this.newline).append(this.newline).append(this.newline).append(this.newline).toString();
        // A 100-wide padded line and two newlines end the text after the signature lines.
        output = PrinterStringUtils.newStringBuilder(output).append(TextFormat.padField(" ", 100, 'R')).append(this.newline).append(this.newline).toString();
        return output;
    }
}
