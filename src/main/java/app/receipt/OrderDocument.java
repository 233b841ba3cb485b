/*
 * Builds a fixed-width text order report from a list of order records and writes it to
 * OrderDocument.txt. printOrderDocument reads the balance due, then buildDocumentBody calls
 * buildFullReport. That method works out the page count and, for each page, appends a header and
 * the next slice of order rows, adding the footer on the last page only. While rows are built,
 * running totals and quantity strings are kept in instance fields that the footer later reads, so
 * the details must be built before the footer. Each builder catches and logs its own exceptions
 * and returns whatever it had built so far.
 */
package app.receipt;

import android.content.Context;

import app.common.io.PrinterStringUtils;
import app.model.CurrencySettings;
import app.model.DiscountConfig;
import app.model.OrderTotals;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.TaxCalculator;
import app.model.CustomerInfo;
import app.model.AppSettings;
import app.orders.OrderDetails.OrderLineDetail;
import app.orders.OrderDetails.OrderRecord;
import app.util.AppConstants;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;
import app.document.DocumentInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class OrderDocument {
	  /**
	   * Set by buildFullReport when there are more than 30 orders. buildReportDetails then stops
	   * each page after 30 rows instead of printing everything on the first page.
	   */
	  public boolean truncated = false;
	    public String newLine = "\r\n";
	    public Context context = null;
	    /**
	     * Collects each row's raw quantity string for calculateDisplayQty in the footer.
	     * printOrderDocument creates it, and it must exist before rows are built.
	     */
	    public ArrayList<String> lines = null;
	    /**
	     * Running row number printed in the "No." column. It carries on across pages rather than
	     * restarting at 1.
	     */
	    public int itemNumber = 1;

	    /**
	     * These fields are filled while rows are built and read by buildFooter. printOrderDocument
	     * resets only lines, context and balanceDue, so reusing an instance carries the other
	     * totals and printedCount forward.
	     */
	    public double balanceDue = 0;
	    public double grossAmount;
	    public double discountTotal;
	    public double extraTotal;
	    public int caseTotal = 0;
	    public int pieceTotal = 0;
	    /**
	     * Index of the next order to print. buildReportDetails resumes from here on each page.
	     */
	    public int printedCount = 0;

	    /**
	     * Returns the report text, or "" if anything fails before the body is assigned. For
	     * example, a missing "BalanceDueAmount" key makes Double.parseDouble throw, and the
	     * exception is only logged.
	     */
	    public String printOrderDocument(Context context, ArrayList<OrderRecord> orders, Map<String, String> params) {
	        String docContent = "";
	        this.context = context;

	        try {
	            lines = new ArrayList<String>();

	            // Get balance due from params
	            balanceDue = Double.parseDouble(params.get("BalanceDueAmount"));

	            // The body needs balanceDue already set, because the footer prints it and turns it
	            // into words.
	            docContent = newLine + buildDocumentBody(orders);

	            // Delete old file if exists
	            String filePath = AppConstants.dataDirectory + "/OrderDocument.txt";
	            // Any old copy under AppConstants.dataDirectory is removed before the new text is
	            // written.
	            File oldFile = new File(filePath);
	            if (oldFile.exists()) {
	                oldFile.delete();
	                Logger.logTrace("Already existing File Deleted " + oldFile.getName(), getClass().getName(), 4);
	            }

	            // Write file
	            TextFormat.writeFile(docContent, "OrderDocument.txt");

	        } catch (Exception ex) {
	            Logger.logException("printPreOrderDocument", ex, OrderDocument.class.getSimpleName());
	        }

	        return docContent;
	    }

	    /**
	     * Wraps the full report in three trailing line breaks. It returns null only if the builder
	     * could not be created.
	     */
	    public final String buildDocumentBody(ArrayList<OrderRecord> orders) {
	        StringBuilder body = null;
	        try {
	            body = new StringBuilder();
	            body.append(buildFullReport(orders));
	            body.append(newLine);
	            body.append(newLine);
	            body.append(newLine);
	        } catch (Exception ex) {
	            Logger.logException("printPreOrderDocumentBody", ex, OrderDocument.class.getSimpleName());
	        }

	        return body != null ? body.toString() : null;
	    }

	    /**
	     * Pages are built in order from 1 to totalPages. Because printedCount advances inside
	     * buildReportDetails, each call picks up where the previous page stopped.
	     */
	    public final String buildFullReport(ArrayList<OrderRecord> orders) {
	        StringBuilder report = null;
	        try {
	            report = new StringBuilder();
	            int totalLines = 0;

	            try {
	                // A null list throws here, and the exception is caught, so totalLines stays 0
	                // and one page is still built.
	                for (int i = 0; i < orders.size(); i++) {
	                    totalLines++;
	                }
	            } catch (Exception ex) {
	                Logger.logException("getTotalLinesCount", ex, OrderDocument.class.getSimpleName());
	            }

	            // Thirty rows per page. This counts every order, as the details loop walks every
	            // order.
	            if (totalLines > 30) {
	                truncated = true;
	            }

	            int totalPages = 0;
	            try {
	                // Ceiling division, e.g. 61 lines gives 2 full pages plus 1, so 3. With no
	                // lines one page still prints, showing "1/1", with the footer.
	                totalPages = totalLines / 30;
	                if ((totalLines % 30) > 0) {
	                    totalPages += 1;
	                }
	                if (totalPages == 0) {
	                    totalPages = 1;
	                }
	            } catch (Exception ex) {
	                Logger.logException("getPageCount", ex, OrderDocument.class.getSimpleName());
	            }

	            int pageNumber = 0;
	            // Each pass builds one page. With 61 orders there are 3 passes, printing 30, 30
	            // and 1 rows. With 30 or fewer orders, truncated stays false and the single pass
	            // prints them all.
	            while (true) {
	                pageNumber += 1;

	                report.append(buildTopHeader(pageNumber, totalPages));
	                report.append(buildReportDetails(orders));

	                // The footer goes only after the last page's rows, because it sums totals
	                // taken from every row.
	                if (pageNumber == totalPages) {
	                    report.append(buildFooter());
	                }

	                if (pageNumber >= totalPages) {
	                    break;
	                }
	            }
	        } catch (Exception ex) {
	            Logger.logException("printFullReport", ex, OrderDocument.class.getSimpleName());
	        }

	        return report != null ? report.toString() : null;
	    }

	    /**
	     * pageNumber is always at least 1 here, so each header begins with eight blank lines. The
	     * page counter is pushed right by 60 spaces.
	     */
	    public final StringBuilder buildTopHeader(int pageNumber, int totalPages) {
	        StringBuilder header = null;
	        try {
	            header = new StringBuilder();

	            if (pageNumber > 0) {
	                header.append(newLine);
	                header.append(newLine);
	                header.append(newLine);
	                header.append(newLine);
	                header.append(newLine);
	                header.append(newLine);
	                header.append(newLine);
	                header.append(newLine);
	            }

	            header.append(TextFormat.repeatString(" ", 60));
	            header.append("Page :");
	            header.append(pageNumber);
	            header.append("/");
	            header.append(totalPages);
	            header.append(newLine);

	            header.append(newLine);
	            header.append(TextFormat.repeatString(" ", 40));
	            // Only the first page carries the title. Later pages keep the blank spacing so the
	            // layout stays the same.
	            header.append(pageNumber > 1 ? "" : "ORDER REPORT");
	            header.append(newLine);
	            header.append(newLine);

	            SalesmanInfo.getSalesmanName();

	            // Customer details go on the left and date, route and salesman on the right, each
	            // in fixed widths given to TextFormat.pad.
	            header.append(TextFormat.pad("Customer Code : ", 18, 'L'));
	            header.append(TextFormat.pad(CustomerInfo.customerCode, 30, 'R'));
	            header.append(TextFormat.spaces(5));
	            header.append(TextFormat.pad("Date : ", 16, 'L'));
	            header.append(TextFormat.pad(TextFormat.currentDate("dd/MM/yyyy"), 10, 'R'));
	            header.append(newLine);

	            header.append(TextFormat.pad("Customer Name : ", 18, 'L'));
	            header.append(TextFormat.pad(CustomerInfo.customerName, 30, 'R'));
	            header.append(TextFormat.spaces(8));
	            header.append(TextFormat.pad("Sales Route : ", 16, 'L'));
	            header.append(TextFormat.pad(RouteInfo.routeName, 10, 'R'));
	            header.append(newLine);

	            header.append(TextFormat.pad("Address: ", 18, 'L'));
	            header.append(TextFormat.pad(CustomerInfo.address, 30, 'R'));
	            header.append(TextFormat.spaces(8));
	            header.append(TextFormat.pad("Salesman : ", 16, 'L'));
	            header.append(TextFormat.pad(TextFormat.formatName(SalesmanInfo.getSalesmanName()), 10, 'R'));
	            header.append(newLine);

	            header.append(TextFormat.pad("Telephone : ", 18, 'L'));
	            header.append(TextFormat.pad(CustomerInfo.phone, 30, 'R'));
	            header.append(newLine);

	        } catch (Exception ex) {
	            Logger.logException("printTopHeader", ex, OrderDocument.class.getSimpleName());
	        }

	        return header;
	    }

	    /**
	     * Prints the column heading, then the next rows starting at printedCount. The widths
	     * 3+1+10+1+24+1+10+1+10+1+11+1+12 add up to 86, which matches the dash rules.
	     */
	    public final StringBuilder buildReportDetails(ArrayList<OrderRecord> orders) {
	        StringBuilder details = null;
	        try {
	            details = new StringBuilder();

	            details.append(TextFormat.repeatString("-", 86));
	            details.append(newLine);

	            details.append(TextFormat.pad("No.", 3, 'R'));
	            details.append(TextFormat.spaces(1));
	            details.append(TextFormat.pad("Item Code", 10, 'R'));
	            details.append(TextFormat.spaces(1));
	            details.append(TextFormat.pad("Item Description", 24, 'R'));
	            details.append(TextFormat.spaces(1));
	            details.append(TextFormat.pad("Pack/Case", 10, 'L'));
	            details.append(TextFormat.spaces(1));
	            details.append(TextFormat.pad("Price/Case", 10, 'L'));
	            details.append(TextFormat.spaces(1));
	            details.append(TextFormat.pad("Order Taken", 11, 'L'));
	            details.append(TextFormat.spaces(1));
	            details.append(TextFormat.pad("Total Amount", 12, 'L'));
	            details.append(newLine);

	            details.append(TextFormat.repeatString("-", 86));
	            details.append(newLine);

	            int displayedItems = 0;
	            // displayedItems is checked before printedCount is bumped, so a truncated page
	            // holds exactly 30 rows. The 31st order is left for the next page.
	            for (int i = printedCount; i < orders.size(); i++) {
	                displayedItems++;
	                if (truncated && displayedItems > 30) {
	                    break;
	                }

	                printedCount++;

	                OrderRecord order = orders.get(i);
	                String itemCode = order.code;
	                String itemDescription = order.itemDescription;
	                String quantity = order.quantityText;

	                // The raw string is stored before it is parsed, so it still reaches the footer
	                // sum even if parsing below fails. A parse failure ends this page's loop and
	                // returns the rows built so far.
	                lines.add(quantity);

	                // The separator is used inside a character class, so each of its characters
	                // splits. The last two parts are cases and pieces, e.g. "2/5" with "/" adds 2
	                // and 5. A single part counts as pieces only.
	                String[] qtyParts = quantity.split("[" + AppSettings.getSeparator() + "]");
	                int packSize = (int) DocumentInfo.getPackSize(context, order.code);

	                // With three parts, e.g. "1/2/5", only 2 and 5 are counted, as cases and
	                // pieces.
	                caseTotal += qtyParts.length >= 2 ? Integer.parseInt(qtyParts[qtyParts.length - 2]) : 0;
	                pieceTotal += Integer.parseInt(qtyParts[qtyParts.length - 1]);

	                // Only rows flagged 0 feed the footer totals. The discount is scaled by order
	                // quantity, but extraPerUnit is added once per row.
	                if (order.freeFlag == 0) {
	                    grossAmount += order.grossValue;
	                    discountTotal += (order.discountPerUnit * order.orderQuantity);
	                    extraTotal += order.extraPerUnit;
	                }

	                ArrayList<OrderLineDetail> orderLines = order.lineDetails;
	                if (orderLines != null && orderLines.size() >= 2) {
	                    // Read but not used
	                    double regularQty = orderLines.get(orderLines.size() - 2).code;
	                    double consignmentQty = orderLines.get(orderLines.size() - 2).quantity;
	                }

	                String totalValue;
	                String priceText;

	                // Free rows show a zero price and a "**Free**" label instead of an amount.
	                if (order.freeFlag == 1) {
	                    totalValue = "**Free**";
	                    priceText = "0.00";
	                } else {
	                    // Example: unitPrice 100, discountPerUnit 5 and lineDiscount 5 give a base
	                    // of 90. At a vatRate of 12 the tax is 10.8, so 3 units total 302.40
	                    // before formatting.
	                    double basePrice = order.unitPrice - order.discountPerUnit - order.lineDiscount;
	                    double taxForPrice = TaxCalculator.vatRate * basePrice / 100.0;
	                    totalValue = TextFormat.withSeparators(
	                            TextFormat.formatMoney((basePrice + taxForPrice) * order.orderQuantity, CurrencySettings.decimalPlaces),
	                            true);
	                    // The per-case figure is the unit price times the pack size, passed with
	                    // the VAT rate and 100.0 to computeLinear.
	                    double unit = order.unitPrice * packSize;
	                    double pricePerCase = PrinterStringUtils.computeLinear(TaxCalculator.vatRate, unit, 100.0, unit);
	                    priceText = TextFormat.trimAmount(TextFormat.formatMoney(pricePerCase, CurrencySettings.decimalPlaces));
	                }

	                // The cell widths here match the heading above, so the values line up under
	                // their titles.
	                details.append(TextFormat.pad(String.valueOf(itemNumber), 3, 'R'));
	                details.append(TextFormat.spaces(1));
	                details.append(TextFormat.pad(String.valueOf(itemCode), 10, 'R'));
	                details.append(TextFormat.spaces(1));
	                details.append(TextFormat.pad(itemDescription, 24, 'R'));
	                details.append(TextFormat.spaces(1));
	                details.append(TextFormat.pad(String.valueOf(packSize), 10, 'L'));
	                details.append(TextFormat.spaces(1));
	                details.append(TextFormat.pad(priceText, 10, 'L'));
	                details.append(TextFormat.spaces(1));
	                details.append(TextFormat.pad(quantity, 11, 'L'));
	                details.append(TextFormat.spaces(1));
	                details.append(TextFormat.pad(totalValue, 12, 'L'));
	                details.append(newLine);

	                itemNumber++;
	            }
	        } catch (Exception ex) {
	            Logger.logException("getReportDetails", ex, OrderDocument.class.getSimpleName());
	        }

	        return details;
	    }

	    /**
	     * Prints the summed quantity, the words line for the balance and five right-hand amount
	     * rows. It relies on lines and the totals filled by buildReportDetails.
	     */
	    public final StringBuilder buildFooter() {
	        StringBuilder footer = null;
	        try {
	            footer = new StringBuilder();

	            // append some horizontal spacing and pad the calculated display QTY
	            footer.append(newLine);
	            footer.append(TextFormat.spaces(61));
	            // The 61 leading spaces put the summed quantity near the "Order Taken" column.
	            footer.append(TextFormat.pad(calculateDisplayQty(lines), 12, 'L'));
	            footer.append(newLine);
	            footer.append(newLine);

	            // Load discount config
	            DiscountConfig.load();

	            // The balance is split for the words line, e.g. 1234.50 gives 1234 and 50. The
	            // rounded fraction is always scaled by 100, whatever CurrencySettings.decimalPlaces is.
	            int pesoWhole = (int) Math.floor(balanceDue);
	            int cents = (int) Math.round(TextFormat.roundTo(balanceDue - Math.floor(balanceDue), CurrencySettings.decimalPlaces) * 100.0);
	            // When the rounded fraction comes to 100 cents, the carry adds 1 to the whole part
	            // and leaves 0 cents.
	            pesoWhole += cents / 100;
	            cents = cents % 100;

	            String amountWords = NumberToWords2.toWords(pesoWhole) + " PESO AND "
	                    + NumberToWords2.toWords(cents) + " CENTAVO ONLY";

	            footer.append("**Above Orders Are Subject To Availability And May Change Without Prior Notice**");
	            footer.append(newLine);
	            footer.append(TextFormat.pad("Amount in Words :", 17, 'R'));
	            // The words are fitted to 67 characters after the 17-wide label.
	            footer.append(TextFormat.fitWidth(amountWords, 67));
	            footer.append(newLine);
	            footer.append(newLine);

	            footer.append(TextFormat.spaces(46));
	            footer.append(TextFormat.pad("Amount", 25, 'L'));
	            footer.append(TextFormat.pad(
	                    TextFormat.withSeparators(
	                            TextFormat.formatMoney(grossAmount, CurrencySettings.decimalPlaces), true),
	                    15, 'L'));
	            footer.append(newLine);

	            footer.append(TextFormat.spaces(46));
	            footer.append(TextFormat.pad("DT Discount", 25, 'L'));
	            footer.append(TextFormat.pad(
	                    TextFormat.withSeparators(
	                            TextFormat.formatMoney(DiscountConfig.getRate("DT", false), CurrencySettings.decimalPlaces), true),
	                    15, 'L'));
	            footer.append(newLine);

	            footer.append(TextFormat.spaces(46));
	            footer.append(TextFormat.pad("Net Amount", 25, 'L'));
	            // The net figure is the gross of non-free rows minus their quantity-scaled
	            // discounts and the "DT" rate from DiscountConfig.
	            footer.append(TextFormat.pad(
	                    TextFormat.withSeparators(
	                            TextFormat.formatMoney(grossAmount - discountTotal - DiscountConfig.getRate("DT", false), CurrencySettings.decimalPlaces), true),
	                    15, 'L'));
	            footer.append(newLine);

	            footer.append(TextFormat.spaces(46));
	            // This row prints OrderTotals.netTotal under the VAT label. It is not worked out
	            // from this report's rows.
	            footer.append(TextFormat.pad("VAT " + TaxCalculator.vatRate + " %", 25, 'L'));
	            footer.append(TextFormat.pad(
	                    TextFormat.withSeparators(
	                            TextFormat.formatMoney(OrderTotals.netTotal, CurrencySettings.decimalPlaces), true),
	                    15, 'L'));
	            footer.append(newLine);

	            footer.append(TextFormat.spaces(46));
	            // The final total is the balance passed in through params, not a sum of the rows.
	            footer.append(TextFormat.pad("Total Amount", 25, 'L'));
	            footer.append(TextFormat.pad(
	                    TextFormat.withSeparators(
	                            TextFormat.formatMoney(balanceDue, CurrencySettings.decimalPlaces), true),
	                    15, 'L'));
	            footer.append(newLine);
	            footer.append(newLine);

	        } catch (Exception ex) {
	            Logger.logException("getFooter", ex, OrderDocument.class.getSimpleName());
	        }

	        return footer;
	    }

	    /**
	     * Adds quantity strings column by column, aligned from the right. For example, with "/" as
	     * the separator, "2/5" and "7" give "2/12". An empty list returns "".
	     */
	    public final String calculateDisplayQty(ArrayList<String> quantities) {
	        String result = "";
	        try {
	            ArrayList<String[]> paddedRows = new ArrayList<>();
	            // The widest quantity sets the column count, so shorter ones can be padded to the
	            // same width.
	            int maxParts = 0;
	            for (int i = 0; i < quantities.size(); i++) {
	                String[] parts = quantities.get(i).split("[" + AppSettings.getSeparator() + "]");
	                if (parts.length > maxParts) {
	                    maxParts = parts.length;
	                }
	            }

	            // Left-pad every quantity with "0" parts so all rows have the same number of columns
	            for (int i = 0; i < quantities.size(); i++) {
	                String[] parts = quantities.get(i).split("[" + AppSettings.getSeparator() + "]");
	                String[] padded = new String[maxParts];
	                int index = 0;
	                // Zeros fill the leading columns, so the last parts of every row line up. For
	                // example, "7" becomes "0","7" when maxParts is 2.
	                while (index < maxParts - parts.length) {
	                    padded[index] = "0";
	                    index++;
	                }
	                for (String part : parts) {
	                    padded[index] = part;
	                    index++;
	                }
	                paddedRows.add(padded);
	            }

	            // Sum each column and join the sums with the separator
	            for (int column = 0; column < maxParts; column++) {
	                int sum = 0;
	                for (int row = 0; row < paddedRows.size(); row++) {
	                    sum += TextFormat.toInt(paddedRows.get(row)[column]);
	                }
	                // The first column starts the result, and each later sum is joined with the
	                // separator.
	                if (column == 0) {
	                    result = String.valueOf(sum);
	                } else {
	                    result = result + AppSettings.getSeparator() + sum;
	                }
	            }
	        } catch (Exception ex) {
	            Logger.logException("calculateDisplayQTY", ex, OrderDocument.class.getSimpleName());
	        }

	        return result;
	    }
}
