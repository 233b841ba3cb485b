/*
 * Builds plain-text order or invoice printouts, and a cash and credit invoice listing, by joining
 * formatCell results into Strings and StringBuilders. generateOrderReport stores the Context,
 * writes a title, then calls appendOrderHeader and appendOrderDetails in that order. The header
 * step reads NetOffAmount into totalDiscount, which buildItemTrnDetails later subtracts from the
 * gross, so both must run in that order on the same instance. Row figures and running totals live
 * in public instance fields; grossTotal and discountSum are only ever added to here, never reset.
 * Every report method catches any exception and logs it through Logger.
 */
package app.receipt;

import android.content.Context;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;
import java.util.Map;

import app.document.DocumentInfo;
import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.orders.OrderDetails;
import app.util.DocumentType;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

/**
 * formatCell and newLine are inherited from ReportBase. The fields below pass per-row values and
 * totals between methods instead of arguments.
 */
public class OrderReportText extends ReportBase {
    /**
     * Set by generateOrderReport. The header, detail and item methods read string resources and
     * unit factors through it, so calling them directly needs it assigned first.
     */
    public Context context = null;
    /**
     * discountSum adds up the quantity of every non-free item row. The other fields hold the row
     * being built in buildItemTrnDetails, and appendItemSalesReport also overwrites lineValue.
     */
    public double discountSum = 0.0, quantity, rate , discountPercent , grossLineValue , lineValue;
    /**
     * grossTotal sums the rounded line values. totalDiscount is loaded from the order map in
     * appendOrderHeader and subtracted from grossTotal to give the net.
     */
    public double grossTotal, totalDiscount;
    /**
     * Number of dashes in each full-width separator line.
     */
    public int lineWidth = 118;
    public String itemCode, description, remarks, itemName;

    public OrderReportText() {

    }

    public String generateOrderReport(Context context ,
                                      ArrayList<OrderDetails.OrderRecord> orderItems , Map<String, String> orderDetails , int docType) {
        StringBuilder orderReport = null;

        try{

            // Assigned first because both the header and the detail steps read string resources
            // through this field.
            this.context = context;
            orderReport = new StringBuilder();

            // Type 2 gets two invoice title lines and DocumentType.ORDER gets the order title. Any
            // other type gets no title but still gets the header and details.
            if (docType == 2) {

                orderReport.append( formatCell("INVOICE",360,-1,true,true)) ;
                orderReport.append( formatCell("  CASH",360,-1,true,true)) ;

            } else if (docType == DocumentType.ORDER) {
                orderReport.append( formatCell("ORDER",360,-1,true,true)) ;
            }
            // The header must come before the details because it sets totalDiscount, which the
            // totals block subtracts.
            appendOrderHeader(orderReport, orderDetails, docType);
              appendOrderDetails(orderReport,orderItems);
              newLine();
              newLine();

        }catch (Exception ex){

            // After a logged failure, the text built up to that point is still returned below.
            Logger.logException("generateOrderReport", ex,
                    OrderReportText.class.getSimpleName());
        }

        return orderReport.toString();
    }

    /**
     * Writes a date, company and salesman block, then the daily sales report title, into the given
     * builder and returns that same builder. It leaves the instance totals untouched.
     */
    public final StringBuilder appendHeader(StringBuilder orderReport){
        try {

             orderReport.append( formatCell("Date : " + TextFormat.currentDate("dd/MM/yyyy h:mm a"),0,-1,true,true)) ;

             orderReport.append( formatCell("Company : " + AppSettings.companyName ,0,-1,true,true)) ;
             orderReport.append( formatCell("Salesman Name : " + SalesmanInfo.getName() ,0,-1,true,true)) ;

            newLine();

           orderReport.append( formatCell("DAILY SALES REPORT" ,280,-1,true,true)) ;

        } catch (Exception ex){
            Logger.logException("generateHeaderSalesReport", ex,
                    OrderReportText.class.getSimpleName());
        }

        return orderReport;
    }

    /**
     * Appends salesman, date, document number, customer and route lines, then a two-line column
     * heading framed by dashes. Reading the map here also loads totalDiscount, which the later
     * totals depend on.
     */
    public final StringBuilder appendOrderHeader(StringBuilder orderHeader, Map<String, String> orderInfo , int docType) {

        try {

            String orderNumber;

            String prefix = orderInfo.get( "DocumentPrefix" );
            // The number is turned into an int and joined to the prefix with no separator. For
            // example, prefix INV and "0042" would print as INV42.
            int docNumber = TextFormat.toInt(orderInfo.get( "DocumentNumber" ));

            String orderDate = TextFormat.currentDate( "dd/MM/yyyy h:mm a" );

            // NetOffAmount serves as the order-level discount in the totals block.
            totalDiscount = TextFormat.toDouble(orderInfo.get("NetOffAmount") );

            // parseDouble throws on a missing or non-numeric value. The catch then logs it, and
            // none of the header lines below get appended, although totalDiscount has already been
            // set.
            double balanceDueAmount =  Double.parseDouble(orderInfo.get("BalanceDueAmount" ));

            orderHeader.append( formatCell("Salesman Name : " + SalesmanInfo.getName() ,0,-1,true,true)) ;
            orderHeader.append( formatCell("Mobile : " + SalesmanInfo.phone ,0,-1,true,true)) ;
            orderHeader.append( formatCell("Date : " + orderDate ,0,-1,true,true)) ;

            newLine();

            // Follows the same type rule as the title; any other type prints no number line.
            if (docType == 2) {
                orderNumber = "Invoice No : " + prefix+docNumber;
                orderHeader.append( formatCell(orderNumber,0,-1,true,true)) ;
            } else if (docType == DocumentType.ORDER) {
                orderNumber = "Order No : " + prefix+docNumber;
                orderHeader.append( formatCell(orderNumber, 0,-1,true,true)) ;
            }

            orderHeader.append( formatCell("Customer : " + CustomerInfo.customerCode +" "
                    + CustomerInfo.customerName ,0,-1,true,true)) ;

            // The customer area goes on its own line below the code and name.
            orderHeader.append( formatCell( CustomerInfo.customerArea , 200,-1,true,true)) ;


           orderHeader.append( formatCell("Route : " + RouteInfo.routeCode + ","+ RouteInfo.routeName ,0,-1,true,true)) ;

          orderHeader.append( formatCell("Customer Address : " + CustomerInfo.address ,0,-1,true,true)) ;

         orderHeader.append( formatCell("Phone : " + CustomerInfo.phone ,0,-1,true,true)) ;

           orderHeader.append( formatCell(  TextFormat.repeatChar("-", lineWidth) ,0,-1,false,true)) ;

            // The column positions 0, 160, 280, 400, 540 and 700 must match the ones each item row
            // uses in buildItemTrnDetails, or the headings and figures drift apart.
            orderHeader.append(  formatCell( context.getString(R.string.PrintLable_ItemCode) ,0,-1,true,false) +
            formatCell( context.getString(R.string.PrintLable_QTY) ,160,-1,true,false)+
                    formatCell( context.getString(R.string.PrintLable_PRICE) ,280,-1,true,false)+
                    formatCell( context.getString(R.string.PrintLable_Discount) +" %",400,-1,true,false)+
                    formatCell( context.getString(R.string.PrintLable_Discount),540,-1,true,false)+
                    formatCell( context.getString(R.string.PrintLable_VALUE),700,-1,true,true)
            ) ;


          // The second heading line pairs with the description line that each item prints under
          // its figures. A fixed caption line follows it.
          orderHeader.append( formatCell(context.getString(R.string.PrintLable_ItemDescription) ,0,-1,true,true)) ;
         orderHeader.append( formatCell("شرح المنتج" ,0,-1,true,true)) ;
           orderHeader.append( formatCell(  TextFormat.repeatChar("-", lineWidth) ,0,-1,false,true)) ;


        } catch (Exception ex) {
            Logger.logException("generateOrderHeader", ex,
                    OrderReportText.class.getSimpleName());
        }

        return orderHeader;
    }
    /**
     * Appends the item block with its totals, then customer and salesman signature lines, each
     * followed by 20 underscores.
     */
    public final StringBuilder appendOrderDetails(StringBuilder orderDetails,  ArrayList<OrderDetails.OrderRecord> orderItems) {

        try {

            orderDetails.append( buildItemTrnDetails(orderItems)) ;

            orderDetails.append( formatCell( context.getString(R.string.PrintLable_CUSTOMERSIGN) ,0,-1,true,false)+
                    formatCell(TextFormat.repeatChar("_", 20),200,-1,true,true));

            newLine();
            newLine();

            orderDetails.append( formatCell( context.getString(R.string.PrintLable_SALESMANSIGN) ,0,-1,true,false)+
                    formatCell(TextFormat.repeatChar("_", 20),200,-1,true,true));



        } catch (Exception ex) {
            Logger.logException("generateOrderDetails", ex,
                    OrderReportText.class.getSimpleName());
        }

        return orderDetails;
    }

    /**
     * Builds three lines per record (figures, description, remarks), then a separator, the gross,
     * discount and net totals, and the net spelled out. grossTotal accumulates here, while
     * totalDiscount must already have been set by appendOrderHeader.
     */
    public final String buildItemTrnDetails(ArrayList<OrderDetails.OrderRecord> records) {
        String trnDetails = "";

        try {
            for (int i = 0; i < records.size(); i++) {

                OrderDetails.OrderRecord record = records.get(i);
                itemCode = record.itemCode;

                description = record.description;
                remarks = record.remarks;

                // Descriptions and remarks keep only their first 33 characters; shorter ones stay
                // whole.
                if (description.length() > 33)
                    description = description.substring(0, 33);

                // Null or empty remarks skip this check and are passed to formatText as they are,
                // so each item still gets a remarks line.
                if (remarks != null && remarks.length() > 0) {

                    if (remarks.length() > 33)
                        remarks = remarks.substring(0, 33);

                    else
                        remarks = record.remarks;

                }



                // Free items print a zero price and add nothing to the discount columns or to
                // discountSum. Their lineAmount still feeds lineValue and grossTotal.
                if (record.freeFlag == 1) {

                    rate = 0.00;
                    quantity = 0.00;

                } else {

                    rate = record.price;
                    quantity = record.quantity;
                    discountSum += quantity;

                }

                // Worked example: quantity 4, unitDiscount 0.5 and lineAmount 18 give a gross of
                // 20 and a discount of 10%. If the gross is 0, the discount percent is 0.
                grossLineValue = (quantity * record.unitDiscount) + record.lineAmount;
                discountPercent = grossLineValue == 0 ? 0 : (quantity * record.unitDiscount) *100 / grossLineValue;
                // The rounded value is both printed and summed, so the printed line values add up
                // to the gross total.
                lineValue = TextFormat.roundTo(record.lineAmount, CurrencySettings.decimalPlaces);
                grossTotal += lineValue;

                // The int cast drops any fractional part of the factor, so 2.5 becomes 2.0. The
                // factor scales only the printed price, not the line value.
                double unitFactor = (int) DocumentInfo.getUnitFactor(context, record.itemCode);

                // The price column shows rate times unitFactor. The discount column shows quantity
                // × unitDiscount, the same amount used in the percent above.
                trnDetails  = trnDetails +  formatCell(itemCode, 0, -1, true, false)+
                formatCell(record.quantityText, 160, -1, true, false) +
                formatCell(TextFormat.formatAmount(rate * unitFactor), 280, -1, true, false) +
                formatCell(TextFormat.formatAmount(discountPercent), 400, -1, true, false) +
                formatCell(TextFormat.formatAmount(quantity * record.unitDiscount), 540, -1, true, false) +
                formatCell(TextFormat.formatAmount(lineValue), 700, -1, true, true);


                trnDetails  = trnDetails + formatCell(description, 0, -1, true, true);

                trnDetails = trnDetails + formatCell(TextFormat.formatText(remarks), 0, -1, true, true);


            }

            //total
            trnDetails = trnDetails + formatCell(TextFormat.repeatChar("-", lineWidth), 0,-1, false,true);

           // Net is the gross minus the header's NetOffAmount. For example, a gross of 120.5 and a
           // discount of 10.5 give a net of 110.
           trnDetails = trnDetails  + (formatCell("Gross Total : " + TextFormat.formatAmount( grossTotal ) ,0,-1,true,true)) ;

            trnDetails =  trnDetails + (formatCell("Total Discount : " + TextFormat.formatAmount( totalDiscount ) ,0,-1,true,true)) ;

            trnDetails =  trnDetails + (formatCell("Net Total : " + TextFormat.formatAmount( grossTotal -totalDiscount ) ,0,-1,true,true)) ;

            // Spells the net as whole units plus a fraction scaled by the decimal places. For
            // example, 12.345 with 3 places gives 12 and round(0.345 × 1000) = 345. Rounding
            // rather than truncating absorbs float error such as 344.9999.
            double netTotal = TextFormat.roundTo(grossTotal - totalDiscount, CurrencySettings.decimalPlaces);
            int dinars = (int) Math.floor(netTotal);
            int fills = (int) Math.round((netTotal - dinars) * Math.pow(10, CurrencySettings.decimalPlaces));
            String netInWords = NumberToWords2.toWords(dinars) +
                    " DINARS AND " + NumberToWords2.toWords(fills) + " FILS ONLY";

            // The words are wrapped at a width of 50 and split on line breaks. Only the first
            // piece carries the caption; the rest print as continuation lines.
            String[] reportLines  = TextFormat.wrapText(netInWords, 50).split("\\r?\\n");
            for(int i = 0; i<reportLines.length; i++){
                if(i==0)
                    trnDetails = trnDetails   + formatCell("Net value in Words:" + reportLines[0],0,-1,true,true);
                else
                    trnDetails = trnDetails   + formatCell(reportLines[i],0,-1,true,true);

            }


           // The closing rule is 60 dashes, shorter than the lineWidth separators.
           trnDetails = trnDetails  + ( formatCell(TextFormat.repeatChar("-", 60), 0,-1, false,true));
            newLine();
            newLine();

        } catch (Exception ex) {
            Logger.logException("generateItemTrnDetails", ex,
                    OrderReportText.class.getSimpleName());
        }

        return trnDetails;
    }

    //CASH & CREDIT INVOICES
    public final String buildCashNCreditLabel(int cashCredit, boolean isTop) {

        // For isTop true, returns a section title with its column heading: payment type 0 gets the
        // cash title and 1 the credit title. Any other combination returns an empty string.
        String cashNCreditLabel = "";

        try {

            if (cashCredit == 0  && isTop ) {

                newLine();

                cashNCreditLabel =  (formatCell("Cash Invoices :" ,0,-1,true,true));

                cashNCreditLabel = buildTopCashNCreditLabel(cashNCreditLabel);

            } else if (cashCredit == 1 && isTop ) {

                newLine();

                cashNCreditLabel = (formatCell("Credit Invoices :" ,0,-1,true,true));

                cashNCreditLabel  = buildTopCashNCreditLabel(cashNCreditLabel);


            }

        } catch (Exception ex) {
            Logger.logException("generateCashNCreditLabel", ex,
                    OrderReportText.class.getSimpleName());
        }

        return cashNCreditLabel;
    }
    /**
     * Lists the notes as a credit section (paymentType 1), then a cash section (paymentType 0),
     * each with its title, rows, separator and total. Notes of any other type are not printed. Two
     * passes keep each section together whatever the input order.
     */
    public final StringBuilder appendItemSalesReport(StringBuilder salesReport ,  ArrayList<OrderDetails.OrderNote> mArrayList) {

        double creditAmount = 0.00, cashAmount = 0.00;
        boolean headerDisplayed = false;
        String creditInvoices = "";
        String cashInvoices  = "";

        try {

            for (int i = 0; i < mArrayList.size(); i++) {

                OrderDetails.OrderNote detailsModel = mArrayList.get(i);

                // Overwrites the shared lineValue field. Rounding before summing keeps the printed
                // rows equal to the section total.
                lineValue = TextFormat.roundTo(detailsModel.netAmount, CurrencySettings.decimalPlaces);
                itemName = detailsModel.customerName;

                String customerCode = detailsModel.customerCode;
                // Credit rows join prefix and number with a dash; the cash pass below joins them
                // with none.
                String invoiceNumber = detailsModel.documentPrefix+"-"+detailsModel.documentNumber;

                // Names longer than 25 characters are cut to 25.
                if (itemName.length() > 25)
                    itemName = itemName.substring(0, 25);


                if (detailsModel.paymentType  == 1 ) {

                    creditAmount +=  lineValue;

                    // The section title goes in once, just before the first credit row.
                    if (!headerDisplayed) {

                        creditInvoices = buildCashNCreditLabel(detailsModel.paymentType , true);

                        headerDisplayed = true;

                    }

                    creditInvoices = creditInvoices + buildCashNCreditRow(itemName, customerCode, invoiceNumber,
                            lineValue);

                }

            }

            // A section with no matching notes prints nothing, not even its title.
            if (creditInvoices.length() > 0) {

                creditInvoices = creditInvoices +  formatCell(TextFormat.repeatChar("-", lineWidth), 0,-1, false,true) ;
                salesReport.append( creditInvoices +  (formatCell("Total : "
                        + TextFormat.formatAmount(creditAmount), 650,-1,true,true))) ;


            }

            // Reset so the cash pass adds its own title before its first row.
            headerDisplayed = false;

            for (int j = 0; j < mArrayList.size(); j++) {
                OrderDetails.OrderNote detailsModel = mArrayList.get(j);

                lineValue = TextFormat.roundTo(detailsModel.netAmount, CurrencySettings.decimalPlaces);

                itemName = detailsModel.customerName;
                String customerCode = detailsModel.customerCode;

                String invoiceNumber = detailsModel.documentPrefix+""+detailsModel.documentNumber;

                if (itemName.length() > 25)
                    itemName = itemName.substring(0, 25);

                if (detailsModel.paymentType == 0) {

                    cashAmount += lineValue;

                    if (!headerDisplayed) {

                        cashInvoices = buildCashNCreditLabel(detailsModel.paymentType , true);

                        headerDisplayed = true;

                    }

                    cashInvoices = cashInvoices + buildCashNCreditRow(itemName, customerCode, invoiceNumber, lineValue);

                }

            }

            if (cashInvoices.length() > 0) {

                cashInvoices = cashInvoices +   formatCell(TextFormat.repeatChar("-", lineWidth), 0,-1, false,true);
                salesReport.append(cashInvoices +  (formatCell("Total : "
                        + TextFormat.formatAmount(cashAmount), 650,-1,true,true))) ;

            }

        } catch (Exception ex) {
            Logger.logException("generateItemSalesReport", ex,
                    OrderReportText.class.getSimpleName());
        }

        return salesReport;
    }
    /**
     * Adds a dash line, four column captions and another dash line after the given title. On
     * failure it returns the title without them.
     */
    public final String buildTopCashNCreditLabel(String header) {

        try {
            String cashNCreditRowLabels = header;

            // The caption positions 0, 180, 540 and 670 must match those in buildCashNCreditRow.
            cashNCreditRowLabels  = cashNCreditRowLabels
                    + (formatCell(TextFormat.repeatChar("-", lineWidth), 0,-1, false,true)) +
                    ( formatCell("Customer Code", 0,-1,true,false))+
            (  formatCell("Customer Name",180,-1,true,false))+
                   ( formatCell("Invoice No",540,-1, true,false)) +
                    formatCell("Inv.Amt", 670,-1,true,true,11)+
                    (formatCell(TextFormat.repeatChar("-", lineWidth),0,-1,false,true));


            return cashNCreditRowLabels;


        } catch (Exception ex) {
            Logger.logException("generateTopCashNCreditLabel", ex,
                    OrderReportText.class.getSimpleName());
        }

        return header;
    }
    /**
     * Formats one listing row at the caption positions. Returns an empty string if formatting
     * fails.
     */
    public final String buildCashNCreditRow(String itemName, String customerCode, String invoiceNumber, double lineValue) {
        String cashNCreditRow = "";

        try {
            cashNCreditRow = (formatCell(customerCode,0,-1,true,false))+
            (formatCell(itemName,180,-1,true,false))+
            formatCell("" + invoiceNumber,540,-1,true,false) +
                    formatCell(TextFormat.formatAmount(lineValue),670,-1,true,true,11);

            return cashNCreditRow;

        } catch (Exception ex) {
            Logger.logException("getDataCashNCredit", ex,
                    OrderReportText.class.getSimpleName());
        }

        return cashNCreditRow;
    }
}
