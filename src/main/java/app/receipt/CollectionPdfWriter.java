/*
 * Renders a customer payment receipt as a PDF and saves it at a fixed path on external storage.
 * createReport sets up the document, font and paints and opens the first page. It then calls
 * generateCollectionHeader and then generateCollectionDetails, which both draw onto the shared
 * canvas at the shared vertical cursor y. Each drawn line moves y down through addNewLine or
 * addSpace, and these start a new page once y reaches the page height of 840. Invoice and payment
 * rows come from the maps passed in, while the customer and company names come from static fields
 * on CustomerInfo and AppSettings.
 */
package app.receipt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;

import app.model.AppSettings;
import app.model.CustomerInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class CollectionPdfWriter {
    public PdfDocument pdfDocument;
    public PdfDocument.Page pdfPage;
    /**
     * Canvas of the page that is open now. addNewPage replaces it, so drawing code has to read
     * this field at each draw rather than keep a copy.
     */
    public Canvas canvas;
    public PdfDocument.PageInfo pageInfo;
    public String m_oFilePath;
    /**
     * Baseline of the next text line, in points from the top. Every step and reset is a multiple
     * of 20, so y stays a multiple of 20. createReport never resets it, so a second report built
     * on the same instance starts where the first one ended.
     */
    public float y = 0;
    public Typeface font;
    /**
     * Default alignment is left, so x is where the text starts. The R paint is right-aligned, so x
     * is the right edge of the text, and the C paint centres the text on x.
     */
    public Paint textPaint = new Paint();
    public Paint textPaintR = new Paint();
    public Paint textPaintC = new Paint();
    
    /**
     * oCollection holds the payment rows keyed by Integer, invDetails holds the invoice rows keyed
     * by invoice number, and oDocDetails holds the receipt's header fields.
     */
    public String createReport(Context ctx, HashMap oCollection, HashMap invDetails, HashMap oDocDetails) {
        try {
            pdfDocument = new PdfDocument();
            font = Typeface.createFromAsset(ctx.getAssets(), "Oswald.ttf");
            // page width 595 - height 840
            pageInfo = new PdfDocument.PageInfo.Builder(595, 840, 1).create();
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(19);
            textPaint.setTypeface(font);
            textPaintR.setColor(Color.BLACK);
            textPaintR.setTextSize(19);
            textPaintR.setTextAlign(Paint.Align.RIGHT);
            textPaintR.setTypeface(font);
            textPaintC.setColor(Color.BLACK);
            textPaintC.setTextSize(19);
            textPaintC.setTextAlign(Paint.Align.CENTER);
            textPaintC.setTypeface(font);


            // The first page must be open before either generator runs, because both draw straight
            // onto canvas.
            pdfPage = pdfDocument.startPage(pageInfo);
            canvas = pdfPage.getCanvas();


            // The header begins with addSpace(3), so on a new instance the first line is drawn at
            // y = 60.
            generateCollectionHeader(oDocDetails);
            addNewLine();

            generateCollectionDetails(oCollection, invDetails);
            // Only the last open page is finished here; addNewPage finishes the earlier pages.
            pdfDocument.finishPage(pdfPage);



            String dir = Environment.getExternalStorageDirectory().getPath();
            m_oFilePath = dir + "/CollectionPrint.pdf";
            File file = new File(m_oFilePath);
            try {
                // FileOutputStream below creates or truncates the file either way, so this branch
                // does not change what gets written.
                if (file.exists() ) {
                    file.delete();
                } else {
                    file.createNewFile();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    pdfDocument.writeTo(out);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The document is still closed below even when writing fails.
                m_oFilePath = null;
            }
            pdfDocument.close();
        } catch (Exception ex) {
            Logger.logException("generateCollectionReport", ex, CollectionPdfWriter.class.getSimpleName());
            // This catch also receives the RuntimeException that generateCollectionDetails
            // rethrows, so a failed body deletes any partly written file.
            new File(Environment.getExternalStorageDirectory().getPath() + "/CollectionPrint.pdf").delete();
            m_oFilePath = null;
        }

        // If an exception is thrown or the file cannot be written, this returns null.
        return m_oFilePath;
    }

    /**
     * PdfDocument allows only one open page at a time, so the current page is finished before the
     * next one starts. The first baseline on a new page is 20.
     */
    public final void addNewPage() {
        pdfDocument.finishPage(pdfPage);
        y = 20;
        pdfPage = pdfDocument.startPage(pageInfo);
        canvas = pdfPage.getCanvas();
    }
    /**
     * Moves down max lines of 20 points each. If that reaches or passes 840, the rest of the gap
     * is dropped and drawing resumes at 20. Example: y = 800 and max = 3 gives 860, which starts a
     * new page with y = 20.
     */
    public final void addSpace(int max) {
        y += 20*max;

        if((y>=840)) {
            addNewPage();
        }
    }
    /**
     * An exact match is enough here. addSpace and addNewPage keep y a multiple of 20 below 840, so
     * one step always lands on 840 when the page is full. Example: 820 becomes 840, and a new page
     * starts at 20.
     */
    public final void addNewLine() {
        y += 20;

        if(y==840) {
            addNewPage();
        }
    }

    /**
     * Any failure is logged and rethrown wrapped, so createReport returns null and writes no file.
     */
    public final void generateCollectionDetails(HashMap<Integer, HashMap<String, String>> oCollection, HashMap<String, HashMap<String, String>> invDetails) {
        try {
            // Two decimals with no grouping, so 1234.5 prints as 1234.50.
            DecimalFormat oMoneyFormat = new DecimalFormat("0.00");
            double openingBalance = 0;
            Iterator<String> balanceIt = invDetails.keySet().iterator();
            while (balanceIt.hasNext()) {
                HashMap<String, String> header = invDetails.get(balanceIt.next());
                // Each invoice adds PaidAmount minus AlreadyPaid plus BalanceAmount. For example
                // 100, 30 and 50 give 120.
                openingBalance += TextFormat.toDouble(header.get("PaidAmount")) - TextFormat.toDouble(header.get("AlreadyPaid"))
                        + TextFormat.toDouble(header.get("BalanceAmount"));
            }
            canvas.drawText("Opening Balance: ", 10, y, textPaint);

            canvas.drawText(oMoneyFormat.format(openingBalance), 290, y, textPaint);
            addSpace(2);
            canvas.drawText("Invoice No. ", 10, y, textPaint);
            canvas.drawText("Dated", 290, y, textPaint);
            // Because this paint is right-aligned, x = 580 puts the right edge 15 points inside
            // the 595-point page width.
            canvas.drawText("PaidAmount ", 580, y, textPaintR);
            addNewLine();
            canvas.drawText(TextFormat.repeat("-", 100), 10, y, textPaint);
            addNewLine();
            String remarks = "";

            double totAmt = 0;
            String orgCode = "";
            if (invDetails.size() > 0) {
                Set<String> oKeys = invDetails.keySet();
                Iterator<String> it = oKeys.iterator();
                // Rows come out in HashMap iteration order, not sorted by invoice number.
                while (it.hasNext()) {
                    String key = it.next();
                    HashMap<String, String> header = invDetails.get(key);
                    remarks += " " + header.get("Comment");

                    if (orgCode.equalsIgnoreCase("null") || orgCode.contains("null") || orgCode.length() == 0)
                        orgCode = "On-Account";
                    String invnumber = key;
                    // An invoice keyed "0" is printed with a blank number.
                    if (invnumber.equals("0"))
                        invnumber = "";
                    double paidAmount = TextFormat.toDouble(header.get("PaidAmount"));
                    double alreadyPaid = TextFormat.toDouble(header.get("AlreadyPaid"));
                    SimpleDateFormat oInputFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("en"));
                    String oInvoiceDate = TextFormat.formatDate(header.get("InvoiceDate"), oInputFormat);

                    canvas.drawText(invnumber, 10, y, textPaint);
                    canvas.drawText(oInvoiceDate, 290, y, textPaint);
                    // This amount is the one added to totAmt on the next step. For example
                    // PaidAmount 100 and AlreadyPaid 30 print as 70.00.
                    canvas.drawText(oMoneyFormat.format(paidAmount - alreadyPaid), 580, y, textPaintR);
                    totAmt += (paidAmount - alreadyPaid);

                    TextFormat.toDouble(header.get("TotalInvoiceAmount"));
                    addNewLine();
                }
            }
            canvas.drawText(TextFormat.repeat("-", 100), 10, y, textPaint);
            addNewLine();
            canvas.drawText("Total Amount Paid", 10, y, textPaint);
            canvas.drawText(oMoneyFormat.format(totAmt), 580, y, textPaintR);
            addNewLine();
            canvas.drawText(TextFormat.repeat("=", 100), 10, y, textPaint);
            addSpace(2);
            canvas.drawText("Mode", 10, y, textPaint);
            canvas.drawText("Chq No", 110, y, textPaint);
            canvas.drawText("Chq Dt", 250, y, textPaint);
            canvas.drawText("Amount", 390, y, textPaint);
            canvas.drawText("Bank", 580, y, textPaintR);
            addNewLine();
            canvas.drawText(TextFormat.repeat("-", 100), 10, y, textPaint);
            addNewLine();
            double grandTotal = 0;
            if (oCollection.size() > 0) {
                Set<Integer> oKeys = oCollection.keySet();
                Iterator<Integer> it = oKeys.iterator();
                while (it.hasNext()) {
                    Integer key = it.next();
                    HashMap<String, String> header = oCollection.get(key);
                    // TypeCode 1 is a cash row. TypeCode 2 rows are cheques, split by
                    // PaymentIndicator, and rows with any other code are skipped.
                    if (TextFormat.toInt(header.get("TypeCode")) == 1) {
                        // A missing or non-numeric Amount throws here. The outer catch logs it and
                        // passes it on, so createReport writes no file and returns null.
                        double amount = Double.valueOf(header.get("Amount"));

                        canvas.drawText("CASH", 10, y, textPaint);

                        canvas.drawText(oMoneyFormat.format(amount), 430, y, textPaint);
                        addNewLine();
                        grandTotal += amount;
                    }
                    if (TextFormat.toInt(header.get("TypeCode")) == 2) {
                        // A TypeCode 2 row with no PaymentIndicator throws here. The outer catch
                        // then ends the whole report.
                        if (header.get("PaymentIndicator").equals("C")) {
                            String cheqNo = header.get("CheckNumber");
                            String bankDetails = header.get("BankDetails");

                            String cheqDt = header.get("CheckDate");
                            // This format includes the time, while the post-dated branch passes a
                            // date-only format to formatDate.
                            SimpleDateFormat oInputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("en"));

                            cheqDt = TextFormat.formatDate(cheqDt, oInputFormat);

                            double amount = Double.valueOf(header.get("Amount"));

                            canvas.drawText("CUR CHQ", 10, y, textPaint);
                            canvas.drawText(cheqNo, 110, y, textPaint);
                            canvas.drawText(cheqDt, 250, y, textPaint);


                            canvas.drawText(oMoneyFormat.format(amount), 390, y, textPaint);
                            canvas.drawText(bankDetails, 580, y, textPaintR);
                            addNewLine();
                            grandTotal += amount;
                        }
                        // Post-dated cheques are printed but never added to grandTotal, so they do
                        // not lower the pending balance.
                        if (header.get("PaymentIndicator").equals("P")) {
                            String cheqNo = header.get("CheckNumber");
                            String bankDetails = header.get("BankDetails");

                            String cheqDt = header.get("CheckDate");
                            SimpleDateFormat oInputFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("en"));
                            cheqDt = TextFormat.formatDate(cheqDt, oInputFormat);

                            double amount = Double.valueOf(header.get("Amount"));

                            canvas.drawText("PD CHQ", 10, y, textPaint);
                            canvas.drawText(cheqNo, 110, y, textPaint);
                            canvas.drawText(cheqDt, 250, y, textPaint);


                            canvas.drawText(oMoneyFormat.format(amount), 390, y, textPaint);
                            canvas.drawText(bankDetails, 580, y, textPaintR);
                            addNewLine();
                        }
                    }
                }
            }

            canvas.drawText(TextFormat.repeat("-", 100), 10, y, textPaint);
            addSpace(2);
            // Example: an opening balance of 120, with cash 50, a current cheque of 20 and a
            // post-dated cheque of 30, prints 50.00.
            canvas.drawText("Pending Balance  :" + oMoneyFormat.format(openingBalance - grandTotal), 10, y, textPaint);
            addSpace(3);
            canvas.drawText("CUSTOMER SIGN:" + TextFormat.repeat("_", 14), 10, y, textPaint);
            addSpace(3);
            canvas.drawText("SALESMAN SIGN:" + TextFormat.repeat("_", 14), 10, y, textPaint);
            addSpace(2);
        } catch (Exception oExp) {
            Logger.logException("generateCollectionDetails", oExp, CollectionPdfWriter.class.getSimpleName());
            throw new RuntimeException(oExp);
        }
    }

    /**
     * Exceptions here are only logged. The details section is still drawn under a header that may
     * be incomplete.
     */
    public final void generateCollectionHeader(HashMap<String, String> header) {
        try {
            addSpace(3);
            String custName = CustomerInfo.customerName;
            String custCode = CustomerInfo.customerCode;

            String recieptDateTime = header.get("TransactionDateTime");
            SimpleDateFormat oInputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("en"));
            recieptDateTime = TextFormat.formatDate(recieptDateTime, oInputFormat);

            String docPrefix = header.get("DocumentPrefix");
            // Joined with the prefix below, so prefix "RC" and number "42" print as RC-42.
            int docNumber = TextFormat.toInt(header.get("DocumentNumber"));
            String orgName = AppSettings.companyName;
            // The company name starts at x = 150 with the left-aligned paint, so its position does
            // not depend on its length.
            canvas.drawText(orgName, 150, y, textPaint);
            addNewLine();
            canvas.drawText("RECEIPT", 10, y, textPaint);
            addNewLine();
            canvas.drawText(TextFormat.repeat("-", 8), 10, y, textPaint);
            addNewLine();
            String docCode = docPrefix + "-" + docNumber;
            canvas.drawText("RECEIPT NO : " + docCode, 10, y, textPaint);
            addNewLine();
            canvas.drawText("DATE          : " + recieptDateTime, 10, y, textPaint);
            addNewLine();
            canvas.drawText("CUSTOMER : " + custName + " - " + custCode, 10, y, textPaint);
            addNewLine();

        } catch (Exception oExp) {
            Logger.logException("generateCollectionHeader", oExp, CollectionPdfWriter.class.getSimpleName());
        }
    }


}
