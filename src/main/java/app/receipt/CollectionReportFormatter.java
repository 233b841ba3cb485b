/*
 * Builds a plain-text, fixed-width collection receipt and returns it as one string. generateReport
 * stores the Context, then has appendReceiptHeader write company, customer, route and
 * receipt-number lines from the row map and static holders, then has appendDetails write the
 * payment table, invoice table, the total in figures and words, comments, footer and signature
 * lines. Both append methods write into the same StringBuilder and depend on the context field
 * being set first for the DivisionLookup calls. Each stage catches and logs its own exceptions, so
 * a failure cuts the text short but never stops a string from being returned.
 */
package app.receipt;

import android.content.Context;

import app.model.AppSettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class CollectionReportFormatter
{

    /**
     * Set by generateReport and read by both DivisionLookup calls; calling either append method
     * directly needs it assigned first.
     */
    public Context context;
    /**
     * CRLF ending appended after each printed row.
     */
    public String newLine = "\r\n";
    /**
     * Drives the centring arithmetic and the dashed rules; the fixed column widths elsewhere do
     * not follow it.
     */
    public int lineWidth=80;

    public String companyName="EXAMPLE TRADERS";
    public String companyAddress="Unit 1, Sample Plaza, Example Road, Example City";
    public String companyPhone="Tel:01-2345678,01-2345679";

    /**
     * Reads TransactionDateTime, DocumentPrefix, DocumentNumber and DivisionID from row, takes
     * everything else from static holders, appends to coll and returns that same builder. The last
     * rule has no trailing newline; generateReport adds it.
     */
    public final StringBuilder appendReceiptHeader(StringBuilder coll,HashMap<String, String> row){

        try{
            //Customer Info

            String customerName=CustomerInfo.customerName;
            String customerCode=CustomerInfo.customerCode;

            // Date and time use a fixed English locale, so the printed form does not follow the
            // device locale.
            String transactionDateTime= TextFormat.formatDate(row.get("TransactionDateTime"), new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("en")));

            String prefix=row.get("DocumentPrefix");
            int docno= TextFormat.toInt(row.get("DocumentNumber"));
            int divisionId=TextFormat.toInt(row.get("DivisionID"));
            // Needs context to be set before this call.
            String divisionName= DivisionLookup.getDivisionName(context, divisionId);

            // company lines are centred within the line width
            int padRight3 = (lineWidth - companyName.length())/2;
            coll.append(TextFormat.indent(10));
            // Worked example: the 15-character name gives (80 - 15) / 2 = 32, so the field is 47
            // wide and the padding supplies the 32 columns that centre it. Integer division drops
            // the half column when the difference is odd.
            coll.append( TextFormat.pad(companyName, (companyName.length()+padRight3), 'L'));
            coll.append(newLine) ;

            int padRight4 = (lineWidth - companyAddress.length())/2;
            coll.append(TextFormat.indent(10));
            coll.append( TextFormat.pad(companyAddress, (companyAddress.length()+padRight4), 'L'));
            coll.append(newLine) ;

            int padRight5 = (lineWidth - companyPhone.length())/2;
            coll.append(TextFormat.indent(10));
            coll.append( TextFormat.pad(companyPhone, (companyPhone.length()+padRight5), 'L'));
            coll.append(newLine) ;
			//VAT NO
            String vatno= "VAT Registration Number: "+TextFormat.displayText(AppSettings.companyTin);
            int padRight7 = (lineWidth - vatno.length())/2;
            coll.append(TextFormat.indent(10));
            coll.append( TextFormat.pad(vatno, (vatno.length()+padRight7), 'L'));
            coll.append(newLine);

            coll.append(TextFormat.indent(10));
            coll.append(TextFormat.repeat( "-",lineWidth));
            coll.append(newLine);

            String title = "RECEIPT";
            // For the 7-character title, (80 - 7) / 2 = 36, giving a 43-wide field; the second
            // newline leaves a blank line below it.
            int padRight = (lineWidth - title.length())/2;
            coll.append(TextFormat.indent(10));
            coll.append( TextFormat.pad(title, (title.length()+padRight), 'L'));
            coll.append(newLine);
            coll.append(newLine);

            coll.append(TextFormat.indent(10));
            // Two 40-column halves fill exactly lineWidth.
            coll.append( TextFormat.pad("BRANCH: " + AppSettings.branch, (40), 'R'));
            coll.append( TextFormat.pad("PHONE: " + AppSettings.branchPhone, (40), 'L'));
            coll.append(newLine);

            coll.append(TextFormat.indent(10));
            coll.append(TextFormat.repeat( "-",lineWidth));
            coll.append(newLine);

            coll.append(TextFormat.indent(10));
            // A 10-column label is followed by a 55-column "name - code" field.
            coll.append(TextFormat.pad("CUSTOMER: ", 10 ,'R') + TextFormat.pad(customerName + " - " + customerCode, (55) ,'R'));
            coll.append(newLine) ;

            coll.append(TextFormat.indent(10));
            coll.append(TextFormat.pad("TEL     : ", 10 ,'R') + TextFormat.pad(CustomerInfo.phone, (30) ,'R')+ TextFormat.pad("CONTACT NAME : " + CustomerInfo.contactName, (30) ,'L'));
            coll.append(newLine);

            coll.append(TextFormat.indent(10));
            coll.append(TextFormat.pad("ADDRESS : ", 10 ,'R') + TextFormat.pad(CustomerInfo.address, (50) , 'R'));
            coll.append(newLine);

            coll.append(TextFormat.indent(10));
            // Ten spaces put this continuation line under the ADDRESS value; address2 and address3
            // are joined with no separator.
            coll.append(TextFormat.repeat( " ",10) + TextFormat.pad(CustomerInfo.address2 + CustomerInfo.address3, (70) , 'R'));
            coll.append(newLine);

            coll.append(TextFormat.repeat( " ",10));
            coll.append(TextFormat.repeat( "-",lineWidth));
            coll.append(newLine);

            coll.append(TextFormat.repeat( " ",10));
            // Widths 10 + 10 + 10 + 20 + 30 add up to the 80-column line.
            coll.append(TextFormat.pad("ROUTE NO: ", 10 , 'R') + TextFormat.pad(RouteInfo.routeNumber, (10) , 'R')
                            + TextFormat.pad("SALESMAN: ", 10 , 'R') + TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), (20) , 'R')
                            + TextFormat.pad("DIVISION: "+divisionName, (30) , 'R')
            );
            coll.append(newLine);

            coll.append(TextFormat.repeat( " ",10));
            // Prints the number as prefix-docno; widths 12 + 40 + 20 give 72 columns.
            coll.append(TextFormat.pad("RECEIPT NO: ", 12 , 'R') + TextFormat.pad(prefix+"-"+docno, (40) , 'R')
                            + TextFormat.pad("DATE: " + transactionDateTime, (20) , 'R')
            );
            coll.append(newLine);

            coll.append(TextFormat.repeat( " ",10));
            coll.append(TextFormat.repeat( "-",lineWidth));

        }
        catch (Exception e) {
            // After logging, the builder is returned holding whatever was appended before the
            // failure.
            Logger.logException("generateCollectionHeader", e, CollectionReportFormatter.class.getSimpleName());
        }

        return coll;
    }

    /**
     * Walks pblist (payment rows) and then ibllist (invoice rows keyed by invoice number), summing
     * payments into collDouble, invoices into gtamount and gathering comments from both, then
     * prints totals, comments, footer and signatures. Rows come out in HashMap key order, not
     * insertion order.
     */
    public final StringBuilder appendDetails(StringBuilder coll,HashMap<Integer, HashMap<String, String>> pblist,HashMap<String, HashMap<String, String>> ibllist)
    {
        try{

            // Sum of cash and cheque amounts, printed after the payment table.
            double collDouble=0;

            // Collects comment text from payment and invoice rows for the block near the end.
            String collComment="";

            coll.append(TextFormat.repeat( " ",10));
            // Four 14-wide columns plus one-space gaps, then a 20-wide column: 4 × 15 + 20 = 80.
            coll.append(TextFormat.pad("Payment", 14, 'R') + TextFormat.repeat( " ", 1)
                            + TextFormat.pad("Cheque", 14, 'R') + TextFormat.repeat( " ", 1)
                            + TextFormat.pad("Date", 14, 'R') + TextFormat.repeat( " ", 1)
                            + TextFormat.pad("Amount", 14, 'R') + TextFormat.repeat( " ", 1)
                            + TextFormat.pad("Bank & Branch", 20, 'R')
                            + this.newLine);

            coll.append(TextFormat.repeat( " ",10));
            coll.append(TextFormat.repeat( "-",lineWidth));
            coll.append(this.newLine);

            Iterator iter = pblist.keySet().iterator();
            while (iter.hasNext())
            {
                Integer key = (Integer)iter.next();
                HashMap<String, String> pmtrow = pblist.get(key);

                // TypeCode 1 is cash; TypeCode 2 prints only with PaymentIndicator "C" or "P";
                // other rows are neither printed nor summed. A TypeCode 2 row without
                // PaymentIndicator throws, and the catch ends the details early.
                if(TextFormat.toInt(pmtrow.get("TypeCode")) == 1 ){
                    // Double.valueOf throws on a null or non-numeric Amount, which also ends the
                    // details section.
                    double Amount = 	Double.valueOf(pmtrow.get("Amount"));
                    collDouble = collDouble + Amount;
                    coll.append(TextFormat.repeat( " ",10));
                    // Thirty-one spaces skip the cheque and date columns (15 + 15 + 1), so the
                    // amount starts at the same column as the Amount header.
                    coll.append(TextFormat.pad("CASH", 14, 'R') + TextFormat.repeat( " ", 31)
                            + TextFormat.pad(TextFormat.formatAmount(Amount), 14, 'R'));
                    coll.append(this.newLine) ;
                    // A missing Comment appends nothing.
                    collComment = collComment + commentText(pmtrow.get("Comment"));
                }
                if(TextFormat.toInt(pmtrow.get("TypeCode")) == 2 &&
                        pmtrow.get("PaymentIndicator").equals("C")){

                    String ChequeNo = pmtrow.get("CheckNumber");
                    String BankName = pmtrow.get("BankDetails");
                    // Current and post-dated cheque dates (below) show only the date. Both
                    // share a 14-wide column.
                    String ChequeDate = TextFormat.formatDate(pmtrow.get("CheckDate"), new SimpleDateFormat("dd/MM/yyyy", new Locale("en")));
                    double chequeAmount 	=  Double.valueOf(pmtrow.get("Amount"));
                    // Cash and current-cheque comments are appended with no separating space;
                    // post-dated cheque and invoice comments add one.
                    collComment = collComment + commentText(pmtrow.get("Comment"));

                    coll.append(TextFormat.repeat( " ",10));
                    coll.append(TextFormat.pad("CUR CHQ", 14, 'R') + TextFormat.repeat( " ", 1)
                                    + TextFormat.pad(ChequeNo, 14, 'R') + TextFormat.repeat( " ", 1)
                                    + TextFormat.pad(ChequeDate, 14, 'R') + TextFormat.repeat( " ", 1)
                                    + TextFormat.pad(TextFormat.formatAmount(chequeAmount), 14, 'R') + TextFormat.repeat( " ", 1)
                                    + TextFormat.pad(BankName, 20, 'R')
                    );
                    coll.append(this.newLine) ;

                    collDouble = collDouble + chequeAmount;
                }
                if(TextFormat.toInt(pmtrow.get("TypeCode")) == 2 &&
                        pmtrow.get("PaymentIndicator").equals("P")){

                    String ChequeNo = pmtrow.get("CheckNumber");
                    String BankName = pmtrow.get("BankDetails");
                    String ChequeDate	= TextFormat.formatDate(pmtrow.get("CheckDate"), new SimpleDateFormat("dd/MM/yyyy", new Locale("en")));
                    double chequeAmount 	= Double.valueOf(pmtrow.get("Amount"));
                    collDouble = collDouble + chequeAmount;

                    coll.append(TextFormat.repeat( " ",10));
                    coll.append(TextFormat.pad("PD CHQ",14, 'R') + TextFormat.repeat( " ", 1)
                                    + TextFormat.pad(ChequeNo, 14, 'R') + TextFormat.repeat( " ", 1)
                                    + TextFormat.pad(ChequeDate, 14, 'R') + TextFormat.repeat( " ", 1)
                                    + TextFormat.pad(TextFormat.formatAmount(chequeAmount), 14, 'R') + TextFormat.repeat( " ", 1)
                                    + TextFormat.pad(BankName, 20, 'R')
                    );
                    coll.append(this.newLine);
                    collComment = collComment +" "+ commentText(pmtrow.get("Comment"));
                }
            }

            coll.append(TextFormat.repeat( " ",10));
            coll.append(TextFormat.repeat( "-",lineWidth));
            coll.append(this.newLine) ;

            coll.append(TextFormat.repeat( " ",10));
            // Shows collDouble, the sum of every printed payment row.
            coll.append(TextFormat.pad("Received with thanks the sum of ", 33, 'R') + TextFormat.pad(TextFormat.formatAmount(collDouble), 25 , 'R'));
            coll.append(this.newLine) ;

            coll.append(TextFormat.repeat( " ",10));
            coll.append(TextFormat.pad("towards the following outstanding :" , 35 , 'R'));
            coll.append(this.newLine);

            coll.append(TextFormat.repeat( " ",10));
            coll.append(TextFormat.repeat( "-" , 25));
            coll.append(this.newLine);
            coll.append(this.newLine) ;

            // Sum of the Paid column over all invoices, used for TOTAL and the words line.
            double gtamount = 0.0;
            coll.append(TextFormat.repeat( " ",10));
            // Five 16-wide columns fill the 80-column line.
            coll.append(TextFormat.pad("Invoice No.", 16, 'R') + TextFormat.pad("Invoice Date", 16, 'L') + TextFormat.pad("Amount", 16,'L')
                            + TextFormat.pad("Paid",16,'L') + TextFormat.pad("Unpaid",16,'L')
            );
            coll.append(this.newLine) ;

            coll.append(TextFormat.repeat( " ",10));
            coll.append(TextFormat.repeat( "-",lineWidth)) ;
            coll.append(this.newLine);

            iter = ibllist.keySet().iterator();

            while(iter.hasNext()) {

                String key = (String)iter.next();
                HashMap<String, String> irow = ibllist.get(key);

                String invoiceNo 	= key;
                String prefix	 	= irow.get("InvoicePrefix");
                collComment = collComment + " " + commentText(irow.get("Comment"));
                if ((prefix != null && !prefix.equalsIgnoreCase("null") && !prefix.contains("null")) ? (prefix.length() > 0) : false)
                {
                }
                // PaidAmount, AlreadyPaid and BalanceAmount feed the printed columns as follows:
                // Amount = BalanceAmount + PaidAmount, Paid = PaidAmount − AlreadyPaid, Unpaid =
                // BalanceAmount. Example: 300, 100 and 200 print 500, 200 and 200.
                double InvoiceTotalAmount = TextFormat.toDouble(irow.get("PaidAmount"));
                double paidamount		  = TextFormat.toDouble(irow.get("AlreadyPaid"));
                double unpaidamount		  = TextFormat.toDouble(irow.get("BalanceAmount"));

                String dateString	 	  =  irow.get("InvoiceDate");
                dateString = TextFormat.formatDate(dateString, new SimpleDateFormat("dd/MM/yyyy", new Locale("en")));

                coll.append(TextFormat.repeat( " ",10));
                coll.append(TextFormat.pad(invoiceNo, 16, 'R') + TextFormat.pad( dateString,16, 'L')
                                + TextFormat.pad(TextFormat.formatAmount(unpaidamount + InvoiceTotalAmount), 16, 'L')
                                + TextFormat.pad(TextFormat.formatAmount(InvoiceTotalAmount - paidamount), 16, 'L')
                                + TextFormat.pad(TextFormat.formatAmount(unpaidamount), 16, 'L')
                                + this.newLine
                );
                // Adds exactly the value printed in the Paid column.
                gtamount = (gtamount + InvoiceTotalAmount - paidamount);
            }
            coll.append(TextFormat.repeat( " ",10));
            // Ten plus 24 spaces start the 40-dash rule at offset 34.
            coll.append(TextFormat.repeat( " ",24)
                            + TextFormat.repeat( "-",40)
                            + this.newLine
            );
            coll.append(TextFormat.repeat( " ",24));
            // Offsets 24 + 10, then TOTAL in 10 and 14 spaces, put the amount at offset 58, under
            // the Paid column (10 + 3 × 16).
            coll.append( TextFormat.repeat( " ",10)
                            + TextFormat.pad("TOTAL", 10, 'R')
                            + TextFormat.repeat( " ",14) +  TextFormat.pad(TextFormat.formatAmount(gtamount), 16, 'L')
                            + this.newLine
                            + this.newLine
            );

            // total in words: the integer part, then each decimal digit spelled out
            double d = Double.parseDouble(TextFormat.formatAmount(gtamount).replace(",", ""));
            // Parsing the formatted text, commas removed, makes the words match the printed
            // rounded total; e.g. if formatAmount gave 1,234.50, d is 1234.5 and intpart 1234.
            int intpart = (int)Math.floor(d);
            // Double.toString keeps at least one decimal but can use exponent form with a negative
            // scale (1.0E7); setScale(max(1, scale)) guarantees a plain string with a decimal
            // point. Trailing zeros vanish: 1234.50 yields "5", 12.05 yields "05".
            String decpart = BigDecimal.valueOf(d).setScale(Math.max(1, BigDecimal.valueOf(d).scale())).toPlainString();
            decpart = decpart.substring(decpart.indexOf("."));
            decpart = decpart.replace(".","");

            // " . " separates the integer words from the spelled-out decimal digits.
            String amounttowords = NumberToWords2.toWords(intpart) + " . ";
            // Splits into single characters so toWords converts each decimal digit on its own.
            String decstring[] = String.valueOf(decpart).split("");
            for (int i=0;i<decstring.length;i++) {
                amounttowords = amounttowords +  NumberToWords2.toWords(Integer.valueOf(decstring[i])) + " ";
            }
            amounttowords = amounttowords.toUpperCase();
            // Wraps at 55 columns; the first wrapped line gets the 7-column "Total: " label, later
            // lines start at the label's column.
            String collFinalWordRenderings = TextFormat.wrapText(amounttowords,(51+4));
            String collfwArray[] = collFinalWordRenderings.split("\\r?\\n");

            for(int j = 0; j<collfwArray.length; j++){
                if(j==0){
                    coll.append(TextFormat.indent(10));
                    coll.append(TextFormat.pad("Total: ", 7 ,'R'));
                    coll.append(TextFormat.pad(collfwArray[0], (51 + 4), 'R'));
                    coll.append(this.newLine);
                }
                else{
                    coll.append(TextFormat.indent(10));
                    coll.append(TextFormat.pad(collfwArray[j], (51 + 4), 'R'));
                    coll.append(this.newLine);
                }
            }

            // Absent comments add no text, so the block prints only when some comment text remains.
            if(!(collComment==null
                    || collComment.trim().length()==0 )){
                if(collComment.length()>0){

                    String formComment = "";
                    // Text longer than 80 characters is broken once at 80; the remainder is not
                    // wrapped again.
                    if(collComment.length()>80){
                        formComment =  collComment.substring(0, 80) + this.newLine + collComment.substring(80);
                    }
                    else{
                        formComment =  collComment + this.newLine;
                    }
                    collComment = "";
                    // The block is framed by a 50-dash rule and, unlike most rows, has no 10-space
                    // indent.
                    collComment=collComment+ (TextFormat.repeat( "-",50) + this.newLine + formComment + this.newLine);
                    coll.append(collComment);
                }
            }

            // The footer text comes from DivisionLookup and needs the context field.
            coll.append(TextFormat.repeat( " ",10) + TextFormat.repeat( "-",50) + this.newLine
                            + DivisionLookup.getReceiptFooter(context) + this.newLine
                            + this.newLine
            );

            coll.append(TextFormat.repeat( " ",10));
            // Two labelled 20-underscore signature lines: 15 + 20 + 2 + 15 + 20 = 72 columns.
            coll.append(TextFormat.pad("CUSTOMER SIGN:",15, 'R') + TextFormat.repeat( "_",20) + "  " + TextFormat.pad
                            ("SALESMAN SIGN:",15 , 'R') + TextFormat.repeat( "_",20)
            );
            // Five newlines end the receipt with blank lines.
            coll.append(this.newLine) ;
            coll.append(this.newLine) ;
            coll.append(this.newLine) ;
            coll.append(this.newLine) ;
            coll.append(this.newLine) ;
        }
        catch (Exception e)
        {

            // After logging, whatever was appended so far is returned.
            Logger.logException("generateCollectionDetails", e, CollectionReportFormatter.class.getSimpleName());

        }
        return coll;
    }

    /**
     * Maps null or the literal text "null", in any case, to an empty string so those comments add
     * nothing.
     */
    private static String commentText(String c)
    {
        return (c == null || c.equalsIgnoreCase("null")) ? "" : c;
    }

    /**
     * Raw maps are passed straight to the typed parameters; a key of the wrong type fails at the
     * casts inside appendDetails, which logs it and stops the details early.
     */
    public String generateReport(Context activity,HashMap collPblist,HashMap collIblist,HashMap rowInfo)
    {
        StringBuilder coll = new StringBuilder();

        try
        {
            // Must come before either append call, since both use context for DivisionLookup.
            context=activity;

            coll=appendReceiptHeader( coll,rowInfo);

            // Ends the header's final rule, which has no newline of its own.
            coll.append(this.newLine);

            coll=appendDetails(coll  ,collPblist, collIblist);

        }
        catch (Exception e)
        {

            Logger.logException("generateCollectionReport", e, CollectionReportFormatter.class.getSimpleName());

        }

        // Returns the text built so far even when a stage has failed.
        return coll.toString();

    }

}
