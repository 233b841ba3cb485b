/*
 * Builds a plain-text cash/cheque receipt in a fixed-width layout, mostly 46 or 51 columns with
 * CRLF line endings. generateCollectionReport creates one StringBuilder and passes it in turn
 * through a title, appendReceiptHeader, appendCollectionDetails and appendFooter, each of which
 * appends to and returns that same builder. The header reads customer, salesman and company values
 * from static model fields. The details section reads per-invoice and per-payment maps keyed by
 * field names. Each section catches and logs its own exceptions, so a failure leaves that section
 * partly written while the later sections still run.
 */
package app.receipt;

import android.content.Context;

import app.util.NumberToWords2;
import app.util.TextFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class ReceiptReportBuilder {

	/**
	 * Line terminator appended after every row, so changing it changes the line endings of the
	 * whole receipt.
	 */
	public String newline = "\r\n";
	/**
	 * Holds the "Comment" of the last payment map visited in appendCollectionDetails; it is only
	 * reassigned inside the payment loop, so with no payments it keeps whatever an earlier call
	 * left.
	 */
	public String comment = "";

	/**
	 * Writes the invoice table with its totals, then the payment rows, the net amount in figures
	 * and in words, and finally the comment. Invoice columns are 15+1+10+1+11+1+11, which makes 50
	 * characters per row.
	 */
	public final StringBuilder appendCollectionDetails(StringBuilder rb, HashMap<Integer, HashMap<String, String>> collectionInfo,
			HashMap<String, HashMap<String, String>> invoiceInfo) {
		try {
			HashMap<String, String> m;

			rb.append(TextFormat.pad("Amount in AED", 46, 'R') + newline);
			rb.append(TextFormat.repeat("_", 51) + newline + newline);
			rb.append(TextFormat.pad("Invoice No", 15, 'R') + TextFormat.spaces(1)
					+ TextFormat.pad("Date", 10, 'R') + TextFormat.spaces(1)
					+ TextFormat.pad("Due Amt", 11, 'L') + TextFormat.spaces(1)
					+ TextFormat.pad("Rcvd Amt", 11, 'L') + newline);
			rb.append(TextFormat.repeat("_", 51));

			rb.append(newline + newline);
			// Rows come out in HashMap key order, which is not sorted by invoice.
			Iterator<String> iterator = invoiceInfo.keySet().iterator();

			double totalPaid = 0.0, totalAmount = 0.0;

			while (iterator.hasNext()) {

				String key = iterator.next();

				HashMap<String, String> invoice = invoiceInfo.get(key);

				String invoicePrefix = invoice.get("InvoicePrefix");
				// A prefix that is null, empty or contains "null" anywhere prints as "On-Account".
				if (invoicePrefix == null || invoicePrefix.equalsIgnoreCase("null")
						|| invoicePrefix.contains("null")
						|| invoicePrefix.length() == 0) {

					invoicePrefix = "On-Account";
				}

				int invoiceNumber = TextFormat.parseInt(invoice.get("InvoiceNumber"));
				// For example, prefix "INV" with number 123 gives "INV-123", while a number of 0
				// leaves only the prefix, such as "On-Account".
				String invoiceId = (invoicePrefix + ((invoiceNumber != 0) ? ("-" + invoiceNumber) : ""));

				double actualPaid = TextFormat.parseDouble(invoice.get("PaidAmount"));
				double alreadyPaid = TextFormat.parseDouble(invoice.get("AlreadyPaid"));
				double invaociAmount = TextFormat.parseDouble(invoice.get("BalanceAmount"));

				SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", new Locale("en"));
				String invoicedate = TextFormat.formatDate(invoice.get("InvoiceDate"), sdf1, true);
				invoiceId = TextFormat.pad(invoiceId, 15, 'R');
				invoicedate = TextFormat.pad(invoicedate, 10, 'R');
				// The Due column is BalanceAmount plus PaidAmount. The Received column is
				// PaidAmount minus AlreadyPaid. For example, balance 40, paid 60 and already paid
				// 20 print due 100 and received 40.
				invaociAmount += actualPaid;

				String DueAmount = TextFormat.formatAmount(app.model.CurrencySettings.decimalPlaces, invaociAmount);
				String ReceivedAmount = TextFormat.formatAmount(app.model.CurrencySettings.decimalPlaces, actualPaid - alreadyPaid);
				String dueAmount = TextFormat.pad(DueAmount, 11, 'L');
				String recievedAmount = TextFormat.pad(ReceivedAmount, 11, 'L');

				rb.append(invoiceId + TextFormat.spaces(1) + invoicedate + TextFormat.spaces(1)
						+ dueAmount + TextFormat.spaces(1) + recievedAmount + newline);

				// Totals add up the same derived values that the rows print, so the totals line
				// matches the column sums.
				totalAmount += invaociAmount;
				totalPaid += (actualPaid - alreadyPaid);
			}

			rb.append(TextFormat.repeat("_", 51) + newline);
			// The totals are indented 26 spaces, then two 12-wide right-aligned amounts are
			// separated by two spaces.
			rb.append(TextFormat.repeat(" ", 26)
					+ TextFormat.pad(String.valueOf(TextFormat.formatAmount(app.model.CurrencySettings.decimalPlaces,totalAmount)), 12, 'L')
					+ TextFormat.spaces(2)
					+ TextFormat.pad(String.valueOf(TextFormat.formatAmount(app.model.CurrencySettings.decimalPlaces,totalPaid)), 12, 'L') + newline
					+ newline);
			rb.append(TextFormat.repeat("_", 51) + newline);
			rb.append(newline);

			rb.append(TextFormat.pad("Payment Details", 46, 'R') + newline);
			rb.append(TextFormat.repeat("_", 51) + newline);
			rb.append(newline);
			rb.append(TextFormat.pad("Pay Mode", 8, 'R') + TextFormat.spaces(2)
					+ TextFormat.pad("Cheque no.", 13, 'R') + TextFormat.spaces(2)
					+ TextFormat.pad("Cheque Date", 11, 'R') + TextFormat.spaces(2)
					+ TextFormat.pad("Amount", 12, 'L') + newline);

			rb.append(TextFormat.repeat("_", 51));
			rb.append(newline + newline);

			Iterator<Integer> iter = collectionInfo.keySet().iterator();
			double netAmount = 0.0;

			// Only TypeCode 1 and 2 print a row and add to netAmount; any other code prints
			// nothing but still updates comment.
			while (iter.hasNext()) { // Payment Details
				Integer ky = iter.next();
				m = collectionInfo.get(ky);

				if (TextFormat.parseInt(m.get("TypeCode")) == 1) { // CASH
					// Double.valueOf throws on a null or non-numeric Amount, which jumps to the
					// catch and skips the rest of this section.
					double cashAmount = Double.valueOf(m.get("Amount"));
					rb.append(TextFormat.pad("CASH", 8, 'R')
							+ TextFormat.spaces(29)
							+ TextFormat.pad(String.valueOf(TextFormat.formatAmount(app.model.CurrencySettings.decimalPlaces, cashAmount)),12, 'L')
							+ newline);
					netAmount += cashAmount;
				}
				if (TextFormat.parseInt(m.get("TypeCode")) == 2) { // CHECK

					String checkNumber = m.get("CheckNumber");
					String bankname = m.get("BankDetails");
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale("en"));
					String checkDate = TextFormat.formatDate(m.get("CheckDate"), sdf, true);
					double amt = Double.valueOf(m.get("Amount"));
					netAmount += amt;
					// A cheque takes two lines: mode, number, date and amount, then the bank
					// details on their own 46-wide line.
					rb.append(TextFormat.pad("Cheque", 8, 'R') + TextFormat.spaces(2)
							+ TextFormat.pad(checkNumber, 13, 'R') + TextFormat.spaces(2)
							+ TextFormat.pad(checkDate, 11, 'R')
							+ TextFormat.spaces(2)
							+ TextFormat.pad(String.valueOf(TextFormat.formatAmount(app.model.CurrencySettings.decimalPlaces, amt)), 12,'L') + newline
							+ TextFormat.pad(bankname, 46, 'R') + newline);

				}
				// Overwritten on every payment, so only the last entry's comment is printed.
				comment = m.get("Comment");
			}

			rb.append(TextFormat.repeat("_", 51) + newline);
			rb.append(newline);

			// Splits the rounded total into whole dirhams and fils. For example, 1234.56 gives
			// intPart 1234 and a fraction of 0.56, which becomes 56 after multiplying by 100,
			// giving "...Dirhams and ...Fils Only".
			double netAmountpaid = TextFormat.round(netAmount, app.model.CurrencySettings.decimalPlaces);
			int intPart = (int) Math.floor(netAmountpaid);
			double d = Math.floor(netAmountpaid);
			d = netAmountpaid - d;
			d = TextFormat.roundFraction(d, app.model.CurrencySettings.decimalPlaces);
			d *= 100;
			// Rounding to the nearest Fils keeps the words in step with the printed amount.
			int decimialPart = (int) Math.round(d);
			String amtInWords = NumberToWords2.toWords(intPart) + " Dirhams and "	+ NumberToWords2.toWords(decimialPart) + " Fils Only";

			// The figure is formatted from the unrounded netAmount, while the words use the
			// rounded value.
			rb.append(TextFormat.pad("NET AMOUNT PAID:", 18, 'R')
					+ TextFormat.pad(String.valueOf(TextFormat.formatAmount(app.model.CurrencySettings.decimalPlaces,netAmount)), 15, 'R') + newline);// netAmount

			rb.append(newline);
			rb.append(TextFormat.pad("Amount in Words: ", 46, 'R') + newline);
			// Long wording is wrapped to 46 columns to match the body width.
			rb.append(TextFormat.wrap(amtInWords, 46) + newline);
			rb.append(TextFormat.repeat("_", 51) + newline);

			// A null, blank or literal "null" comment prints nothing.
			if (comment != null && !comment.trim().equalsIgnoreCase("null")	&& !comment.trim().equals("") && comment.length() > 0) {

				// Each line of a multi-line comment is wrapped to 46 columns on its own.
				String[] line = TextFormat.split(comment,"\n");

				for (String comment : line) {
					comment = TextFormat.wrap(comment, 46);
					rb.append(comment + newline);
				}
			}
		} catch (Exception exception) {
			// On failure the builder is returned holding whatever was appended before the
			// exception.
			app.util.Logger.logException("generateCollectionDetails", exception,
					app.receipt.ReceiptReportBuilder.class.getSimpleName());
		}

		return rb;
	}

	/**
	 * Writes the receipt number, timestamp, customer block, salesman block and company block.
	 * Company values come from static settings, not from the passed map.
	 */
	public final StringBuilder appendReceiptHeader(StringBuilder rb, HashMap<String, String> collectionId) {
		try {
			HashMap collectionInfo = (HashMap) collectionId;

			String documentPrefix = (String) collectionInfo.get("DocumentPrefix");

			// The receipt number prints as prefix-number, for example "RC-42".
			int documentNumber = TextFormat.parseInt((String) collectionInfo.get("DocumentNumber"));
			// The date is the moment of generation, in the device's default locale format, not a
			// stored collection date.
			DateFormat dateFormat = DateFormat.getDateTimeInstance();
			String collectionDate = dateFormat.format(new Date());

			String customerCode = app.model.CustomerInfo.customerCode;
			String customerName = app.model.CustomerInfo.customerName;
			String customerPhone = app.model.CustomerInfo.phone;
			String salesmanPhone = app.model.SalesmanInfo.phone;

			rb.append(newline);
			rb.append(TextFormat.pad("Receipt Number: ", 16, 'R')
					+ TextFormat.pad((documentPrefix + "-" + documentNumber), 30,'R') + newline);
			rb.append(TextFormat.pad("Date: ", 6, 'R')
					+ TextFormat.pad(collectionDate, 32, 'R') + newline);

			rb.append(newline);
			rb.append(TextFormat.pad("Received with thanks from: ", 46, 'R')
					+ newline);
			rb.append(TextFormat.pad(customerName, 40, 'R') + newline);
			rb.append(TextFormat.pad(("Code: " + customerCode), 40, 'R') + newline);
			rb.append(TextFormat.pad(app.model.CustomerInfo.address1, 40, 'R') + newline);
			rb.append(TextFormat.pad(app.model.CustomerInfo.address2, 40, 'R') + newline);
			rb.append(TextFormat.pad(("Tel: " + customerPhone), 40, 'R') + newline);

			rb.append(newline);

			// A missing salesman phone prints as a bare "Tel:".
			if (salesmanPhone == null)
				salesmanPhone = "";

			String salesmanInfo = TextFormat.pad(("SALESMAN: " + app.model.SalesmanInfo.getName()), 40, 'R');
			String mobileNo = ("Tel:" + salesmanPhone);

			rb.append(salesmanInfo + newline);
			rb.append(TextFormat.pad(mobileNo, 40, 'R') + newline + newline);
			rb.append(TextFormat.pad("Received on behalf of: ", 46, 'R')
					+ newline);
			rb.append(TextFormat.pad(app.model.AppSettings.companyName, 46, 'R') + newline);

			rb.append(TextFormat.pad(app.model.AppSettings.unitName, 46, 'R') + newline);

			// Label and number are padded only to their own lengths, so this line's width varies.
			// A null value makes length() throw, which ends the header here.
			rb.append(TextFormat.pad(app.model.AppSettings.licenseLabel, app.model.AppSettings.licenseLabel.length(),'R')
					+ TextFormat.pad(" ", 2, 'R')
					+ TextFormat.pad(app.model.AppSettings.licenseNumber, app.model.AppSettings.licenseNumber.length(),'R') + newline);

			rb.append(TextFormat.pad(app.model.AppSettings.emirate, 46, 'R') + newline);

			rb.append(TextFormat.pad(app.model.AppSettings.companyAddress, 46, 'R') + newline);

			rb.append(TextFormat.pad(("Tel: " + app.model.AppSettings.companyPhone), 46,
					'R') + newline);

		} catch (Exception exception) {
			app.util.Logger.logException("generateCollectionHeader", exception,
					app.receipt.ReceiptReportBuilder.class.getSimpleName());
		}

		return rb;
	}

	/**
	 * Produces the full receipt text. The raw maps are passed straight to the typed section
	 * methods, so wrong value types only fail when a value is read inside them.
	 */
	public String generateCollectionReport(Context context, HashMap collectionInfo,
			HashMap invoiceInfo, HashMap collectionId) {
		StringBuilder rb = new StringBuilder();
		try {
			// Seventeen spaces of padding place the title toward the middle of the page.
			rb.append(newline + TextFormat.pad(" ", 17, 'R') + "CASH/CHEQUE RECEIPT"
					+ newline + newline + newline);
			appendReceiptHeader(rb, collectionId);
			rb.append(newline);
			appendCollectionDetails(rb, collectionInfo, invoiceInfo);
			appendFooter(rb);
		} catch (Exception exception) {
			app.util.Logger.logException("generateCollectionReport", exception,
					app.receipt.ReceiptReportBuilder.class.getSimpleName());
		}
		return rb.toString();
	}

	/**
	 * Writes the signature captions, a five-row box split by a vertical bar, the two printed terms
	 * and a closing "Thank You".
	 */
	public final StringBuilder appendFooter(StringBuilder rb) {
		try {

			rb.append(newline
					+ TextFormat.pad("CUSTOMER SIGNATURE", 18, 'R')
					+ TextFormat.spaces(12)
					+ TextFormat.pad("SALESMAN SIGNATURE", 18, 'R') + newline);

			rb.append(TextFormat.repeat("_", 51) + newline);
			// Padding 25 spaces and then the bar places it at column 26, between the two signature
			// areas.
			rb.append(TextFormat.pad(" ", 25, 'R') + TextFormat.pad("|", 10, 'R') + newline);
			rb.append(TextFormat.pad(" ", 25, 'R') + TextFormat.pad("|", 10, 'R') + newline);
			rb.append(TextFormat.pad(" ", 25, 'R') + TextFormat.pad("|", 10, 'R') + newline);
			rb.append(TextFormat.pad(" ", 25, 'R') + TextFormat.pad("|", 10, 'R') + newline);
			rb.append(TextFormat.pad(" ", 25, 'R') + TextFormat.pad("|", 10, 'R') + newline);
			rb.append(TextFormat.repeat("_", 51) + newline);

			rb.append(newline + newline);

			rb.append(TextFormat.repeat("_", 51) + newline + newline);
			rb.append(TextFormat.pad("1.Official receipt is mandatory for payments.",46, 'R') + newline);
			rb.append(TextFormat.pad("2.Cheques are subjected to realization.",46, 'R') + newline + newline);
			// Twenty spaces indent "Thank You". The blank lines that follow end the text.
			rb.append(TextFormat.pad(" ", 20, 'R'));
			rb.append(TextFormat.pad("Thank You", 10, 'R'));
			rb.append(newline + newline + newline + newline);

		} catch (Exception exception) {
			app.util.Logger.logException("generateFootersDetails", exception,
					app.receipt.ReceiptReportBuilder.class.getSimpleName());
		}

		return rb;
	}

}
