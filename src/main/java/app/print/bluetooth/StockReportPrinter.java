/*
 * Prints the end stock report through a PrinterCommand2 aimed at a local server that the
 * constructor installs and starts. StockReportPrintTask fills bluetoothAdapter and writes status.
 * printStockReport prints a header, one row per StockItem, a quantity total and signature lines.
 * Exceptions are logged, not rethrown.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.model.CurrencySettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.ui.handlers.stock.StockItem;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class StockReportPrinter {

    public BluetoothAdapter bluetoothAdapter;
    public PrinterCommand2 printer;
    public int lineWidth =38;

    public Context context;
    /**
     * Written only by StockReportPrintTask; this class never changes it.
     */
    public int status;

    public StockReportPrinter(Context context) {

        this.context = context;
        printer = new PrinterCommand2();
        printer.serverUrl = "http://LocalHost:4444/";
        ServerInstaller.installFromAssets(context);
        ServerInstaller.startServer(context);
    }


    /**
     * items must hold StockItem objects; any other element throws into the catch and leaves the
     * report part printed.
     */
    public static void printStockReport(StockReportPrinter stockReportPrinter, ArrayList items) {

        try {
            //END STOCK REPORT
            stockReportPrinter.printer.setPrinterType(AppSettings.printerType);
            stockReportPrinter.printer.feedPaper();
            stockReportPrinter.printer.printText("END STOCK REPORT");
            stockReportPrinter.printer.printText(TextFormat.repeat("-", 20));
            stockReportPrinter.printer.printText("Print Date : " + TextFormat.currentDate("dd/MM/yyyy h:mm a"));
            stockReportPrinter.printer.printText("Route : " + RouteInfo.routeName);
            stockReportPrinter.printer.printText("Salesman : " + SalesmanInfo.getName());
            stockReportPrinter.printer.feedPaper();

            stockReportPrinter.printer.feedPaper();
            // Heading fields are 8, 18, 5 and 5 wide (36 chars), matching each item row below.
            stockReportPrinter.printer.printText(TextFormat.pad("Item",8,'R') + TextFormat.pad("Description",18,'R') + TextFormat.pad("UOM",5,'L') +TextFormat.pad("Qty",5,'L'));
            stockReportPrinter.printer.printText(TextFormat.repeat("-", stockReportPrinter.lineWidth));
            // Sums raw quantities; each row prints a rounded copy, but the total adds the
            // unrounded value.
            double total = 0;
            for (int i=0; i< items.size();i++) {
                StockItem stockItem = (StockItem)items.get(i);
                double qty = stockItem.quantity;
                stockReportPrinter.printer.printText(TextFormat.pad(stockItem.itemCode,8,'R') + TextFormat.pad(stockItem.description,18,'R') +TextFormat.pad(stockItem.uom,5,'L') + TextFormat.pad(TextFormat.formatAmount(TextFormat.round(qty, CurrencySettings.decimalPlaces)),5,'L'));
                total += qty;
            }
            stockReportPrinter.printer.feedPaper();
            // The total is formatted without rounding, e.g. quantities 2.5 and 3 give 5.5.
            stockReportPrinter.printer.printText(TextFormat.pad("Total Qty",15,'R') + TextFormat.pad(TextFormat.formatAmount(total),19,'L'));
            stockReportPrinter.printer.printText(TextFormat.repeat("=", stockReportPrinter.lineWidth));
            // Each signature line is 11 + 1 + 25 = 37 chars, one short of lineWidth.
            stockReportPrinter.printer.printText(TextFormat.pad("SalesMan:  ",11,'R') + " " + TextFormat.repeat("_", 25));
            stockReportPrinter.printer.printText(TextFormat.pad("Supervisor:",11,'R')  + " " +TextFormat.repeat("_", 25));
            stockReportPrinter.printer.feedPaper();
            stockReportPrinter.printer.feedPaper();

        } catch (Exception ex) {
            // The log tag reads printFiscalReceipt even for this stock report.
            Logger.logException("printFiscalReceipt", ex, StockReportPrinter.class.getSimpleName());
        }
    }
}
