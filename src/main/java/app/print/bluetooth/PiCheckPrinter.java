/*
 * Prints a physical inventory check. It shows a header with date, route, salesman and van, then
 * one line per counted item with code, description, unit of measure and counted quantity, the
 * total counted quantity and signature lines. The constructor prepares a PrinterCommand2 and calls
 * ServerInstaller to install and start its server; PiCheckPrintTask calls printPiCheck with this
 * instance.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.VanInfo;
import app.print.report.PhysicalInventoryCheck;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

import static app.util.TextFormat.align;
import static app.util.TextFormat.repeat;

public class PiCheckPrinter {

    public int lineWidth = 38 ;
    public Context context ;

    public BluetoothAdapter bluetoothAdapter;
    public PrinterCommand2 printer;

    public int status ;

    public PiCheckPrinter(Context context)
    {
        this.context = context ;
        printer = new PrinterCommand2();
        printer.serverUrl = "http://LocalHost:4444/" ;
        ServerInstaller.installFromAssets(context);
        ServerInstaller.startServer(context);
    }

    public static void printPiCheck(PiCheckPrinter piPrinter,ArrayList<PhysicalInventoryCheck.PhysicalInventoryItem> items)
    {
        try
        {

            piPrinter.printer.setMode(AppSettings.printMode);

            // Sum of countedQty over every item, including zero counts.
            double totalCount = 0 ;
            piPrinter.printer.feedPaper();
            piPrinter.printer.printText("PI CHECK");
            piPrinter.printer.printText(repeat("-",20));
            piPrinter.printer.printText("Print Date : " + TextFormat.formatNow("dd/MM/yyyy h:mm a"));
            piPrinter.printer.printText("Route : " + RouteInfo.routeName);
            piPrinter.printer.printText("Salesman : " + SalesmanInfo.getName());
            piPrinter.printer.printText( "Van Code : " + VanInfo.vanCode + " - " + VanInfo.vanName);
            piPrinter.printer.feedPaper();

            // The header's 19-column Description slot matches each row's one-space gap plus its
            // 18-column description, so items stay under their labels.
            piPrinter.printer. printText(align("Item",7,'R') + align("Description",19,'R') + align("UOM",5,'L') + align("Qty",5,'L'));
            piPrinter.printer. printText(repeat("-",piPrinter.lineWidth));


            // Rows print in list order with no quantity filter.
            for(int i  = 0 ; i < items.size(); i++) {

                PhysicalInventoryCheck.PhysicalInventoryItem stockItem = items.get(i);

                totalCount +=  stockItem.countedQty ;

                piPrinter.printer. printText(align(stockItem.itemCode,7,'R') + align(" ",1,'R') +align(stockItem.itemDescription,18,'R')  +  align(String.valueOf(stockItem.unitOfMeasure),5,'L')  + align(String.valueOf(stockItem.countedQty),5, 'L'));

            }

            piPrinter.printer. printText(repeat("-",piPrinter.lineWidth));
            // The 18- and 8-column pads place the total after the first 26 columns.
            piPrinter.printer. printText( align("Total Qty" ,18,'R') +  align(" ",8,'R') + align( String.valueOf(totalCount),10,'L'));
            piPrinter.printer. printText(repeat("-",piPrinter.lineWidth));

            // Labels are padded to 11 columns so both signature lines start in the same column.
            piPrinter.printer. printText(align("SalesMan:  " ,11,'R') + " " + repeat("_",25));
            piPrinter.printer. printText(align("Supervisor:" ,11,'R')+ " " + repeat("_",25));

            piPrinter.printer.feedPaper();
            piPrinter.printer.feedPaper();

        }
        catch (Exception ex)
        {
            // Only logs the exception. status is not written, so a failed print does not change
            // the status the task reports.
            Logger.logException("printFiscalReceipt", ex, PiCheckPrinter.class.getSimpleName());
        }
    }
}
