/*
 * Builds the daily sales report and prints it line by line through a PrinterCommand2 whose
 * serverUrl points at a local server that the constructor installs and starts. DailySalesPrintTask
 * fills bluetoothAdapter, writes status and reads context. printDailySalesReport prints a header
 * from route and salesman data, then two lines per order in items, then sales, returns and damages
 * totals. Exceptions are logged rather than rethrown.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.model.CurrencySettings;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.orders.OrderDetails;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class DailySalesReportPrinter {

    public BluetoothAdapter bluetoothAdapter;
    public PrinterCommand2 printer;
    /**
     * Used here only for the dashed rule under the column headings.
     */
    public int lineWidth =38;
    /**
     * Written by DailySalesPrintTask (4 no adapter, 5 no bonded device, 0 on exception); nothing
     * in this class changes it.
     */
    public int status;
    public Context context;

    public DailySalesReportPrinter(Context context) {

        this.context = context;
        printer = new PrinterCommand2();
        printer.serverUrl = "http://LocalHost:4444/";
        // Install and start run inside the constructor, so every new instance repeats both.
        ServerInstaller.installFromAssets(context);
        ServerInstaller.startServer(context);
    }


    /**
     * items must hold OrderDetails.OrderNote objects; any other element throws ClassCastException
     * into the catch, which stops the report part way with earlier lines already printed.
     */
    public static void printDailySalesReport(DailySalesReportPrinter dailySalesPrinter, ArrayList items) {

        try {
            dailySalesPrinter.printer.setPrinterType(AppSettings.printerType);
            dailySalesPrinter.printer.feedPaper();
            dailySalesPrinter.printer.printText("DAILY SALES REPORT");
            dailySalesPrinter.printer.printText(TextFormat.repeat("-", 20));
            dailySalesPrinter.printer.printText("Print Date : " + TextFormat.currentDate("dd/MM/yyyy h:mm a"));
            dailySalesPrinter.printer.printText("Route : " + RouteInfo.routeName);
            dailySalesPrinter.printer.printText("Salesman : " + SalesmanInfo.getName());
            dailySalesPrinter.printer.feedPaper();

            // routeType 4 heads the list ORDER LIST; every other value gives INVOICE LIST.
            String orderType = RouteControlManager.routeType
                    == 4 ? "ORDER LIST" : "INVOICE LIST";

            dailySalesPrinter.printer.printText(orderType);
            dailySalesPrinter.printer.printText(TextFormat.repeat("-", 12));
            dailySalesPrinter.printer.feedPaper();

            // Each order prints as two rows matching these headings: three 12-wide fields (36
            // chars), then four 9-wide fields (36 chars).
            dailySalesPrinter.printer.printText(TextFormat.pad("Order No.",12,'R')+ TextFormat.pad("CST Name",12,'L')+ TextFormat.pad("Item Description",12,'L'));

            dailySalesPrinter.printer.printText(TextFormat.pad("Qty",9,'R')+ TextFormat.pad("Rate",9,'R')+ TextFormat.pad("Disc",9,'L')+ TextFormat.pad("Net",9,'L'));

            dailySalesPrinter.printer.printText(TextFormat.repeat("-", dailySalesPrinter.lineWidth));
            double sales = 0,returns = 0, damages = 0 ;

            for(int i=0; i < items.size(); i++){
                OrderDetails.OrderNote order = (OrderDetails.OrderNote)items.get(i);
                int ordNo = order.orderNo;
                String refName = order.refName;
                String custName = order.customerName;
                String desc = order.description;
                int qty = order.quantity;
                double rate = order.rate;
                double disc = order.discount;
                int type = order.type;
                // freeFlag is compared with equals, so a null flag throws and ends the report in
                // the catch; for example a type 2 line with net 15.5 and flag "0" adds 15.5 to
                // returns.
                double net = order.netAmount;

                // type 3 = damage, type 2 = return; a free flag of "1" excludes the line from totals
                if(type == 3 && !order.freeFlag.equals("1"))
                    damages += net;
                else if(type == 2 && !order.freeFlag.equals("1"))
                    returns += net;
                else if(!order.freeFlag.equals("1"))
                    sales += net;

                // Values are rounded to CurrencySettings.decimalPlaces and any commas dropped, so
                // "1,250.00" would print as "1250.00".
                String discValue = TextFormat.formatAmount(TextFormat.roundValue(disc, CurrencySettings.decimalPlaces)).replace(",", "");
                String netValue = TextFormat.formatAmount(TextFormat.roundValue(net, CurrencySettings.decimalPlaces)).replace(",", "");
                String rateVal = TextFormat.formatAmount(TextFormat.roundValue(rate,CurrencySettings.decimalPlaces)).replace(",", "");

                // Returns and damages print with a leading minus, e.g. net 12.00 shows "-12.00";
                // the running totals still add the raw net.
                if(type == 2 || type == 3)
                    netValue = "-" + netValue;

                // Free lines print zeros for rate, discount and net whatever their type,
                // overriding the minus set just above; quantity still prints.
                if(order.freeFlag.equals("1"))
                    netValue = discValue = rateVal = "0.00";
                dailySalesPrinter.printer.printText(TextFormat.pad(refName + "-" + ordNo,12,'R')+ TextFormat.pad(TextFormat.formatName(custName), 12, 'L') +TextFormat.pad(desc, 12,'L'));

                dailySalesPrinter.printer.printText(TextFormat.pad(qty + "",9,'R')+ TextFormat.pad(rateVal,9,'R')+ TextFormat.pad(discValue,9,'R')+ TextFormat.pad(netValue,9,'L'));
            }

            dailySalesPrinter.printer.feedPaper();
            // Totals use TextFormat.round instead of roundValue and keep any commas.
            dailySalesPrinter.printer.printText(TextFormat.pad("Sales",15,'R')+ TextFormat.pad(TextFormat.formatAmount(TextFormat.round(sales, CurrencySettings.decimalPlaces)),12,'L'));
            // Any minus is removed so returns and damages print as magnitudes, e.g. a total of
            // -8.50 shows 8.50.
            dailySalesPrinter.printer.printText(TextFormat.pad("Returns",15,'R')+ TextFormat.pad(TextFormat.formatAmount(TextFormat.round(returns, CurrencySettings.decimalPlaces)).replace("-",""), 12, 'L'));
            dailySalesPrinter.printer.printText(TextFormat.pad("Damages",15,'R')+ TextFormat.pad(TextFormat.formatAmount(TextFormat.round(damages, CurrencySettings.decimalPlaces)).replace("-",""), 12, 'L'));

            dailySalesPrinter.printer.feedPaper();
            dailySalesPrinter.printer.feedPaper();

        } catch (Exception ex) {
            // status is not changed here, so the task's finally shows whatever status it already
            // held.
            Logger.logException("printFiscalReceipt", ex, DailySalesReportPrinter.class.getSimpleName());
        }
    }
}
