/*
 * Builds the plain-text body of a delivery note/invoice for a printer, 55 characters wide with
 * CRLF line ends. generateReport drives it: buildOrderHeader reads the header map into instance
 * fields and writes customer lines, and buildItemDetails uses those fields to add item rows,
 * promotions, comments and totals. buildFooter then adds signature lines, and buildPrintHeader
 * supplies a title for each of two copies. Header, items and footer all go into one shared
 * StringBuilder, so the call order fixes their order on paper. Totals and the free-item list live
 * in fields that are added to but never cleared, so one instance suits one document. Each builder
 * method catches its own exceptions, logs them and keeps the text built so far.
 */
package app.receipt;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.AppConfig;
import app.model.AppSettings;
import app.model.CustomerInfo;
import app.model.PromotionDao;
import app.model.RouteInfo;
import app.model.TaxCalculator;
import app.model.TaxInfo;
import app.common.io.PrinterStringUtils;
import util.Constants;
import util.ErrorLog;
import util.TextFormatter;

public 
class DeliveryNotePrinter 
{
    /**
     * Holds the data for one printed row, filled through its setters or public fields. As an inner
     * class it needs an enclosing DeliveryNotePrinter instance to be created. vatCode is printed
     * in the QTY column, and amount and vatRate feed the Value column.
     */
    public class LineItem 
    {
        public String sku;
        public String vatCode;
        public String description;
        public double quantity;
        public double discount;
        public double unitPrice;
        public double amount;
        public double vatRate;
        /**
         * A value of 1 sends the row to the free-item block; any other value prints it as a normal
         * priced row.
         */
        public int free;


        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setVatRate(double vatRate)  {
            this.vatRate = vatRate;
        }

        public void setUnitPrice(double price) {
            unitPrice = price;
        }

        public void setFree(int free) {
            this.free = free;
        }

        public void setVatCode(String vatCode) {
            this.vatCode = vatCode;
        }
    }

    /**
     * Set by generateReport and used by buildOrderHeader and buildItemDetails for customer, tax
     * and promotion lookups.
     */
    public Context context = null;
    public String documentPrefix;
    /**
     * Read from the header map's BalanceDueAmount and printed, rounded, as the Net Total; it is
     * not derived from the items.
     */
    public double balanceDue = 0.00;
    /**
     * Sum of line prices over all items, free ones included; it keeps growing if buildItemDetails
     * runs again on the same instance.
     */
    public double grossTotal = 0.00;
    public int documentNumber;
    public String routeKey;
    public String visitKey;
    /**
     * CRLF ends every printed line.
     */
    public String lineSeparator = "\r\n";
    /**
     * Flipped to false by the first buildPrintHeader call, so only that call's title says
     * Original.
     */
    public boolean isOriginalCopy = true;
    public String comments = null;
    /**
     * Sum of the promotion amounts from PromotionDao, subtracted before VAT in the summary.
     */
    public double promotionTotal = 0.00;
    /**
     * Holds the VAT figure printed in the summary, recomputed there from grossTotal and the
     * summary rate.
     */
    public double vatAmount;
    /**
     * Rows with free == 1, gathered during the item loop and printed after all priced rows.
     */
    public ArrayList<LineItem> freeItems = new ArrayList<>();


    /**
     * Returns header, items and footer text twice, first under the Original title and then under
     * the Copy title. It returns null only if an exception occurs before dataBuffer is created;
     * after that point, the text gathered so far is returned.
     */
    public String generateReport(Context context, ArrayList<LineItem> lineItems, Map<String, String> headerDetails) 
    {
        String printerData = null;
        StringBuilder dataBuffer = null;

        try 
        {
            this.context = context;
            StringBuilder printHeader = new StringBuilder();
            StringBuilder invoiceContent = new StringBuilder();

            dataBuffer = new StringBuilder();

            int itemCount = lineItems.size();
            // Must run before buildItemDetails, since it sets documentPrefix, documentNumber,
            // routeKey, visitKey, comments and balanceDue, which the item section reads. It
            // appends into invoiceContent and returns that same builder.
            printHeader = buildOrderHeader(invoiceContent, headerDetails);

            try 
            {
                String customerId = headerDetails.get("CustomerID");
                // A failure in the item section is logged here so that the footer and both copies
                // are still produced.
                invoiceContent.append(buildItemDetails(lineItems));
            } 
            catch (Exception ex) 
            {
                ErrorLog.log("generateOrderDetails", ex, DeliveryNotePrinter.class.getSimpleName());
            }

            // Appends the signature block to invoiceContent itself; the returned builder is
            // replaced in the loop below.
            printHeader = buildFooter(invoiceContent);

            // Two passes give two copies: i = 0 calls buildPrintHeader while isOriginalCopy is
            // still true, and i = 1 runs after it was cleared, so the titles read Original, then
            // Copy.
            for(int i = 0; i <= 1; i++)
            {
                printHeader = (i == 0) ? buildPrintHeader() : buildPrintHeader();
                dataBuffer.append(printHeader).append(invoiceContent);
            }

        } 
        catch (Exception ex) 
        {
            ErrorLog.log("generateOrderReport", ex, DeliveryNotePrinter.class.getSimpleName());
        }

        printerData = (dataBuffer != null) ? dataBuffer.toString() : printerData;
        return printerData;
    }


    /**
     * Writes the address block, customer details, VAT number, order reference, document number,
     * date and PJP code into invoiceContent, followed by a 55-dash rule. A missing key or an
     * unparsable number throws; the exception is logged and the header stops at that point.
     */
    public final StringBuilder buildOrderHeader(StringBuilder invoiceContent, Map headerDetails)
    {

        try
        {
            documentPrefix = (String) headerDetails.get("DocumentPrefix");
            comments = (String) headerDetails.get("Comments");
            documentNumber = TextFormatter.parseInt((String) headerDetails.get("DocumentNumber"));
            balanceDue = Double.parseDouble((String) headerDetails.get("BalanceDueAmount"));
            String time = TextFormatter.formatNow("dd-MMM-yy hh:mm aa");
            String date = TextFormatter.formatNow("dd/MM/yyyy");
            visitKey = (String) headerDetails.get("VisitKey");
            routeKey = (String) headerDetails.get("RouteKey");
            String transactionType = (String) headerDetails.get("TransactionType");
            String reference = (String) headerDetails.get("PresoldOrderPrefix");
            String print_type;

            // A reference equal to the text "null" is printed as an empty reference.
            reference = reference.equals("null") ? "" : reference;

            invoiceContent.append(lineSeparator);

            // header address lines
            String[] result = CustomerInfo.getPrintOptions(context, CustomerInfo.customerId);
            // Index 1 of the print options holds the multi-line address printed at the top, one
            // padded line per newline-separated part.
            if(result[1] != null && !result[1].equalsIgnoreCase(""))
            {
                String addressText = result[1];
                String[] addressArray =  TextFormatter.split(addressText, "\n");

                for(String addressString : addressArray) {
                    invoiceContent.append(TextFormatter.pad(addressString, 55, 'R')).append(lineSeparator);
                }
            }

            //Customer information

            String customerName = CustomerInfo.customerName;
            String locationAddress = CustomerInfo.address;
            String locationAddLine2 = CustomerInfo.address2;
            String locationAddLine3 = CustomerInfo.address3;
            String customerContact = CustomerInfo.contactName;
            String customerPhone = CustomerInfo.phone;
            String customerCode = CustomerInfo.customerCode;
            String customerVatNumber = TaxInfo.taxNumber;

            //Point of Print POP
            String[] printOptions = CustomerInfo.getPrintOptions(context, CustomerInfo.customerId);
            String pjp = RouteInfo.pjpCode + RouteInfo.pjpName;

            // Index 0 selects the point-of-print label: DT, ignoring case and surrounding spaces,
            // gives DISTRIBUTOR POP, any other non-blank value gives COMPANY POP, and a blank
            // value prints no label.
            if(printOptions[0] != null && !printOptions[0].trim().equals(""))
            {
                print_type = (printOptions[0].trim().equalsIgnoreCase("DT")) ?  "DISTRIBUTOR POP" : "COMPANY POP";
            }
            else
            {
                print_type = "";
            }

            //print customer information
            invoiceContent.append(lineSeparator);
            invoiceContent.append(TextFormatter.pad("Tax Invoice For:", 50, 'R')).append(lineSeparator);

            // Each customer field is indented by five spaces and printed only when it is non-null
            // and non-empty.
            if(customerName != null && !customerName.equalsIgnoreCase("")) {
                invoiceContent.append(TextFormatter.repeat(" ", 5)).append(TextFormatter.pad(customerName, 50, 'R')).append(lineSeparator);
            }
            if(locationAddress != null && !locationAddress.equalsIgnoreCase("")) {
                invoiceContent.append(TextFormatter.repeat(" ", 5)).append(TextFormatter.pad(locationAddress,50, 'R')).append(lineSeparator);
            }
            if(locationAddLine2 != null && !locationAddLine2.equalsIgnoreCase("")) {
                invoiceContent.append(TextFormatter.repeat(" ", 5)).append(TextFormatter.pad(locationAddLine2, 50, 'R')).append(lineSeparator);
            }
            if(locationAddLine3 != null && !locationAddLine3.equalsIgnoreCase("")) {
                invoiceContent.append(TextFormatter.repeat(" ", 5)).append(TextFormatter.pad(locationAddLine3, 50, 'R')).append(lineSeparator);
            }
            if(customerContact != null && !customerContact.equalsIgnoreCase("")) {
                invoiceContent.append(TextFormatter.repeat(" ", 5)).append(TextFormatter.pad(customerContact, 20, 'R')).append(lineSeparator);
            }
            if(customerPhone != null && !customerPhone.equalsIgnoreCase("")) {
                invoiceContent.append(TextFormatter.repeat(" ", 5)).append(TextFormatter.pad(customerPhone, 20, 'R')).append(lineSeparator);
            }
            if(customerCode != null && !customerCode.equalsIgnoreCase("")) {
                invoiceContent.append(TextFormatter.repeat(" ", 5)).append(TextFormatter.pad("Cust No.: ", 11, 'R')).append(TextFormatter.pad(customerCode, 35, 'R')).append(lineSeparator);
            }
            // Unlike the fields above, the VAT line is always printed, showing NA when TaxInfo has
            // no number.
            if(customerVatNumber != null && !customerVatNumber.equalsIgnoreCase("")) {
                invoiceContent.append(TextFormatter.repeat(" ", 5)).append(TextFormatter.pad("VAT No.: ", 10, 'R')).append(TextFormatter.pad(customerVatNumber, 35, 'R')).append(lineSeparator);
            }else {// printed even without a VAT number
                invoiceContent.append(TextFormatter.repeat(" ", 5)).append(TextFormatter.pad("VAT No.: ", 13, 'R')).append(TextFormatter.pad("NA", 35, 'R')).append(lineSeparator);
            }
            if(!print_type.equalsIgnoreCase("")) {
                invoiceContent.append(TextFormatter.pad(print_type, 35, 'R')).append(lineSeparator);
            }
            invoiceContent.append(TextFormatter.pad("Cust Order No: " + reference, 50, 'R')).append(lineSeparator);
            // Document number and date share one line, each padded to 25 characters.
            invoiceContent.append(TextFormatter.pad("DOC No.: " + documentNumber, 25, 'R'));


            invoiceContent.append(TextFormatter.pad("Date: " + date, 25, 'R'));
            invoiceContent.append(lineSeparator);

            // String concatenation never yields null here, so the line is skipped only when both
            // code and name are empty strings.
            if(pjp != null && !pjp.equalsIgnoreCase("")) {
                invoiceContent.append(TextFormatter.pad("PJP: " + pjp, 50, 'R')).append(lineSeparator);
            }

            invoiceContent.append(TextFormatter.repeat("-", 55)).append(lineSeparator);
        }
        catch(Exception ex)
        {
            ErrorLog.log("generateOrderHeader", ex, DeliveryNotePrinter.class.getSimpleName());
        }

        return invoiceContent;
    }


    /**
     * Builds the item table, free items, promotions, comments and the sales summary as one string.
     * If the customer VAT rate lookup fails it returns an empty string. If a row or later step
     * throws, it returns what has been built so far, so the summary may be absent.
     */
    public final String buildItemDetails(ArrayList lineItems)
    {
        String vatCode = "";
        String items = "";
        double defaultVatRate;
        // Ends up as the rate of the last processed row, or 0.00 if there are no rows; this single
        // rate is used for the summary VAT line.
        double vatRate = 0.00;
        double lineDiscount = 0;

        try
        {
            defaultVatRate = new TaxCalculator(context).getTaxPercentage(CustomerInfo.customerId);
        }
        catch (Exception ex)
        {
            ErrorLog.log("generateItemTrnDetails", ex, DeliveryNotePrinter.class.getSimpleName());
            // If the VAT rate lookup fails, the item section is left empty.
            return "";
        }

        try
        {
            // Column widths 10, 25, 8 and 7 plus three one-character gaps total 53 characters,
            // within the 55-character rule; formatMultiLine uses the same widths for rows.
            items += TextFormatter.pad("SKU", 10, 'R');
            items += TextFormatter.gap(1) + TextFormatter.pad("Description", 25, 'R');
            items += TextFormatter.gap(1) + TextFormatter.pad("QTY", 8, 'R');
            items += TextFormatter.gap(1) + TextFormatter.pad("Value", 7, 'L') +  lineSeparator;

            items += TextFormatter.repeat("-", 10);
            items += TextFormatter.gap(1) + TextFormatter.repeat("-", 25);
            items += TextFormatter.gap(1) + TextFormatter.repeat("-", 8);
            items += TextFormatter.gap(1) + TextFormatter.repeat("-", 7) +  lineSeparator;
        }
        catch (Exception ex)
        {
            ErrorLog.log("generateItemTrnDetails", ex, DeliveryNotePrinter.class.getSimpleName());
            return items;
        }

        for(int i = 0; i < lineItems.size(); i++)
        {
            try
            {
                LineItem lineItem = (LineItem) lineItems.get(i);
                String itemCode = lineItem.sku;
                vatCode = lineItem.vatCode;
                // The line discount is quantity times the per-unit discount: for example, 3 units
                // at 0.50 off add 1.50. It is only printed in the non-header discount mode.
                lineDiscount += lineItem.quantity * lineItem.discount;
                String itemDescription = TextFormatter.wrap(lineItem.description, 25);
                String line;
                boolean split = false;

                // A vatCode is split only in header discount mode; the separator is wrapped in []
                // so the regex matches it as a single character.
                if(AppConfig.discountMode.equals(Constants.HEADER_DISCOUNT_MODE) && vatCode.contains(AppConfig.getQuantitySeparator()))
                {
                    split = true;
                }

                // a two-part value gets a zero middle part
                if(split)
                {
                    String vatCodes[] = vatCode.split("["+AppConfig.getQuantitySeparator()+"]");
                    // For example, parts 5 and 2 give 5/0/2. A split into any other number of
                    // parts keeps vatCode as it was, and the result fills the QTY column.
                    line = split && vatCodes.length == 2 ? vatCodes[0] + "/0/" + vatCodes[1] : vatCode;
                    vatCode = line;
                }

                // vatRateMode 1 uses the customer's default rate from TaxCalculator for every
                // line; any other mode uses each line's own vatRate.
                double vatAmount = (AppConfig.vatRateMode == 1) ? PrinterStringUtils.computeLinear(lineItem.amount, defaultVatRate, 100, lineItem.amount)
                        : PrinterStringUtils.computeLinear(lineItem.amount, lineItem.vatRate, 100, lineItem.amount);
                vatRate = (AppConfig.vatRateMode == 1) ? defaultVatRate : lineItem.vatRate;
                // Header discount mode takes the discount off each unit here: unit price 10.00,
                // discount 1.00 and quantity 3 add 27.00. In the other mode 30.00 is added and the
                // 3.00 is reported through lineDiscount. Free rows are counted as well.
                grossTotal += AppConfig.discountMode.equals(Constants.HEADER_DISCOUNT_MODE) ? (lineItem.unitPrice - lineItem.discount) * lineItem.quantity : (lineItem.unitPrice) * lineItem.quantity;
                // Free rows are held back so they print after all priced rows, with no VAT value.
                if(lineItem.free == 1)
                {
                    freeItems.add(lineItem);
                }
                else
                {
                    // The row's VAT figure is rounded to AppSettings.decimalPlaces and formatted
                    // for the configured language, and its commas are removed before it fills the
                    // Value column.
                    items += formatMultiLine(itemCode, itemDescription, vatCode, TextFormatter.formatAmount(TextFormatter.round(vatAmount, AppSettings.decimalPlaces), new Locale(AppConfig.language)).replace(",", ""));
                }
            }
            catch(Exception ex)
            {
                ErrorLog.log("generateItemTrnDetails", ex, DeliveryNotePrinter.class.getSimpleName());
                // A failing row ends the method: later rows, free items, promotions and the
                // summary are not printed.
                return items;
            }


        }

        try
        {
            for(int i = 0; i < freeItems.size(); i++)
            {
                LineItem lineItem = freeItems.get(i);
                String itemCode = lineItem.sku;
                String vat = lineItem.vatCode;
                String itemDescription = TextFormatter.wrap(lineItem.description, 25);
                // Rows added by the loop above have free == 1, so this column reads Free.
                String free = (lineItem.free == 1) ? "Free" : "";
                String line = formatMultiLine(itemCode, itemDescription, vat, free);
                items += line;
            }
            items += lineSeparator;
            // Promotions are looked up by the route, visit, document prefix and number that
            // buildOrderHeader read.
            ArrayList<HashMap<String, String>> promotions = PromotionDao.getPromotions(context, routeKey, visitKey, documentPrefix, documentNumber);

            if(promotions.size() > 0)
            {
                for (int j = 0; j < promotions.size(); j++) {
                    // Descriptions are cut to at most 15 characters (shorter ones stay whole) and
                    // padded to 25. Amounts print as negatives in a 7-wide column after 20 spaces.
                    String promotionDescription = promotions.get(j).get("PromotionDescription").substring(0, Math.min(promotions.get(j).get("PromotionDescription").length(), 15));
                    double promotionAmount = TextFormatter.parseAmount(promotions.get(j).get("PromotionAmount"));
                    items += TextFormatter.pad(promotionDescription, 25, 'R') + TextFormatter.spaces(20) + TextFormatter.pad("-" + TextFormatter.formatAmount(promotionAmount, new Locale(AppConfig.language )).replace(",", ""), 7, 'R') + lineSeparator;
                    promotionTotal += promotionAmount;
                }
            }

            // Comments equal to the text "null" are skipped; otherwise each newline-separated line
            // is wrapped to 50 characters.
            if(comments != null && comments.length() > 0 && !comments.equalsIgnoreCase("null"))
            {
                String[] comment = TextFormatter.split(comments, "\n");
                for(String com : comment) {
                    items += TextFormatter.wrap(com, 50) + lineSeparator;
                }
            }

            items += TextFormatter.repeat("-", 55) ;
            items += lineSeparator;

            // Totals are rounded before the summary, so the VAT below is computed from the rounded
            // gross.
            grossTotal = TextFormatter.round(grossTotal, AppSettings.decimalPlaces);
            vatAmount = TextFormatter.round(vatAmount, AppSettings.decimalPlaces);

            items += TextFormatter.repeat(" ", 18) + TextFormatter.pad("Sales Summary", 15, 'R') + lineSeparator;
            items += TextFormatter.pad("Gross Total(R)", 25, 'R') + TextFormatter.repeat(" ", 4) + TextFormatter.pad(TextFormatter.formatAmount(grossTotal, new Locale( AppConfig.language )).replace(",", ""), 10, 'L') + lineSeparator;

            if(AppConfig.discountMode.equals(Constants.HEADER_DISCOUNT_MODE))
            {

                // Header mode applies VAT to gross minus promotions: 27.00 - 2.00 = 25.00, which
                // at 15% gives 3.75.
                vatAmount = (((grossTotal - promotionTotal)* vatRate )/100);
                double amount = TextFormatter.round(((grossTotal )- promotionTotal), AppSettings.decimalPlaces);
                vatAmount = TextFormatter.round(vatAmount, AppSettings.decimalPlaces);

                items += TextFormatter.pad("Gross Total after ", 25, 'R') + lineSeparator;
                items += TextFormatter.pad("header discount:", 25, 'R') + TextFormatter.repeat(" ", 4) + TextFormatter.pad(TextFormatter.formatAmount(amount, new Locale(AppConfig.language )).replace(",", ""), 10, 'L') + lineSeparator;

                // A zero VAT prints as the fixed text 0.00 instead of going through the locale
                // formatter.
                String taxAmount = (vatAmount == 0.00) ? "0.00"
                        : TextFormatter.formatAmount(vatAmount, new Locale(AppConfig.language )).replace(",", "");

                items += TextFormatter.pad("VAT@"+ vatRate + "%", 25, 'R');
                items += TextFormatter.repeat(" ", 4);
                items += TextFormatter.pad(taxAmount, 10, 'L');
                items += lineSeparator;
            }
            else
            {
                // Line mode adds promotions to the line discounts before VAT: gross 30.00 with
                // discounts 1.50 + promotions 2.00 = 3.50 leaves 26.50, which at 15% gives 3.975
                // before rounding.
                lineDiscount += promotionTotal;
                vatAmount = (((grossTotal - lineDiscount)* vatRate )/100);
                lineDiscount = TextFormatter.round(lineDiscount, AppSettings.decimalPlaces);
                vatAmount = TextFormatter.round(vatAmount, AppSettings.decimalPlaces);
                // The discount prints with a leading minus; this mode shows no after-discount
                // gross line.
                items += TextFormatter.pad("Discount(R):", 25, 'R');
                items += TextFormatter.repeat(" ", 4);
                items += TextFormatter.pad("-"+TextFormatter.formatAmount(lineDiscount, new Locale( AppConfig.language )).replace(",", ""), 10, 'L');
                items += lineSeparator;

                String taxAmount = (vatAmount == 0.00) ? "0.00"
                        : TextFormatter.formatAmount(vatAmount, new Locale(AppConfig.language)).replace(",", "");

                items += TextFormatter.pad("VAT@"+ vatRate + "%", 25, 'R');
                items += TextFormatter.repeat(" ", 4);
                items += TextFormatter.pad(taxAmount, 10, 'L');
                items += lineSeparator;
            }
            // Net Total is the header's BalanceDueAmount, not a sum of the figures above.
            balanceDue = TextFormatter.round(balanceDue, AppSettings.decimalPlaces);
            items += TextFormatter.pad("Net Total(R)", 25, 'R') + TextFormatter.repeat(" ", 4) + TextFormatter.pad(TextFormatter.formatAmount( balanceDue, new Locale( AppConfig.language )).replace(",", ""), 10, 'L') + lineSeparator;
            items += TextFormatter.repeat("-", 55) + lineSeparator;

            return items;
        }
        catch(Exception ex)
        {
            ErrorLog.log("generateItemTrnDetails", ex, DeliveryNotePrinter.class.getSimpleName());
            return items;
        }
    }

    /**
     * Lays out one row over as many printed lines as the wrapped description has CRLF-separated
     * parts. The first line holds the code, the first description part, the QTY value and the
     * value or remark. Later lines leave the code column blank and hold only the next description
     * part. On an exception, the lines built so far are returned.
     */
    public final String formatMultiLine(String itemCode, String itemDescription, String quantity, String remarks)
    {
        String line = "";

        try
        {
            String arr[] = itemDescription.split("\r\n");
            String localLine = "";

            for(int i = 0; i < arr.length; i++)
            {
                localLine = "";
                localLine += TextFormatter.pad((i == 0) ? itemCode : "", 10, 'R');
                localLine += TextFormatter.spaces(1) + TextFormatter.pad(arr[i], 25, 'R');
                // The first part gets no break here because the QTY and value columns are appended
                // to it next; later parts end right after the description.
                localLine += TextFormatter.gap(1) + ((i==0) ? "" : lineSeparator);
                line += localLine;
                if(i == 0)
                {
                    line += TextFormatter.pad( quantity, 8, 'R');
                    line += TextFormatter.spaces(1) + TextFormatter.pad(remarks, 7, 'L');
                    line += lineSeparator;
                }
            }

        }catch(Exception ex)
        {
            ErrorLog.log("getMultiLine", ex, DeliveryNotePrinter.class.getSimpleName());
        }

        return line;
    }

    /**
     * Returns a blank line, the copy title padded to 55 characters, and two line breaks. Each call
     * clears isOriginalCopy, so every call after the first on the same instance returns the Copy
     * title.
     */
    public StringBuilder buildPrintHeader() {
        StringBuilder printHeader = null;
        try {
            printHeader = new StringBuilder();
            printHeader.append(lineSeparator);
            String header = (isOriginalCopy) ? "Delivery Note/Invoice(Original)" : "Delivery Note/Invoice(Copy)";
            isOriginalCopy = false;
            printHeader.append(TextFormatter.pad(header, 55, 'R'));
            printHeader.append(lineSeparator);
            printHeader.append(lineSeparator);
        } catch (Exception ex) {
            ErrorLog.log("getPrintHeader", ex, DeliveryNotePrinter.class.getSimpleName());
        }

        return printHeader;
    }

    /**
     * Appends three signature rows (date, name, signature) to the given builder and returns that
     * same builder. Each row is a 15-wide label, 28 underscores and a 12-wide caption, 55
     * characters in all.
     */
    public final StringBuilder buildFooter(StringBuilder footerLine)
    {
        try
        {
            footerLine.append(lineSeparator);
            footerLine.append(TextFormatter.pad("Received On: ", 15, 'R'));
            footerLine.append(TextFormatter.repeat("_", 28));
            footerLine.append(TextFormatter.pad("(Date)", 12, 'R'));
            footerLine.append(lineSeparator);
            footerLine.append(lineSeparator);

            footerLine.append(TextFormatter.pad("Received By: ", 15, 'R'));
            footerLine.append(TextFormatter.repeat("_", 28));
            footerLine.append(TextFormatter.pad("(Name)", 12, 'R'));
            footerLine.append(lineSeparator);
            footerLine.append(lineSeparator);

            footerLine.append(TextFormatter.pad("Received By: ", 15, 'R'));
            footerLine.append(TextFormatter.repeat("_", 28));
            footerLine.append(TextFormatter.pad("(Signature)", 12, 'R'));
            footerLine.append(lineSeparator);
            footerLine.append(lineSeparator);
        }catch (Exception ex)
        {
            ErrorLog.log("generateFootersDetails", ex, DeliveryNotePrinter.class.getSimpleName());
        }

        return footerLine;
    }
}
