/*
 * Builds a plain-text customer balance statement: a header filled from the static customer,
 * salesman, route and settings holders, then a table of balance entries with totals and a footer.
 * Lines end in CRLF, and the rules are 80 dashes wide. The table sorts the entries in place with
 * the two comparators, which fall back on parseDocNumber, parseIsoDate and compareKeys when a
 * number or date does not parse. A failure in the table makes buildStatement return null, while a
 * failure in the header is only logged.
 */
package app.receipt;

import app.balance.BalanceEntry;
import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import static app.util.TextFormat.pad;
import static app.util.TextFormat.repeat;
import static app.util.TextFormat.spaces;

public class StatementFormatter {

    /**
     * Line terminator appended after each line; it is public and not final, so a caller can change
     * it before building.
     */
    public String newline = "\r\n";

    /**
     * The whole statement: the header, then the document table with its totals and footer; null
     * (no text) when the table cannot be built.
     */
    public String buildStatement(ArrayList<BalanceEntry> entries) {
        StringBuilder receipt = new StringBuilder();
        appendStatementHeader(receipt);
        if (appendDocumentTable(receipt, entries) == null)
            return null;
        return receipt.toString();
    }

    /**
     * Sorts the caller's list in place, then writes one row per entry followed by the amount and
     * balance totals. Returns null when that fails, rather than a table without its totals.
     */
    public final StringBuilder appendDocumentTable(StringBuilder receipt,ArrayList<BalanceEntry> entries) {
        try {
            int totalWidth = 80;
            double dTotalNetAmount = 0.0;
            double dBalanceAmount = 0.0;

            receipt.append(repeat("-", totalWidth));
            receipt.append(newline);
            receipt.append(pad("DATE", 14, 'R')).append(spaces(1));
            receipt.append(pad("DOCUMENT NUMBER", 18, 'R')).append(spaces(1));
            receipt.append(pad("AMOUNT", 11, 'L')).append(spaces(1));
            receipt.append(pad("BALANCE", 14, 'L')).append(spaces(1));
            receipt.append(newline);

            receipt.append(repeat("-", 14)).append(spaces(1));
            receipt.append(repeat("-", 18)).append(spaces(1));
            receipt.append(repeat("-", 11)).append(spaces(1));
            receipt.append(repeat("-", 14)).append(spaces(1));
            receipt.append(newline);

            // Collections.sort is stable, so the date sort decides the final order, and the first
            // sort matters only where DateNumberComparator returns 0.
            Collections.sort(entries, new DocNumberComparator());
            Collections.sort(entries, new DateNumberComparator());
            for (int i = 0; i < entries.size(); i++) {
                BalanceEntry objReportByDocument = entries.get(i);

                // Totals accumulate before the row is formatted. A malformed isoDate leaves the
                // date blank.
                dTotalNetAmount = dTotalNetAmount + objReportByDocument.amount;
                dBalanceAmount = dBalanceAmount + objReportByDocument.balance;
                String sOrder="";
                String sDate="";
                if(objReportByDocument.isoDate!=null &&
                        !objReportByDocument.isoDate.equals("")){
                    Date date= parseIsoDate(objReportByDocument.isoDate);
                    if (date != null)
                        sDate = new SimpleDateFormat("dd/MM/yy").format(date);
                }
                String sRef="";
                sOrder = objReportByDocument.documentNumber;
                // A nonzero reference number is appended to the document number with no separator,
                // so "INV100" with reference 7 prints as "INV1007".
                if(objReportByDocument.referenceNumber!=0){
                    sRef=String.valueOf(objReportByDocument.referenceNumber);
                    sOrder = objReportByDocument.documentNumber + sRef;
                }

                // The DATE column shows documentDate through formatNumber; amount and balance are
                // formatted with CurrencySettings.decimalPlaces and fitted to the 11- and
                // 14-column widths of the header.
                receipt.append(pad(TextFormat.formatNumber(objReportByDocument.documentDate, 1), 14, 'R')).append(TextFormat.spaces(1));
                receipt.append(pad(sOrder, 18, 'R')).append(spaces(1));
                receipt.append(pad(TextFormat.formatCurrency(CurrencySettings.decimalPlaces, objReportByDocument.amount), 11, 'L')).append(spaces(1));
                receipt.append(pad(TextFormat.formatCurrency(CurrencySettings.decimalPlaces, objReportByDocument.balance), 14, 'L')).append(spaces(1));
                receipt.append(newline);

            }
            receipt.append(repeat("-", totalWidth));
            receipt.append(newline);
            // 28 spaces plus the 5-column "Total" and one space fill 34 columns, the width of the
            // date and document columns with their separators (14 + 1 + 18 + 1), so the totals sit
            // under AMOUNT and BALANCE.
            receipt.append(TextFormat.repeat(" ",28));
            receipt.append(TextFormat.pad("Total",5,'R'));
            receipt.append(TextFormat.spaces(1));
            receipt.append(pad(TextFormat.formatCurrency(CurrencySettings.decimalPlaces, dTotalNetAmount),11,'L')).append(spaces(1));
            receipt.append(pad(TextFormat.formatCurrency(CurrencySettings.decimalPlaces, dBalanceAmount),14,'L'));
            receipt.append(newline);
            receipt.append(repeat("-", totalWidth));
            receipt.append(newline);
            receipt.append(pad(AppSettings.footerText,70,'R'));
            // Five line breaks follow the footer, leaving four blank lines.
            receipt.append(newline);
            receipt.append(newline);
            receipt.append(newline);
            receipt.append(newline);
            receipt.append(newline);

        }catch(Exception ex){
            Logger.logException("generateOrderHeader",ex,StatementFormatter.class.getSimpleName());
            // a cut-off statement is not printed (the print job skips null)
            return null;
        }
        return receipt;
    }

    /**
     * Writes the title and the print date, statement date, customer, salesman and route lines,
     * with both dates set to today. Labels take 16 columns; values take 42 columns before a phone
     * field and 60 otherwise. On an exception, the error is logged and the builder is returned
     * with whatever lines were already written.
     */
    public final StringBuilder appendStatementHeader(StringBuilder receipt){
        try{

            String sPrintDate = TextFormat.currentDate("dd/MM/yyyy");
            String sOrderDate = TextFormat.currentDate("dd/MM/yyyy");

            receipt.append(pad ("Customer Balance Details",30,'R'));
            receipt.append(newline);
            receipt.append(repeat ("-",24));
            receipt.append(newline);

            receipt.append(pad ("Print Date    : ",16,'R'));
            receipt.append(pad(sPrintDate,60,'R'));
            receipt.append(newline);

            receipt.append(pad ("Statement Date: ",16,'R'));
            receipt.append(pad(sOrderDate,60,'R'));
            receipt.append(newline);

            receipt.append(pad ("Customer      : ",16,'R'));
            receipt.append(pad(TextFormat.sanitize(CustomerInfo.customerName),42,'R'));
            receipt.append(spaces(1));
            receipt.append(pad ("Ph:",3,'R'));
            receipt.append(pad(TextFormat.formatPhone(CustomerInfo.phone),14,'R'));
            receipt.append(newline);

            receipt.append(pad ("Customer Code : ",16,'R'));
            receipt.append(pad(CustomerInfo.customerCode,42,'R'));
            receipt.append(newline);

            receipt.append(pad ("Salesman      : ",16,'R'));
            // The salesman shows as name then code, and the route as code then name, each joined
            // by a comma.
            receipt.append(pad(SalesmanInfo.salesmanName+","+SalesmanInfo.getCode(),42,'R'));
            receipt.append(spaces(1));
            receipt.append(pad ("Ph:",3,'R'));
            receipt.append(pad(TextFormat.formatPhone(SalesmanInfo.phone),14,'R'));
            receipt.append(newline);

            receipt.append(pad ("Route         : ",16,'R'));
            receipt.append(pad(RouteInfo.routeCode+","+RouteInfo.routeName,60,'R'));
            receipt.append(newline);
        }
        catch(Exception ex){
            Logger.logException("generateOrderHeader",ex,StatementFormatter.class.getSimpleName());
        }
        return receipt;
    }

    /**
     * Parses a document number the way the primary comparator does: empty text is 0, otherwise the
     * trimmed text is read as a long. Null input, or text that fails to parse (including text made
     * only of spaces), gives null.
     */
    private static Long parseDocNumber(String s) {
        try {
            return s.equals("") ? 0L : Long.parseLong(s.trim());
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Parses yyyy-MM-dd and returns null for null or unparseable text, so compareKeys can rank the
     * entry.
     */
    private static Date parseIsoDate(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * When both keys parsed, they are compared in natural order; when only one parsed, that entry
     * sorts first (k1 alone gives −1). When neither parsed, the raw texts are compared, with
     * String.valueOf turning null into "null"; for example "12" against "A7" gives −1.
     */
    private static <T extends Comparable<T>> int compareKeys(T k1, T k2, String s1, String s2) {
        if (k1 != null && k2 != null) {
            return k1.compareTo(k2);
        }
        if (k1 != null || k2 != null) {
            return k1 != null ? -1 : 1;
        }
        return String.valueOf(s1).compareTo(String.valueOf(s2));
    }

    /**
     * Orders entries by document number as a long, treating an empty number as 0. Equal numbers
     * return 0. A non-numeric or null number sorts after the numeric ones, by its text.
     */
    public class DocNumberComparator implements Comparator {
        /**
         * The casts sit outside the try, so an element that is not a BalanceEntry throws
         * ClassCastException out of the sort; a null or unparseable document number is handled in
         * the catch.
         */
        public int compare(Object o1,Object o2) {
            BalanceEntry fe1 = (BalanceEntry) o1;
            BalanceEntry fe2 = (BalanceEntry) o2;

            try{
                long docNum1 = 0;
                long docNum2 = 0;
                if (fe1.documentNumber.equals("")) {
                    docNum1 = 0;
                } else {
                    docNum1 = Long.parseLong(fe1.documentNumber.trim());
                }
                if (fe2.documentNumber.equals("")) {
                    docNum2 = 0;
                } else {
                    docNum2 = Long.parseLong(fe2.documentNumber.trim());
                }

                if (docNum1 > docNum2) {
                    return 1;
                } else if (docNum1 < docNum2) {
                    return -1;
                } else {
                    return 0;
                }
            }catch(Exception ex){
                System.out.println(ex.toString());
                return compareKeys(parseDocNumber(fe1.documentNumber), parseDocNumber(fe2.documentNumber), fe1.documentNumber, fe2.documentNumber);
            }
        }
    }

    /**
     * Orders entries by isoDate (yyyy-MM-dd) ascending, breaking ties by document number as in
     * DocNumberComparator. A date that cannot be parsed sorts after the parseable ones, by its text.
     */
    public class DateNumberComparator implements Comparator {
        /**
         * Dates are compared first: when the second date is earlier, the first entry goes after it
         * (1); equal dates fall through to document numbers; otherwise the final return -1 puts
         * the first entry first.
         */
        public int compare(Object o1,Object o2) {
            BalanceEntry fe1 = (BalanceEntry) o1;
            BalanceEntry fe2 = (BalanceEntry) o2;

            try{
                SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");

                Date docDate1 = dfs.parse(fe1.isoDate);
                Date docDate2 = dfs.parse(fe2.isoDate);

                if(docDate2.compareTo(docDate1)<0) {
                    return 1;
                }else if(docDate2.compareTo(docDate1) == 0) {
                    long docNum1 = 0;
                    long docNum2 = 0;
                    if (fe1.documentNumber.equals("")) {
                        docNum1 = 0;
                    } else {
                        docNum1 = Long.parseLong(fe1.documentNumber.trim());
                    }
                    if (fe2.documentNumber.equals("")) {
                        docNum2 = 0;
                    } else {
                        docNum2 = Long.parseLong(fe2.documentNumber.trim());
                    }

                    if (docNum1 > docNum2) {
                        return 1;
                    } else if (docNum1 < docNum2) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }catch(Exception ex){
                System.out.println(ex.toString());
                // The fallback ranks both keys again from scratch, so an entry whose date parsed
                // but whose document number did not is still ordered by date first.
                int byDate = compareKeys(parseIsoDate(fe1.isoDate), parseIsoDate(fe2.isoDate), fe1.isoDate, fe2.isoDate);
                return byDate != 0 ? byDate : compareKeys(parseDocNumber(fe1.documentNumber), parseDocNumber(fe2.documentNumber), fe1.documentNumber, fe2.documentNumber);
            }

            return -1;
        }
    }

}
