/*
 * Builds the plain-text load request for the current document, writes it to LoadRequestDetails.txt
 * and returns it. exportText chooses the rows from AppSettings.requestMode. Mode 0 passes the
 * caller's lines straight to buildText. Any other mode first expands each positive line into one
 * row per unit of measure through DocumentInfo.getItemUoms. buildText reads the document prefix
 * and number, route, salesman and van from shared static state, so those must be set before the
 * call.
 */
package app.print.report;

import android.content.Context;

import app.document.DocumentInfo;
import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.VanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LoadRequestExporter {
    public Context context;
    /**
     * Line separator for every output line, including the blank line that exportText puts before
     * the header.
     */
    public String newline = "\r\n";

    public String exportText(Context context, ArrayList<StockItem> lines) {
        this.context = context;
        String result = (newline);
        if (AppSettings.requestMode == 0) {
            result += buildText(lines);
        } else {
            ArrayList<StockItem> finalLines = new ArrayList<>();
            try {
                // split each requested line into its units of measure
                for (StockItem line : lines) {
                    if (!(line.qty > 0)) {
                        continue;
                    }

                    // getItemUoms receives the quantity text as well as the row. Each entry it
                    // returns carries a unit and its quantity, and entries with zero or negative
                    // quantity are dropped just below.
                    for (StockItem lineUom : DocumentInfo.getItemUoms(this.context, line.qtyText, line)) {
                        double uomQty = lineUom.qty;
                        if (!(uomQty > 0)) {
                            continue;
                        }
                        // A fresh row keeps the original item's id, code and name but takes the
                        // split unit and quantity. Its price and other fields stay at their
                        // defaults.
                        StockItem lineCopy = new StockItem();
                        lineCopy.id = line.id;
                        lineCopy.code = line.code;
                        lineCopy.name = line.name;
                        lineCopy.uom = lineUom.uom;
                        lineCopy.qty = uomQty;

                        finalLines.add(lineCopy);
                    }
                }
            } catch (Exception ex) {
                Logger.logException("getRequestDetailsUOM", ex, LoadRequestExporter.class.getSimpleName());
            }

            result += buildText(finalLines);
        }
        TextFormat.writeTextFile(result, "LoadRequestDetails.txt");
        return result;
    }

    /**
     * Builds the header, column titles, one row per positive-quantity item and the signature
     * block. Any exception is logged and the text built up to that point is returned, possibly
     * empty.
     */
    public final String buildText(ArrayList<StockItem> lines) {
        String result = "";
        try {
            String prefix = DocumentInfo.prefix;
            int number = DocumentInfo.number;

            String code;
            String name;
            String uom;
            // Serial numbers count only printed rows, so skipped items leave no gaps: quantities
            // 0, 5, 2 print as rows 1 and 2.
            int serialNumber = 1;

            String stamp;
            String printStamp = "dd/MM/yyyy HH:mm:ss";
            Calendar calc;


            calc = Calendar.getInstance();
            stamp = new SimpleDateFormat(printStamp).format(calc.getTime());

            result = "LOAD REQUEST" + newline;
            result += TextFormat.repeat("-", 24) + newline;
            // Every header label uses the same widths, 11 for the label and 2 for the colon, so
            // all the values start in the same column.
            result += TextFormat.pad("Document  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + prefix + "-" + number + newline;
            result += TextFormat.pad("Print Date", 11, 'R') + TextFormat.pad(":", 2, 'R') + stamp + newline;
            result += TextFormat.pad("Route     ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R') + newline;
            result += TextFormat.pad("Salesman  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 67, 'R') + newline;
            result += TextFormat.pad("Van Code  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(VanInfo.vanCode + " - " + VanInfo.vanName, 67, 'R') + newline + newline;

            // The column widths 5, 16, 40, 5 and 10, with one-wide separators, must match the dash
            // row and the data rows, or the columns drift.
            result += TextFormat.pad("S.No", 5, 'R') + TextFormat.pad("", 1, 'R') +
                    TextFormat.pad("Item", 16, 'R')
                    + TextFormat.pad("", 1, 'R') +
                    TextFormat.pad("Description", 40, 'R') +
                    TextFormat.pad("", 1, 'R') +
                    TextFormat.pad("UOM", 5, 'L') +
                    TextFormat.pad("", 1, 'R') +
                    TextFormat.pad("Qty", 10, 'L') + newline;

            result += TextFormat.repeat("-", 5) + TextFormat.pad("", 1, 'R') +
                    TextFormat.repeat("-", 16)
                    + TextFormat.pad("", 1, 'R') +
                    TextFormat.repeat("-", 40) +
                    TextFormat.pad("", 1, 'R') +
                    TextFormat.repeat("-", 5) +
                    TextFormat.pad("", 1, 'R') +
                    TextFormat.repeat("-", 10) + newline;

            for (int i = 0; i < lines.size(); i++) {

                StockItem item = lines.get(i);
                if (!(item.qty > 0.0d)) {
                    continue;
                }

                code = item.code;
                name = item.name;
                uom = item.uom;

                double qty = item.qty;
                // The quantity passes through convertAmount with the currency's decimal places,
                // then roundAmount, before printing.
                String qtyText = String.valueOf(TextFormat.roundAmount(TextFormat.convertAmount(qty, CurrencySettings.decimalPlaces)));

                result += TextFormat.pad(String.valueOf(serialNumber), 5, 'R') + TextFormat.pad("", 1, 'R') +
                        TextFormat.pad(code, 16, 'R') + TextFormat.pad("", 1, 'R') +
                        TextFormat.pad(name, 40, 'R') +
                        TextFormat.pad("", 1, 'R') + TextFormat.pad(uom, 5, 'L') +
                        TextFormat.pad("", 1, 'R') + TextFormat.pad(qtyText, 10, 'L') + newline;
                serialNumber++;
            }
            result += newline + newline;
            result += TextFormat.pad("SalesMan:  ", 11, 'R') + " " + TextFormat.repeat("_", 25) + newline + newline;
            result += TextFormat.pad("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25) + newline + newline + newline + newline;
            result += TextFormat.pad(" ", 100, 'R') + newline + newline;
        } catch (Exception ex) {
            Logger.logException("printLRBody", ex, LoadRequestExporter.class.getSimpleName());
        }
        return result;
    }
}
