/*
 * Prints a load-in stock report on a receipt printer. The constructor points a `PrinterCommand2`
 * at a local server that it installs and starts. `LoadInPrintTask` sets `statusCode` to 2 and then
 * calls the static `printLoadInReport` with this object as owner. That method prints a header, one
 * row per stock item and the quantity totals. On any exception it logs the error and sets
 * `statusCode` to 1, which the task then reports.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.document.DocumentInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.ui.handlers.stock.StockItem;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class LoadInReportPrinter {
    public Context context;
    public int statusCode;
    public BluetoothAdapter adapter;
    public PrinterCommand2 printer;
    /**
     * Width of the dashed rules. Item rows use 7 + 18 + 5 + 5 = 35 characters and the total row 18
     * + 8 + 10 = 36, both within it.
     */
    public int lineWidth = 38;	// character width in chars/line

    public LoadInReportPrinter(Context context) {
        this.context = context;
        printer = new PrinterCommand2();
        printer.printerHost = "http://LocalHost:4444/";
        ServerInstaller.installFromAssets(context);
        ServerInstaller.startServer(context);
    }


    /**
     * Items must all be StockItem objects, or the cast throws. Printing then stops after the
     * header, the exception is logged and the status is set to 1 (print failed).
     */
    public static void printLoadInReport(LoadInReportPrinter owner, ArrayList items) {
        try {
            owner.printer.configure(AppSettings.printFontSize);


            // print header
            owner.printer.feedPaper();
            owner.printer.printText("LOAD IN REPORT");
            owner.printer.printText(TextFormat.repeatChar("-", 20));
            owner.printer.printText("Print Date : " + TextFormat.formatCurrentDate("dd/MM/yyyy h:mm a"));
            owner.printer.printText("Route : " + RouteInfo.routeNumber);
            owner.printer.printText("Salesman : " + SalesmanInfo.getSalesmanName());
            // The number printed is one past the current `documentSeries`. Only the printed text
            // changes, not `DocumentInfo` itself.
            owner.printer.printText("Document : " + DocumentInfo.documentPrefix + " - " + (DocumentInfo.documentSeries + 1));

            owner.printer.feedPaper();

            // print items
            owner.printer.printText(
                    TextFormat.align("Item", 7, 'R')+
                            TextFormat.align("Description", 18, 'R')+
                            TextFormat.align("PIQTY", 5,'R')+
                            TextFormat.align("QTY", 5,'L')
            );

            owner.printer.printText(TextFormat.repeatChar("-", owner.lineWidth));

            double totalQty = 0.0;
            double totalPiQTy = 0.0;

            // Items are printed in list order. An empty list prints just the header, the rules and
            // totals of 0.0.
            for (int i = 0; i < items.size(); i++) {

                StockItem stockItem = (StockItem)items.get(i);

                // The totals are doubles, so they print through `String.valueOf` with a decimal
                // part. For example, quantities 2 and 3 print as a total of "5.0".
                totalQty += stockItem.qty;
                totalPiQTy += stockItem.piQty;



                owner.printer.printText(TextFormat.align(stockItem.itemCode, 7,'R')+
                        TextFormat.align(stockItem.description, 18, 'R')+
                        TextFormat.align(String.valueOf(stockItem.piQty), 5, 'R')+
                        TextFormat.align(String.valueOf(stockItem.qty), 5, 'L')
                );

            }

            owner.printer.printText(TextFormat.repeatChar("-", owner.lineWidth));

            owner.printer.printText(TextFormat.align( "Total",18,'R')+
                    TextFormat.align(String.valueOf(totalPiQTy),8,'R')+
                    TextFormat.align(String.valueOf(totalQty),10,'L'));
            owner.printer.printText(TextFormat.repeatChar("-", owner.lineWidth));
            owner.printer.printText(TextFormat.align("SalesMan:  ", 11, 'R') + " " + TextFormat.repeatChar("_", 25));
            owner.printer.printText(TextFormat.align("Supervisor:", 11, 'R') + " " + TextFormat.repeatChar("_", 25));
            owner.printer.feedPaper();

            owner.printer.feedPaper();

        } catch (Exception e) {
            Logger.logException("printFiscalReceipt", e, LoadInReportPrinter.class.getSimpleName());
            // Setting 1 here overrides the 2 that `LoadInPrintTask` set before calling. This is
            // the only way the task learns that printing failed.
            owner.statusCode = 1;
        }
    }


}
