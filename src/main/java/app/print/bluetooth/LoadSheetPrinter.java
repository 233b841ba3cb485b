/*
 * Prints a load sheet from rows held as string maps. It shows a header with date, route, salesman
 * and the next document number, one line per row with item code, description, load quantity and
 * the AlternativeQty value, then signature lines. Unlike the load out report, it prints no totals.
 * The constructor prepares a PrinterCommand2 and calls ServerInstaller to install and start its
 * server; LoadSheetPrintTask calls printLoadSheet with this instance.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.document.DocumentInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.HashMap;

import static app.util.TextFormat.align;
import static app.util.TextFormat.repeat;

public class LoadSheetPrinter {

    public int lineWidth = 38 ;
    public Context context ;

    public BluetoothAdapter bluetoothAdapter;

    public int status ;

    public PrinterCommand2 printer;

    public LoadSheetPrinter(Context context)
    {
        this.context = context ;
        printer = new PrinterCommand2();
        printer.serverUrl = "http://LocalHost:4444/" ;
        ServerInstaller.installFromAssets(context);
        ServerInstaller.startServer(context);
    }





    public static void printLoadSheet(LoadSheetPrinter loadSheetPrinter,  ArrayList<HashMap<String,String>> items)
    {

        try
        {



            loadSheetPrinter.printer.setMode(AppSettings.printMode);
            loadSheetPrinter.printer.feedPaper();
            loadSheetPrinter.printer.printText(  "LOAD SHEET");
            loadSheetPrinter.printer.printText(  repeat("-",20));
            loadSheetPrinter.printer.  printText("Print Date : " + TextFormat.formatNow("dd/MM/yyyy h:mm a")) ;
            loadSheetPrinter.printer.  printText("Route : " + RouteInfo.routeName) ;
            loadSheetPrinter.printer.  printText("Salesman : " + SalesmanInfo.getName()) ;
            // Adds one to the current document number, so 41 prints as 42.
            loadSheetPrinter.printer.  printText("Document : " + DocumentInfo.prefix + " - " + (DocumentInfo.number + 1)) ;
            loadSheetPrinter.printer.feedPaper();


            // Rows use the same 7, 18, 5 and 5 widths; the last column, labelled Weight, is filled
            // from the AlternativeQty key.
            loadSheetPrinter.printer.  printText( align("Item",7,'R') + align("Description",18,'R') + align("Qty",5,'L') + align("Weight",5,'L'));
            loadSheetPrinter.printer.  printText( repeat("-",loadSheetPrinter.lineWidth));



            // Rows print in list order; an empty list prints the header and separators with
            // nothing between them.
            for(int i  = 0 ; i < items.size(); i++)
            {

                HashMap<String,String> stockItem = items.get(i);
                // parsed value is not used
                TextFormat.parseAmount(stockItem.get("LoadQuantity"));
                    // Each value is taken from the map as a string and printed without formatting,
                    // so every row is a single line with no separate description line.
                    loadSheetPrinter.printer.  printText( align(stockItem.get("ItemCode"),7,'R')  + align(stockItem.get("Desc"),18,'R') +  align(stockItem.get("LoadQuantity"),5,'L')  + align(stockItem.get("AlternativeQty"),5, 'L'));

            }




            loadSheetPrinter.printer. printText(repeat("-",loadSheetPrinter.lineWidth));

            // Labels are padded to 11 columns so both signature lines start at the same position.
            loadSheetPrinter.printer.  printText( align("SalesMan:  " ,11,'R') + " " + repeat("_",25));
            loadSheetPrinter.printer.  printText( align("Supervisor:" ,11,'R')+ " " + repeat("_",25));

            loadSheetPrinter.printer.feedPaper();
            loadSheetPrinter.printer.feedPaper();

        }
        catch (Exception ex)
        {
            // A failure on any row ends the printout there. The exception is logged and the
            // status is set to 1 (print failed) for the task to report.
            Logger.logException("printFiscalReceipt", ex, LoadSheetPrinter.class.getSimpleName());
            loadSheetPrinter.status = 1;
        }



    }

}
