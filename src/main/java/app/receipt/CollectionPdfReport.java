/*
 * Draws a one-page receipt voucher, or an allocation note, onto an Android PdfDocument canvas and
 * writes it to a file. generateReport sets up paints and fonts and picks the mode from the first
 * payment entry. It then opens the page and calls generateCollectionHeader and then
 * generateCollectionDetails, both of which draw at the shared yPosition cursor that newLine and
 * moveDown advance. The header reads company, salesman, route and customer data from static model
 * fields, and the details read the payment and invoice maps passed in. No shown code resets
 * yPosition, title, paymentMode or allocationMode, so a second generateReport on the same instance
 * starts below the first report's last line and keeps any allocation settings.
 */
package app.receipt;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Build;

import app.model.AppSettings;
import app.model.CompanyInfo;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CollectionPdfReport {
    public PdfDocument pdfDocument;
    /**
     * Set only by generateReport from the open page; calling either generate method earlier throws
     * a NullPointerException that the method's own catch logs.
     */
    public Canvas canvas;
    /**
     * This field and the three below are drawn only when AppSettings.companyAddress is blank;
     * otherwise companyName is overwritten from CompanyInfo.
     */
    public String companyName = "NORTHWIND TRADING CO";
    public String companyAddress = "PO Box: 0000, PH: 00-0000000, Fax:00-0000000";
    public String registeredOffice = "Reg off : PO Box 00000, PH 00-0000000 Fax :00-0000000/0000000";
    public String location = "Example City, Country";
    public String title = "RECEIPT VOUCHER";
    public Typeface regularFont;
    public Typeface boldFont;
    /**
     * Printed as the label of cash rows; when it is "ALLOC", previously paid amounts are no longer
     * subtracted from invoice rows.
     */
    public String paymentMode = "CASH";
    /**
     * When true, invoice rows are sorted by paid amount before drawing.
     */
    public boolean allocationMode = false;
    public Paint textPaint = new Paint();
    /**
     * Points added per line; moveDown(5) from 0 puts the next baseline at 75.
     */
    public float lineHeight = 15;
    /**
     * Baseline y of the next text line, growing downward from the page top.
     */
    public float yPosition = 0;
    /**
     * Right-aligned, so a label drawn at x ends at x; the header draws labels at 110 and values at
     * 120, leaving a 10-point gap.
     */
    public Paint rightPaint = new Paint();

    /**
     * Orders rows by descending paidAmount, comparing the second row to the first; a null or
     * non-numeric paidAmount throws and aborts the details section.
     */
    public class InvoiceComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            InvoiceRow invoice1 = (InvoiceRow) obj1;
            InvoiceRow invoice2 = (InvoiceRow) obj2;
            return Double.compare(Double.parseDouble(invoice2.paidAmount), Double.parseDouble(invoice1.paidAmount));
        }
    }

    /**
     * Holds raw string fields copied from one invoice map; they are parsed only when the row is
     * drawn.
     */
    public class InvoiceRow {
        public String invoicePrefix;
        public String alreadyPaid;
        public String balanceAmount;
        public String paidAmount;
        public String invoiceNumber;
        public String invoiceDate;
    }

    /**
     * Draws the payment table, then the invoice table with a total of the Paid column, then the
     * signature lines and a timestamp. An exception stops drawing at that point and is logged, and
     * generateReport still writes the partly drawn page.
     */
    public final void generateCollectionDetails(HashMap<Integer, HashMap<String, String>> paymentInfo, HashMap<String, HashMap<String, String>> invoicesInfo) {
        try {
            String paymentVoucherNo = "";
            String paymentChequeNo = "";
            String paymentChequeDate = "";
            String paymentBankAndBranch = "";
            double grossAmount = 0;
            int inc = 0;
            textPaint.setTypeface(this.boldFont);
            canvas.drawText("Payment", 20, this.yPosition, textPaint);
            canvas.drawText("Cheque", 90, this.yPosition, textPaint);
            canvas.drawText("Cheque", 150, this.yPosition, textPaint);
            canvas.drawText("Amount", 250, this.yPosition, textPaint);
            canvas.drawText("Bank & Branch", 360, this.yPosition, textPaint);
            newLine();
            canvas.drawText("Mode", 20, this.yPosition, textPaint);
            canvas.drawText("No.", 90, this.yPosition, textPaint);
            canvas.drawText("Date", 150, this.yPosition, textPaint);
            newLine();
            textPaint.setTypeface(regularFont);
            canvas.drawText(TextFormat.repeat("-", 185), 20, yPosition, textPaint);
            newLine();
            // Rows appear in the map's iteration order. Only TypeCode 1 (cash) and 2 (cheque) are
            // drawn, and other codes are skipped with nothing printed.
            for (Integer key : paymentInfo.keySet()) {
                HashMap<String, String> value = paymentInfo.get(key);
                if (TextFormat.toInt(value.get("TypeCode")) == 1) {
                    // Double.valueOf throws on a null or non-numeric Amount, which ends the whole
                    // details section.
                    grossAmount = Double.valueOf(value.get("Amount"));
                    //add cash text and amount
                    canvas.drawText(paymentMode, 20, yPosition, textPaint);
                    canvas.drawText(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, grossAmount)), 250, yPosition, textPaint);
                    newLine();
                }

                if (TextFormat.toInt(value.get("TypeCode")) == 2) {
                    paymentVoucherNo = value.get("CheckNumber");
                    paymentBankAndBranch = value.get("BankDetails");
                    paymentChequeDate = TextFormat.formatDate(value.get("CheckDate"), new SimpleDateFormat("dd/MM/yyyy", new Locale("en")), true);
                    grossAmount = Double.valueOf(value.get("Amount"));
                    canvas.drawText("Cheque", 20, yPosition, textPaint);
                    canvas.drawText(paymentVoucherNo, 90, yPosition, textPaint);
                    canvas.drawText(paymentChequeDate, 150, yPosition, textPaint);
                    canvas.drawText(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, grossAmount)), 250, yPosition, textPaint);
                    canvas.drawText(paymentBankAndBranch, 360, yPosition, textPaint);
                    newLine();
                }
            }

            canvas.drawText(TextFormat.repeat("-", 185), 20, yPosition, textPaint);
            moveDown(2);
            canvas.drawText("towards the following outstanding :", 20, yPosition, textPaint);
            moveDown(2);

            textPaint.setTypeface(boldFont);
            canvas.drawText("Sr", 20, this.yPosition, textPaint);
            canvas.drawText("Doc No.", 90, this.yPosition, textPaint);
            canvas.drawText("Doc Date.", 150, this.yPosition, textPaint);
            canvas.drawText("Amount", 250, this.yPosition, textPaint);
            canvas.drawText("Paid", 360, this.yPosition, textPaint);
            canvas.drawText("Balance", 410, this.yPosition, textPaint);
            newLine();
            textPaint.setTypeface(regularFont);
            canvas.drawText(TextFormat.repeat("-", 185), 20, yPosition, textPaint);
            newLine();
            double totalPaidAmount = 0;

            List<InvoiceRow> invoicesList = new ArrayList<>();
            // The invoice map's iteration order decides the printed order unless allocation mode
            // sorts the list below.
            for (String key : invoicesInfo.keySet()) {
                HashMap<String, String> value = invoicesInfo.get(key);
                InvoiceRow row = new InvoiceRow();
                row.invoicePrefix = value.get("InvoicePrefix");
                row.balanceAmount = value.get("BalanceAmount");
                row.alreadyPaid = value.get("AlreadyPaid");
                row.paidAmount = value.get("PaidAmount");
                row.invoiceNumber = value.get("InvoiceNumber");
                row.invoiceDate = value.get("InvoiceDate");
                String totalInvioceAmount = value.get("TotalInvoiceAmount");
                invoicesList.add(row);
            }

            if (allocationMode) {
                // Descending sort then reverse gives ascending paid amount, e.g. 10, 30, 20
                // becomes 30, 20, 10 and then 10, 20, 30; equal amounts end up in reverse of their
                // sorted order.
                Collections.sort(invoicesList, new InvoiceComparator());
                Collections.reverse(invoicesList);
            }

            for (int i = 0; i < invoicesList.size(); i++) {
                // The serial number counts drawn rows from 1 and does not depend on map keys.
                inc++;
                InvoiceRow invoiceRow = invoicesList.get(i);
                String invoicePrefix = invoiceRow.invoicePrefix;
                // A missing or empty prefix, or any prefix containing the text "null", is shown as
                // "On-Account".
                if (invoicePrefix == null || invoicePrefix.equalsIgnoreCase("null") || invoicePrefix.contains("null") || invoicePrefix.length() == 0) {
                    invoicePrefix = "On-Account";
                }
                String invoiceNumber = "";
                // The number is appended only when it converts to a nonzero int, so prefix "INV"
                // with number 42 shows "INV-42", and with 0 just "INV".
                if (TextFormat.toInt(invoiceRow.invoiceNumber) != 0) {
                    invoiceNumber = "-" + TextFormat.toInt(invoiceRow.invoiceNumber);
                }
                // The Paid column starts from PaidAmount, and for a receipt it is reduced by
                // AlreadyPaid: PaidAmount 500, AlreadyPaid 200 gives 300.
                double alreadyPaidAmount = TextFormat.toDouble(invoiceRow.paidAmount);
                double balanceAmount = TextFormat.toDouble(invoiceRow.balanceAmount);

                // Outside allocation notes, the previously paid amount is subtracted
                if (!paymentMode.equalsIgnoreCase("ALLOC")) {
                    alreadyPaidAmount -= TextFormat.toDouble(invoiceRow.alreadyPaid);
                }

                // Amount is the absolute paid value plus balance: paid 300, balance 300 gives 600.
                // If AlreadyPaid exceeds PaidAmount, e.g. 100 minus 250, the Paid column shows
                // -150 while Amount still adds +150.
                double totalAmount = Math.abs(alreadyPaidAmount) + balanceAmount;
                String documentDate = TextFormat.formatDate(invoiceRow.invoiceDate, new SimpleDateFormat("dd/MM/yyyy", new Locale("en")), true);

                canvas.drawText(String.valueOf(inc), 20, this.yPosition, textPaint);
                canvas.drawText(invoicePrefix + invoiceNumber, 90, this.yPosition, textPaint);
                canvas.drawText(documentDate, 150, this.yPosition, textPaint);
                canvas.drawText(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, totalAmount)), 250, this.yPosition, textPaint);
                canvas.drawText(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, alreadyPaidAmount)), 360, this.yPosition, textPaint);
                canvas.drawText(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, balanceAmount)), 410, this.yPosition, textPaint);

                newLine();
                // The total sums the signed Paid column, so negative rows lower it.
                totalPaidAmount += alreadyPaidAmount;
            }

            // A shorter rule starting at the Doc Date column underlines only the figure columns
            // above the total.
            canvas.drawText(TextFormat.repeat("-", 80), 150, yPosition, textPaint);
            newLine();
            canvas.drawText("Total", 150, this.yPosition, textPaint);
            canvas.drawText(TextFormat.formatAmount(CurrencySettings.decimalPlaces, totalPaidAmount), 360, this.yPosition, textPaint);

            moveDown(5);
            canvas.drawText("Salesman Signature", 20, yPosition, textPaint);
            // Right-aligned with rightPaint so the text ends at x 550, near the right page edge.
            canvas.drawText("Customer Signature", 550, yPosition, rightPaint);
            moveDown(2);

            // The patterns ask for a 12-hour time with AM/PM marker, unlike the 24-hour time in
            // the header.
            String today = TextFormat.now("dd/MM/yyyy");
            String nowTime = TextFormat.now("hh:mm aa");
            canvas.drawText("Computer generated document on " + today + " at " + nowTime, 20, yPosition, textPaint);

            moveDown(4);

        } catch (Exception e) {
            Logger.logException("generateCollectionDetails", e, CollectionPdfReport.class.getSimpleName());
        }
    }

    /**
     * Draws centred company lines and title, then left-aligned label and value pairs for receipt
     * number, date, salesman, route and customer. Its own catch means a failure here still lets
     * the details be drawn at the current yPosition.
     */
    public final void generateCollectionHeader(HashMap<String, String> headerInfo) {
        try {
            String documentPrefix = headerInfo.get("DocumentPrefix");
            int documentNumber = TextFormat.toInt(headerInfo.get("DocumentNumber"));
            java.lang.String nowDate = TextFormat.now("dd/MM/yyyy HH:mm:ss");

            // Centre alignment with x 297 places text at the middle of the 595-point-wide page; it
            // is reset to left before the label rows.
            textPaint.setTextAlign(Paint.Align.CENTER);

            // A null AppSettings.companyAddress throws here. The check reads AppSettings, but the
            // text drawn comes from CompanyInfo.
            if (!AppSettings.companyAddress.trim().equals("")) {
                this.companyName = CompanyInfo.companyName;
                canvas.drawText(this.companyName, 297, this.yPosition, textPaint);
                newLine();

                if (CompanyInfo.companyAddress != null && !CompanyInfo.companyAddress.isEmpty()) {
                    String addressText = CompanyInfo.companyAddress;
                    // The alternation tries \r\n before the single characters, so a Windows line
                    // ending yields one line break instead of an extra empty line.
                    String[] lines = addressText.split("\r\n|\r|\n");
                    for (String address : lines) {
                        canvas.drawText(address, 297, this.yPosition, textPaint);
                        newLine();
                    }
                }
            } else {
                canvas.drawText(this.companyName, 297, this.yPosition, textPaint);
                newLine();
                canvas.drawText(this.companyAddress, 297, this.yPosition, textPaint);
                newLine();
                canvas.drawText(this.registeredOffice, 297, this.yPosition, textPaint);
                newLine();
                canvas.drawText(this.location, 297, this.yPosition, textPaint);
                newLine();
            }

            canvas.drawText(this.title, 297, this.yPosition, textPaint);
            moveDown(3);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("Receipt NO: ", 110, this.yPosition, rightPaint);
            // A missing prefix prints as "null", e.g. "null-5".
            canvas.drawText(documentPrefix + "-" + documentNumber, 120, this.yPosition, textPaint);
            newLine();
            canvas.drawText("DATE: ", 110, this.yPosition, rightPaint);
            // The date is the time of drawing, not a value from headerInfo.
            canvas.drawText(nowDate, 120, this.yPosition, textPaint);
            newLine();
            canvas.drawText("SALESMAN: ", 110, this.yPosition, rightPaint);
            canvas.drawText(SalesmanInfo.salesmanName + "," + SalesmanInfo.code(), 120, this.yPosition, textPaint);
            canvas.drawText("Ph: ", 490, this.yPosition, rightPaint);
            canvas.drawText(TextFormat.formatPhone(SalesmanInfo.phone), 500, this.yPosition, textPaint);
            newLine();
            canvas.drawText("ROUTE: ", 110, this.yPosition, rightPaint);
            canvas.drawText(RouteInfo.routeCode + "," + RouteInfo.routeName, 120, this.yPosition, textPaint);
            newLine();
            canvas.drawText("CUSTOMER: ", 110, this.yPosition, rightPaint);
            canvas.drawText(CustomerInfo.customerCode + "," + CustomerInfo.customerName, 120, this.yPosition, textPaint);
            newLine();
            // The three address parts are joined with no separator between them.
            canvas.drawText(CustomerInfo.address1 + CustomerInfo.address2 + CustomerInfo.address3, 120, this.yPosition, textPaint);
            moveDown(4);
        } catch (Exception e) {
            Logger.logException("generateCollectionHeader", e, CollectionPdfReport.class.getSimpleName());
        }
    }

    /**
     * Moves the cursor down by one line height.
     */
    public final void newLine() {
        yPosition += lineHeight;
    }

    /**
     * Moves down count lines in one step, the same as calling newLine count times.
     */
    public final void moveDown(int count) {
        yPosition += lineHeight * count;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void generateReport(Context applicationContext, HashMap paymentInfo, HashMap invoicesInfo, HashMap headerInfo) {
        try {
            pdfDocument = new PdfDocument();
            // 595 by 842 points is an A4 page, with page number 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(9.0f);
            // createFromAsset throws if the font asset is missing, and the report is then not
            // written.
            regularFont = Typeface.createFromAsset(applicationContext.getAssets(), "Garuda.ttf");
            boldFont = Typeface.createFromAsset(applicationContext.getAssets(), "Garuda-Bold.ttf");
            textPaint.setTypeface(regularFont);

            rightPaint.setColor(Color.BLACK);
            rightPaint.setTextSize(9.0f);
            rightPaint.setTextAlign(Paint.Align.RIGHT);
            rightPaint.setTypeface(regularFont);

            // A zero amount on the first payment turns the receipt into an allocation note
            Iterator i = paymentInfo.keySet().iterator();
            if (i.hasNext()) {
                HashMap<String, String> paidInfo = (HashMap<String, String>) paymentInfo.get(i.next());
                double paidAmount = TextFormat.toDouble(paidInfo.get("Amount"));
                if (paidAmount == 0) {
                    allocationMode = true;
                    this.title = "ALLOCATION NOTE";
                    paymentMode = "ALLOC";
                }
            }
            // The page must be started before drawing. Header runs before details because both
            // advance the same yPosition.
            PdfDocument.Page page = this.pdfDocument.startPage(pageInfo);
            this.canvas = page.getCanvas();

            moveDown(5);
            generateCollectionHeader(headerInfo);
            generateCollectionDetails(paymentInfo, invoicesInfo);

            // The page must be finished before writeTo, which throws while a page is still open.
            this.pdfDocument.finishPage(page);
            // FileOutputStream truncates any existing file, so each run replaces the previous
            // report.
            FileOutputStream outputStream = new FileOutputStream(TextFormat.outputFile("Collections.pdf"));
            try {
                pdfDocument.writeTo(outputStream);
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            Logger.logException("generateCollectionReport", e, getClass().getSimpleName());
        } finally {
            pdfDocument.close();
        }
    }
}
