/*
 * Builds the same collection receipt as PdfReportWriter, but as one text string, placing each
 * piece with formatColumn, formatColumnPadded and skipLine inherited from ReportBase. buildReport
 * stores the context and passes one StringBuilder through appendHeader and then appendDetails
 * before returning its text. The int fields hold the x positions that take the place of the PDF
 * coordinates. Both appenders return the builder they receive, so the calls can be chained. Each
 * appender catches and logs its own exceptions, so a failure in the header still lets the details
 * be added.
 */
package app.receipt;

import android.content.Context;

import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class TextReceiptWriter extends ReportBase {
    public Context context;
    /**
     * Also used as a separator length: the header separator uses half of it, 59 dashes, and the
     * table separators use all 118.
     */
    public int iCustomerInfoColumnLeft = 118;
    /**
     * Start of each English value printed beside its Arabic label.
     */
    public int iStartPaymentData = 130;
    /**
     * Left position for labels, invoice numbers, the total and the first line of the words.
     */
    public int iCID = 10;
    /**
     * Start positions of the amount, paid and unpaid columns. Every unpaid cell goes through
     * formatColumnPadded with 19.
     */
    public int iAmountX = 230;
    public int iPaidX = 460;
    public int iUnpaidX = 620;
    public String sCompanyAddress = "1st floor, Example Trade Center, Example City";

    /**
     * The receipt in PdfReportWriter's order: the header, then the payment and invoice details.
     */
    public String buildReport(Context context, HashMap<Integer, HashMap<String, String>> mapPayments,
                              HashMap<String, HashMap<String, String>> mapCollectionDetails, HashMap<String, String> mapReceiptHeaderInfo) {
        // The context must be set before appendHeader, which uses it to look up the division name.
        this.context = context;
        return appendDetails(appendHeader(new StringBuilder(), mapReceiptHeaderInfo), mapPayments, mapCollectionDetails).toString();
    }

    /**
     * Follows drawReceiptHeader: company lines, the title at x=370, the receipt number and date,
     * then a label and value pair for customer, division, salesman and route. In each pair the
     * Arabic label passes false as the last argument and the value after it passes true. After an
     * exception the builder is returned holding whatever was appended before it.
     */
    public final StringBuilder appendHeader(StringBuilder sbTextData, HashMap<String, String> mapReceiptHeaderInfo) {
        try {
            // write company name, address and contact header
            String sDT = TextFormat.formatDate(mapReceiptHeaderInfo.get("TransactionDateTime"), new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("en")));
            String sDocPrefix = mapReceiptHeaderInfo.get("DocumentPrefix");
            int iDocNumber = TextFormat.toInt(mapReceiptHeaderInfo.get("DocumentNumber"));
            int iDivisionID = TextFormat.toInt(mapReceiptHeaderInfo.get("DivisionID"));
            // Needs the context stored by buildReport.
            String sDivision = DivisionLookup.getDivisionName(context, iDivisionID);

            sbTextData.append(formatColumn(sCompanyAddress, iCID, -1, true, true));
            sbTextData.append(formatColumn("Tel : +000 00 0000000/0000000", iCID, -1, true, true));
            sbTextData.append(formatColumn("P.O.Box : 00000", iCID, -1, true, true));
            sbTextData.append(formatColumn("C.R : 0000000000", iCID, -1, true, true));
            sbTextData.append(formatColumn("VAT Reg : 000000000000000", iCID, -1, true, true));
            sbTextData.append(formatColumn("RECEIPT", 370, -1, true, true));
            skipLine();
            // print receipt number
            sbTextData.append(formatColumn("رقم الإيصال", iCID, -1, true, false));
            sbTextData.append(formatColumn("Receipt No : " + sDocPrefix + "-" + iDocNumber, iStartPaymentData, -1, true, false));
            // The two calls before this one pass false, and this one passes true, as the last
            // argument on the receipt-number row.
            sbTextData.append(formatColumn("DATE : " + sDT, 580, -1, true, true));
            // separator line
            sbTextData.append(formatColumn(TextFormat.repeat("-", iCustomerInfoColumnLeft / 2), 0, -1, false, true));
            // customer no
            sbTextData.append(formatColumn(" رقم العميل", iCID, -1, true, false));
            // right side
            sbTextData.append(formatColumn("Customer Id:" + CustomerInfo.customerId, iStartPaymentData, -1, true, true));
            // customer name
            sbTextData.append(formatColumn("سم العميل", iCID, -1, true, false));
            // right side
            sbTextData.append(formatColumn("Customer Name:" + CustomerInfo.customerName, iStartPaymentData, -1, true, true));
            // address
            sbTextData.append(formatColumn("العنوان", iCID, -1, true, false));
            // right side
            sbTextData.append(formatColumn("Address:" + CustomerInfo.address1, iStartPaymentData, -1, true, true));
            // print the remaining customer address
            sbTextData.append(formatColumn(CustomerInfo.address2 + CustomerInfo.address3, iStartPaymentData + 80, -1, true, true));
            // division
            sbTextData.append(formatColumn("القسم", iCID, -1, true, false));
            // right side
            sbTextData.append(formatColumn("Division: " + sDivision, iStartPaymentData, -1, true, true));
            // salesman no
            sbTextData.append(formatColumn("رقم المندوب", iCID, -1, true, false));
            // right side
            sbTextData.append(formatColumn("Salesman Code: " + SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), iStartPaymentData, -1, true, true));
            // route code
            sbTextData.append(formatColumn("رمز طريق العمل", iCID, -1, true, false));
            // right side
            sbTextData.append(formatColumn("Route Code: " + RouteInfo.routeCode, iStartPaymentData, -1, true, true));
            // Skip another line
            skipLine();
        } catch (Exception ex) {
            Logger.logException("generateCollectionHeader", ex, TextReceiptWriter.class.getSimpleName());
        }

        return sbTextData;
    }

    /**
     * Follows drawCollectionDetails: the same payment selection, invoice rows, total in figures
     * and words, remarks and signatures. An exception is logged, and the builder is returned with
     * whatever was appended up to that point.
     */
    public final StringBuilder appendDetails(StringBuilder sbTextData, HashMap<Integer, HashMap<String, String>> mapPayments, HashMap<String, HashMap<String, String>> mapCollectionDetails) {
        try {
            Iterator<Integer> itPaymentIterator = mapPayments.keySet().iterator();
            HashMap<String, String> mapPaymentDetails;
            String sCheckDate = "";
            String paymentMethod = "";
            String bankName = "";

            // Same rule as the PDF writer: later payments overwrite earlier ones, and a cash entry
            // sets only the method.
            while (itPaymentIterator.hasNext()) {
                Integer key = itPaymentIterator.next();
                mapPaymentDetails = mapPayments.get(key);
                // check if the selected payment type is 1=Cash
                if (TextFormat.toInt(mapPaymentDetails.get("TypeCode")) == 1)
                    paymentMethod = "CASH";

                // check if the selected current payment type is 2=Cheque
                // Payment Indicator  Current = C Post-Dated = P
                if (TextFormat.toInt(mapPaymentDetails.get("TypeCode")) == 2 && mapPaymentDetails.get("PaymentIndicator").equals("C")) {
                    bankName = mapPaymentDetails.get("BankDetails");
                    sCheckDate = TextFormat.formatDate(mapPaymentDetails.get("CheckDate"), new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("en")));
                    paymentMethod = "CHQ";
                }

                // check if the selected payment type is 2=Cheque and post dated
                // Payment Indicator  Current = C Post-Dated = P
                if (TextFormat.toInt(mapPaymentDetails.get("TypeCode")) == 2 && mapPaymentDetails.get("PaymentIndicator").equals("P")) {
                    bankName = mapPaymentDetails.get("BankDetails");
                    sCheckDate = TextFormat.formatDate(mapPaymentDetails.get("CheckDate"), new SimpleDateFormat("dd/MM/yyyy", new Locale("en")));
                    paymentMethod = "PD CHQ";
                }
            }

            sbTextData.append(formatColumn("طريقة الدفع", iCID, -1, true, false));
            sbTextData.append(formatColumn("Payment Menthod : " + paymentMethod, iStartPaymentData, -1, true, true));
            sbTextData.append(formatColumn("اسم البنك", iCID, -1, true, false));
            sbTextData.append(formatColumn("Bank Name :" + bankName, iStartPaymentData, -1, true, true));
            sbTextData.append(formatColumn("رقم الشيك", iCID, -1, true, false));
            sbTextData.append(formatColumn("Check Date :" + sCheckDate, iStartPaymentData, -1, true, true));
            skipLine();
            // Draw the table header
            sbTextData.append(""
                    + formatColumn("Invoice No.", iCID, -1, true, false)
                    + formatColumn("Amount", iAmountX, -1, true, false)
                    + formatColumn("Paid", iPaidX, -1, true, false)
                    + formatColumnPadded("Unpaid", iUnpaidX, -1, true, true, 19)
            );
            sbTextData.append(""
                    + formatColumn("", iCID, -1, true, false)
                    + formatColumn(" كمية", iAmountX, -1, true, false)
                    + formatColumn("دفع", iPaidX, -1, true, false)
                    + formatColumnPadded("غير مدفوع", iUnpaidX, -1, true, true, 19)
            );

            // Full-width separator of 118 dashes under the table header.
            sbTextData.append(formatColumn(TextFormat.repeat("-", iCustomerInfoColumnLeft), 0, -1, false, true));
            Iterator<String> itCollectionDetailsIterator = mapCollectionDetails.keySet().iterator();
            double totalPaidAmount = 0.0;
            double paidAmount = 0.0;
            double alreadyPaidAmount = 0.0;
            double unpaidAmount = 0.0;
            while (itCollectionDetailsIterator.hasNext()) {
                String key = itCollectionDetailsIterator.next();
                mapPaymentDetails = mapCollectionDetails.get(key);
                // For example, PaidAmount 50.5, AlreadyPaid 0 and BalanceAmount 49.5 give amount
                // 100, paid 50.5 and unpaid 49.5. The total grows by 50.5, since it sums only the
                // paid column.
                paidAmount = TextFormat.toDouble(mapPaymentDetails.get("PaidAmount"));
                alreadyPaidAmount = TextFormat.toDouble(mapPaymentDetails.get("AlreadyPaid"));
                unpaidAmount = TextFormat.toDouble(mapPaymentDetails.get("BalanceAmount"));
                StringBuilder sbInvoiceDetails = new StringBuilder();
                sbInvoiceDetails.append(""
                        + formatColumn(key, iCID, -1, true, false)
                        + formatColumn(TextFormat.formatAmount(unpaidAmount + paidAmount), iAmountX, -1, true, false)
                        + formatColumn(TextFormat.formatAmount(paidAmount - alreadyPaidAmount), iPaidX, -1, true, false)
                        + formatColumnPadded(TextFormat.formatAmount(unpaidAmount), iUnpaidX, -1, true, true, 19)
                );
                sbTextData.append(sbInvoiceDetails.toString());
                // accumulate
                totalPaidAmount = totalPaidAmount + paidAmount - alreadyPaidAmount;
            }
            // Print Total Amount value in words to the receipt.
            sbTextData.append(formatColumn(TextFormat.repeat("-", iCustomerInfoColumnLeft), 0, -1, false, true));
            sbTextData.append(formatColumn("Total Amount : " + TextFormat.formatAmount(totalPaidAmount) + "/- SAR", iCID, -1, true, true));
            // The total is parsed from its formatted text so the words match the printed figure.
            // Its thousands separators are removed first.
            double dTotalCollectionAmt = Double.parseDouble(TextFormat.formatAmount(totalPaidAmount).replace(",", ""));
            // A total of 50.5 splits into 50 and the fraction text "5", giving toWords(50), then "
            // . ", then toWords(5).
            int iIntCount = (int) Math.floor(dTotalCollectionAmt);
            double dFraction = dTotalCollectionAmt;
            // Math.max(1, scale) keeps a point in the text even when the double's BigDecimal has a
            // negative scale, such as 1.0E7.
            String sLastVal = java.math.BigDecimal.valueOf(dFraction).setScale(Math.max(1, java.math.BigDecimal.valueOf(dFraction).scale())).toPlainString();
            String sFractionVal = sLastVal.substring(sLastVal.indexOf(".")).replace(".", "");
            String[] arraySplitFraction = sFractionVal.split("");
            String sNumInWords = NumberToWords2.toWords(iIntCount) + " . ";
            // spell out the fraction digit by digit
            for (int iFraction = 0; iFraction < arraySplitFraction.length; iFraction++) {
                sNumInWords += NumberToWords2.toWords(Integer.valueOf(arraySplitFraction[iFraction])) + " ";
            }
            String sTotalAmountInWordsText = TextFormat.wrapText("Total Amount in Words : " + sNumInWords.toUpperCase(), 65);
            String[] arrSplitAmountInWords = sTotalAmountInWordsText.split("\\r?\\n");
            int x = 0;
            // The first wrapped line starts at iCID and later lines at 230. Each line is its own
            // formatColumn call passing true as the last argument.
            for (int i = 0; i <= arrSplitAmountInWords.length - 1; i++) {
                // reset the x position for every new line
                x = iCID;
                if (i != 0)
                    x = 230;
                sbTextData.append(formatColumn(arrSplitAmountInWords[i], x, -1, true, true));
            }
            skipLine();
            sbTextData.append(formatColumn("Remarks:" + TextFormat.repeat("_", 50), iCID, -1, true, true));
            skipLine();
            sbTextData.append(formatColumn("CUSTOMER SIGN:" + TextFormat.repeat("_", 10), iCID, -1, true, false));
            // The salesman signature starts at 370, the same x as the title, after the customer
            // signature call that passed false.
            sbTextData.append(formatColumn("SALESMAN SIGN:" + TextFormat.repeat("_", 10), 370, -1, true, true));
            skipLine();
        } catch (Exception ex) {
            Logger.logException("generateCollectionDetails", ex, TextReceiptWriter.class.getSimpleName());
        }

        return sbTextData;
    }
}
