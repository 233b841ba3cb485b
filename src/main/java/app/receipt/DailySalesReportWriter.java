/*
 * Builds the plain-text daily sales report as one string: a centered company header with salesman,
 * route and timestamp, a column heading row, then one row per order line followed by sales,
 * returns and damages totals and a generated-on footer. generateReport creates a StringBuilder and
 * passes it through appendHeader, appendColumnHeaders and appendItems in that order, each
 * appending to the same builder and returning it. Header values come from static settings and info
 * classes. The three running totals are instance fields that appendItems adds to and nothing in
 * this class clears, so a second report from the same instance starts from the earlier totals.
 * Each step catches and logs its own exceptions and keeps whatever it had already appended.
 */
package app.receipt;

import android.content.Context;

import app.model.AppSettings;
import app.model.CompanyInfo;
import app.model.CurrencySettings;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.orders.OrderDetails.OrderNote;
import app.util.Logger;
import app.util.TextFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds per-row scratch fields that appendItems overwrites for each order line, plus the header
 * text and the width used to center it.
 */
public class DailySalesReportWriter {

    /**
     * Copies of the current OrderNote's values, reassigned at the top of every loop pass in
     * appendItems; after a report they hold the last row's values.
     */
    public int trnNumber;
    public String customerName;
    public String docNumber;
    public String itemDescription;
    public double rate;
    public int quantity;
    public double discount;
    public double netAmount;
    public String uom;
    public int lineType;
    /**
     * Running totals by line type; appendItems only adds to them, so they carry over between
     * reports built by one instance.
     */
    public double salesTotal = 0.00, returnsTotal = 0.00, damagesTotal = 0.00;
    /**
     * Width used only to center header lines: 48 + 35 = 83. Item rows are narrower: column widths
     * 12, 15, 16, 3, 7, 6, 6 and 9 plus seven single-space gaps come to 81 characters.
     */
    public int lineWidth = 48 + 35;

    /**
     * Every output line ends in CRLF.
     */
    public String newline = "\r\n";
    /**
     * Default letterhead lines, printed only when AppSettings.companyCode is blank; otherwise
     * appendHeader replaces companyName with CompanyInfo.companyName.
     */
    public String companyName = "EXAMPLE TRADING COMPANY";
    public String poBoxLine = "PO Box: 1234, PH: 00-5550100, Fax:00-5550101";
    public String regOfficeLine = "Reg off : PO Box 5678, PH 00-5550102 Fax :00-5550103/5550104";
    public String location = "Example City";
    public String reportTitle = "DAILY SALES REPORT";


    public DailySalesReportWriter() {

    }

    /**
     * Returns the finished report text. The builder exists before any append, so the result is
     * null only if creating it fails; each append method logs its own failures, so one failing
     * section leaves the others in place.
     */
    public String generateReport(Context context, ArrayList<OrderNote> itemsList) {
        StringBuilder tmpBuilder = null;

        try {
            tmpBuilder = new StringBuilder();

            appendHeader(tmpBuilder);
            appendColumnHeaders(tmpBuilder);
            appendItems(tmpBuilder, itemsList);

        } catch (Exception e) {
            Logger.logException("generateOrderReport", e, DailySalesReportWriter.class.getSimpleName());
        }

        return tmpBuilder != null ? tmpBuilder.toString() : null;
    }

    /**
     * Appends the centered company block, the title, and the salesman, route and date lines, then
     * returns the same builder.
     */
    public final StringBuilder appendHeader(final StringBuilder tmpBuilder){
        try {
            Calendar cal = Calendar.getInstance();
            // The header shows the date with seconds; the footer in appendItems formats its own
            // date and 12-hour time separately.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String strDate = sdf.format(cal.getTime());

            // When a company code is configured, the header comes from the company info
            if (!AppSettings.companyCode.trim().equals("")) {
                // This assigns the instance field, so the CompanyInfo name stays in place for any
                // later header from this instance, including one built while the company code is
                // blank.
                companyName = CompanyInfo.companyName;

                if (companyName != null && !companyName.isEmpty()) {
                    // Centering: the target width is the text length plus half the spare width,
                    // with integer division dropping an odd column. For a 23-character name, (83 -
                    // 23) / 2 = 30, so the name is padded to 53.
                    int padSize = (lineWidth - companyName.length());
                    padSize = padSize/2;
                    tmpBuilder.append(TextFormat.pad(companyName, companyName.length() + padSize, 'L'));
                    tmpBuilder.append(newline);
                }

                if (CompanyInfo.companyAddress != null && !CompanyInfo.companyAddress.isEmpty()) {
                    // Splits on CRLF, CR or LF, trying CRLF first so a two-character break yields
                    // one split and no empty line; each piece is centered on its own line.
                    String [] line = CompanyInfo.companyAddress.split("\r\n|\r|\n");

                    for (String s : line) {
                        int padSize = (lineWidth - s.length());
                        padSize = padSize/2;
                        tmpBuilder.append(TextFormat.pad(s, s.length() + padSize, 'L'));
                        tmpBuilder.append(newline);
                    }
                }
            } else {
                // Default letterhead: each of the four fixed lines is centered the same way as the
                // configured ones.
                int padSize = (lineWidth - companyName.length());
                padSize = padSize/2;
                tmpBuilder.append(TextFormat.pad(companyName, companyName.length() + padSize, 'L'));
                tmpBuilder.append(newline);

                padSize = (lineWidth - poBoxLine.length());
                padSize = padSize/2;
                tmpBuilder.append(TextFormat.pad(poBoxLine, poBoxLine.length() + padSize, 'L'));
                tmpBuilder.append(newline);

                padSize = (lineWidth - regOfficeLine.length());
                padSize = padSize/2;
                tmpBuilder.append(TextFormat.pad(regOfficeLine, regOfficeLine.length() + padSize, 'L'));
                tmpBuilder.append(newline);

                padSize = (lineWidth - location.length());
                padSize = padSize/2;
                tmpBuilder.append(TextFormat.pad(location, location.length() + padSize, 'L'));
                tmpBuilder.append(newline);
            }

            // The title is centered in both branches: for the 18-character title, (83 - 18) / 2 =
            // 32, giving a target width of 50. The two extra breaks leave blank lines before the
            // detail lines.
            int padSize = (lineWidth - reportTitle.length());
            padSize = padSize/2;
            tmpBuilder.append(TextFormat.pad(reportTitle, reportTitle.length() + padSize, 'L'));
            tmpBuilder.append(newline);
            tmpBuilder.append(newline);
            tmpBuilder.append(newline);
            // The labels are 12 wide so the values line up; the salesman value gets 49 columns and
            // the route value 68.
            tmpBuilder.append(TextFormat.pad("SALESMAN  : ", 12, 'R'));
            tmpBuilder.append(TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName()
                    , 49, 'R'));
            tmpBuilder.append(TextFormat.spaces(1));
            tmpBuilder.append(newline);
            tmpBuilder.append(TextFormat.pad("ROUTE     : ", 12, 'R'));
            tmpBuilder.append(TextFormat.pad(RouteInfo.routeCode + " - " + RouteInfo.routeName
                    , 68, 'R'));
            tmpBuilder.append(newline);
            tmpBuilder.append(TextFormat.pad("DATE      : ", 12, 'R'));
            tmpBuilder.append(TextFormat.pad("" + strDate, 40, 'R'));
            tmpBuilder.append(newline);

            tmpBuilder.append(newline);

        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, DailySalesReportWriter.class.getSimpleName());
        }


        return tmpBuilder;
    }

    /**
     * Appends the list heading and the column titles with their underlines. The widths and gaps
     * here must match the pad widths appendItems uses for each row, or the columns drift apart.
     */
    public final StringBuilder appendColumnHeaders(final StringBuilder tmpBuilder){
        try {
            String listHeader = "INVOICE LIST";
            String numberLabel = "Invoice No.";

            // Route type 4 lists orders, every other type lists invoices
            if (RouteControlManager.routeType == 4) {
                listHeader = "ORDER LIST";
                numberLabel = "Order No.";
            }

            tmpBuilder.append(TextFormat.pad(listHeader, 15, 'R'));
            tmpBuilder.append(newline);
            // The rule under the list heading is a fixed 12 dashes, whichever heading is shown.
            tmpBuilder.append(TextFormat.repeat("-", 12));
            tmpBuilder.append(newline);
            tmpBuilder.append(newline);

            tmpBuilder.append(TextFormat.pad(numberLabel, 12, 'R'));
            tmpBuilder.append(TextFormat.spaces(1));
            tmpBuilder.append(TextFormat.pad("Customer Name", 15, 'R'));
            tmpBuilder.append(TextFormat.spaces(1));
            tmpBuilder.append(TextFormat.pad("Item Description", 16, 'R'));
            tmpBuilder.append(TextFormat.spaces(1));
            tmpBuilder.append(TextFormat.pad("UOM", 3, 'R'));
            tmpBuilder.append(TextFormat.spaces(1));
            // Numeric columns pad with 'L' and text columns with 'R', matching the row values
            // below.
            tmpBuilder.append(TextFormat.pad("Qty", 7, 'L'));
            tmpBuilder.append(TextFormat.spaces(1));
            tmpBuilder.append(TextFormat.pad("Rate", 6, 'L'));
            tmpBuilder.append(TextFormat.spaces(1));
            tmpBuilder.append(TextFormat.pad("Disc", 6, 'L'));
            tmpBuilder.append(TextFormat.spaces(1));
            tmpBuilder.append(TextFormat.pad("Net", 9, 'L'));

            tmpBuilder.append(newline);

            tmpBuilder.append(TextFormat.repeat("-",12));
            tmpBuilder.append(TextFormat.spaces(1));
            tmpBuilder.append(TextFormat.repeat("-",15));
            tmpBuilder.append(TextFormat.spaces(1));
            tmpBuilder.append(TextFormat.repeat("-",16));
            tmpBuilder.append(TextFormat.spaces(1));
            tmpBuilder.append(TextFormat.repeat("-",3));
            tmpBuilder.append(TextFormat.spaces(1));
            tmpBuilder.append(TextFormat.repeat("-",7));
            tmpBuilder.append(TextFormat.spaces(1));
            tmpBuilder.append(TextFormat.repeat("-",6));
            tmpBuilder.append(TextFormat.spaces(1));
            tmpBuilder.append(TextFormat.repeat("-",6));
            tmpBuilder.append(TextFormat.spaces(1));
            tmpBuilder.append(TextFormat.repeat("-",9));
            tmpBuilder.append(newline);


        } catch (Exception e) {
            Logger.logException("generateReportDetailsPage", e, DailySalesReportWriter.class.getSimpleName());
        }

        return tmpBuilder;
    }

    /**
     * Writes one row per OrderNote, then the three totals and the footer. An exception, such as a
     * null list or status, stops the loop; rows already appended stay, and the totals and footer
     * are skipped.
     */
    public final StringBuilder appendItems (final StringBuilder tmpBuilder, ArrayList<OrderNote> itemList) {
        try {
            int i;

            for (i = 0; i < itemList.size(); i++) {
                OrderNote order = itemList.get(i);

                trnNumber = order.trnNumber;
                docNumber = order.docNumber;
                customerName = order.customerName;
                itemDescription = order.itemDescription;
                uom = order.uom;
                quantity = order.quantity;
                rate = order.rate;
                discount = order.discount;
                lineType = order.lineType;
                netAmount = order.netAmount;

                // Lines with status "1" are left out of the totals
                if (lineType == 3 && !order.status.equals("1")) {
                    damagesTotal += netAmount;
                } else if (lineType == 2 && !order.status.equals("1")) {
                    returnsTotal += netAmount;
                } else {
                    // Any line type other than 2 or 3 counts as sales. For example, a type 2 line
                    // of 15.00 adds 15.00 to returnsTotal and prints as -15.00.
                    if (!order.status.equals("1"))
                        salesTotal += netAmount;
                }

                // Amounts are rounded to CurrencySettings.decimalPlaces and formatted, and any
                // commas are stripped so the values stay narrow for the 6- and 9-column fields.
                String strDiscount = TextFormat.formatAmount(TextFormat.round(discount, CurrencySettings.decimalPlaces)).replace(",", "");
                String strAmt = TextFormat.formatAmount(TextFormat.round(netAmount, CurrencySettings.decimalPlaces)).replace(",", "");
                String strRate = TextFormat.formatAmount(TextFormat.round(rate, CurrencySettings.decimalPlaces)).replace(",", "");

                // Returns and damages get a leading minus in the row, while their totals are
                // printed without a sign.
                if ((lineType == 2) || (lineType == 3))
                    strAmt = "-" + strAmt;

                // This runs after the sign step, so a status "1" row shows a plain 0.00 for rate,
                // discount and net, even for returns and damages; quantity still prints.
                if (order.status.equals("1")) {
                    strDiscount = "0.00";
                    strRate = "0.00";
                    strAmt = "0.00";
                }

                // The first column joins the document and transaction numbers with a hyphen, so
                // docNumber "A7" and trnNumber 42 give "A7-42" in a 12-wide field. Only the
                // customer name passes through TextFormat.sanitize.
                tmpBuilder.append(TextFormat.pad(docNumber + "-" + String.valueOf(trnNumber), 12, 'R'));
                tmpBuilder.append(TextFormat.spaces(1));
                tmpBuilder.append(TextFormat.pad(TextFormat.sanitize(customerName), 15, 'R'));
                tmpBuilder.append(TextFormat.spaces(1));
                tmpBuilder.append(TextFormat.pad(itemDescription, 16, 'R'));
                tmpBuilder.append(TextFormat.spaces(1));
                tmpBuilder.append(TextFormat.pad(uom, 3, 'R'));
                tmpBuilder.append(TextFormat.spaces(1));
                tmpBuilder.append(TextFormat.pad(String.valueOf(quantity), 7, 'L'));
                tmpBuilder.append(TextFormat.spaces(1));
                tmpBuilder.append(TextFormat.pad(strRate, 6, 'L'));
                tmpBuilder.append(TextFormat.spaces(1));
                tmpBuilder.append(TextFormat.pad(strDiscount, 6, 'L'));
                tmpBuilder.append(TextFormat.spaces(1));
                tmpBuilder.append(TextFormat.pad(strAmt, 9, 'L'));


                tmpBuilder.append(newline);
            }

            // Totals are rounded and formatted like the row amounts.
            String strSalesTot = TextFormat.formatAmount(TextFormat.round(salesTotal, CurrencySettings.decimalPlaces)).replace(",", "");
            String strReturnsTot = TextFormat.formatAmount(TextFormat.round(returnsTotal, CurrencySettings.decimalPlaces)).replace(",", "");
            String strDamagesTot = TextFormat.formatAmount(TextFormat.round(damagesTotal, CurrencySettings.decimalPlaces)).replace(",", "");

            tmpBuilder.append(newline);
            tmpBuilder.append(newline);

            // Totals sit in a right-hand block of 53 spaces, a 15-wide label and a 12-wide value,
            // 80 columns in all.
            tmpBuilder.append(TextFormat.spaces(53));
            tmpBuilder.append(TextFormat.pad("Sales", 15, 'R'));
            tmpBuilder.append(TextFormat.pad(strSalesTot, 12, 'L'));
            tmpBuilder.append(newline);

            tmpBuilder.append(TextFormat.spaces(53));
            tmpBuilder.append(TextFormat.pad("Returns", 15, 'R'));
            // Any minus sign is removed, so returns and damages print without a sign even if the
            // summed netAmount values were negative.
            tmpBuilder.append(TextFormat.pad(strReturnsTot.replace("-", ""), 12, 'L'));
            tmpBuilder.append(newline);

            tmpBuilder.append(TextFormat.spaces(53));
            tmpBuilder.append(TextFormat.pad("Damages", 15, 'R'));
            tmpBuilder.append(TextFormat.pad(strDamagesTot.replace("-", ""), 12, 'L'));
            tmpBuilder.append(newline);

            String strDate = TextFormat.formatNow("dd/MM/yyyy");
            // 12-hour hour with an AM/PM marker. "02:05 PM" fills the 8-column field exactly.
            String strTime = TextFormat.formatNow("hh:mm aa");

            tmpBuilder.append(newline);
            tmpBuilder.append(newline);
            tmpBuilder.append(TextFormat.pad("Computer generated document on", 31, 'R'));
            tmpBuilder.append(TextFormat.pad(strDate, 10, 'R'));
            tmpBuilder.append(TextFormat.pad(" at ", 4, 'R'));
            tmpBuilder.append(TextFormat.pad(strTime, 8, 'R'));
            tmpBuilder.append(newline);

            // The report ends with six empty lines after the footer.
            tmpBuilder.append(newline);
            tmpBuilder.append(newline);
            tmpBuilder.append(newline);
            tmpBuilder.append(newline);
            tmpBuilder.append(newline);
            tmpBuilder.append(newline);

        }catch (Exception e) {
            Logger.logException("generateItemTrnDetails", e, DailySalesReportWriter.class.getSimpleName());
        }

        return tmpBuilder;
    }



}
