/*
 * Builds a plain-text receipt string for a sales document. Brace tokens set alignment and style,
 * and lineBreak separates the lines. generateReport stores the context and document type, then
 * calls buildHeader, which copies the document prefix and number from the summary map into fields
 * and writes the company, buyer and receipt-number block. buildItemDetails then writes the item
 * lines, the tax summary, optional payment lines and the footer. buildHeader must run first,
 * because buildItemDetails passes the stored prefix and number to queryPayments. The totals, tax
 * sums and item count are instance fields that are only ever added to, so they start from zero
 * only on a new instance.
 */
package app.receipt;

import android.content.Context;
import android.database.Cursor;

import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.TaxInfo;
import app.orders.OrderDetails;
import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReceiptBuilder
{
    public Context context = null;

    /**
     * vatRate holds the rate of the last taxed item. vatAmount is recomputed from the running
     * class A sum at that rate.
     */
    public double vatRate;
    public double vatAmount;

    public double vatAmountExempt;

    /**
     * These are running sums built by buildItemDetails. grandTotal includes extra charges, while
     * the taxable A and E sums use only price times quantity.
     */
    public double grandTotal;
    public double taxableAmountA;
    public double taxableAmountE;

    /**
     * Every receipt line ends with this token rather than a newline.
     */
    public String lineBreak = "{br}";
    public int documentType;

    /**
     * buildHeader sets these from the summary map, and buildItemDetails later passes them on to
     * look up payments.
     */
    public int documentNumber = 0;
    public String documentPrefix = null;

    public int itemCount = 0;

    public ReceiptBuilder() {
    }

    public final StringBuilder buildHeader(StringBuilder sb, Map<String, String> invoiceSummary)
    {
        // Appends to the caller's builder and returns that same builder. On an exception, the
        // lines appended so far stay in it.
        try
        {
            //get the no
            documentPrefix = invoiceSummary.get("DocumentPrefix");
            documentNumber = TextFormat.toInt(invoiceSummary.get("DocumentNumber"));

            sb.append("{reset}{center}");
            sb.append("*** START OF LEGEL RECIEPT ***");
            sb.append(lineBreak);
            sb.append(lineBreak);


            //split string
            if (AppSettings.headerText != null && AppSettings.headerText.length() > 0)
            {
                // Each line of the configured header text is centred on a line of its own.
                String[] headerLines = TextFormat.split(AppSettings.headerText ,"\n");

                for (String s : headerLines)
                {
                    sb.append("{reset}{center}");
                    sb.append(s);
                    sb.append(lineBreak);
                }
            }

            String companyNumber = "";
            // A missing phone, email or TIN still prints its label, followed by an empty value.
            if (AppSettings.companyPhone != null && AppSettings.companyPhone.length() > 0)
            {
                companyNumber = AppSettings.companyPhone;
            }

            sb.append("{reset}{center}CELL: ");
            sb.append(companyNumber);
            sb.append(lineBreak);


            String companyEmail = "";


            if (AppSettings.companyEmail != null && AppSettings.companyEmail.length() > 0)
            {
                companyEmail = AppSettings.companyEmail;
            }

            sb.append("{reset}{center}EMAIL: ");
            sb.append(companyEmail);
            sb.append(lineBreak);

            String companyTIN= "";

            if (AppSettings.companyTin != null && AppSettings.companyTin.length() > 0)
            {
                companyTIN = AppSettings.companyTin;
            }

            sb.append("{reset}{center}TIN: ");
            sb.append(companyTIN);
            sb.append(lineBreak);

            sb.append("{reset}{center}*VAT REGISTERED*");
            sb.append(lineBreak);
            sb.append(lineBreak);
            sb.append(lineBreak);

            String buyerDetails = "BUYER'S NAME: " + CustomerInfo.customerName;

            // The buyer line is cut to 30 characters including the 14-character label, which
            // leaves 16 characters for the name.
            if(buyerDetails.length() > 30)
            {
                sb.append("{reset}{left}");
                sb.append(buyerDetails.substring(0,30));
                sb.append(lineBreak);
            }
            else
            {
                sb.append("{reset}{left}");
                sb.append(buyerDetails);
                sb.append(lineBreak);
            }
            sb.append("{reset}{left}BUYER'S TIN: ");
            sb.append(TaxInfo.taxNumber);
            sb.append(lineBreak);

            sb.append("{reset}{left}RECIEPT NUMBER: ");
            // A null prefix is appended as the text null.
            sb.append(documentPrefix).append("-").append(documentNumber);
            sb.append(lineBreak);



            sb.append("{reset}");
            // 48 dashes form the separator rule used throughout the receipt.
            sb.append(TextFormat.repeat("-", 48));
            sb.append(lineBreak);
        }
        catch (Exception ex)
        {
            Logger.logException("generateOrderHeader", ex, ReceiptBuilder.class.getSimpleName());
        }
        return sb;
    }



    public final StringBuilder buildItemDetails(ArrayList invoiceItems)
    {
        // Returns a new builder holding everything from the item lines through the footer. On an
        // exception it returns what was appended so far, so the totals and end marker may be
        // missing.
        StringBuilder sb = new StringBuilder();

        try {
            for (int a = 0; a < invoiceItems.size(); a++)
            {
                OrderDetails.OrderRecord record = (OrderDetails.OrderRecord) invoiceItems.get(a);

                // Lines with zero or negative quantity are skipped and are not counted in
                // itemCount.
                if (record.quantity > 0) {

                    itemCount++;

                    String description = record.description;

                    if (description.length() > 40)
                    {
                        description = description.substring(0, 40);
                    }

                    double price = record.price;
                    double tax = record.taxRate;
                    // A zero tax rate marks the item as exempt class E; any other rate gives class
                    // A.
                    String taxClass = "A";

                    if(tax == 0){
                        taxClass = "E";
                    }

                    sb.append("{reset}");

                    //item description
                    sb.append(description);
                    sb.append(lineBreak);

                    //item price * qty
                    sb.append("{reset}{left}" + record.quantity + "*" + TextFormat.formatValue(TextFormat.roundAmount(price + record.extraCharge, CurrencySettings.decimalPlaces), true));

                    //Update Running Total

                    sb.append("   ");


                    // extraCharge is part of the line total: price 10, extra 2 and quantity 3 give
                    // 36.
                    double total = (price + record.extraCharge) * record.quantity;

                    grandTotal = grandTotal + total;


                    sb.append("{right}");
                    sb.append(TextFormat.formatValue(TextFormat.roundAmount(total, CurrencySettings.decimalPlaces), true) + " " + taxClass);
                    sb.append(lineBreak);

                    // Taxable sums leave out extraCharge, so the same line adds 30 to taxable A.
                    // VAT is recomputed from the whole A sum at this item's rate: at 16%, a sum of
                    // 30 gives 4.8. When rates differ between items, the last taxed item's rate
                    // applies to the whole sum.
                    if (tax > 0)
                    {
                        taxableAmountA += (price * record.quantity);
                        vatAmount = (tax / 100) * taxableAmountA;
                        vatRate = tax;
                    }else{
                        taxableAmountE += (price * record.quantity);
                    }
                }
            }

            sb.append(TextFormat.repeat("-", 48));
            sb.append(lineBreak);

            sb.append("{reset}{left}{h}{b}TOTAL: " + TextFormat.formatValue(TextFormat.roundAmount(grandTotal, CurrencySettings.decimalPlaces), true));
            sb.append(lineBreak);

            sb.append("{reset}{right}Items: " + itemCount);
            sb.append(lineBreak);

            sb.append("{reset}" + TextFormat.repeat("-", 48));
            sb.append(lineBreak);

            // Each tax section prints only when its taxable sum is positive.
            if (taxableAmountA > 0)
            {
                sb.append("{reset}{left}TAXABLE A-" + vatRate + "%: " + TextFormat.formatValue(TextFormat.roundAmount(taxableAmountA, CurrencySettings.decimalPlaces), true));
                sb.append(lineBreak);

                sb.append("{reset}{left}VAT A-" + vatRate + "%: " + TextFormat.formatValue(TextFormat.roundAmount(vatAmount, CurrencySettings.decimalPlaces), true));
                sb.append(lineBreak);
            }

            if (taxableAmountE > 0)
            {
                sb.append("{reset}{left}TAXABLE E-EX(0.00%): " + TextFormat.formatValue(TextFormat.roundAmount(taxableAmountE, CurrencySettings.decimalPlaces), true));
                sb.append(lineBreak);

                sb.append("{reset}{left}VAT E-EX: " + TextFormat.formatValue(TextFormat.roundAmount(vatAmountExempt, CurrencySettings.decimalPlaces), true));
                sb.append(lineBreak);
            }

            sb.append("{reset}" + TextFormat.repeat("-", 48));
            sb.append(lineBreak);

            // TOTAL VAT shows vatAmount, which is the class A VAT.
            sb.append("{reset}{left}{h}{b}TOTAL VAT: " + TextFormat.formatValue(TextFormat.roundAmount(vatAmount, CurrencySettings.decimalPlaces), true));
            sb.append(lineBreak);

            sb.append("{reset}" + TextFormat.repeat("-", 48));
            sb.append(lineBreak);

           // Payment lines are added only for document type 2. They are looked up by the prefix
           // and number that buildHeader stored.
           if(documentType == 2)
           {
               ArrayList<HashMap<String, String>> payments = queryPayments(documentPrefix, documentNumber);

               if(payments.size() > 0){

                   for(int a=0; a < payments.size(); a++) {
                       // Only type codes 1, 2 and 3 print a line; other codes add nothing. A null
                       // or non-numeric TypeCode or Amount throws, and the outer catch then leaves
                       // out the date and end lines.
                       int paymentType = Integer.parseInt(payments.get(a).get("TypeCode"));

                       if(paymentType == 1)
                       {
                           sb.append("{reset}{left}Cash: " + TextFormat.formatValue(TextFormat.roundAmount(Double.valueOf(payments.get(a).get("Amount")), CurrencySettings.decimalPlaces), true));
                           sb.append(lineBreak);
                       }
                       else if(paymentType == 2)
                       {
                           sb.append("{reset}{left}Cheque: " + TextFormat.formatValue(TextFormat.roundAmount(Double.valueOf(payments.get(a).get("Amount")), CurrencySettings.decimalPlaces), true) +", No: "+payments.get(a).get("CheckNumber")+", Bank: "+payments.get(a).get("BankDetails"));
                           sb.append(lineBreak);
                       }
                       else if(paymentType == 3)
                       {
                           sb.append("{reset}{left}MMT: " + TextFormat.formatValue(TextFormat.roundAmount(Double.valueOf(payments.get(a).get("Amount")), CurrencySettings.decimalPlaces), true)+", Ref.No: "+ payments.get(a).get("CheckNumber"));
                           sb.append(lineBreak);
                       }
                   }
               }
           }


            Calendar cal = Calendar.getInstance();
            // The fixed English locale keeps the time text independent of the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", new Locale("en"));
            String time = sdf.format(cal.getTime());
            sb.append("{reset}DATE: " + TextFormat.getCurrentDate("dd/MM/yyyy"));
            sb.append("{reset}, TIME: " + time);
            sb.append(lineBreak);
            sb.append("{reset}");
            sb.append(TextFormat.repeat("-", 48));
            sb.append(lineBreak);
            sb.append("{reset}{center}*** END OF LEGEL RECIEPT ***");
            sb.append(lineBreak);


        }
        catch (Exception ex)
        {
            Logger.logException("generateItemTrnDetails", ex, ReceiptBuilder.class.getSimpleName());
        }

        return sb;

    }

    public final ArrayList<HashMap<String,String>>queryPayments(String documentPrefix, int documentNumber)
    {
        // Returns an empty list when there are no matching rows or the query fails.
        ArrayList<HashMap<String,String>> payments = new ArrayList<HashMap<String,String>>();
        Cursor cursor = null;

        try
        {
            // context must already be set, as generateReport does. Otherwise the exception is
            // logged and an empty list is returned.
            XnappPreSalesMain app = (XnappPreSalesMain) context.getApplicationContext();
            // Payments are tied to the invoice through the shared transaction, route and visit
            // keys. The prefix is bound as a parameter, while the int number is concatenated into
            // the SQL text.
            String Query = "SELECT RT.TypeCode,RT.CheckNumber,RT.BankDetails,RT.Amount from RtCCD as RT " +
                    "INNER JOIN RtARDetail as AR ON AR.TransactionKey = RT.TransactionKey AND AR.RouteKey = RT.RouteKey AND AR.VisitKey = RT.VisitKey WHERE AR.InvoicePrefix = ? AND AR.InvoiceNumber ="+ documentNumber;

            // String.valueOf turns a null prefix into the text null, so the query compares against
            // that word rather than SQL NULL.
            cursor = app.dbHelper.rawQuery(Query, new String[]{String.valueOf(documentPrefix)});

            if(cursor != null && cursor.moveToFirst())
            {
                do {

                    HashMap<String, String> map = new HashMap<String, String>();

                    // Every column is read as a string, including Amount, which buildItemDetails
                    // parses back with Double.valueOf.
                    map.put("TypeCode",cursor.getString(cursor.getColumnIndex("TypeCode")));
                    map.put("CheckNumber",cursor.getString(cursor.getColumnIndex("CheckNumber")));
                    map.put("BankDetails",cursor.getString(cursor.getColumnIndex("BankDetails")));
                    map.put("Amount",cursor.getString(cursor.getColumnIndex("Amount")));

                    payments.add(map);

                }while(cursor.moveToNext());
            }
        }
        catch (Exception ex){
            Logger.logException("getCollectionDetails",ex, ReceiptBuilder.class.getSimpleName());
        }
        finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return payments;


    }



    public String generateReport(Context context, ArrayList<OrderDetails.OrderRecord> items, Map<String, String> invoiceSummary, int docType)
    {
        StringBuilder sb = null;

        try
        {
            // The context and document type are stored before building, because queryPayments and
            // the payment check read them.
            this.context = context;
            sb = new StringBuilder();

            documentType = docType;

            // buildHeader
            buildHeader(sb, invoiceSummary);

            //buildDetails

            try
            {
                String customerId = invoiceSummary.get("CustomerID");
                // The detail text is built in its own builder and appended after the header.
                sb.append(buildItemDetails(items));
                sb.append(lineBreak);
            }
            catch (Exception ex)
            {
                Logger.logException("generateOrderDetails", ex, ReceiptBuilder.class.getSimpleName());
            }

        }
        catch (Exception ex)
        {
            Logger.logException("generateOrderReport", ex, ReceiptBuilder.class.getSimpleName());
        }

        String reportString = null;
        if (sb != null)
        {
            reportString = sb.toString();
        }
        return reportString;
    }




}
