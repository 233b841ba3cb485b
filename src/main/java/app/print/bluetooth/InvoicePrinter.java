/*
 * Builds and prints an invoice or order slip on a 38-column layout through a PrinterCommand2. The
 * constructor configures the command object and calls ServerInstaller to install and start its
 * server. startPrinting then runs an InvoicePrintTask on a new thread, which fills documentItems
 * and calls printInvoice. printInvoice takes header values from the first row and prints the
 * header lines, the title, the customer block, two lines per item with a positive quantity, and
 * closing totals. Failures reach the user only through the status field, which the task shows when
 * it finishes.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import app.model.CustomerInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.TaxInfo;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.util.AppSettings;
import app.util.DocumentType;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import static app.util.TextFormat.align;
import static app.util.TextFormat.repeat;

public class InvoicePrinter {

    /**
     * Used for the dashed separator lines; the item header and row formats below add up to 36
     * columns.
     */
    public int lineWidth = 38 ;

    public PrinterCommand2 printer;

    /**
     * Written by InvoicePrintTask just before printInvoice runs; each map is one item row, and the
     * first row also carries the document-level values.
     */
    public ArrayList<Map<String,String>> documentItems ;

    public Context context ;
    /**
     * Shown by the task when it finishes; printInvoice writes 1 here on failure.
     */
    public int status ;



    public BluetoothAdapter bluetoothAdapter;
    public InvoicePrinter (Context context)
    {
        this.context = context ;
        printer = new PrinterCommand2();
        printer.serverUrl = "http://LocalHost:4444/" ;
        ServerInstaller.installFromAssets(context);
        ServerInstaller.startServer(context);
    }

    public static void printInvoice (InvoicePrinter invoicePrinter,int documentType)
    {

        // Any exception stops the print at that point. It is logged here, and status 1 (print
        // failed) is left for the task to report.
        try
        {

            invoicePrinter.printer.setMode(AppSettings.printMode);
            String documentHeader = "";
            String documentNumber = "";
            String documentPrefix = "";
            // Keeps "0" only when there are no rows. A first row without BalanceDueAmount makes it
            // null, and the later parseDouble then throws, which ends the print with status 1.
            String balanceDueAmount = "0";
            String totalQuantity  ="";

            String sDate =   TextFormat.formatNow("dd/MM/yyyy h:mm a");

            // document values are taken from the first row only
            Iterator<Map<String,String>> iterator =    invoicePrinter.documentItems.iterator();
            while(iterator.hasNext())
            {
                Map<String,String> row = iterator.next() ;
                documentNumber =   row.get("DocumentNumber") != null ? row.get("DocumentNumber") : "";

                documentPrefix = row.get("DocumentPrefix") != null ? row.get("DocumentPrefix") : "";
                balanceDueAmount = row.get("BalanceDueAmount");
                // TotalQuantity picks between the return and normal titles below; if it is
                // missing, parseDouble(null) throws for invoice and order documents.
                totalQuantity = row.get("TotalQuantity") ;
                break;

            }



            invoicePrinter.printer.printText(app.model.AppSettings.headerLine1);
            invoicePrinter.printer.printText(app.model.AppSettings.headerLine2);
            invoicePrinter.printer.printText(app.model.AppSettings.headerLine3);
            invoicePrinter.printer.printText(app.model.AppSettings.headerLine4);
            invoicePrinter.printer.printText(app.model.AppSettings.headerLine5);
            invoicePrinter.printer.printText(app.model.AppSettings.headerLine6);
            invoicePrinter.printer.printText(app.model.AppSettings.headerLine7);
            invoicePrinter.printer.printText(app.model.AppSettings.headerLine8);

            invoicePrinter.printer.feedPaper();
            // 2: invoice
            if (documentType == 2) {
                    // A negative total quantity marks the document as a return: TotalQuantity "-3"
                    // prints R E T U R N, while "5" prints I N V O I C E.
                    if(Double.parseDouble(totalQuantity) < 0)
                    {
                        invoicePrinter.printer.printText(  "R E T U R N ");
                    }
                    else
                    {
                        invoicePrinter.printer.printText(  "I N V O I C E");
                    }
                    documentHeader = "Invoice No : ";

            } else if (documentType == DocumentType.ORDER) {
                    if(Double.parseDouble(totalQuantity) < 0)
                    {
                        invoicePrinter.printer.printText(  "R E T U R N ");
                    }
                    else
                    {
                            invoicePrinter.printer.printText(  "O R D E R");
                    }
                    documentHeader = "Order No : ";

            }




             invoicePrinter.printer.feedPaper();

                invoicePrinter.printer.printText(documentHeader + documentPrefix + documentNumber);
                invoicePrinter.printer.printText("Date :" + sDate);
                invoicePrinter.printer.printText("Customer : " +   CustomerInfo.customerName);
                invoicePrinter.printer.printText("Customer Address : " +  CustomerInfo.address);
                invoicePrinter.printer.printText(TaxInfo.taxNumber);
                invoicePrinter.printer.printText("TEL : " + CustomerInfo.phone);
                invoicePrinter.printer.printText("Salesman : " +  SalesmanInfo.salesmanCode + " " + SalesmanInfo.getName());
                invoicePrinter.printer.printText("Route : " + RouteInfo.routeCode+ "," + RouteInfo.routeName);
            invoicePrinter.printer.feedPaper();

                Map<String,String> item ;
                    invoicePrinter.printer.printText( align("ItemCode",10,'R') +  align("Quantity" ,8,'L') +  align("Price",8,'L') +   align("Amount",10,'L'));
                    invoicePrinter.printer.printText( align("Disc",10,'R') +  "Item Description");
                    invoicePrinter.printer.printText(repeat("-",invoicePrinter.lineWidth));

                    // itemTotalDisc holds only the current row's discount, while totalDisc
                    // accumulates over every row.
                    double itemTotalDisc = 0;
                    double totalDisc = 0;
                    Iterator<Map<String,String>> iterator1 =    invoicePrinter.documentItems.iterator();
                    while(iterator1.hasNext()) {
                        item = iterator1.next();

                        double itemQty = TextFormat.parseAmount(item.get("ItemQuantity"));
                        double itemPrice = TextFormat.parseAmount(item.get("ItemPrice"));
                        double itemNetAmount = TextFormat.parseAmount(item.get("NetAmount"));
                        // The per-unit promotion is multiplied by the quantity, so a promotion of
                        // 0.5 on 4 units gives a row discount of 2.
                        itemTotalDisc = TextFormat.parseAmount(item.get("ItemTotalPromotion")) * TextFormat.parseAmount(item.get("ItemQuantity")) ;
                        // Added before the quantity check, so rows with zero or negative quantity
                        // count toward Total Disc even though they are not printed.
                        totalDisc += itemTotalDisc;
                        if (itemQty > 0)
                        {
                            String itemDescription = item.get("ItemDescription");

                            if (itemDescription != null)
                            {

                                int nLength = itemDescription.length();
                                // Descriptions over 30 characters keep only their first 30;
                                // shorter ones print unchanged.
                                if (nLength > 30)
                                    itemDescription   = itemDescription.substring(0, 30);

                            }

                            // First line of an item: code, quantity, a one-space gap, price and
                            // net amount, in columns of 10, 6, 1, 9 and 10.
                            invoicePrinter.printer.printText( align(item.get("ItemCode"),10,'R') +  align(TextFormat.formatNumber(itemQty),6,'L') + align(" ",1,'R') +  align(TextFormat.formatNumber(itemPrice),9,'R') +   align(TextFormat.formatNumber(itemNetAmount),10,'L'));
                            // Second line puts the row discount in the 10-column Disc slot under
                            // the header's second line, followed by the description.
                            invoicePrinter.printer.printText( align(TextFormat.formatNumber(itemTotalDisc),10,'R') + itemDescription);
                        }

                    }
                    invoicePrinter.printer.printText(repeat("-",invoicePrinter.lineWidth));
                    // The total comes from the first row's BalanceDueAmount, not from summing the
                    // item amounts.
                    invoicePrinter.printer.printText("Total Amount : " + TextFormat.formatNumber(Double.parseDouble(balanceDueAmount)));

                    // Tax is a flat 18 percent of that balance and is printed on its own line, not
                    // added to it; a balance of 250 prints a tax of 45.
                    double taxAmount= Double.parseDouble(balanceDueAmount) * 18 /100;
                    invoicePrinter.printer.printText("TAX 18 % : " + TextFormat.formatNumber(taxAmount));


                    invoicePrinter.printer.printText("Total Disc : " + TextFormat.formatNumber(totalDisc));


            invoicePrinter.printer.feedPaper();
            invoicePrinter.printer.feedPaper();

        }
        catch (Exception ex)
        {
            Log.e("InvoicePrinter", "Printing failed", ex);
            invoicePrinter.status = 1;
        }

    }

    /**
     * Returns at once. Each call starts a new thread, so each InvoicePrintTask begins on a thread
     * with no Looper yet.
     */
    public  void startPrinting(ArrayList stockItems,int documentType)
    {

        Thread t = new Thread(new InvoicePrintTask(this,stockItems,documentType));
        t.start();
    }


}
