/*
 * Draws an order, tax invoice or sales-return document as a PDF of A4-sized pages and saves it to
 * the document directory. generateReport loads fonts and paints, reads totals and the document
 * number from a summary map, and starts the first page. It then calls drawPageNumber, drawHeader,
 * drawItemHeader, drawItems and drawSummary in that order. These methods share one canvas, page
 * and yPosition through instance fields, and every drawing step moves yPosition down. drawItems
 * starts new pages as rows run out and fills gstByRate and totalQuantity, which drawSummary reads
 * afterwards, so the call order matters. The method returns the PDF path, or an empty string when
 * setup or saving fails.
 */
package app.receipt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import app.common.io.PrinterStringUtils;
import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.TaxCalculator;
import app.model.TaxInfo;
import app.model.TaxSettings;
import app.orders.OrderDetails;
import app.util.AppConstants;
import app.util.DocumentType;
import app.util.Logger;
import app.util.TextFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Running totals, gstByRate, yPosition, pageNumber and the paging flags are only set by their
 * initializers and are never reset by generateReport. A second report drawn on the same instance
 * therefore starts from the previous report's values.
 */
public class OrderPdfReport {

    // =========================================================
    // Fields
    // =========================================================

    public String returnQuantity;
    /**
     * Printed directly before documentNumber with no separator.
     */
    public String documentPrefix;

    /**
     * Compared with DocumentType.ORDER and with 2 to choose both the title and the reference
     * label.
     */
    public int entryType;

    public int documentNumber;

    public double lineAmount = 0.0;
    public double totalDiscount = 0.0;
    /**
     * discountTotal comes from the summary map and is the discount the summary prints.
     * totalDiscount above is a separate running sum built from item rows.
     */
    public double discountTotal = 0.0;
    public double amountTotal = 0.0;
    /**
     * Sum of rounded line amounts, rounded again after each addition.
     */
    public double grandTotal;
    public double lineDiscount;
    public double unitPrice;

    /**
     * Item quantity truncated to int. It is used for the printed quantity, the discount sum and
     * the tax amount.
     */
    public int quantity;
    public int totalQuantity;

    public String itemCode;
    public String itemDescription;
    public String uom;

    public ArrayList<OrderDetails.OrderRecord> items;
    /**
     * Maps tax-rate text to the tax accumulated at that rate. drawItems fills it and drawSummary
     * prints it.
     */
    public HashMap<String, Double> gstByRate = new HashMap<>();

    public String documentTitle = "";

    // Layout configuration
    public int separatorLength = 113;
    /**
     * Points per text row. newLine and moveDown are the only methods that advance yPosition.
     */
    public float lineHeight = 15F;
    /**
     * Baseline of the next text. It is reset to 0 each time a new page is started.
     */
    public float yPosition = 0;

    public int pageNumber = 1;
    public String pageLabel = "Page :";

    public Typeface regularFont;
    public Typeface boldFont;

    public Paint valuePaint = new Paint();
    public Paint labelPaint = new Paint();

    public Canvas canvas;
    public PdfDocument pdfDocument;
    public PdfDocument.Page page;
    public PdfDocument.PageInfo pageInfo;
    public TaxSettings configStore;
    public Context context = null;

    /**
     * labelPaint is right-aligned, so labels end at x 90 (left block) or 420 (right block), and
     * their values start 10 points later at 100 or 430.
     */
    public float charOffsetX = 90;
    public float labelOffsetX = 100;
    public float numberOffsetX = 420;
    public float pageOffsetX = 480;
    public float valueOffsetX = 430;
    public float addressOffsetX = 20;
    public float textOffsetX = 80;
    /**
     * Item code and description are left-aligned at 20 and 80. UOM, quantity, price and amount are
     * right-aligned and end at 350, 420, 490 and 570.
     */
    public float uomOffsetX = 350;
    public float quantityOffsetX = 420;
    public float priceOffsetX = 490;
    public float amountOffsetX = 570;

    /**
     * True while the first page is being filled. drawItems clears it at the first page break.
     */
    public boolean currentPageHasContent = true;
    /**
     * With more than 18 items, generateReport adds a 20-line reserve to the page-count estimate.
     * getTotalPageCount applies its formula from 18 items up.
     */
    public int itemsPerPage = 18;
    /**
     * Subtracted when drawItems recomputes the remaining rows after a break on a later page.
     */
    public int footerLineCount = 10;
    /**
     * Set when the last row still fits on its page but the totals must go on a new one.
     */
    public boolean pendingPageBreak = false;
    public int pageReserve = 0;

    // =========================================================
    // Generate Order Document
    // =========================================================

    public String generateReport(Context context, ArrayList<OrderDetails.OrderRecord> items, Map<String, String> summaryData) {
        // Stays empty if anything in the try block throws, and callers get it back as the failure
        // value.
        String outputPath = "";

        try {
            this.context = context;
            this.items = items;

            pdfDocument = new PdfDocument();
            // Both fonts are loaded from the app's assets. A missing asset throws, so the method
            // returns an empty path.
            regularFont = Typeface.createFromAsset(this.context.getAssets(), "Garuda.ttf");
            boldFont = Typeface.createFromAsset(this.context.getAssets(), "Garuda-Bold.ttf");

            // 595 by 842 points is the A4 size. Every page, including those started in drawItems,
            // reuses this PageInfo.
            pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();

            valuePaint.setColor(Color.BLACK);
            valuePaint.setTextSize(9);
            valuePaint.setTypeface(regularFont);

            labelPaint.setColor(Color.BLACK);
            labelPaint.setTextSize(9);
            // With right alignment, the x passed to drawText is where the text ends.
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            labelPaint.setTypeface(regularFont);

            configStore = TaxSettings.getInstance(this.context);

            // Kept as text and parsed again wherever a return must be told apart from a sale; a
            // negative value means a return. A missing or non-numeric value throws at the parse
            // below, so no PDF is produced.
            returnQuantity = summaryData.get("TotalQuantity");
            documentPrefix = summaryData.get("DocumentPrefix");
            documentNumber = TextFormat.parseInt(summaryData.get("DocumentNumber"));
            entryType = TextFormat.parseInt(summaryData.get("TransactionType"));
            TextFormat.parseDouble(summaryData.get("BalanceDueAmount"));
            // Debit sales are the default amount; for returns, credit sales replace them.
            amountTotal = TextFormat.parseDouble(summaryData.get("TotalDebitSales"));
            discountTotal = TextFormat.parseDouble(summaryData.get("NetOffAmountWithTax"));

            if (Double.parseDouble(returnQuantity) < 0.0) {
                amountTotal = TextFormat.parseDouble(summaryData.get("TotalCreditSales"));
            }

            // For example, 25 items set pageReserve to 20. That makes the page-count estimate 45
            // lines, or two pages.
            if (items.size() > itemsPerPage) {
                pageReserve = 20;
            }

            page = pdfDocument.startPage(pageInfo);
            canvas = page.getCanvas();

            // The page-number step comes first because it also moves yPosition past the top
            // margin. The items step must run before the summary, which prints the tax and
            // quantity totals that the items step accumulates.
            drawPageNumber();
            drawHeader();
            drawItemHeader();
            drawItems();
            drawSummary();

            // Only the page in use at this point is finished here. drawItems finishes each earlier
            // page when it starts the next.
            pdfDocument.finishPage(page);

            outputPath = AppConstants.documentDirectory + "/OrderDocument.pdf";
            File outputFile = new File(outputPath);

            // An existing file is deleted first. The FileOutputStream below creates the file
            // whichever branch ran.
            if (outputFile.exists()) {
                outputFile.delete();
            } else {
                outputFile.createNewFile();
            }

            try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                pdfDocument.writeTo(outputStream);
            }

        } catch (Exception error) {
            // The draw methods catch their own exceptions, so only setup, parsing and file errors
            // reach this handler.
            Logger.logException("generateOrderReport", error, OrderPdfReport.class.getSimpleName());
            outputPath = "";
        }

        // Runs after the try block on both success and failure, releasing the document.
        pdfDocument.close();
        return outputPath;
    }

    // =========================================================
    // Header Section
    // =========================================================

    public final void drawHeader() {
        // The catch covers the whole method, so an exception on any row ends the header and leaves
        // the later rows undrawn.
        try {
            String customerId = CustomerInfo.customerCode;
            String customerName = CustomerInfo.customerName;
            String taxNumber = AppSettings.companyTin;
            String customerTaxNumber = CustomerInfo.getGstNumber(context, CustomerInfo.customerId);
            String currentTime = TextFormat.formatCurrentDate("dd/MM/yyyy h:mm a");

            // Other entry types leave documentTitle unchanged, which is empty on a fresh instance.
            if (entryType == DocumentType.ORDER) {
                documentTitle = "ORDER";
            } else if (entryType == 2) {
                documentTitle = Double.parseDouble(returnQuantity) < 0.0 ? "SALES RETURN CHALLAN" : "TAX INVOICE";
            }

            Paint titlePaint = new Paint();
            titlePaint.setTypeface(boldFont);
            titlePaint.setTextAlign(Paint.Align.CENTER);
            // The title is center-aligned at x 297, about half the 595-point width, so it sits
            // centred on the page.
            canvas.drawText(documentTitle, 297, yPosition, titlePaint);

            // Two line advances leave one empty row under the title.
            newLine();
            newLine();

            canvas.drawText("DISTRIBUTOR :", charOffsetX, yPosition, labelPaint);
            canvas.drawText(AppSettings.companyName, labelOffsetX, yPosition, valuePaint);
            newLine();

            canvas.drawText("PHONE :", charOffsetX, yPosition, labelPaint);
            canvas.drawText(AppSettings.companyPhone, labelOffsetX, yPosition, valuePaint);
            newLine();

            String distributorAddress = AppSettings.companyAddress;
            // Skipped when the address is the text "null" or blank. A null value throws here and
            // ends the header.
            if (!distributorAddress.equals("null") && !distributorAddress.trim().equals("")) {
                canvas.drawText("ADDRESS :", charOffsetX, yPosition, labelPaint);
                // Wrapped at width 80 and split on CRLF or LF; each piece gets its own row.
                String[] wrappedAddress = TextFormat.wrapText(distributorAddress, 80).split("\\r?\\n");
                for (String addressLine : wrappedAddress) {
                    canvas.drawText(addressLine, labelOffsetX, yPosition, valuePaint);
                    newLine();
                }
            }

            // Null tax numbers become empty strings so drawText always receives a string.
            if (taxNumber == null) taxNumber = "";
            if (customerTaxNumber == null) customerTaxNumber = "";

            canvas.drawText("GST NUMBER :", charOffsetX, yPosition, labelPaint);
            canvas.drawText(taxNumber, labelOffsetX, yPosition, valuePaint);
            newLine();

            canvas.drawText(TextFormat.repeat("_", separatorLength), 15, yPosition, valuePaint);
            newLine();

            String referenceLabel = "";
            if (entryType == DocumentType.ORDER) {
                referenceLabel = "ORDER NO :";
            } else if (entryType == 2) {
                referenceLabel = "INVOICE NO :";
            }

            // From here each row holds two blocks, customer details on the left and document
            // details on the right, followed by one line advance.
            canvas.drawText("CUSTOMER :", charOffsetX, yPosition, labelPaint);
            canvas.drawText(customerId + " - " + customerName, labelOffsetX, yPosition, valuePaint);

            canvas.drawText("ROUTE NO :", numberOffsetX, yPosition, labelPaint);
            canvas.drawText(RouteInfo.routeCode, valueOffsetX, yPosition, valuePaint);
            newLine();

            canvas.drawText("TEL :", charOffsetX, yPosition, labelPaint);
            canvas.drawText(CustomerInfo.phone, labelOffsetX, yPosition, valuePaint);

            canvas.drawText("SALES OFFICER :", numberOffsetX, yPosition, labelPaint);
            canvas.drawText(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(), valueOffsetX, yPosition, valuePaint);
            newLine();

            canvas.drawText("CONTACT NAME :", charOffsetX, yPosition, labelPaint);
            canvas.drawText(CustomerInfo.contactName, labelOffsetX, yPosition, valuePaint);

            // For example, prefix "INV" and number 105 print as "INV105".
            String docLabel = Double.parseDouble(returnQuantity) < 0.0 ? "RETURNS REF NO :" : referenceLabel;
            canvas.drawText(docLabel, numberOffsetX, yPosition, labelPaint);
            canvas.drawText(documentPrefix + documentNumber, valueOffsetX, yPosition, valuePaint);
            newLine();

            canvas.drawText("ADDRESS :", charOffsetX, yPosition, labelPaint);
            canvas.drawText(CustomerInfo.address, labelOffsetX, yPosition, valuePaint);

            canvas.drawText("DATE :", numberOffsetX, yPosition, labelPaint);
            canvas.drawText(currentTime, valueOffsetX, yPosition, valuePaint);
            newLine();

            // Drawn when either extra address line is non-null. The two lines are joined with no
            // separator.
            if (CustomerInfo.address2 != null || CustomerInfo.address3 != null) {
                canvas.drawText(TextFormat.safeText(CustomerInfo.address2) + TextFormat.safeText(CustomerInfo.address3), labelOffsetX, yPosition, valuePaint);
                newLine();
            }

            canvas.drawText("GST NUMBER :", charOffsetX, yPosition, labelPaint);
            canvas.drawText(customerTaxNumber, labelOffsetX, yPosition, valuePaint);
            newLine();

        } catch (Exception error) {
            Logger.logException("generateOrderHeader", error, OrderPdfReport.class.getSimpleName());
        }
    }

    // =========================================================
    // Summary Section - Amounts and Signatures
    // =========================================================

    public final void drawSummary() {
        // Reads gstByRate and totalQuantity, which drawItems fills, along with amountTotal and
        // discountTotal from generateReport. It draws at the current yPosition, after the last
        // item row.
        try {
            double totalGst = 0.0;
            double cgstTotal = 0.0;

            // The tax block appears only when at least one item row added tax.
            if (gstByRate != null && gstByRate.size() > 0) {
                canvas.drawText(TextFormat.repeat("_", separatorLength), 15, yPosition, valuePaint);
                newLine();

                // Tax type comes from the settings store, falling back to TaxInfo.defaultGstType.
                int taxType = configStore.getInt(
                        AppSettings.gstTypeKey,
                        TaxInfo.defaultGstType
                );

                // Types 0 and 1 split each rate's amount into two equal halves. For example, 27.0
                // at "18" prints as 13.5 CGST and 13.5 SGST (type 0) or UTGST (type 1). HashMap
                // iteration order is unspecified, so the rate rows may print in any order.
                if (taxType == 0 || taxType == 1) {
                    canvas.drawText("GST SUMMARY", addressOffsetX, yPosition, valuePaint);
                    canvas.drawText("CGST", priceOffsetX, yPosition, labelPaint);
                    String secondTaxLabel = (taxType == 0) ? "SGST" : "UTGST";
                    canvas.drawText(secondTaxLabel, amountOffsetX, yPosition, labelPaint);
                    newLine();

                    for (String taxRate : gstByRate.keySet()) {
                        double gstAmount = gstByRate.get(taxRate);
                        double halfGst = gstAmount / 2.0;
                        cgstTotal += halfGst;
                        // totalGst adds up the second halves and cgstTotal the first halves, so
                        // each TOTAL GST cell matches its own column.
                        totalGst += halfGst;

                        canvas.drawText(taxRate + "%", addressOffsetX, yPosition, valuePaint);
                        canvas.drawText(TextFormat.formatAmount(halfGst), priceOffsetX, yPosition, labelPaint);
                        canvas.drawText(TextFormat.formatAmount(halfGst), amountOffsetX, yPosition, labelPaint);
                        newLine();
                    }
                } else {
                    canvas.drawText("GST SUMMARY", addressOffsetX, yPosition, valuePaint);
                    canvas.drawText("IGST", amountOffsetX, yPosition, labelPaint);
                    newLine();

                    // The IGST branch prints each rate's full amount and leaves cgstTotal at 0.
                    // The CGST cell of TOTAL GST is then drawn empty.
                    for (String taxRate : gstByRate.keySet()) {
                        double gstAmount = gstByRate.get(taxRate);
                        totalGst += gstAmount;

                        canvas.drawText(taxRate + "%", addressOffsetX, yPosition, valuePaint);
                        canvas.drawText(TextFormat.formatAmount(gstAmount), amountOffsetX, yPosition, labelPaint);
                        newLine();
                    }
                }

                canvas.drawText(TextFormat.repeat("_", separatorLength), 15, yPosition, valuePaint);
                newLine();

                canvas.drawText("TOTAL GST", addressOffsetX, yPosition, valuePaint);

                if (cgstTotal == 0.0) {
                    canvas.drawText("", priceOffsetX, yPosition, labelPaint);
                } else {
                    canvas.drawText(TextFormat.formatAmount(cgstTotal), priceOffsetX, yPosition, labelPaint);
                }

                canvas.drawText(TextFormat.formatAmount(totalGst), amountOffsetX, yPosition, labelPaint);
                newLine();
            }

            canvas.drawText(TextFormat.repeat("_", separatorLength), 15, yPosition, valuePaint);
            newLine();

            canvas.drawText("Amount Total", addressOffsetX, yPosition, valuePaint);
            canvas.drawText(TextFormat.formatAmount(amountTotal), amountOffsetX, yPosition, labelPaint);
            newLine();

            canvas.drawText("Disc Total", addressOffsetX, yPosition, valuePaint);
            canvas.drawText(TextFormat.formatAmount(discountTotal), amountOffsetX, yPosition, labelPaint);
            newLine();

            // Net total: amountTotal minus discountTotal, so 1000 and 50 print as 950.
            canvas.drawText("TOTAL", addressOffsetX, yPosition, valuePaint);
            canvas.drawText(String.valueOf(totalQuantity), quantityOffsetX, yPosition, labelPaint);
            canvas.drawText(TextFormat.formatAmount(amountTotal - discountTotal), amountOffsetX, yPosition, labelPaint);
            newLine();

            canvas.drawText(TextFormat.repeat("_", separatorLength), 15, yPosition, valuePaint);
            newLine();

            if (Double.parseDouble(returnQuantity) < 0.0) {
                canvas.drawText("Note: Return Type(Sellable)", addressOffsetX, yPosition, valuePaint);
                newLine();
            }

            // Leaves three empty rows before the signature lines.
            moveDown(3);

            canvas.drawText("CUSTOMER SIGN :", addressOffsetX, yPosition, valuePaint);
            canvas.drawText(TextFormat.repeat("_", 24), textOffsetX + 20, yPosition, valuePaint);

            canvas.drawText("SALESMAN SIGN :", 350, yPosition, valuePaint);
            canvas.drawText(TextFormat.repeat("_", 24), 430, yPosition, valuePaint);

        } catch (Exception error) {
            Logger.logException("generateOrderDetails", error, OrderPdfReport.class.getSimpleName());
        }
    }

    // =========================================================
    // Items Section - Product Details
    // =========================================================

    public final void drawItems() {

        // Paging sketch: with 30 items or fewer, all rows fit on the first page except in the 19
        // to 30 case. With 31 or more items, the first page holds 30 rows, and later pages break
        // again only while more than 28 rows remain to be placed.
        try {
            int lineNumber = 0;
            int pageLineCount = 0;
            boolean headerNeeded = false;
            double discount = 0.0;

            double customerRate = 0.0;
            // The customer rate is looked up once, before the loop, and only when the setting is
            // 1.
            if (AppSettings.customerRateEnabled == 1) {
                customerRate = new TaxCalculator(context).getCustomerRate(CustomerInfo.customerId);
            }

            int maxLinesPerPage = 40;
            int maxLinesOnFirstPage = 30;

            for (int i = 0; i < items.size(); i++) {

                lineNumber++;

                // ---------- Page handling ----------
                if (currentPageHasContent) {
                    // From 19 to 30 items the break comes just before the last row, so that row
                    // and the totals move to page 2. With 25 items, rows 1 to 24 stay on page 1.
                    // pageLineCount becomes 0, so no later break occurs.
                    if (items.size() > 18 && items.size() <= 30) {
                        if (lineNumber >= items.size()) {
                            currentPageHasContent = false;
                            pageLineCount = items.size() - lineNumber;

                            pdfDocument.finishPage(page);
                            yPosition = 0;
                            page = pdfDocument.startPage(pageInfo);
                            canvas = page.getCanvas();

                            pageNumber++;
                            drawPageNumber();

                            lineNumber = 1;
                            headerNeeded = true;
                        }
                    } else if (lineNumber > maxLinesOnFirstPage) {
                        currentPageHasContent = false;
                        pageLineCount = items.size() - lineNumber;

                        pdfDocument.finishPage(page);
                        yPosition = 0;
                        page = pdfDocument.startPage(pageInfo);
                        canvas = page.getCanvas();

                        pageNumber++;
                        drawPageNumber();

                        lineNumber = 1;
                        headerNeeded = true;
                    }
                } else if (pageLineCount > 28) {

                    if (lineNumber > maxLinesPerPage) {

                        pageLineCount = items.size() - footerLineCount - (i + 1);

                        pdfDocument.finishPage(page);
                        yPosition = 0;
                        page = pdfDocument.startPage(pageInfo);
                        canvas = page.getCanvas();

                        pageNumber++;
                        drawPageNumber();

                        lineNumber = 0;
                        headerNeeded = true;
                    } else if (i + 1 == items.size()) {
                        // totals move to a new page after the last row
                        pendingPageBreak = true;
                    }
                }

                // The column header is redrawn at the top of each new page before that page's
                // first row.
                if (headerNeeded) {
                    drawItemHeader();
                    headerNeeded = false;
                }

                // ---------- Item row ----------
                OrderDetails.OrderRecord item = items.get(i);

                itemCode = item.itemCode;
                itemDescription = item.itemDescription;
                // The cast truncates, so a quantity of 2.7 prints and counts as 2.
                quantity = (int) item.quantity;
                uom = item.uom;

                // FOC rows get a zero price and show "FOC" in the UOM column. Their discount stays
                // 0 because discount is reset at the end of every row.
                if (item.focFlag == 1) {
                    unitPrice = 0.0;
                } else {
                    unitPrice = item.unitPrice;
                    discount = item.unitDiscount;
                }
                lineDiscount = discount;
                // Per-unit discount times quantity is added to totalDiscount for every row.
                totalDiscount += lineDiscount * quantity;

                double baseAmount = item.netAmount;
                if (AppSettings.customerRateEnabled == 1) {
                    baseAmount = PrinterStringUtils.computeLinear(item.netAmount, customerRate, 100.0, baseAmount);
                }
                // Whether adjusted by the customer rate or not, the line amount is rounded to the
                // currency's decimal places.
                lineAmount = TextFormat.roundTo(baseAmount, CurrencySettings.decimalPlaces);

                totalQuantity += quantity;
                grandTotal += lineAmount;
                grandTotal = TextFormat.roundTo(grandTotal, CurrencySettings.decimalPlaces);

                canvas.drawText(itemCode, addressOffsetX, yPosition, valuePaint);
                canvas.drawText(itemDescription, textOffsetX, yPosition, valuePaint);
                canvas.drawText(item.focFlag == 1 ? "FOC" : uom, uomOffsetX, yPosition, labelPaint);
                canvas.drawText(String.valueOf(quantity), quantityOffsetX, yPosition, labelPaint);
                canvas.drawText(TextFormat.formatAmount(unitPrice), priceOffsetX, yPosition, labelPaint);
                canvas.drawText(TextFormat.formatAmount(lineAmount), amountOffsetX, yPosition, labelPaint);

                newLine();

                // Tax is collected only when the rate is real text and taxPercent is above 0.
                // unitTax times quantity is added under that rate. For example, rows at "18" with
                // unitTax 9 and quantities 2 and 1 give 27.
                if (item.gstRate != null && !item.gstRate.equalsIgnoreCase("null") && item.gstRate.length() > 0) {
                    if (item.taxPercent > 0) {
                        double gstAmount = item.unitTax * quantity;
                        if (gstByRate.containsKey(item.gstRate)) {
                            gstAmount += gstByRate.get(item.gstRate);
                        }
                        gstByRate.put(item.gstRate, gstAmount);
                    }
                }
                discount = 0.0;
            }

            // Starts the page the totals go on and drops two rows below the page number so the
            // summary does not touch it.
            if (pendingPageBreak) {
                pdfDocument.finishPage(page);
                yPosition = 0;
                page = pdfDocument.startPage(pageInfo);
                canvas = page.getCanvas();

                pageNumber++;
                drawPageNumber();

                moveDown(2);

                pendingPageBreak = false;
                currentPageHasContent = false;
            }

        } catch (Exception error) {
            Logger.logException("generateItemTrnDetails", error, OrderPdfReport.class.getSimpleName());
        }
    }

    // =========================================================
    // Helper Methods
    // =========================================================

    public final void moveDown(int lines) {
        // For example, 3 lines move yPosition down 45 points.
        this.yPosition += (lineHeight * lines);
    }

    public final void newLine() {
        this.yPosition += lineHeight;
    }

    // 40 lines per page
    private int getTotalPageCount(int itemCount) {
        // Fewer than 18 items always count as one page. Otherwise the count is (items +
        // pageReserve) divided by 40, rounded up. 25 items give 45 lines, or 2 pages. Exactly 18
        // items leave pageReserve at 0, so 18 lines make 1 page.
        int totalPages;
        try {
            if (itemCount >= itemsPerPage) {
                int lineCount = itemCount + pageReserve;
                totalPages = lineCount / 40;
                int remainingLines = lineCount % 40;
                if (remainingLines > 0) {
                    totalPages++;
                    if (remainingLines > 40) {
                        totalPages++;
                    }
                }
            } else {
                totalPages = 1;
            }
        } catch (Exception error) {
            Logger.logException("getTotalPageCount", error, OrderPdfReport.class.getSimpleName());
            totalPages = 0;
        }
        return totalPages;
    }

    public final void drawPageNumber() {
        try {
            // Moves down a 75-point top margin, draws text such as "Page :2/3", then moves down 30
            // more, so content on each page starts at 105.
            moveDown(5);
            canvas.drawText(
                    pageLabel + pageNumber + "/" + getTotalPageCount(items.size()),
                    pageOffsetX,
                    yPosition,
                    valuePaint
            );
            moveDown(2);
        } catch (Exception error) {
            Logger.logException("printPageNo", error, OrderPdfReport.class.getSimpleName());
        }
    }

    public final void drawItemHeader() {
        // Draws a rule, the column titles and another rule, moving yPosition down 45 points in
        // total.
        canvas.drawText(TextFormat.repeat("_", separatorLength), 15, yPosition, valuePaint);
        newLine();

        canvas.drawText("Item Code", addressOffsetX, yPosition, valuePaint);
        canvas.drawText("Item Description", textOffsetX, yPosition, valuePaint);
        canvas.drawText("UOM", uomOffsetX, yPosition, labelPaint);
        canvas.drawText("QTY", quantityOffsetX, yPosition, labelPaint);
        canvas.drawText("U.Price", priceOffsetX, yPosition, labelPaint);
        canvas.drawText("Amount", amountOffsetX, yPosition, labelPaint);
        newLine();

        canvas.drawText(TextFormat.repeat("_", separatorLength), 15, yPosition, valuePaint);
        newLine();
    }
}
