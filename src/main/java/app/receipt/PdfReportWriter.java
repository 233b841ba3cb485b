/*
 * Renders a collection receipt as one PDF file on external storage by drawing text and a logo onto
 * Android PdfDocument pages. generateReport creates the document, paints and first page, then
 * calls drawLogo, drawReceiptHeader and drawCollectionDetails in that order, and finally writes
 * the file and returns its path. All drawing methods share the public canvas, page and yPos
 * fields. Each one draws at the current yPos and then moves it with advanceLine or moveDown, which
 * start a fresh page once yPos reaches the page height. The drawing methods rely on generateReport
 * having set the context and opened a page and canvas first.
 */
package app.receipt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;

import app.common.io.PrinterStringUtils;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class PdfReportWriter {
    /**
     * The document, the open page and its canvas are replaced by startNewPage whenever a row
     * reaches the page bottom. They stay null until generateReport runs.
     */
    public PdfDocument pdfDocument;
    public Canvas canvas;
    public PdfDocument.PageInfo pageInfo;
    public PdfDocument.Page page;
    /**
     * generateReport sets the alignment and typeface of these paints, so drawing before it uses
     * default Paint settings.
     */
    public Paint normalPaint;
    public Paint rightPaint;
    public Paint centerPaint;
    /**
     * Count of " - " units in a separator row, which makes each separator 240 characters of text.
     */
    public int separatorLength = 80;
    /**
     * Baseline of the next text row, in PDF points from the top of the page. Rows are 15 points
     * apart and a page is 870 points tall.
     */
    public float yPos = 0;
    /**
     * Keeps its value between calls and is set to null when writing the file fails.
     */
    public String filePath;
    public Context context;
    public Typeface regularFont;
    public Typeface boldFont;

    public PdfReportWriter() {
        normalPaint = new Paint();
        rightPaint = new Paint();
        centerPaint = new Paint();
    }

    /**
     * Draws the company lines, the centered title, the receipt number and date, and then one row
     * each for customer, division, salesman and route. Each row has an Arabic label right-aligned
     * to end at x=60 and English text starting at x=70. The map supplies only the date, document
     * number and division id; the customer, salesman and route values come from static fields of
     * their classes.
     */
    public final void drawReceiptHeader(Map<String, String> mapReceiptHeaderInfo) {
        // write company name, address and contact header
        String sDT = TextFormat.formatDate(mapReceiptHeaderInfo.get("TransactionDateTime"), new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("en")));
        String sDocPrefix = mapReceiptHeaderInfo.get("DocumentPrefix");
        // For example, DocumentPrefix "R" and DocumentNumber "42" print as "Receipt No R-42".
        int iDocNumber = TextFormat.toInt(mapReceiptHeaderInfo.get("DocumentNumber"));
        int iDivisionID = TextFormat.toInt(mapReceiptHeaderInfo.get("DivisionID"));
        // The lookup needs the context, so this must run after generateReport has stored it.
        String sDivision = DivisionLookup.getDivisionName(context, iDivisionID);
        canvas.drawText("1st floor, Example Trade Center, Example City", 10, yPos, normalPaint);
        advanceLine();
        canvas.drawText("Tel : +000 00 0000000/0000000", 10, yPos, normalPaint);
        advanceLine();
        canvas.drawText("P.O.Box : 00000", 10, yPos, normalPaint);
        advanceLine();
        canvas.drawText("C.R : 0000000000", 10, yPos, normalPaint);
        advanceLine();
        canvas.drawText("VAT Reg : 000000000000000", 10, yPos, normalPaint);
        advanceLine();
        // x=297 is about half of the 595-point page width, and centerPaint centers the text on
        // that point.
        canvas.drawText("RECEIPT", 297, yPos, centerPaint);
        moveDown(2);
        // print receipt number
        canvas.drawText("رقم الإيصال", 60, yPos, rightPaint);
        canvas.drawText("Receipt No " + sDocPrefix + "-" + iDocNumber, 70, yPos, normalPaint);
        // The date is right-aligned to end at x=590, near the right page edge, on the same row as
        // the receipt number.
        canvas.drawText(PrinterStringUtils.concatPlain("DATE ", sDT), 590, yPos, rightPaint);
        advanceLine();
        // separator line
        canvas.drawText(TextFormat.repeat(" - ", separatorLength), 10, yPos, normalPaint);
        advanceLine();
        // customer no
        canvas.drawText(" رقم العميل", 60, yPos, rightPaint);
        canvas.drawText(PrinterStringUtils.newStringBuilder("Customer Id:").append(CustomerInfo.customerId).toString(), 70, yPos, normalPaint);
        advanceLine();
        // customer name
        canvas.drawText("سم العميل", 60, yPos, rightPaint);
        canvas.drawText(PrinterStringUtils.newStringBuilder("Customer Name:").append(CustomerInfo.customerName).toString(), 70, yPos, normalPaint);
        advanceLine();
        // address
        canvas.drawText("العنوان", 60, yPos, rightPaint);
        canvas.drawText(PrinterStringUtils.newStringBuilder("Address:").append(CustomerInfo.address1).toString(), 70, yPos, normalPaint);
        advanceLine();
        canvas.drawText(CustomerInfo.address2 + CustomerInfo.address3, 70, yPos, normalPaint);
        advanceLine();
        // division
        canvas.drawText("القسم", 60, yPos, rightPaint);
        canvas.drawText(PrinterStringUtils.concatPlain("Division:", sDivision), 70, yPos, normalPaint);
        advanceLine();
        // salesman no
        canvas.drawText("رقم المندوب", 60, yPos, rightPaint);
        canvas.drawText(PrinterStringUtils.newStringBuilder("Salesman Code:").append(SalesmanInfo.salesmanCode).append(" - ").append(SalesmanInfo.getName()).toString(), 70, yPos, normalPaint);
        advanceLine();
        // route code
        canvas.drawText("رمز طريق العمل", 60, yPos, rightPaint);
        canvas.drawText(PrinterStringUtils.newStringBuilder("Route Code:").append(RouteInfo.routeCode).toString(), 70, yPos, normalPaint);
        advanceLine();
    }

    /**
     * Draws the payment method, bank and cheque date, then a table with one row per invoice, the
     * total in figures and in words, and the remarks and signature lines. Any exception is logged
     * and stops drawing where it happened, but generateReport still finishes and writes the page.
     */
    public final void drawCollectionDetails(HashMap<Integer, HashMap<String, String>> mapPayments, HashMap<String, HashMap<String, String>> mapCollectionDetails) {
        try {
            Iterator<Integer> itPaymentIterator = mapPayments.keySet().iterator();
            HashMap<String, String> mapPaymentDetails;
            String sCheckDate = "";
            String paymentMethod = "";
            String bankName = "";

            // Payments are visited in HashMap key order, and each match overwrites earlier values,
            // so the last matching payment sets the method. A cash entry changes only the method
            // and leaves bankName and sCheckDate as they were.
            while (itPaymentIterator.hasNext()) {
                Integer key = itPaymentIterator.next();
                // A TypeCode 2 entry without PaymentIndicator makes the .equals call below throw,
                // and the catch then skips the rest of this section.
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
                    // A post-dated cheque prints the date only, while a current cheque in the
                    // block above also prints the time.
                    sCheckDate = TextFormat.formatDate(mapPaymentDetails.get("CheckDate"), new SimpleDateFormat("dd/MM/yyyy", new Locale("en")));
                    paymentMethod = "PD CHQ";
                }
            }

            canvas.drawText("طريقة الدفع", 60, yPos, rightPaint);
            canvas.drawText("Payment Menthod : " + paymentMethod, 70, yPos, normalPaint);
            advanceLine();
            canvas.drawText("اسم البنك", 60, yPos, rightPaint);
            canvas.drawText("Bank Name : " + bankName, 70, yPos, normalPaint);
            advanceLine();
            canvas.drawText("رقم الشيك", 60, yPos, rightPaint);
            canvas.drawText("Check Date : " + sCheckDate, 70, yPos, normalPaint);
            // moveDown(2) leaves one blank 15-point row before the table header.
            moveDown(2);
            // Draw the table header
            canvas.drawText("Invoice No.", 10, yPos, normalPaint);
            canvas.drawText("Amount", 170, yPos, normalPaint);
            canvas.drawText("Paid", 350, yPos, normalPaint);
            canvas.drawText("Unpaid", 590, yPos, rightPaint);
            advanceLine();
            canvas.drawText("", 10, yPos, normalPaint);
            canvas.drawText("كمية", 170, yPos, normalPaint);
            canvas.drawText("دفع", 350, yPos, normalPaint);
            canvas.drawText("غير مدفوع", 590, yPos, rightPaint);
            advanceLine();
            canvas.drawText(TextFormat.repeat(" - ", separatorLength), 10, yPos, normalPaint);
            advanceLine();
            // Each key of mapCollectionDetails is printed as the invoice number in the first
            // column.
            Iterator<String> itCollectionDetailsIterator = mapCollectionDetails.keySet().iterator();
            double totalPaidAmount = 0.0;
            double paidAmount = 0.0;
            double alreadyPaidAmount = 0.0;
            double unpaidAmount = 0.0;
            while (itCollectionDetailsIterator.hasNext()) {
                String key = itCollectionDetailsIterator.next();
                mapPaymentDetails = mapCollectionDetails.get(key);
                // Amount is BalanceAmount plus PaidAmount, and Paid is PaidAmount minus
                // AlreadyPaid. For example, PaidAmount 300, AlreadyPaid 100 and BalanceAmount 200
                // print amount 500, paid 200 and unpaid 200. The running total grows only by the
                // paid column, 200 here.
                paidAmount = TextFormat.toDouble(mapPaymentDetails.get("PaidAmount"));
                alreadyPaidAmount = TextFormat.toDouble(mapPaymentDetails.get("AlreadyPaid"));
                unpaidAmount = TextFormat.toDouble(mapPaymentDetails.get("BalanceAmount"));
                canvas.drawText(key, 10, yPos, normalPaint);
                canvas.drawText(TextFormat.formatAmount(unpaidAmount + paidAmount), 170, yPos, normalPaint);
                canvas.drawText(TextFormat.formatAmount(paidAmount - alreadyPaidAmount), 350, yPos, normalPaint);
                canvas.drawText(TextFormat.formatAmount(unpaidAmount), 590, yPos, rightPaint);
                advanceLine();
                // accumulate
                totalPaidAmount = totalPaidAmount + paidAmount - alreadyPaidAmount;
            }
            // Print Total Amount value in words to the receipt.
            canvas.drawText(TextFormat.repeat(" - ", separatorLength), 10, yPos, normalPaint);
            advanceLine();
            canvas.drawText("Total Amount : " + TextFormat.formatAmount(totalPaidAmount) + "/- SAR", 10, yPos, normalPaint);
            advanceLine();
            // The total is parsed from its formatted text so the words match the printed figure.
            // Its thousands separators are removed first.
            double dTotalCollectionAmt = Double.parseDouble(TextFormat.formatAmount(totalPaidAmount).replace(",", ""));
            // For a parsed total of 1234.5, iIntCount is 1234. BigDecimal gives "1234.5", the text
            // after the point is "5", and the words become toWords(1234), then " . ", then
            // toWords(5). A figure printed as 1234.50 still yields only "5" because the double
            // drops the trailing zero, and a whole total such as 200.0 spells toWords(0).
            int iIntCount = (int) Math.floor(dTotalCollectionAmt);
            double dFraction = dTotalCollectionAmt;
            // Math.max(1, scale) keeps at least one digit after the point so indexOf finds it. A
            // total of 1.0E7 has BigDecimal scale -6 and would print "10000000" with no point;
            // setScale(1) gives "10000000.0".
            String sLastVal = java.math.BigDecimal.valueOf(dFraction).setScale(Math.max(1, java.math.BigDecimal.valueOf(dFraction).scale())).toPlainString();
            String sFractionVal = sLastVal.substring(sLastVal.indexOf(".")).replace(".", "");
            // split("") turns "25" into "2" and "5", so each digit goes to toWords on its own.
            String[] arraySplitFraction = sFractionVal.split("");
            String sNumInWords = NumberToWords2.toWords(iIntCount) + " . ";
            // spell out the fraction digit by digit
            for (int iFraction = 0; iFraction < arraySplitFraction.length; iFraction++) {
                sNumInWords += NumberToWords2.toWords(Integer.valueOf(arraySplitFraction[iFraction])) + " ";
            }
            String sTotalAmountInWordsText = TextFormat.wrapText("Total Amount in Words : " + sNumInWords.toUpperCase(), 65);
            // The wrapped text from wrapText with width 65 is split back into lines on \n or \r\n.
            String[] arrSplitAmountInWords = sTotalAmountInWordsText.split("\\r?\\n");
            int x = 0;
            // The first line starts at x=10. Each later line first moves down a row and then
            // starts at x=230.
            for (int i = 0; i <= arrSplitAmountInWords.length - 1; i++) {
                // reset the x position for every new line
                x = 10;
                if (i != 0) {
                    x = 230;
                    advanceLine();
                }

                canvas.drawText(arrSplitAmountInWords[i], x, yPos, normalPaint);
            }
            // After the loop yPos is still on the last line of words, so moveDown(2) leaves one
            // blank row before Remarks.
            moveDown(2);
            canvas.drawText("Remarks:" + TextFormat.repeat("_", 50), 10, yPos, normalPaint);
            moveDown(2);
            canvas.drawText("CUSTOMER SIGN:" + TextFormat.repeat("_", 10), 10, yPos, normalPaint);
            // Both signature lines share one row, and the salesman line starts at x=330.
            canvas.drawText("SALESMAN SIGN:" + TextFormat.repeat("_", 10), 330, yPos, normalPaint);
            advanceLine();
        } catch (Exception ex) {
            Logger.logException("generateCollectionDetails", ex, PdfReportWriter.class.getSimpleName());
        }
    }

    public final void moveDown(int lines) {
        yPos += lines * 15;

        if (yPos >= 870)
            startNewPage();
    }

    /**
     * Same as moveDown(1).
     */
    public final void advanceLine() {
        yPos += 15;

        if (yPos >= 870)
            startNewPage();
    }

    /**
     * PdfDocument allows only one open page at a time, so the current page is finished before the
     * next one starts. The canvas field must be taken from the new page because the old page's
     * canvas is no longer usable. Setting yPos to 20 leaves 20 points above the first baseline.
     */
    public final void startNewPage() {
        pdfDocument.finishPage(page);
        yPos = 20;
        page = pdfDocument.startPage(pageInfo);
        canvas = page.getCanvas();
    }

    /**
     * Copies the logo asset to external storage on every call, replacing any earlier copy, and
     * then draws it from that file. Any failure is logged, the logo is skipped and the cursor
     * moves down one row.
     */
    public final void drawLogo() {
        try {
            try (InputStream in = context.getAssets().open("logo_bhtco.png")) {
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/logo_bhtco.png");
                if (file.exists())
                    file.delete();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[1024];
                    int len;
                    // read returns -1 at the end of the stream, which ends the loop. Each chunk of
                    // up to 1024 bytes is written as it is read.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
            }
            String logoPath = Environment.getExternalStorageDirectory().getPath() + "/logo_bhtco.png";
            if (logoPath != null && logoPath.length() > 0 && !logoPath.trim().equals("") && new File(logoPath).exists()) {
                Paint logoPaint = new Paint();
                // logo
                Bitmap logoBitmap = TextFormat.decodeScaledBitmap(logoPath, 200, 80);
                canvas.drawBitmap(logoBitmap, 10, yPos, logoPaint);
                // leave room below the logo
                yPos += 110;
                advanceLine();
            }
        } catch (Exception ex) {
            Logger.logException("printLogo", ex, PdfReportWriter.class.getSimpleName());
            advanceLine();
        }
    }

    /**
     * Builds the whole receipt on 595-by-870-point pages and returns the file path. The context is
     * stored first because drawLogo and drawReceiptHeader read assets and division names through
     * it.
     */
    public String generateReport(Context context, HashMap<Integer, HashMap<String, String>> mapPaymentDetails,
                                 HashMap<String, HashMap<String, String>> mapInvoiceDetails,
                                 HashMap<String, String> mapReceiptHeader) {
        try {
            this.context = context;
            // Resetting yPos lets a reused instance start at the top of the page, where the logo
            // is drawn first.
            yPos = 0;
            pdfDocument = new PdfDocument();
            // normalPaint and rightPaint use the regular font; only the centered title uses the
            // bold one.
            regularFont = Typeface.createFromAsset(this.context.getAssets(), "Garuda.ttf");
            boldFont = Typeface.createFromAsset(this.context.getAssets(), "Garuda-Bold.ttf");
            pageInfo = new PdfDocument.PageInfo.Builder(595, 870, 1).create();
            normalPaint.setColor(Color.BLACK);
            normalPaint.setTextSize(9);
            normalPaint.setTypeface(regularFont);
            rightPaint.setColor(Color.BLACK);
            rightPaint.setTextSize(9);
            rightPaint.setTextAlign(Paint.Align.RIGHT);
            rightPaint.setTypeface(regularFont);
            centerPaint.setTextAlign(Paint.Align.CENTER);
            centerPaint.setTypeface(boldFont);
            // A page must be open before drawing. Drawing may finish this page and open others
            // through startNewPage.
            page = pdfDocument.startPage(pageInfo);
            canvas = page.getCanvas();
            drawLogo();
            drawReceiptHeader(mapReceiptHeader);
            drawCollectionDetails(mapPaymentDetails, mapInvoiceDetails);
            // Closes the last open page; earlier pages were already finished by startNewPage.
            pdfDocument.finishPage(page);
            filePath = Environment.getExternalStorageDirectory().getPath() + "/Collection.pdf";
            File file = new File(filePath);
            try {
                // Every call writes to the same Collection.pdf and replaces any earlier copy.
                if (file.exists())
                    file.delete();
                else
                    file.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    pdfDocument.writeTo(fos);
                }
            } catch (IOException e) {
                e.printStackTrace();
                filePath = null;
            }
            // The document is released only after writeTo has copied its pages to the file.
            pdfDocument.close();

        } catch (Exception ex) {
            Logger.logException("generateOrderReport", ex, PdfReportWriter.class.getSimpleName());
        }

        // filePath is set only after drawing. If an exception happens before that, this returns
        // the value from any earlier call, or null. If the write itself fails, this returns null.
        return filePath;
    }
}
