/*
 * Prints a daily sales activity report on a receipt printer, reading every figure from the app
 * database through `app.database`. The constructor points a `PrinterCommand2` at a local server
 * that it installs and starts. `printReport` then runs one pass in a fixed order: header,
 * month-to-date quota line, order list, receipt list, void list, new-customer list, collection
 * summary, call summary and signature lines. Each list section runs its query once to learn
 * whether any rows exist. It keeps the cursor open only when rows were found, then rewinds it to
 * print. Any exception that reaches the outer catch is logged, and the rest of the report is
 * skipped.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.database.Cursor;

import app.model.CurrencySettings;
import app.model.ReportKind;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.parle.R;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

public class DailySalesReportPrinter2 {
    public XnappPreSalesMain app;
    public Context context;
    public int statusCode;
    public BluetoothAdapter adapter;
    public PrinterCommand2 printer;
    /**
     * Full width, in characters, of the dashed and double rules. Table rows are four 9-character
     * columns, 36 characters in total, so they fit inside it.
     */
    public int lineWidth = 38;	// character width in chars/line

    public DailySalesReportPrinter2(Context context) {
        this.context = context;
        // The application context must be an `XnappPreSalesMain`, or this cast throws
        // `ClassCastException` and no printer is built. Its `database` field serves every query in
        // `printReport`.
        app = (XnappPreSalesMain)context.getApplicationContext();
        printer = new PrinterCommand2();
        // Print commands go to this host, which is the local server that the next two calls
        // install and start.
        printer.printerHost = "http://LocalHost:4444/";
        ServerInstaller.installFromAssets(context);
        ServerInstaller.startServer(context);
    }

    /**
     * No status code is set here and no exception leaves the method. A failure midway leaves the
     * paper holding only the sections printed so far.
     */
    public final void printReport() {
        Cursor cursor;
        Cursor cursor2;

        try {
            // The font size is configured before any text is sent, so it applies to the whole
            // report.
            printer.configure(AppSettings.printFontSize);

            printer.feedPaper();
            printer.printText(new StringBuilder().append("DAILY SALES ACTIVITY REPORT").toString());
            printer.printText(TextFormat.repeatChar("-", 20));
            printer.printText(new StringBuilder().append("Date : ").append(TextFormat.formatCurrentDate("dd/MM/yyyy h:mm a")).toString());

            printer.printText(new StringBuilder().append("Route : ").append(RouteInfo.getRouteName()).toString());
            printer.printText(new StringBuilder().append("Salesman : ").append(SalesmanInfo.getSalesmanName()).toString());
            printer.feedPaper();

            // These stay 0 when the quota query is empty, fails or returns no row, and then the
            // percentage is printed as 0.
            double qtaGoal = 0;
            double qtaValueAchievedTotal = 0;
            double qtaPercentage = 0;

            cursor2 = null;
            try {
                // An empty query string means no query is defined. `cursor2` then stays null and
                // the quota figures keep their zero defaults.
                String query = app.database.getQuery("clsRouteReview_GetEndDayMTDData_RtQuotaValueGoal");
                if (!query.equals(""))
                    cursor2 = app.database.rawQuery(query, null);
            } catch (Exception e1) {
                // Failures here are caught locally, so a missing or broken quota query does not
                // stop the report.
                Logger.logException("getEndDayMTDDataGoalAch", e1, ReportKind.class.getSimpleName());
            }
            if (cursor2 != null) {
                if (cursor2.moveToFirst()) {
                    // Both monthly figures are rounded to the currency's decimal places before
                    // they are added or divided.
                    qtaGoal = TextFormat.round(cursor2.getDouble(cursor2.getColumnIndex("QuotaGoalMonthly")), CurrencySettings.getDecimalPlaces());
                    qtaValueAchievedTotal = TextFormat.round(cursor2.getDouble(cursor2.getColumnIndex("QuotaAchievedMonthly")), CurrencySettings.getDecimalPlaces());
                }
                cursor2.close();
            }


            double balanceDueAmount = 0;
            cursor = null;
            try {
                String query = app.database.getQuery("clsRouteReview_GetEndDayMTDData_RtCstTrnHeader");
                if (!query.equals(""))
                    cursor = app.database.rawQuery(query, null);
            } catch (Exception e) {
                Logger.logException("getEndDayMTDDataCTH", e, ReportKind.class.getSimpleName());
            }
            if (cursor != null) {
                if (cursor.moveToFirst())
                    balanceDueAmount = TextFormat.round(cursor.getDouble(cursor.getColumnIndex("BalanceDueAmount")), CurrencySettings.getDecimalPlaces());
                cursor.close();
            }

            // The achieved figure is the monthly quota achieved plus the outstanding balance due.
            // For example, 700 achieved plus 50 due gives 750.
            double totalAchieved = qtaValueAchievedTotal + balanceDueAmount;

            // This guards against dividing by a zero goal. With goal 1000 and total 750, the
            // result is 750 * 100 / 1000 = 75.0, rounded to 2 places.
            if (qtaGoal != 0)
                qtaPercentage = TextFormat.round((totalAchieved * 100) / qtaGoal, 2);
            printer.printText("MTD Goal: " + qtaGoal + "  MTD Achieved: " + totalAchieved + "  % Achievement: " + qtaPercentage);
            printer.printText(TextFormat.repeatChar("-", lineWidth));

            String query = "";
            Cursor cursor4 = null;
            Cursor cursor5 = null;
            // The same `?RouteKey` replacement is shared by the order, receipt and void queries.
            // It is cleared and refilled later for the call queries.
            LinkedHashMap<String, String> replaceWords = new LinkedHashMap<>();
            replaceWords.put("\\?RouteKey", Integer.toString(RouteControlManager.getRouteKey()));
            // Unlike the two quota queries, this query is not wrapped in its own try. A failure
            // here ends the whole report through the outer catch.
            query = app.database.buildQuery("clsEndOfDayReport_OrderList", replaceWords);

            if (!query.equals(""))
                cursor4 = app.database.rawQuery(query, null);

            boolean hasOrder = false;

            if (cursor4 != null) {

                // The first pass only sets `hasOrder`. The cursor is left open when rows exist so
                // the printing block below can rewind it with `moveToFirst`.
                if (cursor4.moveToFirst()) {
                    hasOrder = true;

                    do {

                    }
                    while (cursor4.moveToNext());
                }
                // An empty cursor is closed here, because the printing block that would close it
                // is skipped.
                if (!hasOrder)
                    cursor4.close();
            }

            printer.feedPaper();

            if (hasOrder) {
                printer.printText("ORDER LIST");
                printer.printText(TextFormat.repeatChar("-", 10));
                printer.printText(
                        TextFormat.align("CST CODE", 9, 'R') +
                                TextFormat.align("CST NAME", 9, 'R') +
                                TextFormat.align("ORDER NO.", 9, 'L') +
                                TextFormat.align("ORDER AMT", 9, 'L')
                );
                printer.printText(TextFormat.repeatChar("-", lineWidth));
                double orderAmount = 0;

                if (cursor4 != null) {

                    // This rewinds to the first row, which the earlier existence check moved past.
                    if (cursor4.moveToFirst()) {
                        do {
                            printer.printText(
                                    TextFormat.align(cursor4.getString(cursor4.getColumnIndex("CustomerCode")), 9, 'R') +
                                            TextFormat.align(cursor4.getString(cursor4.getColumnIndex("CustomerName")), 9, 'R') +
                                            TextFormat.align(cursor4.getString(cursor4.getColumnIndex("DocNum")), 9, 'L') +
                                            TextFormat.align(cursor4.getString(cursor4.getColumnIndex("TotalInvoiceAmount")), 9, 'L')
                            );

                            // The amount column prints the raw string, while the total re-reads
                            // the same column as a double. For example, rows of 120.5 and 79.5
                            // give `ORDER TOTAL` of 200.0, formatted by `formatAmount`.
                            orderAmount += cursor4.getDouble(cursor4.getColumnIndex("TotalInvoiceAmount"));
                        }
                        while (cursor4.moveToNext());
                    }
                    cursor4.close();
                }

                printer.printText(TextFormat.repeatChar("-", 28));
                printer.printText("ORDER TOTAL = " + TextFormat.formatAmount(orderAmount));
                printer.printText(TextFormat.repeatChar("=", 28));
            }

            Cursor cursor3 = null;
            query = app.database.buildQuery("clsEndOfDayReport_ReceiptList", replaceWords);

            if (!query.equals(""))
                cursor3 = app.database.rawQuery(query, null);

            boolean hasReceipt = false;

            if (cursor3 != null) {

                if (cursor3.moveToFirst()) {
                    hasReceipt = true;

                    do {

                    }
                    while (cursor3.moveToNext());
                }
                if (!hasReceipt)
                    cursor3.close();
            }

            // These accumulators are declared outside the receipt block, so the collection summary
            // still prints zeros when there are no receipts.
            double PDC = 0;
            double Cash = 0;
            double Cheque = 0;
            double totalAmount = 0;

            printer.feedPaper();
            printer.feedPaper();

            if (hasReceipt) {
                printer.printText("RECEIPT LIST");
                printer.printText(TextFormat.repeatChar("-", 15));
                printer.printText(
                        TextFormat.align("CST CODE", 9, 'R') +
                                TextFormat.align("CST NAME", 9, 'R') +
                                TextFormat.align("ORDER NO.", 9, 'L') +
                                TextFormat.align("ORDER AMT", 9, 'L')
                );
                printer.printText(TextFormat.repeatChar("-", lineWidth));

                if (cursor3 != null) {

                    if (cursor3.moveToFirst()) {
                        do {

                            // A null indicator, or an empty one that `charAt(0)` rejects, throws.
                            // The outer catch then logs it and skips every later section.
                            String paymentMode = cursor3.getString(cursor3.getColumnIndex("PaymentIndicator"));

                            // The indicator maps as follows: `C` adds to `Cheque`, `D` to `Cash`
                            // and `P` to `PDC`. Any other value is added only to `totalAmount`
                            // below.
                            switch (paymentMode.charAt(0)) {

                                case 'C':

                                    Cheque += cursor3.getDouble(cursor3.getColumnIndex("Amount"));

                                    break;

                                case 'D':

                                    Cash += cursor3.getDouble(cursor3.getColumnIndex("Amount"));

                                    break;

                                case 'P':

                                    PDC += cursor3.getDouble(cursor3.getColumnIndex("Amount"));

                                    break;
                                default:
                                    break;
                            }


                            printer.printText(
                                    TextFormat.align(cursor3.getString(cursor3.getColumnIndex("CustomerCode")), 9, 'R') +
                                            TextFormat.align(cursor3.getString(cursor3.getColumnIndex("CustomerName")), 9, 'R') +
                                            TextFormat.align(cursor3.getString(cursor3.getColumnIndex("DocNum")), 9, 'L') +
                                            TextFormat.align(cursor3.getString(cursor3.getColumnIndex("Amount")), 9, 'L')
                            );

                            // Every receipt row adds to `totalAmount`, whatever its payment mode.
                            // For example, receipts of 100 (`D`), 50 (`C`) and 30 (`X`) give
                            // `CASH` 100, `CHEQUE` 50, `PDC` 0 and `TOTAL` 180.
                            totalAmount += cursor3.getDouble(cursor3.getColumnIndex("Amount"));
                        }
                        while (cursor3.moveToNext());
                    }
                    cursor3.close();
                }

                printer.printText(TextFormat.repeatChar("-", lineWidth));
                printer.printText("TOTAL AMOUNT = " + TextFormat.formatAmount(totalAmount));
                printer.printText(TextFormat.repeatChar("=", lineWidth));
            }

            printer.feedPaper();
            printer.feedPaper();

            cursor3 = null;
            query = app.database.buildQuery("clsEndOfDayReport_VoidList", replaceWords);

            if (!query.equals(""))
                cursor3 = app.database.rawQuery(query, null);

            boolean hasVoid = false;

            if (cursor3 != null) {

                if (cursor3.moveToFirst()) {
                    hasVoid = true;

                    do {

                    }
                    while (cursor3.moveToNext());
                }
                if (!hasVoid)
                    cursor3.close();
            }

            if (hasVoid) {
                printer.printText(new StringBuilder().append("VOID TRANSACTION LIST").toString());
                printer.printText(TextFormat.repeatChar("-", lineWidth));
                printer.printText("DOCUMENT NO#  DATE");
                printer.printText(TextFormat.repeatChar("-", lineWidth));
                // Each row overwrites this variable, so it holds only the current row's date while
                // that row is printed.
                String TransactionDateTime = null;
                if (cursor3 != null) {

                    if (cursor3.moveToFirst()) {
                        do {
                            String InvoiceNumber = cursor3.getString(cursor3.getColumnIndex("InvoiceNumber"));
                            // The stored date is rewritten as day/month/year, using an English
                            // locale for the formatter.
                            TransactionDateTime = TextFormat.reformatDate(cursor3.getString(cursor3.getColumnIndex("TransactionDateTime")), new SimpleDateFormat("dd/MM/yyyy", new Locale("en")));
                            printer.printText(InvoiceNumber + "  " + TransactionDateTime);
                        }
                        while (cursor3.moveToNext());
                    }
                    cursor3.close();
                }

            }
            query = app.database.buildQuery("clsEndOfDayReport_VoidList", replaceWords);
            if (!query.equals(""))
                cursor5 = app.database.rawQuery(query, null);

            printer.feedPaper();

            // This follows the same pattern as the other lists: check for rows, keep `cursor5`
            // open only if there are any, and close it after printing.
            boolean hasCustomer = false;

            if (cursor5 != null) {

                if (cursor5.moveToFirst()) {
                    hasCustomer = true;

                    do {

                    }
                    while (cursor5.moveToNext());
                }
                if (!hasCustomer)
                    cursor5.close();
            }

            if (hasCustomer) {
                printer.printText(new StringBuilder().append("NEW CUSTOMER LIST").toString());
                printer.printText(TextFormat.repeatChar("-", lineWidth));
                printer.printText("NEW CUSTOMER LIST");
                printer.printText(
                        TextFormat.align("Cst Name", 9, 'R') +
                                TextFormat.align("Phone", 9, 'R') +
                                TextFormat.align("City", 9, 'L') +
                                TextFormat.align("Cnt prsn", 9, 'L')
                );
                printer.printText(TextFormat.repeatChar("-", lineWidth));


                if (cursor5 != null) {
                    if (cursor5.moveToFirst()) {
                        do {
                            printer.printText(
                                    TextFormat.align(cursor5.getString(cursor5.getColumnIndex("CustomerCode")), 9, 'R') +
                                            TextFormat.align(cursor5.getString(cursor5.getColumnIndex("Phone")), 9, 'R') +
                                            TextFormat.align(cursor5.getString(cursor5.getColumnIndex("City")), 9, 'L') +
                                            TextFormat.align(cursor5.getString(cursor5.getColumnIndex("ContactPerson")), 9, 'L')
                            );
                        } while (cursor5.moveToNext());
                    }

                    cursor5.close();
                }

            }


            printer.feedPaper();

            printer.printText("COLLECTION SUMMARY");
            printer.printText(TextFormat.repeatChar("-", lineWidth));
            printer.printText("CASH   = " + TextFormat.formatAmount(Cash));
            printer.printText("CHEQUE   = " + TextFormat.formatAmount(Cheque));
            printer.printText("PDC   = " + TextFormat.formatAmount(PDC));
            printer.printText("TOTAL   = " + TextFormat.formatAmount(totalAmount));

            // The route-key replacement is dropped here, and the week and day sequence numbers
            // become the only replacements for the total-calls query.
            replaceWords.clear();
            replaceWords.put("\\?SequenceWeek", Integer.toString(RouteControlManager.getRouteWeekNumber()));
            replaceWords.put("\\?SequenceDay", Integer.toString(RouteControlManager.getRouteDayNumber()));

            query = app.database.buildQuery("clsEndOfDayReport_TotalCalls", replaceWords);

            // `total` stays 0 when the query string is empty. Un-serviced calls then print as
            // negative if any calls were attended.
            double total = 0;

            if (!query.equals(""))
                total = app.database.queryDouble(query);

            printer.feedPaper();

            cursor5 = null;
            query = app.database.getQuery("clsEndOfDayReport_AttendedCalls");
            if (!query.equals(""))
                cursor5 = app.database.rawQuery(query, null);

            double attendedCalls = 0;

            if (cursor5 != null) {

                if (cursor5.moveToFirst()) {
                    do {
                        // `attendedCalls` is the number of rows the query returns, counted one by
                        // one.
                        attendedCalls++;
                    }
                    while (cursor5.moveToNext());
                }

                cursor5.close();
            }

            printer.feedPaper();

            cursor5 = null;
            query = app.database.getQuery("clsEndOfDayReport_ProductiveCalls");
            if (!query.equals(""))
                cursor5 = app.database.rawQuery(query, null);

            double Productive = 0;

            if (cursor5 != null) {

                if (cursor5.moveToFirst()) {
                    do {
                        // `Productive` likewise counts rows, so it depends on the productive-calls
                        // query returning one row per productive call.
                        Productive++;
                    }
                    while (cursor5.moveToNext());
                }

                cursor5.close();
            }

            printer.feedPaper();

            printer.printText("CALL SUMMARY");
            printer.printText(TextFormat.repeatChar("-", lineWidth));
            printer.printText("Total Calls = " + TextFormat.formatAmount(total));
            printer.printText("Attended = " + TextFormat.formatAmount(attendedCalls));
            // Un-serviced is total minus attended, and unproductive is attended minus productive.
            // For example, total 20, attended 15 and productive 12 give 5 un-serviced and 3
            // unproductive.
            printer.printText("Un-serviced = " + TextFormat.formatAmount(total - attendedCalls));
            printer.printText("Productive = " + TextFormat.formatAmount(Productive));
            printer.printText("UnProductive = " + TextFormat.formatAmount(attendedCalls - Productive));
            // This guards against dividing by zero attended calls. With 12 productive out of 15
            // attended, 12 * 100 / 15 = 80.0.
            printer.printText("% Productive = " + TextFormat.formatAmount(attendedCalls != 0 ? TextFormat.round((Productive * 100) / attendedCalls, 2) : 0));

            printer.feedPaper();
            printer.feedPaper();

            // Each signature line is an 11-character label, a space and 25 underscores, 37
            // characters in all, within `lineWidth`.
            printer.printText(TextFormat.align(context.getString(R.string.PrintLable_CUSTOMERSIGN), 11, 'R') + " " + TextFormat.repeatChar("_", 25));
            printer.printText(TextFormat.align(context.getString(R.string.PrintLable_SALESMANSIGN), 11, 'R') + " " + TextFormat.repeatChar("_", 25));
            printer.feedPaper();

        } catch (Exception e) {
            Logger.logException("printFiscalReceipt", e, DailySalesReportPrinter2.class.getSimpleName());
        }
    }

}
