/*
 * Builds a plain-text tax invoice, 80 characters wide with CRLF line breaks, from a list of order
 * records and an optional header map. generateReport works out how many 20-item pages are needed.
 * For each page it appends a header block from appendOrderHeader and then item rows from
 * generateItemDetails. The methods share state through instance fields: currentPage and pageCount
 * decide which page prints the totals, and itemIndex carries the position in the item list from
 * one page to the next. The running totals add up across every page, so the last page shows grand
 * totals. None of these fields is reset, so a second generateReport call on the same instance
 * continues from the old page number, index and totals.
 */
package app.receipt;

import android.content.Context;
import android.database.Cursor;

import app.model.AppSettings;
import app.model.CompanyInfo;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.DiscountConfig;
import app.model.DivisionLookup;
import app.model.RouteControlManager;
import app.model.SalesmanInfo;
import app.model.TaxInfo;
import app.orders.OrderDetails;
import app.util.AppConstants;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Map;

public class InvoiceReport
{
    /**
     * Set by generateReport before any page is built, and used by the division, footer-note and
     * order lookups.
     */
    public Context context = null;

    /**
     * CRLF ends every printed line, including the blank padding lines that generateReport repeats.
     */
    public String newLine = "\r\n";
    /**
     * Total number of pages, written by generateReport; generateItemDetails compares currentPage
     * with it so the totals print once, on the last page.
     */
    public int pageCount = 1;
    /**
     * Starts at 0 and is incremented by generateReport before each page, so the first page prints
     * as 1.
     */
    public int currentPage = 0;
    /**
     * When true, each generateItemDetails call stops after 20 rows; when false the single page
     * takes every remaining item.
     */
    public boolean multiPage = false;
    /**
     * Index of the next record still to be printed; it advances per row, so the next page resumes
     * where the previous one stopped.
     */
    public int itemIndex = 0;

    public String invoiceTitle;

    public String itemCode;
    public String itemName;
    public String uom;
    public int quantity;
    /**
     * Rows printed by the latest generateItemDetails call; on the last page generateReport
     * overwrites it with a blank-line count.
     */
    public int itemCount;
    
    public double unitPrice;
    /**
     * Holds the record's per-unit discount, which is subtracted from unitPrice to get exTaxValue.
     */
    public double exciseRate;
    public double netPrice;
    /**
     * Discounted unit price printed in the Dsc.Pr column; zero for free-flagged rows.
     */
    public double exTaxValue;
    /**
     * Sum of price times quantity over non-free rows on all pages.
     */
    public double grossValue;

    /**
     * Full value of free-flagged rows, which counts both in Gross Value and in Total Disc.
     */
    public double flatDiscountTotal;
    /**
     * Per-unit discount times quantity, summed over non-free rows.
     */
    public double lineDiscountTotal;
    public double totalDiscount;
    public int totalQty;
    public double totalExciseTax;
    public double totalVat;

    public double netTotal;

    /**
     * Appends one fixed-width row per record from itemIndex on and returns the text; on the last
     * page it also appends the totals, the amount in words and any zero-VAT note. On an exception
     * it logs and returns the text built so far.
     */
    public final String generateItemDetails(ArrayList<OrderDetails.OrderRecord> items)
    {
        String itemDetails = "";

        double lineItemExTax = 0;
        double pageLineItemTotal = 0;
        double pageLineItemExTax = 0;

        try
        {
            itemCount = 0;

            // The loop ends at the end of the list or, in a multi-page report, after 20 rows; a
            // single-page report has at most 20 items, so no cap is needed there.
            for (int i = itemIndex; 
                ( i < items.size() && ( multiPage && itemCount == 20 ? false : true ) ); 
                i++)
            {
                itemIndex += 1;
                
                OrderDetails.OrderRecord rec = items.get(i);

                itemCode = rec.itemCode;
                itemName = rec.itemName;

                // The cast drops any fractional quantity, e.g. 2.5 becomes 2, and every line
                // amount below uses the truncated value.
                quantity = (int) rec.quantity;
                uom = rec.uom;

                double exciseTax = rec.exciseTax;
                // Per-unit tax after excise is taken out when totalTax is positive. For example,
                // totalTax 1.75 and excise 0.25 give 1.50, and a quantity of 3 makes amount 4.50,
                // which prints in the Vat column and is added to totalVat.
                double grossAmount = (rec.totalTax > 0) ? rec.totalTax - rec.exciseTax : rec.totalTax;

                double amount = grossAmount * quantity;

                exciseRate = rec.discount;
                netPrice = rec.lineTotal;
                unitPrice = rec.price;
                double taxRate = rec.vatPercent;

                totalQty += quantity;

                itemCount ++;

                // Per-unit excise becomes the line excise, which is printed in the Ex-Tax column
                // for non-free rows.
                exciseTax *= quantity;
                totalExciseTax += exciseTax;
                
                lineItemExTax = unitPrice * quantity;

                totalVat += amount;
                uom = rec.uom;
                
                // a flagged item counts its whole value as discount
                if(rec.freeFlag == 1)
                {
                    // A free row prints zero Value, Ex-Tax and Dsc.Pr and leaves grossValue
                    // unchanged, but its VAT amount and netPrice still print, and its VAT was
                    // already added to totalVat.
                    exciseRate = 0;
                    pageLineItemExTax = 0;
                    exTaxValue = 0;
                    pageLineItemTotal = 0;

                    flatDiscountTotal += unitPrice * quantity;
                }
                else
                {
                    pageLineItemTotal = lineItemExTax;
                    pageLineItemExTax = exciseTax;

                    grossValue += lineItemExTax;
                    // Example: price 10, discount 1, quantity 3 give Dsc.Pr 9, Value 30 and a line
                    // discount of (10 - 9) * 3 = 3.
                    exTaxValue = unitPrice - exciseRate;
                    
                    lineDiscountTotal += ((unitPrice - exTaxValue) * quantity);
                }
            
                // Field widths plus single spaces add up to 80 and match the column headings in
                // appendOrderHeader, so a width change must be made in both places.
                itemDetails += 
                    TextFormat.padText(itemCode, 4, 'R')
                    + TextFormat.spaces(1)

                    + TextFormat.padText(itemName, 16, 'R')
                    + TextFormat.spaces(1)

                    + TextFormat.padText(uom, 3, 'L')
                    + TextFormat.spaces(1)

                    + TextFormat.padText(String.valueOf(quantity), 3, 'L')
                    + TextFormat.spaces(1)
    
                    + TextFormat.padText(TextFormat.formatAmount(TextFormat.roundValue(unitPrice, CurrencySettings.decimalPlaces)), 6, 'L')
                    + TextFormat.spaces(1)

                    + TextFormat.padText(TextFormat.formatAmount(TextFormat.roundValue(exTaxValue, CurrencySettings.decimalPlaces)), 6, 'L')
                    + TextFormat.spaces(1)

                    + TextFormat.padText(TextFormat.formatAmount(TextFormat.roundValue(pageLineItemTotal, CurrencySettings.decimalPlaces)), 7, 'L')
                    + TextFormat.spaces(1)

                    + TextFormat.padText(TextFormat.formatAmount(TextFormat.roundValue(pageLineItemExTax, CurrencySettings.decimalPlaces)), 7, 'L')
                    + TextFormat.spaces(1)

                    + TextFormat.padText(TextFormat.formatAmount(TextFormat.roundValue(taxRate, CurrencySettings.decimalPlaces)), 4, 'L')
                    + TextFormat.spaces(1)

                    + TextFormat.padText(TextFormat.formatAmount(TextFormat.roundValue(amount, CurrencySettings.decimalPlaces)), 5, 'L')
                    + TextFormat.spaces(1)

                    + TextFormat.padText(TextFormat.formatAmount(TextFormat.roundValue(netPrice, CurrencySettings.decimalPlaces)), 9, 'L')

                    + newLine;

            } // end for

            // Only the last page adds the summary; because the totals fields build up over every
            // call, they cover the whole invoice.
            if(currentPage == pageCount)
            {
                String currencyLabel;
                String fractionLabel;

                // The UAE country code gets AED labels; every other code gets the SR and halala
                // labels.
                if(AppSettings.countryCode.equalsIgnoreCase(AppConstants.COUNTRY_UAE))
                {
                    currencyLabel = " AED ";
                    fractionLabel = " fills ";
                }
                else
                {
                    currencyLabel = " SR ";
                    fractionLabel = " HALALA ONLY ";
                }

                totalDiscount = (flatDiscountTotal + lineDiscountTotal);
                // Adding the free value back means free goods show in Gross Value and leave again
                // through Total Disc. With free goods 20 added to the example below, Gross Value
                // prints 120 and Total Disc 26, while the net stays 114.
                double grossTotal = grossValue + flatDiscountTotal;
    
                // The flat discount is added into grossTotal and all discounts are taken out, so
                // the net is grossValue less line discounts plus excise plus VAT. For example,
                // value 100, line discounts 6, excise 5 and VAT 15 print Gross Value 100 and Net
                // Total 114.
                netTotal = grossTotal - totalDiscount + totalExciseTax + totalVat;

                itemDetails += TextFormat.repeat("-", 80) + newLine;
                
                // Each summary line is 40 spaces, a 25-column label and a value field, which keeps
                // the totals in the right half of the page.
                itemDetails += TextFormat.repeat(" ", 40)
                    + TextFormat.padText("Total QTY :", 25, 'L')
                    + TextFormat.padText(String.valueOf(totalQty), 14, 'L')
                    + newLine;

                itemDetails += TextFormat.repeat(" ", 40)
                    + TextFormat.padText("Gross Value :", 25, 'L')
                    + TextFormat.padText(
                        TextFormat.formatAmount(
                            TextFormat.roundValue(
                                grossTotal, CurrencySettings.decimalPlaces))
                                + currencyLabel, 15, 'L')
                    + newLine;
                
                itemDetails += TextFormat.repeat(" ", 40)
                    + TextFormat.padText("Total Disc :", 25, 'L')
                    + TextFormat.padText(
                        TextFormat.formatAmount(
                            TextFormat.roundValue(
                                totalDiscount, CurrencySettings.decimalPlaces))
                                + currencyLabel, 15, 'L')
                    + newLine;

                itemDetails += TextFormat.repeat(" ", 40)
                    + TextFormat.padText("Total Excise Tax :", 25, 'L')
                    + TextFormat.padText(
                        TextFormat.formatAmount(
                            TextFormat.roundValue(
                                totalExciseTax, CurrencySettings.decimalPlaces))
                                + currencyLabel, 15, 'L')
                    + newLine;

                itemDetails += TextFormat.repeat(" ", 40)
                    + TextFormat.padText("Total VAT :", 25, 'L')
                    + TextFormat.padText(
                        TextFormat.formatAmount(
                            TextFormat.roundValue(
                                totalVat, CurrencySettings.decimalPlaces))
                                + currencyLabel, 15, 'L')
                    + newLine;

                itemDetails += TextFormat.repeat(" ", 40)
                    + TextFormat.padText("Net Total Amount :", 25, 'L')
                    + TextFormat.padText(
                        TextFormat.formatAmount(
                            TextFormat.roundValue(
                                netTotal, CurrencySettings.decimalPlaces))
                                + currencyLabel, 15, 'L')
                    + newLine
                    + newLine;
            
                // The rounded net total is split into whole units and hundredths for the words
                // line; for example, 114.35 gives 114 and 35.
                final double SecondTotal = TextFormat.roundValue(netTotal, CurrencySettings.decimalPlaces);
                int SARreal_part = (int) Math.floor(SecondTotal);
                double SARfraction = TextFormat.roundFraction(SecondTotal - Math.floor(SecondTotal), CurrencySettings.decimalPlaces);
                SARfraction = SARfraction * 100;
                // Rounding instead of truncating matters because the scaled fraction can fall just
                // short of a whole number; in double arithmetic 0.29 * 100 is 28.999999999999996,
                // which rounds to 29.
                double SARfractionFloor = Math.round(SARfraction);
                final String totalInWords = NumberToWords2.convert(SARreal_part) + currencyLabel + " & " + NumberToWords2.convert((int) SARfractionFloor) + fractionLabel;

                // A 25-column label plus words wrapped at 55 columns fills the 80-column width.
                itemDetails += 
                    TextFormat.padText("Total Amount(in words): ", 25, 'R')
                    + TextFormat.wrapText(totalInWords, 55)

                    + newLine
                    + newLine;

              // The note is added only when no row contributed any VAT.
              if (totalVat == 0) {
                final String ZeroVatDetailLine = DivisionLookup.getFooterNote(context, 3);

                // A blank or whitespace-only note adds nothing.
                if (!ZeroVatDetailLine.trim().equals("")) {
                    itemDetails += TextFormat.wrapText(ZeroVatDetailLine, 80);
                }
              }

              itemDetails += newLine

              + newLine;

            }

        } // end try
        catch(Exception e)
        {
            // Rows and totals built before the failure remain in itemDetails and are returned.
            Logger.logException("generateItemTrnDetails", e, 
                InvoiceReport.class.getSimpleName());
        }
    
        return itemDetails;
    }


    /**
     * Appends the title, branch, customer, document and column-heading blocks to report and
     * returns the same builder; generateReport calls it once per page.
     */
    public final StringBuilder appendOrderHeader(StringBuilder report, Map<String, String> orderHeaderData)
    {
        try 
        {
            String customerNo = CustomerInfo.customerCode;
            String customerName = CustomerInfo.customerName;
            String invoiceDate;

            String orderNo = "";
            String orderPrefix = null;
            String orderDate = "";
            String division;
            
            String docPrefix;
            String docNo;

            // Header data means an issued invoice with a number and order reference; null gives a
            // draft with a blank number and the company's own division.
            if(orderHeaderData != null)
            {
                docPrefix = orderHeaderData.get("DocumentPrefix");
                int docNumber = TextFormat.toInt(orderHeaderData.get("DocumentNumber"));
                docNo = docPrefix + docNumber;

                division = DivisionLookup.getDivisionName(
                    context, 
                    TextFormat.toInt(orderHeaderData.get("DivisionID")));
                                        
                DiscountConfig disc = new DiscountConfig(context);

                Cursor c = disc.getOrderCursor(docPrefix, docNumber);

                // Every row is read and the last one wins; when there are no rows, the prefix and
                // date keep their defaults and are blanked below.
                if( c !=  null && c.moveToFirst() )
                {
                    do
                    {
                        orderPrefix =  c.getString(
                            c.getColumnIndex("PresoldOrderPrefix"));

                        orderNo = c.getString(
                            c.getColumnIndex("PresoldOrderNumber"));

                        orderDate = c.getString(
                            c.getColumnIndex("OrderDate"));
                    } 
                    while ( c.moveToNext() );
                }

                // The cursor is closed whether or not any row was found.
                if (c != null)
                {
                    c.close();
                }

                orderPrefix = (orderPrefix == null) ? "" : orderPrefix;
                // An order number of "0" is treated as no order and prints blank.
                orderNo = (orderNo == null || orderNo.equalsIgnoreCase("0") 
                    ? "" : orderNo);

                // The stored yyyy-MM-dd date is reprinted as dd/MM/yyyy.
                orderDate = (orderDate == null ? "" : TextFormat.convertDateFormat(
                    orderDate, "yyyy-MM-dd", "dd/MM/yyyy"));

                byte paytype = (byte) TextFormat.toInt(orderHeaderData.get("PaymentType"));

                // Payment type 0 prints as cash and any other value as credit. The byte cast wraps
                // values outside -128..127, so for example 256 also reads as 0.
                invoiceTitle = (paytype == 0) ? "CASH TAX INVOICE" : "CREDIT TAX INVOICE";

            } 
            else 
            {
                division = DivisionLookup.getDivisionName(
                    context,
                    CompanyInfo.divisionId);

                docNo = "";
                // A draft prints no order line, so the order fields are not used in this branch.
                orderDate = null;

                invoiceTitle = "DRAFT INVOICE";
            }
            
            // Centres the title within 78 columns; "CASH TAX INVOICE" has 16 characters, so the
            // padding is (78 - 16) / 2 = 31 and the field is 47 wide.
            final int titlePadding = (int) ((78 - invoiceTitle.length()) / 2);

            report.append(TextFormat.padText(invoiceTitle, (invoiceTitle.length() + titlePadding), 'L'));
            report.append(newLine);
            report.append(newLine);

            // Inv-Date is the date the report is printed, not a date read from the document.
            invoiceDate = TextFormat.currentDate("dd/MM/yyyy");

            // A 50-column branch field and a 30-column VAT field make one 80-column line.
            report.append(TextFormat.padText("Branch  : " + AppSettings.branch, 50, 'R'));
            report.append(TextFormat.padText("VAT Reg.No : " + TextFormat.safeText(AppSettings.companyTin), 30, 'R'));
            
            report.append(newLine);
            report.append(TextFormat.repeat("-", 80));

            report.append(newLine);

            report.append(TextFormat.padText("Customer: " 
                + customerNo + " - " + customerName, 80, 'R'));
            
            report.append(newLine);

            report.append(TextFormat.padText("Tel     : " 
                + CustomerInfo.phone, 40, 'R'));

            report.append(TextFormat.padText("Contact Name: " 
                + CustomerInfo.contactName, 40, 'R'));
                
            report.append(newLine);

            report.append(TextFormat.padText("TRN     : " 
                + TextFormat.safeText(TaxInfo.taxNumber), 40, 'R'));
            
            report.append(newLine);

            report.append(TextFormat.padText("Address : " 
                + CustomerInfo.address1 + " " + CustomerInfo.address2, 40, 'R'));
            
            report.append(newLine);
            report.append(TextFormat.repeat("-", 80));
            report.append(newLine);
            
            // Three 26-column fields joined by single spaces make an 80-column row.
            report.append(TextFormat.padText("Rt.Id   : ", 26, 'R'));
            report.append(TextFormat.repeat(" ", 1));

            report.append(TextFormat.padText("Vehicle : ", 26, 'R'));
            report.append(TextFormat.repeat(" ", 1));

            report.append(TextFormat.padText("Division: " + division, 26, 'R'));
            report.append(newLine);

            if(orderHeaderData != null)
            {
                report.append(TextFormat.padText("Inv-No  : " + docNo, 26, 'R'));
                report.append(TextFormat.repeat(" ", 1));
    
                report.append(TextFormat.padText("Inv-Date: " + invoiceDate, 26, 'R'));
    
                // currentPage has already been incremented by generateReport for this page.
                report.append(TextFormat.padText("Page: " + currentPage, 26, 'R'));
                report.append(newLine);

                report.append(TextFormat.padText("Order No: " 
                    + orderPrefix + "-" + orderNo, 26, 'R'));
                report.append(TextFormat.repeat(" ", 1));

                report.append(TextFormat.padText("Ord-Date: " + orderDate, 26, 'R'));
                report.append(TextFormat.repeat(" ", 1));

                report.append(TextFormat.padText("BY : ", 26, 'R'));
                report.append(newLine);

                report.append(TextFormat.padText("Route No: " 
                    + RouteControlManager.routeNumber, 26, 'R'));
                report.append(TextFormat.repeat(" ", 1));

                report.append(TextFormat.padText("Salesman: " 
                    + SalesmanInfo.getSalesmanName(), 26, 'R'));
                report.append(TextFormat.repeat(" ", 1));

                report.append(TextFormat.padText("LPO: ", 26, 'R'));                
                report.append(newLine);

            }
            else
            {
                report.append(TextFormat.padText("     BY : ", 26, 'R'));

                report.append(TextFormat.repeat(" ", 1));

                report.append(TextFormat.padText("    LPO : ", 26, 'R'));

                report.append(TextFormat.padText("     Page: " + currentPage, 26, 'R'));
                report.append(newLine);

                report.append(TextFormat.padText("Route No: " 
                    + RouteControlManager.routeNumber, 26, 'R'));
                report.append(TextFormat.repeat(" ", 1));

                report.append(TextFormat.padText("Salesman: " 
                    + SalesmanInfo.getSalesmanName(), 26, 'R'));                
                    
                report.append(newLine);
            }
            
            report.append(TextFormat.repeat("-", 80));
            report.append(newLine);

            // These heading widths must match the row widths in generateItemDetails, or the
            // columns will not line up.
            report.append(TextFormat.padText("Code", 4, 'R'));
            report.append(TextFormat.spaces(1));

            report.append(TextFormat.padText("Description", 16, 'R'));
            report.append(TextFormat.spaces(1));

            report.append(TextFormat.padText("UOM", 3, 'L'));
            report.append(TextFormat.spaces(1));

            report.append(TextFormat.padText("QTY", 3, 'L'));
            report.append(TextFormat.spaces(1));

            report.append(TextFormat.padText("U.Pr", 6, 'L'));
            report.append(TextFormat.spaces(1));

            report.append(TextFormat.padText("Dsc.Pr", 6, 'L'));
            report.append(TextFormat.spaces(1));

            report.append(TextFormat.padText("Value", 7, 'L'));
            report.append(TextFormat.spaces(1));

            report.append(TextFormat.padText("Ex-Tax", 7, 'L'));
            report.append(TextFormat.spaces(1));

            report.append(TextFormat.padText("VAT%", 4, 'L'));
            report.append(TextFormat.spaces(1));

            report.append(TextFormat.padText("Vat", 5, 'L'));
            report.append(TextFormat.spaces(1));

            report.append(TextFormat.padText("Amount", 9, 'L'));
            report.append(newLine);

            report.append(TextFormat.repeat("-", 80));
            report.append(newLine);

        } // end try
        catch (Exception e) 
        {
            // Whatever was appended before the failure stays in report, which is still returned.
            Logger.logException("generateOrderHeader", e, 
                InvoiceReport.class.getSimpleName());
        }
        
        return report;
    }


    /**
     * Returns the whole invoice text: each page gets a header, up to 20 rows and blank-line
     * padding, and the last page also gets totals and signature lines. It returns an empty string
     * when there are no items.
     */
    public String generateReport(Context appContext, ArrayList<OrderDetails.OrderRecord> items, Map<String, String> orderHeaderData)
    {
        String report = null;
        StringBuilder reportBuffer = null;

        try
        {
            context = appContext;

            int totalItemCount = items.size();
            int pageCount = 0;

            try
            {
                // Pages are the item count divided by 20, rounded up. For example, 45 items give 2
                // remainder 5, so 3 pages; 20 items give 1 page; 0 items give 0 pages, so the loop
                // is skipped.
                pageCount = totalItemCount / 20;
                int rem = totalItemCount % 20;

                if(rem > 0)
                {
                    pageCount ++;
                    
                    if(rem > 20)
                        pageCount ++;
                }
            }
            catch(Exception e)
            {
                Logger.logException("getPageCount", e,
                 InvoiceReport.class.getSimpleName());
            }

            this.pageCount = pageCount;
            // A single page keeps multiPage false, so one generateItemDetails call takes every
            // item.
            if(pageCount > 1) {
                multiPage = true;
            }
            
            reportBuffer = new StringBuilder();

            for(int page = 0; page < pageCount; page++)
            {
                // Incrementing before the header lets the header print this page's number and lets
                // generateItemDetails spot the last page.
                currentPage += 1;
                appendOrderHeader(reportBuffer, orderHeaderData);
                
                try
                {
                    reportBuffer.append(generateItemDetails(items));
                    reportBuffer.append(newLine);
                }
                catch(Exception e)
                {
                    Logger.logException("generateOrderDetails",
                     e, InvoiceReport.class.getSimpleName());
                }

                // The last page gets the signature block; every other page is followed by a fixed
                // 28 line breaks.
                if(currentPage == pageCount)
                {
                    reportBuffer.append(TextFormat.padText("CUSTOMER SIGN AND STAMP:.....................  ", 40, 'R'));
                    reportBuffer.append(TextFormat.padText("Salesman Sign:......................", 40, 'R'));
                    reportBuffer.append(newLine);

                    reportBuffer.append(TextFormat.padText("         RECEIVING DATE:.....................  ", 40, 'R'));
                    reportBuffer.append(newLine);

                    // Pads the last page according to how many rows it used; 5 rows give 20 - 5 +
                    // 13 = 28 line breaks, and a full 20 rows give 13.
                    itemCount = 20 - itemCount + 13;
                    reportBuffer.append(TextFormat.repeat(newLine, itemCount));
                }
                else
                    reportBuffer.append(TextFormat.repeat(newLine, 28));
            } // end for
        }
        catch(Exception e)
        {
            Logger.logException("generateOrderReport", e,
                InvoiceReport.class.getSimpleName());
        }

        // If items is null, size() throws before the buffer is created, so the method returns null
        // instead of text.
        if(reportBuffer != null)
        {
            report = reportBuffer.toString();
        }
        
        return report;
    }

}
