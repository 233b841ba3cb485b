/*
 * Builds a plain-text customer balance statement as one string for printing. The header reads the
 * customer, salesman, route and journey date from static fields on the model classes, so those
 * must be set before buildStatement is called. The body has one row per StatementEntry in list
 * order, and the footer names the company from AppSettings.
 */
package app.receipt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.model.AppSettings;
import app.model.CustomerInfo;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.TextFormat;

public class CustomerStatement {

    /**
     * Concatenates the whole statement and reads the static model state on every call, so two
     * calls can differ if that state changes in between.
     */
    public String buildStatement(ArrayList<StatementEntry> entries) {

        String strBuildPrint = "";
        strBuildPrint += "\n";
        strBuildPrint += "Customer Balance Details";
        strBuildPrint += "\n";
        strBuildPrint += TextFormat.repeat("-", 24);
        strBuildPrint += "\n";
        strBuildPrint += TextFormat.pad("Print Date", 14, 'R');
        strBuildPrint += TextFormat.pad(":", 1, 'R');
        // The print date is the device time at build, while the statement date below comes from
        // the route's journey date.
        strBuildPrint += TextFormat.currentDate("dd/MM/yyyy HH:mm:ss");
        strBuildPrint += "\n";

        strBuildPrint += TextFormat.pad("Statement Date", 14, 'R');
        strBuildPrint += TextFormat.pad(":", 1, 'R');
        strBuildPrint += TextFormat.formatDate(RouteControlManager.journeyDate, new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("en")));
        strBuildPrint += "\n";
        strBuildPrint += TextFormat.pad("Customer", 14, 'R');
        strBuildPrint += TextFormat.pad(":", 1, 'R');
        strBuildPrint += CustomerInfo.customerName;
        strBuildPrint += " - ";
        strBuildPrint += CustomerInfo.customerCode;
        strBuildPrint += "\n";
        // label and colon are appended as they are, only the value is padded to 55
        strBuildPrint += TextFormat.pad("Salesman", 14, 'R') + TextFormat.pad(":", 1, 'R') +
                TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 55, 'R');
        strBuildPrint += "\n";
        strBuildPrint += TextFormat.pad("Route", 14, 'R') + TextFormat.pad(":", 1, 'R') +
                TextFormat.pad(RouteInfo.routeKey + " - " + RouteInfo.routeNumber, 55, 'R');
        strBuildPrint += "\n";
        strBuildPrint += TextFormat.repeat("-", 70);
        strBuildPrint += "\n";
        strBuildPrint += TextFormat.pad("DATE", 16, 'R');
        strBuildPrint += TextFormat.pad("INVOICE NO", 20, 'R');
        strBuildPrint += TextFormat.pad("AMOUNT", 17, 'L');
        strBuildPrint += TextFormat.pad("BALANCE", 17, 'L');
        strBuildPrint += "\n";
        strBuildPrint += TextFormat.repeat("-", 70);
        strBuildPrint += "\n";

        // An empty list still yields the header, the column titles and the footer, with no rows
        // between them.
        for (StatementEntry entry : entries) {
            String date = entry.date;
            String formattedDate = TextFormat.formatDate(date, new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("en")));
            // A number that converts to 0 is dropped and only the prefix prints, so prefix "INV"
            // with number "0" gives "INV", and number "42" gives "INV42".
            String invoice = entry.prefix + (TextFormat.toInt(entry.number) == 0 ? "" : entry.number);
            double totalAmount = entry.amount;
            double balance = entry.balance;
            // Widths 16+20+17+17 total 70, matching the dashed rules. Amounts go through
            // String.valueOf, so 12.5 prints as "12.5" with no currency rounding.
            strBuildPrint += TextFormat.pad(formattedDate, 16, 'R') +
                    TextFormat.pad(invoice, 20, 'R') +
                    TextFormat.pad(String.valueOf(totalAmount), 17, 'L') +
                    TextFormat.pad(String.valueOf(balance), 17, 'L');
            strBuildPrint += "\n";
        }

        strBuildPrint += "\n";
        strBuildPrint += TextFormat.repeat("-", 70);
        strBuildPrint += "\n";
        strBuildPrint += "\n";

        strBuildPrint += TextFormat.pad("For "
                + AppSettings.companyName, 70, 'R');

        return strBuildPrint;
    }

    /**
     * As a non-static inner class, an entry can only be created through a CustomerStatement
     * instance, as in statement.new StatementEntry().
     */
    public class StatementEntry {
        public String date;
        public String prefix;
        public String number;
        public double amount;
        public double balance;
    }

}
