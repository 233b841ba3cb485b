/*
 * Prints a warehouse stock report through a PrinterCommand2 whose server URL uses port 4444 on the
 * local host; the constructor installs that server from assets and starts it. printWarehouseStock
 * prints the print date, route and salesman, then one row for each map in the static
 * WarehouseStock.stockItems list, and sums every DisplayQuantity into a total. It ends with
 * signature lines, and any exception is logged and leaves the report cut short.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.util.Logger;
import app.util.PrintSettings;
import app.util.TextFormat;

import com.vxceed.xnappsales.forms.inventory.WarehouseStock;

import java.util.HashMap;

public class WarehouseStockPrinter {

    public int status;
    public Context context;

    public PrinterCommand2 printer;
    public BluetoothAdapter bluetoothAdapter;
    public int printWidth = 38;

    public WarehouseStockPrinter(Context context) {
        this.context = context;
        printer = new PrinterCommand2();
        printer.serverUrl = "http://LocalHost:" + 4444 + "/";
        ServerInstaller.installFromAssets(context);
        ServerInstaller.startServer(context);
    }

    public static void printWarehouseStock(WarehouseStockPrinter stockPrinter) {
        try {
            stockPrinter.printer.setFont(PrintSettings.fontStyle);

            double totalQuantityIssued = 0.0;

            stockPrinter.printer.feedPaper();

            stockPrinter.printer.printText("WAREHOUSE STOCK REPORT");
            stockPrinter.printer.printText(TextFormat.repeatChar("-", 20));

            // The pattern h:mm a gives 12-hour time with an AM or PM marker.
            stockPrinter.printer.printText("Print Date : " + TextFormat.currentDate("dd/MM/yyyy h:mm a"));
            stockPrinter.printer.printText("Route : " + RouteInfo.routeNumber);
            stockPrinter.printer.printText("Salesman : " + SalesmanInfo.getSalesmanName());

            stockPrinter.printer.feedPaper();

            // Heading widths 8 + 18 + 5 + 5 are reused by every item row so the columns line up.
            stockPrinter.printer.printText(TextFormat.padText("Item Code", 8, 'R') + TextFormat.padText("Description", 18, 'R')
                    + TextFormat.padText("Quantity", 5, 'L') + TextFormat.padText("Expiring QTY", 5, 'L'));
            stockPrinter.printer.printText(TextFormat.repeatChar("-", stockPrinter.printWidth));

            // Reads the shared static list when the print runs, after the task's three-second
            // wait; an empty list prints only headings and a total of 0.0.
            for (int itemsRow = 0; itemsRow < WarehouseStock.stockItems.size(); itemsRow++) {

                HashMap itemH = WarehouseStock.stockItems.get(itemsRow);

                // The same DisplayQuantity string is summed here and printed unchanged in the row,
                // so the total matches the printed column only if parseAmount reads each value as
                // shown.
                totalQuantityIssued += TextFormat.parseAmount((String) itemH.get("DisplayQuantity"));

                stockPrinter.printer.printText(TextFormat.padText((String) itemH.get("ItemCode"), 8, 'R')
                        + TextFormat.padText((String) itemH.get("ItemDescription"), 18, 'R')
                        + TextFormat.padText((String) itemH.get("DisplayQuantity"), 5, 'L')
                        + TextFormat.padText((String) itemH.get("DisplayExpiringQty"), 5, 'L'));
            }

            stockPrinter.printer.printText(TextFormat.repeatChar("-", stockPrinter.printWidth));
            // The total is a raw double, so quantities 5 and 3 print as 8.0.
            stockPrinter.printer.printText(TextFormat.padText("Total Qty", 15, 'R') + TextFormat.padText(String.valueOf(totalQuantityIssued), 19, 'L'));
            stockPrinter.printer.printText(TextFormat.repeatChar("-", stockPrinter.printWidth));

            stockPrinter.printer.printText(TextFormat.padText("SalesMan:  ", 11, 'R') + " " + TextFormat.repeatChar("_", 25));
            stockPrinter.printer.printText(TextFormat.padText("Supervisor:", 11, 'R') + " " + TextFormat.repeatChar("_", 25));

            stockPrinter.printer.feedPaper();
            stockPrinter.printer.feedPaper();

        } catch (Exception e) {
            // Status is left unchanged, so the task's message does not reflect a failure caught
            // here.
            Logger.logException("printFiscalReceipt", e, WarehouseStockPrinter.class.getSimpleName());
        }
    }
}
