/*
 * Builds a plain-text sales summary report as one string, with CRLF line endings and an
 * 83-character width used for centering. buildSummaryReport appends a centered company header with
 * salesman, route and current date, then a column heading block, then one row per transaction map
 * and a block of totals. The transaction pass adds to running totals held in instance fields that
 * nothing resets, so reusing one object for a second report adds to the earlier totals. Each
 * append method catches and logs its own exceptions and returns the same StringBuilder, so a
 * failure leaves that section partial while later sections still run.
 */
package app.receipt;

import android.content.Context;

import app.model.AppSettings;
import app.model.CompanyInfo;
import app.model.CurrencySettings;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class SummaryReportBuilder {
    public String lineSeparator = "\r\n";
    /**
     * Used only for centering: each header line is offset by (83 − length) / 2.
     */
    public int lineWidth = 83;
    /**
     * Overwritten on each row of appendTransactionDetails, so after the call they hold the last
     * row's values.
     */
    public String customerCode, customerName, documentPrefix, transactionDate, saleType;
    public int documentNumber;
    public double balanceDue;
    public String paymentMode = "";

    /**
     * Start at zero only when the object is created; appendTransactionDetails only adds to them.
     */
    public double salesTotal = 0, returnsTotal = 0, damagesTotal = 0, cashTotal = 0, creditTotal = 0;

    /**
     * These defaults print only when AppSettings.headerOverride is blank; otherwise the header
     * comes from CompanyInfo.
     */
    public String companyName = "NORTHWIND TRADING COMPANY";
    public String companyAddress = "PO Box: 1234, PH: 01-2345678, Fax:01-2345679";
    public String registeredOffice = "Reg off : PO Box 5678, PH 01-2345600 Fax :01-2345601/2345602";
    public String location = "Example City, Example Country";
    public String reportTitle = "SALES SUMMARY REPORT";

    /**
     * Each map needs DocumentPrefix, DocumentNumber, TransactionDateTime, CustomerName,
     * BalanceDueAmount, CustomerCode, TransactionType and PaymentType. A missing TransactionType
     * or non-numeric PaymentType throws, and the catch skips the remaining rows and the whole
     * totals block.
     */
    public final StringBuilder appendTransactionDetails(StringBuilder builder, ArrayList<HashMap<String, String>> transactions){
        try {

            for(int x = 0; x < transactions.size(); ++x) {

                documentPrefix = transactions.get(x).get("DocumentPrefix");
                documentNumber = TextFormat.parseInt(transactions.get(x).get("DocumentNumber"));
                transactionDate = TextFormat.formatDate(transactions.get(x).get("TransactionDateTime"), new SimpleDateFormat("dd/MM/yy", new Locale("en")));
                customerName = transactions.get(x).get("CustomerName");
                balanceDue = TextFormat.parseAmount(transactions.get(x).get("BalanceDueAmount"));
                customerCode = transactions.get(x).get("CustomerCode");
                //Sale Type
                if(transactions.get(x).get("TransactionType").equalsIgnoreCase(String.valueOf(3))) {
                    // TransactionType 3 counts as DAMAGE, 2 as RETURN, and any other value as
                    // SALES; each adds BalanceDueAmount to its own total.
                    saleType = "DAMAGE";
                    damagesTotal += balanceDue;
                } else if(transactions.get(x).get("TransactionType").equalsIgnoreCase(String.valueOf(2))) {
                    saleType = "RETURN";
                    returnsTotal += balanceDue;
                } else {
                    saleType = "SALES";
                    salesTotal += balanceDue;
                }
                //Payment Mode
                int payType = Integer.parseInt(transactions.get(x).get("PaymentType"));
                // PaymentType 1 is CREDIT, 0 is CASH, and other values print blank; cash and
                // credit totals count only SALES rows, so a cash return of 40 goes into
                // returnsTotal but not cashTotal.
                paymentMode = "";
                if(payType == 1) {
                    paymentMode = "CREDIT";
                    if(saleType.equals("SALES")) {
                        creditTotal += balanceDue;
                    }
                }
                else if(payType == 0) {
                    paymentMode = "CASH";
                    if(saleType.equals("SALES")) {
                        cashTotal += balanceDue;
                    }
                }

                //SHEET DETAILS
                builder.append(TextFormat.padText(documentPrefix + "-" + String.valueOf(documentNumber), 12, 'R')); //doc num
                builder.append(TextFormat.spaces(1));
                builder.append(TextFormat.padText(transactionDate, 10, 'R')); //date
                builder.append(TextFormat.spaces(1));
                builder.append(TextFormat.padText(customerCode, 10, 'R')); //customer code
                builder.append(TextFormat.spaces(1));
                builder.append(TextFormat.padText(customerName, 15, 'R')); //customer name
                builder.append(TextFormat.spaces(1));
                // Rounded to CurrencySettings.decimalPlaces before formatting, the same as each
                // total below.
                builder.append(TextFormat.padText(TextFormat.formatAmount(TextFormat.roundAmount(balanceDue, CurrencySettings.decimalPlaces)), 12, 'L')); //net
                builder.append(TextFormat.spaces(1));
                builder.append(TextFormat.padText(paymentMode, 8, 'R')); //payment mode
                builder.append(TextFormat.spaces(1));
                builder.append(TextFormat.padText(saleType, 8, 'R')); //type
                // Columns 12 + 10 + 10 + 15 + 12 + 8 + 8 = 75 plus six single spaces make an
                // 81-character row, matching the heading widths in appendReportHeader.
                builder.append(this.lineSeparator);
            }

            builder.append(this.lineSeparator);
            builder.append(this.lineSeparator);

            // Each totals line is 53 spaces, a 15-wide label and a 12-wide value, 80 characters in
            // all.
            builder.append(TextFormat.spaces(53));
            builder.append(TextFormat.padText("Sales", 15, 'R'));
            builder.append(TextFormat.padText(TextFormat.formatAmount(TextFormat.roundAmount(salesTotal, CurrencySettings.decimalPlaces)), 12, 'L'));
            builder.append(this.lineSeparator);

            builder.append(TextFormat.spaces(53));
            builder.append(TextFormat.padText("Returns", 15, 'R'));
            // Any minus sign in the formatted text is removed, so a returns total formatted as
            // -120.00 prints as 120.00.
            builder.append(TextFormat.padText(TextFormat.formatAmount(TextFormat.roundAmount(returnsTotal, CurrencySettings.decimalPlaces)).replace("-", ""), 12, 'L'));
            builder.append(this.lineSeparator);

            builder.append(TextFormat.spaces(53));
            builder.append(TextFormat.padText("Damages", 15, 'R'));
            builder.append(TextFormat.padText(TextFormat.formatAmount(TextFormat.roundAmount(damagesTotal, CurrencySettings.decimalPlaces)).replace("-", ""), 12, 'L'));
            builder.append(this.lineSeparator);

            builder.append(TextFormat.spaces(53));
            builder.append(TextFormat.padText("Cash", 15, 'R'));
            builder.append(TextFormat.padText(TextFormat.formatAmount(TextFormat.roundAmount(cashTotal, CurrencySettings.decimalPlaces)), 12, 'L'));
            builder.append(this.lineSeparator);

            builder.append(TextFormat.spaces(53));
            builder.append(TextFormat.padText("Credit", 15, 'R'));
            builder.append(TextFormat.padText(TextFormat.formatAmount(TextFormat.roundAmount(creditTotal, CurrencySettings.decimalPlaces)), 12, 'L'));
            builder.append(this.lineSeparator);

            // Date and time come from two separate currentDate calls; hh:mm aa gives 12-hour time
            // with an AM or PM marker.
            String date = TextFormat.currentDate("dd/MM/yyyy");
            String time = TextFormat.currentDate("hh:mm aa");

            builder.append(this.lineSeparator);
            builder.append(this.lineSeparator);
            // The footer widths are 31 + 10 + 4 + 8.
            builder.append(TextFormat.padText("Computer generated document on", 31, 'R'));
            builder.append(TextFormat.padText(date, 10, 'R'));
            builder.append(TextFormat.padText(" at ", 4, 'R'));
            builder.append(TextFormat.padText(time, 8, 'R'));
            builder.append(this.lineSeparator);
            builder.append(this.lineSeparator);
            builder.append(this.lineSeparator);
            builder.append(this.lineSeparator);
            builder.append(this.lineSeparator);
            builder.append(this.lineSeparator);
        } catch (Exception e) {
            Logger.logException("generateItemTrnDetails", e, SummaryReportBuilder.class.getSimpleName());
        }

        return builder;
    }

    public final StringBuilder appendOrderHeader(StringBuilder builder) {
        try {
            Calendar cal = Calendar.getInstance();
            // No Locale is given here, so the device default locale formats this timestamp, unlike
            // the fixed en patterns used elsewhere.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String now = sdf.format(cal.getTime());
            int index;
            String[] lines;
            String line;

            // A null headerOverride throws here, and the catch skips the whole header, including
            // the salesman, route and date lines.
            if (AppSettings.headerOverride.trim().equals("")) {
                // For the 25-character default name, index = (83 − 25) / 2 = 29 and the padded
                // width is 54; integer division drops the odd half.
                index = (this.lineWidth - this.companyName.length()) / 2;
                builder.append(TextFormat.padText(companyName, index + companyName.length(), 'L'));
                builder.append(this.lineSeparator);

                index = (this.lineWidth - this.companyAddress.length()) / 2;
                builder.append(TextFormat.padText(companyAddress, index + companyAddress.length(), 'L'));
                builder.append(this.lineSeparator);

                index = (this.lineWidth - this.registeredOffice.length()) / 2;
                builder.append(TextFormat.padText(registeredOffice, index + registeredOffice.length(), 'L'));
                builder.append(this.lineSeparator);

                index = (this.lineWidth - this.location.length()) / 2;
                builder.append(TextFormat.padText(location, index + location.length(), 'L'));
                builder.append(this.lineSeparator);
            } else {
                // This replaces the field itself, so a later call on the same object with a blank
                // override prints this name instead of the default.
                companyName = CompanyInfo.companyName;
                if (companyName != null && !companyName.isEmpty()) {
                    index = (this.lineWidth - this.companyName.length()) / 2;
                    builder.append(TextFormat.padText(companyName, index + companyName.length(), 'L'));
                    builder.append(this.lineSeparator);
                }
                if (CompanyInfo.companyAddress != null && !CompanyInfo.companyAddress.isEmpty()) {
                    // The address is split on CRLF, CR or LF, and each piece is centered on its
                    // own line.
                    lines = CompanyInfo.companyAddress.split("\r\n|\r|\n");
                    for (String s : lines) {
                        line = s;

                        index = (this.lineWidth - line.length()) / 2;
                        builder.append(TextFormat.padText(line, index + line.length(), 'L'));
                        builder.append(this.lineSeparator);
                    }
                }
            }

            // The 20-character title gives index (83 − 20) / 2 = 31 and a padded width of 51.
            index = (this.lineWidth - this.reportTitle.length()) / 2;
            builder.append(TextFormat.padText(reportTitle, index + reportTitle.length(), 'L'));
            builder.append(this.lineSeparator);

            builder.append(this.lineSeparator);

            builder.append(this.lineSeparator);

            builder.append(TextFormat.padText("SALESMAN  : ", 12, 'R'));
            // Salesman code and name share one 49-wide field after the 12-wide label.
            builder.append(TextFormat.padText(SalesmanInfo.salesmanCode + ", " + SalesmanInfo.getSalesmanName(), 49, 'R'));
            builder.append(TextFormat.spaces(1));
            builder.append(this.lineSeparator);

            builder.append(TextFormat.padText("ROUTE     : ", 12, 'R'));
            // Route key and number share a 68-wide field, so this line is 80 characters.
            builder.append(TextFormat.padText(RouteInfo.routeKey + ", " + RouteInfo.routeNumber, 68, 'R'));
            builder.append(this.lineSeparator);

            builder.append(TextFormat.padText("DATE      : ", 12, 'R'));
            builder.append(TextFormat.padText("" + now, 40, 'R'));
            builder.append(this.lineSeparator);

            builder.append(this.lineSeparator);
        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, SummaryReportBuilder.class.getSimpleName());
        }

        return builder;
    }

    public final StringBuilder appendReportHeader(StringBuilder builder) {
        try {
            // This local shadows the reportTitle field; routeType 4 gives ORDER LIST, and any
            // other value gives INVOICE LIST.
            String reportTitle = RouteControlManager.routeType == 4 ? "ORDER LIST" : "INVOICE LIST";
            builder.append(TextFormat.padText(reportTitle, 15, 'R'));
            builder.append(this.lineSeparator);

            builder.append(TextFormat.repeatChar("-", 12));
            builder.append(this.lineSeparator);
            builder.append(this.lineSeparator);

            // Same widths and spacing as the data rows; Type sits over the payment mode column and
            // Trx Type over the sale type column.
            builder.append(TextFormat.padText("Document No.", 12, 'R'));
            builder.append(TextFormat.spaces(1));
            builder.append(TextFormat.padText("Date", 10, 'R'));
            builder.append(TextFormat.spaces(1));
            builder.append(TextFormat.padText("Code", 10, 'R'));
            builder.append(TextFormat.spaces(1));
            builder.append(TextFormat.padText("Customer Name", 15, 'R'));
            builder.append(TextFormat.spaces(1));
            builder.append(TextFormat.padText("Net", 12, 'R'));
            builder.append(TextFormat.spaces(1));
            builder.append(TextFormat.padText("Type", 8, 'R'));
            builder.append(TextFormat.spaces(1));
            builder.append(TextFormat.padText("Trx Type", 8, 'R'));
            builder.append(this.lineSeparator);

            builder.append(TextFormat.repeatChar("-", 12));
            builder.append(TextFormat.spaces(1));
            builder.append(TextFormat.repeatChar("-", 10));
            builder.append(TextFormat.spaces(1));
            builder.append(TextFormat.repeatChar("-", 10));
            builder.append(TextFormat.spaces(1));
            builder.append(TextFormat.repeatChar("-", 15));
            builder.append(TextFormat.spaces(1));
            builder.append(TextFormat.repeatChar("-", 12));
            builder.append(TextFormat.spaces(1));
            builder.append(TextFormat.repeatChar("-", 8));
            builder.append(TextFormat.spaces(1));
            builder.append(TextFormat.repeatChar("-", 8));
            builder.append(this.lineSeparator);
        } catch (Exception e) {
            Logger.logException("generateReportDetailsPage", e, SummaryReportBuilder.class.getSimpleName());
        }

        return builder;
    }

    /**
     * The sections are appended in a fixed order: centered header, column headings, then rows and
     * totals.
     */
    public String buildSummaryReport(Context context, ArrayList<HashMap<String, String>> transactions) {
        StringBuilder builder = null;

        try {
            builder = new StringBuilder();
            this.appendOrderHeader(builder);
            this.appendReportHeader(builder);
            this.appendTransactionDetails(builder, transactions);
        } catch (Exception e) {
            Logger.logException("generateSummaryReport", e, SummaryReportBuilder.class.getSimpleName());
        }

        // Each append method catches its own exceptions, so this normally returns the text built
        // so far; null comes back only if the builder was never created.
        return builder != null ? builder.toString() : null;
    }
}
