/*
 * Prints a load out report: each stock item with its load quantity and weight, then column totals
 * and signature lines. The constructor prepares a PrinterCommand2 and calls ServerInstaller to
 * install and start its server. LoadOutReportPrintTask later calls the static printLoadOutReport
 * with this instance. Any exception during printing is logged and sets status to 1, which the task
 * reports.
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

import static app.util.TextFormat.align;
import static app.util.TextFormat.repeat;

public class LoadOutReportPrinter {

    public int lineWidth = 38 ;
    public Context context ;

    public BluetoothAdapter bluetoothAdapter;
    public PrinterCommand2 printer;
    public int status ;

    public LoadOutReportPrinter(Context context)
    {
        this.context = context ;
        printer = new PrinterCommand2();
        printer.serverUrl = "http://LocalHost:4444/" ;
        ServerInstaller.installFromAssets(context);
        ServerInstaller.startServer(context);
    }


    public static void printLoadOutReport(LoadOutReportPrinter loadOutReportPrinter,  ArrayList<StockItem> items)
    {

        // Running totals, summed over every item in the list whatever its quantity.
        double qty = 0 ;
        double weight = 0 ;
        try
        {


            loadOutReportPrinter.printer.setMode(AppSettings.printMode);
            loadOutReportPrinter.printer.feedPaper();
            loadOutReportPrinter.printer.printText(  "LOAD OUT REPORT");
            loadOutReportPrinter.printer.printText(  repeat("-",20));
            loadOutReportPrinter.printer.  printText("Print Date : " + TextFormat.formatNow("dd/MM/yyyy h:mm a")) ;
            loadOutReportPrinter.printer.  printText("Route : " + RouteInfo.routeName) ;
            loadOutReportPrinter.printer.  printText("Salesman : " + SalesmanInfo.getName()) ;
            // Prints the next document number rather than the current one, so number 41 prints as
            // 42.
            loadOutReportPrinter.printer.  printText("Document : " + DocumentInfo.prefix + " - " + (DocumentInfo.number + 1)) ;
            loadOutReportPrinter.printer.feedPaper();

            // The first line of each item uses these 10, 8, 8 and 10 column widths; the
            // description goes on its own line below.
            loadOutReportPrinter.printer.  printText( align("Item",10,'R') + align("UOM",8,'R') + align("Qty",8,'R') + align("Weight",10,'L'));
            loadOutReportPrinter.printer.  printText( "DESCRIPTION");
            loadOutReportPrinter.printer.  printText( repeat("-",loadOutReportPrinter.lineWidth));


            for(int i  = 0 ; i < items.size(); i++)
            {

                StockItem stockItem = items.get(i);

                qty += stockItem.loadQuantity;
                weight += stockItem.weight;

                loadOutReportPrinter.printer.  printText( align(stockItem.itemCode,10,'R') + align(stockItem.unitOfMeasure,8,'R') + align(String.valueOf(stockItem.loadQuantity),8,'R') + align( String.valueOf(stockItem.weight),10,'L'));
                loadOutReportPrinter.printer. printText(stockItem.description);


            }

            loadOutReportPrinter.printer. printText(repeat("-",loadOutReportPrinter.lineWidth));
            // The label spans 18 columns, the Item and UOM widths together, so the quantity and
            // weight totals line up under their columns.
            loadOutReportPrinter.printer. printText( align("Total" ,18,'R') + align(String.valueOf(qty),8,'R') + align(String.valueOf(weight),10,'L'));
            loadOutReportPrinter.printer. printText(repeat("-",loadOutReportPrinter.lineWidth));

            // Both labels are padded to 11 columns so the two signature lines start at the same
            // position.
            loadOutReportPrinter.printer.  printText( align("SalesMan:  " ,11,'R') + " " + repeat("_",25));
            loadOutReportPrinter.printer.  printText( align("Supervisor:" ,11,'R')+ " " + repeat("_",25));

            loadOutReportPrinter.printer.feedPaper();
            loadOutReportPrinter.printer.feedPaper();
        }
        catch (Exception ex)
        {
            Logger.logException("printFiscalReceipt", ex, LoadOutReportPrinter.class.getSimpleName());
            loadOutReportPrinter.status = 1;
        }



    }
}
