/*
 * Builds a PDF invoice on an Android PdfDocument by drawing text lines from top to bottom, saves
 * it to external storage and returns its path. generatePdf sets up the document, the first 595 by
 * 870 point page and the paints, then calls drawLogo, drawHeader, drawItems and drawSignatures in
 * that order. All four draw on the shared canvas at the shared yPos cursor, so each starts where
 * the previous one stopped. Line steps go through newLine or advance, which move the cursor 15
 * points per line and start a fresh page once it reaches 870. drawHeader stores balanceDue, and
 * drawItems later reads it for the invoice total.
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
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.TaxInfo;
import app.orders.OrderDetails;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds mutable drawing state in public fields, so one instance should build one invoice at a
 * time; each generatePdf call replaces the document, page and canvas.
 */
public class InvoicePrinter {
    public Context context;
    public PdfDocument document;
    public String filePath;
    public Typeface boldTypeface;

    /**
     * Vertical cursor in points: the text baseline for drawText calls and the top edge for the
     * logo bitmap.
     */
    public float yPos = 0;

    public Paint paint = new Paint();
    public Paint rightPaint = new Paint();
    public Paint centerPaint = new Paint();
    public Canvas canvas;
    /**
     * Repeat count for the " - " separator, so each separator row is 240 characters wide.
     */
    public int separatorLength = 80;
    public PdfDocument.Page page;
    public PdfDocument.PageInfo pageInfo;
    public Typeface regularTypeface;
    /**
     * Set by drawHeader from the BalanceDueAmount entry and read by drawItems when it computes the
     * total invoice value.
     */
    public double balanceDue = 0;

    /**
     * Each PdfDocument page has its own canvas, so the canvas field must be refreshed after
     * startPage or later text would go to the finished page.
     */
    public final void newPage() {
        document.finishPage(page);
        yPos = 0;
        page = document.startPage(pageInfo);
        canvas = page.getCanvas();
    }

    /**
     * Checks the limit only after moving, and the overflow is dropped: advance(2) at yPos 850
     * gives 880, which starts a new page with yPos reset to 0.
     */
    public final void advance(int lineCount) {
        yPos += 15 * lineCount;

        if (yPos >= 870) {
            newPage();
        }
    }

    /**
     * Same as advance(1): 15 points per line against the 870 point page height.
     */
    public final void newLine() {
        yPos += 15;

        if (yPos >= 870) {
            newPage();
        }
    }

    /**
     * Returns the saved file path, or null if writing fails. On any other exception it logs,
     * closes the document and returns whatever filePath already held, which is null on a first
     * call.
     */
    public String generatePdf(Context context, ArrayList<OrderDetails.OrderRecord> records, Map<String, String> data) {

        try {
            this.context = context;
            // Create a new PDF document
            document = new PdfDocument();

            // Page dimensions in points
            int pageWidth = 595;
            // Matches the 870 point threshold that advance and newLine use to break pages.
            int pageHeight = 870;
            // Both fonts load from the app's assets; a missing asset throws and ends in the outer
            // catch, so no file is written.
            regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "Garuda.ttf");
            boldTypeface = Typeface.createFromAsset(this.context.getAssets(), "Garuda-Bold.ttf");

            // Page number 1 is built once, and newPage reuses this same PageInfo for every later
            // page.
            pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
            // Create a page
            page = document.startPage(pageInfo);
            // Get the canvas for drawing content
            canvas = page.getCanvas();

            // Set up paint for text
            paint.setColor(Color.BLACK);
            // The 9 point text size fits inside the 15 point line step.
            paint.setTextSize(9);
            paint.setTypeface(regularTypeface);

            // Right alignment makes x = 590 the right end of the text, 5 points inside the 595
            // point page width.
            rightPaint.setColor(Color.BLACK);
            rightPaint.setTextSize(9);
            rightPaint.setTextAlign(Paint.Align.RIGHT);
            rightPaint.setTypeface(regularTypeface);


            centerPaint.setTypeface(boldTypeface);
            centerPaint.setTextAlign(Paint.Align.CENTER);
            centerPaint.setTypeface(regularTypeface);


            // The order matters: each step draws from the yPos left by the one before, and
            // drawHeader must run before drawItems because it sets balanceDue.
            drawLogo();
            drawHeader(data);

            drawItems(records);

            // This finishes whichever page is current, which may be a later page started by
            // newPage.
            drawSignatures();
            // Finish the page
            document.finishPage(page);

            // Save to file
            filePath = Environment.getExternalStorageDirectory().getPath() + "/InvoicePrint.pdf";
            File file = new File(filePath);
            try {

                // An existing file is deleted and otherwise an empty one is created;
                // FileOutputStream then creates or truncates the file in both cases.
                if (file.exists()) {
                    file.delete();
                } else {
                    file.createNewFile();
                }
                // The finally block closes the stream even when writeTo throws, and the
                // IOException then reaches the catch below.
                FileOutputStream out = new FileOutputStream(file);
                try {
                    document.writeTo(out);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                // A failed write is printed, and null is returned.
                e.printStackTrace();
                filePath = null;
            }

            // Close the PDF document
            document.close();
        } catch (Exception ex) {
            // If the failure came after the page was already finished, finishPage throws again;
            // that RuntimeException is ignored so close still runs.
            Logger.logException("generateOrderReport", ex, InvoicePrinter.class.getSimpleName());
            if (document != null) {
                try {
                    document.finishPage(page);
                } catch (RuntimeException ignored) {
                }
                document.close();
            }
        }
        return filePath;
    }

    /**
     * Copies the logo asset to external storage, then loads a scaled bitmap from that copy and
     * draws it at the cursor. Any failure is logged and skipped, so the invoice continues without
     * a logo and yPos stays where it was.
     */
    public final void drawLogo() {
        try {
            InputStream myInput = context.getAssets().open("logo_bhtco.png");

            // Copy the logo asset to external storage
            File outFile = new File(Environment.getExternalStorageDirectory().getPath() + "/logo_bhtco.png");
            if (outFile.exists()) {
                outFile.delete();
            }

            OutputStream myOutput = null;
            try {
                myOutput = new FileOutputStream(outFile);

                //transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the stream, and the loop also stops on a
                // zero-length read.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
            } finally {
                //Close the streams
                try {
                    if (myOutput != null) {
                        myOutput.close();
                    }
                } finally {
                    myInput.close();
                }
            }

            String filePath = Environment.getExternalStorageDirectory().getPath() + "/logo_bhtco.png";

            if (filePath != null && filePath.length() > 0 && !filePath.trim().equals("")) {

                File file = new File(filePath);
                if (file.exists()) {

                    Paint paint = new Paint();
                    // The requested size is 200 by 80 points; how the bitmap is fitted is left to
                    // TextFormat.loadScaledBitmap.
                    int width = 200;
                    int height = 80;


                    Bitmap imgBanner = TextFormat.loadScaledBitmap(filePath, width, height);

                    canvas.drawBitmap(imgBanner, 10, yPos, paint);

                    // Reserves space below the logo's top edge: from yPos 0, this step and the
                    // following newLine leave the cursor at 125. Only newLine checks for a page
                    // break.
                    yPos += 110;
                    newLine();
                }
            }

        } catch (Exception ex) {
            Logger.logException("printLogo", ex, InvoicePrinter.class.getSimpleName());
        }
    }


    /**
     * Draws the seller block, the invoice and customer details and the two-row column headings.
     * Double.parseDouble throws if BalanceDueAmount is missing or not numeric, and that exception
     * goes up to generatePdf's catch.
     */
    public final void drawHeader(Map<String, String> data) {

        String invoiceDate = TextFormat.formatCurrentDate("dd/MM/yyyy");
        String prefix = data.get("DocumentPrefix");
        String number = data.get("DocumentNumber");
        int invNumber = TextFormat.parseInt(number);
        balanceDue = Double.parseDouble(data.get("BalanceDueAmount"));

        // Each following row pairs left-aligned English text at x = 5 with a right-aligned Arabic
        // label at x = 590 on the same baseline.
        canvas.drawText("مدينة المثال , حي النموذج , مركز النموذج التجاري الدور الثالث", 5, yPos, paint);
        newLine();
        canvas.drawText("3rd floor, Example Commercial Center, Example City, 00000", 5, yPos, paint);
        canvas.drawText("رقم الهاتف", 590, yPos, rightPaint);

        newLine();
        canvas.drawText("Tel : +000 00 0000000/0000000", 5, yPos, paint);
        canvas.drawText("الصندوق البريدي", 590, yPos, rightPaint);
        newLine();


        canvas.drawText("P.O.Box : 00000", 5, yPos, paint);
        canvas.drawText("رقم سجل الضريبة المضافة", 590, yPos, rightPaint);
        newLine();


        canvas.drawText("VAT Reg. No.: 000000000000000", 5, yPos, paint);

        canvas.drawText("سجل تجاري", 590, yPos, rightPaint);
        newLine();


        canvas.drawText("C.R. : 0000000000", 5, yPos, paint);


        // Leaves one empty line before the document title row.
        advance(2);
        canvas.drawText("فاتورة ضريبية", 5, yPos, paint);
        canvas.drawText("Tax Invoice", 160, yPos, paint);


        canvas.drawText(PrinterStringUtils.concatPlainThree("Invoice Date :", invoiceDate, "تاريخ الفاتورة "), 590, yPos, rightPaint);



        newLine();

        canvas.drawText(TextFormat.repeatString("-", 70), 5, yPos, paint);

        newLine();
        canvas.drawText("Invoice No" + "   رقم الفاتورة :", 5, yPos, paint);
        canvas.drawText(PrinterStringUtils.concatPairIntSimple(prefix, invNumber), 160, yPos, paint);

       canvas.drawText("Time :" + TextFormat.formatDate(TextFormat.formatCurrentDate("dd/MM/yyyy HH:mm:ss"), true) + " الوقت ", 590, yPos, rightPaint);
        newLine();

        //Payment Method طريقة الدفع
        byte paymentType = CustomerInfo.paymentType;
        // A paymentType of 0 prints CASH, 1 prints CREDIT, and any other value prints an empty
        // method.
        String paymentMethod = paymentType == 0 ? "CASH" : paymentType == 1 ? "CREDIT" : "";

        canvas.drawText("Customer ID" + "      رم العميل :", 5, yPos, paint);
        canvas.drawText(CustomerInfo.customerId + "", 160, yPos, paint);
        canvas.drawText(PrinterStringUtils.concatPlain("Payment Method طريقة الدفع: ", paymentMethod), 590, yPos, rightPaint);


        newLine();

        canvas.drawText("Customer Name" + "   اسم العميل :", 5, yPos, paint);
        canvas.drawText(CustomerInfo.customerName, 160, yPos, paint);

        newLine();

        // Prints the second name line on its own row, aligned under the first at x = 160.
        canvas.drawText(CustomerInfo.customerNameLine2, 160, yPos, paint);

        advance(2);



        canvas.drawText("Customer Address" + "    اسم العميل :", 5, yPos, paint);
        // The two address parts are joined with no separator between them.
        canvas.drawText(CustomerInfo.address1+CustomerInfo.address2, 160, yPos, paint);
        newLine();

        canvas.drawText("Region" + "  المنطقة :", 5, yPos, paint);
        canvas.drawText(TextFormat.formatRegion(CustomerInfo.region), 160, yPos, paint);

        newLine();

        canvas.drawText("Customer VAT No رقم سجل الضريبة المضافة للعميل :", 5, yPos, paint);
        canvas.drawText(TextFormat.formatVatNumber(TaxInfo.taxNumber), 160, yPos, paint);

        advance(2);


        canvas.drawText(TextFormat.repeatString(" - ", separatorLength), 5, yPos, paint);

        newLine();
        // Column x positions 5, 100, 210, 330 and 420 plus right-aligned 590 here are the same
        // ones drawItems uses for each record's values.
        canvas.drawText("رقم الصنف", 5, yPos, paint);
        canvas.drawText("الكمية", 100, yPos, paint);
        canvas.drawText("السعر", 210, yPos, paint);
        canvas.drawText("الحضم", 330, yPos, paint);
        canvas.drawText("ضريبة القيمة المضاقة", 420, yPos, paint);
        canvas.drawText("المجموع بالريال", 590, yPos, rightPaint);

        newLine();

        canvas.drawText(" وحدة قياس", 5, yPos, paint);
        canvas.drawText("الوصف", 100, yPos, paint);

        newLine();

        // English headings repeat the Arabic ones in the same columns.
        canvas.drawText("Item Code", 5, yPos, paint);
        canvas.drawText("Qty", 100, yPos, paint);
        canvas.drawText("Unit Price", 210, yPos, paint);
        canvas.drawText("Disc", 330, yPos, paint);
        canvas.drawText("VAT : 5%", 420, yPos, paint);
        canvas.drawText("Total in SAR", 590, yPos, rightPaint);


        newLine();


        canvas.drawText("UOM", 5, yPos, paint);
        canvas.drawText("Item Name", 100, yPos, paint);
        newLine();

        canvas.drawText(TextFormat.repeatString(" - ", separatorLength), 5, yPos, paint);

        newLine();


    }

    /**
     * Draws each record as two or three rows, keeping running gross, discount and net sums, and
     * draws the totals block once the index passes the last record. Any exception, including a
     * null list, is logged and ends the loop, so the totals block is then not drawn.
     */
    public final void drawItems(ArrayList<OrderDetails.OrderRecord> records) {

        int i = 0;

        double totalDiscount = 0;
        double subTotal = 0;
        double netTotal = 0;

        while (true) {
            try {
                // Totals are drawn inside the loop only when every record has been drawn without
                // error.
                if (i >= records.size()) {
                    canvas.drawText(TextFormat.repeatString(" - ", separatorLength), 5, yPos, paint);
                    advance(2);
                    canvas.drawText("Gross Value    الإجمالي  ", 5, yPos, paint);

                    canvas.drawText("SAR", 470, yPos, paint);
                    canvas.drawText(TextFormat.formatMoney(subTotal), 590, yPos, rightPaint);

                    newLine();

                    canvas.drawText("Total Discount   مجموع الخصومات", 5, yPos, paint);

                    canvas.drawText("SAR", 470, yPos, paint);
                    canvas.drawText(TextFormat.formatMoney(totalDiscount), 590, yPos, rightPaint);
                    newLine();

                    canvas.drawText("Total Invoice Value  المبلغ الاجمالي ", 5, yPos, paint);
                    canvas.drawText("SAR", 470, yPos, paint);
                    // Total invoice value is balanceDue minus the summed net amounts: for example,
                    // a balanceDue of 115 and a net sum of 100 print 15.
                    canvas.drawText(TextFormat.formatDecimal(this.balanceDue - netTotal), 590, yPos, rightPaint);

                    newLine();

                    // Split the amount into whole riyals and halalas for the words line
                    double inUnits = TextFormat.amountInUnits(this.balanceDue - netTotal, CurrencySettings.decimalPlaces);
                    // If inUnits is 15.75, riyals is 15 and the fraction 0.75, once rounded by
                    // roundTo to decimalPlaces, times 100 gives 75 halalas.
                    int riyals = (int) Math.floor(inUnits);
                    int halalas = (int) Math.round(TextFormat.roundTo(inUnits - Math.floor(inUnits), CurrencySettings.decimalPlaces) * 100.0D);


                    String totalAmountStr = NumberToWords2.toWords(riyals) + " Riyal  & " + NumberToWords2.toWords(halalas) + " Halalah ";
                    canvas.drawText("Total Amount in words : " + totalAmountStr, 5, yPos, paint);

                    advance(2);
                    break;
                }

                // A null item name makes length() throw, which goes to the catch and stops the
                // loop.
                OrderDetails.OrderRecord record = records.get(i);

                String itemCode = record.mItemCode;
                String itemName = record.mItemName;

                String itemDescription = record.mItemDescription;

                // Item names are cut to 50 characters and descriptions to 33, so each fits on one
                // printed line.
                if (itemName.length()>50){
                    itemName=itemName.substring(0,50);
                }
                if (itemDescription!=null && itemDescription.length()>0) {

                                if (itemDescription.length()>33){
                                    itemDescription=itemDescription.substring(0,33);
                                }
                                else {

                                    itemDescription = record.mItemDescription;

                                }
                }

                       String UOM = record.mUnitOfMeasure;
                       double Qty=0;
                       double UnitPrice=0;
                       double TotalPrice=0;
                       double NetPrice=0;
                       double Discount=0;
                       double VAT=0;

                        Qty = record.mQty;
                        UnitPrice = record.mUnitPrice;
                        // Net amount and VAT are per-unit values times quantity, e.g. mNetUnit 10
                        // and mQty 3 give 30. Discount stays per unit and is multiplied by Qty
                        // only when it is added to the total.
                        NetPrice = record.mNetUnit * record.mQty;
                        Discount = record.mDiscountUnit;
                        VAT = record.mVatUnit * record.mQty;

                // Free items show no unit price or discount
                if (record.mFreeFlag == 1) {
                    UnitPrice = 0;
                    Discount = 0;
                }

               // The gross value sums the record's line totals after rounding them to the
               // currency's decimal places, not amounts rebuilt from price and quantity.
               TotalPrice = TextFormat.roundTo(record.mLineTotal, CurrencySettings.decimalPlaces);

                subTotal += TotalPrice;
                totalDiscount += Discount * Qty;
                netTotal += NetPrice;

                        String qty1Str = TextFormat.formatDecimal(Qty);
                        String discountStr = TextFormat.formatDecimal(Discount);
                        String unitPStr = TextFormat.formatDecimal(UnitPrice);
                        String vatStr = TextFormat.formatDecimal(VAT);
                        String totalAmountStr = TextFormat.formatDecimal(TotalPrice);
                        // First row: code, quantity, unit price, discount, VAT and line total,
                        // aligned with the header columns.
                        canvas.drawText(itemCode, 5, yPos, paint);
                    canvas.drawText(qty1Str, 100, yPos, paint);
                    canvas.drawText(unitPStr, 210, yPos, paint);

                    canvas.drawText(discountStr, 330, yPos, paint);
                    canvas.drawText(vatStr, 420, yPos, paint);
                    canvas.drawText(totalAmountStr, 590, yPos, rightPaint);
                    newLine();



                    canvas.drawText(UOM, 5, yPos, paint);
                    canvas.drawText(itemName, 100, yPos, paint);

                    newLine();

                    // A third row is drawn only when the record has a non-empty description.
                    if (itemDescription!=null && itemDescription.length()>0) {
                        canvas.drawText(TextFormat.formatText(itemDescription), 5, yPos, paint);
                        newLine();
                    }
            } catch (Exception ex) {
                Logger.logException("generateItemTrnDetails", ex, InvoicePrinter.class.getSimpleName());
                break;
            }

            // The increment sits after the try, so the break statements leave the loop without
            // reaching it.
            ++i;
        }

    }

    /**
     * Draws three label rows, each ending in a right-aligned line of 20 underscores. The cursor
     * moves two lines after the first two rows but not after the last, and generatePdf finishes
     * the page right after this call.
     */
    public final void drawSignatures() {
        canvas.drawText("المستلم", 5, yPos, paint);
        canvas.drawText("Customer Signature : ", 160, yPos, paint);
        canvas.drawText(TextFormat.repeatString("_", 20), 590, yPos, rightPaint);
        advance(2);


        canvas.drawText("إسم المندوب", 5, yPos, paint);
        canvas.drawText("Salesman Name : ", 160, yPos, paint);
        canvas.drawText(TextFormat.repeatString("_", 20), 590, yPos, rightPaint);
        advance(2);


        canvas.drawText("توقيع المندوب", 5, yPos, paint);
        canvas.drawText("Area Manager/Sales Supervisor : ", 160, yPos, paint);
        canvas.drawText(TextFormat.repeatString("_", 20), 590, yPos, rightPaint);
    }

}
