/*
 * Prints a load request. It shows a header with document, date, route, salesman and van, then two
 * lines per stock item with a positive quantity, the total requested value and signature lines.
 * Prices and amounts are formatted with CurrencySettings.decimalPlaces. The constructor prepares a
 * PrinterCommand2 and calls ServerInstaller to install and start its server before
 * printLoadRequest is used.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.document.DocumentInfo;
import app.model.CurrencySettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.VanInfo;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.ui.handlers.stock.StockItem;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

import static app.util.TextFormat.align;
import static app.util.TextFormat.repeat;

public class LoadRequestPrinter {
    public PrinterCommand2 printer;
    public Context context ;
    public BluetoothAdapter bluetoothAdapter;

    public int lineWidth = 38 ;

    public int status ;
    public LoadRequestPrinter(Context context)
    {
        this.context = context ;
        printer = new PrinterCommand2();
        printer.serverUrl = "http://LocalHost:4444/" ;
        ServerInstaller.installFromAssets(context);
        ServerInstaller.startServer(context);
    }

    /**
     * The catch block only logs. status is never written here, so a failure partway through leaves
     * it as it was.
     */
    public static void printLoadRequest(LoadRequestPrinter loadRequestPrinter, ArrayList<StockItem> items)
    {
        // Sum of the amounts of the printed rows, formatted once at the end.
        double total = 0d ;
        try
        {
            loadRequestPrinter.printer.setMode(AppSettings.printMode);
            loadRequestPrinter.printer.feedPaper();
            loadRequestPrinter.printer.printText(  "LOAD REQUEST");
            loadRequestPrinter.printer.printText(  repeat("-",loadRequestPrinter.lineWidth));

            // The current document number is printed as is, without adding one.
            loadRequestPrinter.printer. printText("Document : " +  DocumentInfo.prefix + "-" + DocumentInfo.number) ;
            loadRequestPrinter.printer. printText("Print Date : " + TextFormat.formatNow("dd/MM/yyyy h:mm a")) ;
            loadRequestPrinter.printer. printText("Route : " + RouteInfo.routeName) ;
            loadRequestPrinter.printer. printText("Salesman : " + SalesmanInfo.getName()) ;
            loadRequestPrinter.printer. printText("Van Code : " + VanInfo.vanCode + " - " + VanInfo.vanName ) ;

            // Item rows use the same 8, 5, 5, 7 and 9 column widths, 34 in all, so values sit
            // under these labels.
            loadRequestPrinter.printer.  printText( align("Item",8,'R') + align("UOM",5,'L') + align("Qty",5,'L') + align("Price",7, 'L') + align("Amt",9, 'L'));
            loadRequestPrinter.printer.  printText( align("Description",30,'R'));
            loadRequestPrinter.printer.  printText( repeat("-",loadRequestPrinter.lineWidth));



            for(int i  = 0 ; i < items.size(); i++)
            {

                StockItem stockItem = items.get(i);
                // Items with zero or negative quantity are neither printed nor counted in the
                // total.
                if ( stockItem.quantity>0)
                {
                    // Amount is quantity times unit price, so 3 units at 2.5 give 7.5, which is
                    // added to the running total.
                    double amount = stockItem.quantity * stockItem.price;
                    total += amount;
                    // Whole quantities print without decimals; fractional ones print in full,
                    // so 2.5 units at a price of 4 prints a quantity of 2.5 and an amount of 10.
                    loadRequestPrinter.printer. printText( align(stockItem.itemCode,8,'R')  + align(stockItem.unitOfMeasure,5,'L') +  align( stockItem.quantity == Math.floor(stockItem.quantity) ? String.valueOf((int) stockItem.quantity) : String.valueOf(stockItem.quantity),5,'L')  + align( TextFormat.formatAmount(CurrencySettings.decimalPlaces,stockItem.price),7, 'L') + align( TextFormat.formatAmount(CurrencySettings.decimalPlaces,amount),9, 'L'));
                    // The description goes on its own line at full length, with no truncation.
                    loadRequestPrinter.printer. printText(stockItem.description);

                }

            }
            loadRequestPrinter.printer. printText(repeat("-",loadRequestPrinter.lineWidth));
            // Ten spaces, the label and the whole total.
            loadRequestPrinter.printer.  printText(repeat(" ",10) + "Total Request Value  " +  TextFormat.formatAmount(CurrencySettings.decimalPlaces,total));
            loadRequestPrinter.printer. printText(repeat("=",loadRequestPrinter.lineWidth));
            loadRequestPrinter.printer.feedPaper();

            // Padded to 11 columns so both blank signature lines start in the same column.
            loadRequestPrinter.printer. printText(align("SalesMan:  " ,11,'R') + " " + repeat("_",25));
            loadRequestPrinter.printer. printText(align("Supervisor:" ,11,'R')+ " " + repeat("_",25));

            loadRequestPrinter.printer.feedPaper();

        }
        catch (Exception ex)
        {
            Logger.logException("printFiscalReceipt", ex, LoadRequestPrinter.class.getSimpleName());
        }




    }



}
