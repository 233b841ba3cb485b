/*
 * Draws a pre-order document onto Android PdfDocument pages and writes it to a file named after
 * the route code. generatePreOrderPdf sets up fonts, paints and the per-column lists, then calls
 * printPages. printPages works out the page count and draws each page: page number, a customer
 * header on the first page only, and then a block of item rows. After the last block,
 * printFooterOrNewPage draws the footer of column totals, amount in words and amount summary. The
 * drawing methods share the canvas, yPosition, itemIndex, the quantity lists and subtotal as
 * fields, so they must run in this order: footer totals exist only after every row has been drawn.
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
import app.model.DiscountConfig;
import app.model.OrderTotals;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.TaxCalculator;
import app.orders.OrderDetails.OrderRecord;
import app.document.DocumentInfo;
import app.util.AppConstants;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PreOrderPdfWriter {

    /**
     * canvas is replaced each time a page is started, so every drawing method paints onto
     * whichever page was started last.
     */
    public PdfDocument document;
    public Canvas canvas;
    public Context context;
    public PdfDocument.PageInfo pageInfo;

    /**
     * pageCount is set by printPages. itemIndex is the index of the next record to draw and
     * carries over from one page's rows to the next page's rows.
     */
    public int pageCount = 1;
    public int itemIndex = 0;

    public Typeface regularTypeface, boldTypeface;
    /**
     * multiPage turns on the 40-row cap in printItemRows. rowNumber feeds the No. column and keeps
     * counting across pages.
     */
    public boolean multiPage = false;
    public int rowNumber = 1;

    /**
     * Positions are PDF points. yPosition is the baseline of the next line; printPages resets it
     * to 0 for each page, and advanceLine moves it down by lineHeight.
     */
    public float lineHeight = 15;
    public float yPosition = 0;
    /**
     * The amount labels in the footer are drawn right-aligned so they end at this x (480), and the
     * page number starts here.
     */
    public float rightColumnX = 575 - 95;
    public float descriptionX = 95;

    public float igColumnX = 290;
    /**
     * Derived column positions: End Invty at 325, LOQ at 370 and Pre-Order at 410.
     */
    public float endInvtyX = rightColumnX - 155;
    public float loqColumnX = endInvtyX + 45;
    public float preOrderColumnX = endInvtyX + 85;

    /**
     * generatePreOrderPdf sets amountPaint to right alignment, so text drawn with it at x 580 or
     * 505 ends at that x rather than starting there.
     */
    public Paint textPaint = new Paint();
    public Paint amountPaint = new Paint();

    /**
     * printFooterOrNewPage compares this with 30 to choose between drawing the footer on the
     * current page or on a new one.
     */
    public int rowCount = 0;
    public float textSize = 9;
    public boolean barcode = false;
    /**
     * Each list gets one formatted quantity string per drawn row; calculateDisplayQty sums each
     * list column by column for the footer.
     */
    public ArrayList<String> orderNumbers, igValues, endInventories, loqValues;

    /**
     * subtotal sums item.amount over non-free rows only; printFooter prints it as Amount and
     * subtracts the DT discount from it.
     */
    public double subtotal, totalExtra;

    /**
     * Moves down five lines before drawing, so on a fresh page (yPosition 0) the text sits at y
     * 75, starting at x 480 in the left-aligned text paint.
     */
    public final void printPageNumber(int count, int pages) {
        try {
            yPosition += (lineHeight * 5);
            canvas.drawText("Page :" + count + "/" + pages, rightColumnX, yPosition, textPaint);
        } catch (Exception e) {
            Logger.logException("printPageNo", e, PreOrderPdfWriter.class.getSimpleName());
        }
    }

    /**
     * Must run after every item row is drawn, because it reads the totals that printItemRows built
     * up in the four lists and in subtotal.
     */
    public final void printFooter() {
        try {
            advanceLine();
            advanceLine();
            // End Invty and Pre-Order totals share one line; IG and LOQ totals go on the next
            // line, matching their header column positions.
            canvas.drawText(String.valueOf(calculateDisplayQty(endInventories)), endInvtyX, yPosition, textPaint);
            canvas.drawText(String.valueOf(calculateDisplayQty(orderNumbers)), preOrderColumnX, yPosition, textPaint);
            advanceLine();
            canvas.drawText(String.valueOf(calculateDisplayQty(igValues)), igColumnX, yPosition, textPaint);
            canvas.drawText(String.valueOf(calculateDisplayQty(loqValues)), loqColumnX, yPosition, textPaint);

            advanceLine();
            advanceLine();
            canvas.drawText("**Above Orders Are Subject To Availability And May Change Without Prior Notice**", 20, yPosition, textPaint);
            advanceLine();
            // The Total Amount line and the amount in words both come from DiscountConfig's net
            // total, not from the subtotal, discount and VAT lines drawn below.
            double netAmount = DiscountConfig.getNetTotal();
            netAmount = TextFormat.round(netAmount, CurrencySettings.decimalPlaces);

            int pesos = (int) Math.floor(netAmount);
            // formatDecimal's output must contain a dot; otherwise indexOf returns -1, substring
            // throws, and the catch logs it and leaves the rest of the footer undrawn. For 1234.50
            // the digits after the dot give "50", so pesos is 1234 and intCents is 50.
            String centaces = String.valueOf(TextFormat.formatDecimal(netAmount));
            centaces = centaces.substring(centaces.indexOf(".")).replace(".", "");
            int intCents = 0;
            if(!centaces.equalsIgnoreCase("00")) {
                intCents =  Integer.parseInt(centaces);
            }

            // A count of 0 or 1 gets the singular word, so 1.00 reads as one Peso and zero
            // Centavo.
            String pesosPart = (pesos > 1) ? "Pesos" : "Peso";
            String centavosPart = (intCents > 1) ? "Centavos" : "Centavo";
            String amountInWords = NumberToWords2.toWords(pesos)+" "+pesosPart+" And "+NumberToWords2.toWords(intCents)+ " " +centavosPart;
            amountInWords = TextFormat.toDisplayText(amountInWords);
            // The text is wrapped at 90 characters and split on CRLF. The first piece follows the
            // "Amount in Words:" label, and later pieces are indented with spaces so they start
            // under the words.
            String wrappedText = TextFormat.wrapText(amountInWords, 90);
            String[] lines = wrappedText.split("\r\n");

            int count = 0;
            for(String line: lines) {
                if(count ==0) {
                    canvas.drawText("Amount in Words: " + line, 20, yPosition, textPaint);
                    advanceLine();
                }else {
                    canvas.drawText("                              " + line, 20, yPosition, textPaint);
                    advanceLine();
                }
                count++;
            }

            // Each summary row draws its label right-aligned, ending at x 480, and its value
            // right-aligned, ending at x 580.
            canvas.drawText("Amount", rightColumnX, yPosition, amountPaint);
            canvas.drawText(TextFormat.formatAmount(TextFormat.round(
                                subtotal, CurrencySettings.decimalPlaces), true),
                            580, yPosition, amountPaint);

            advanceLine();

            // The DT discount is read once and used both for its own line and for the Net Amount
            // line below it.
            double dtDiscount = DiscountConfig.getDiscount("DT", false);

            canvas.drawText("DT Discount", rightColumnX, yPosition, amountPaint);
            canvas.drawText(
                    TextFormat.formatAmount(TextFormat.round(dtDiscount, CurrencySettings.decimalPlaces), true),
                    580, yPosition, amountPaint);

            advanceLine();

            canvas.drawText("Net Amount", rightColumnX, yPosition, amountPaint);

            canvas.drawText(TextFormat.formatAmount(
                                TextFormat.round(subtotal - dtDiscount, CurrencySettings.decimalPlaces), true),
                    580, yPosition, amountPaint);

            advanceLine();
            // The VAT line shows the configured percentage and the stored OrderTotals.vatAmount;
            // neither is recomputed from the rows.
            canvas.drawText("VAT  " + TaxCalculator.vatPercent + " %",
                    rightColumnX, yPosition, amountPaint);

            canvas.drawText(
                    TextFormat.formatAmount(TextFormat.round(OrderTotals.vatAmount, CurrencySettings.decimalPlaces), true),
                    580, yPosition, amountPaint);

            advanceLine();

            canvas.drawText("Total Amount", rightColumnX, yPosition, amountPaint);
            canvas.drawText(TextFormat.formatAmount(netAmount, true),
                    580, yPosition, amountPaint);
            advanceLine();
        } catch (Exception e) {
            Logger.logException("getFooter", e, PreOrderPdfWriter.class.getSimpleName());
        }
    }

    /**
     * Draws the column header row, then records starting at itemIndex until the list ends or, in a
     * multi-page document, until 40 rows are on this page. Each row also adds to the footer lists
     * and to subtotal.
     */
    public final void printItemRows(ArrayList<OrderRecord> orderItems) {
        try {
            int displayLimit = 40;
            int recordsDisplayed = 0;
            advanceLine();
            textPaint.setTypeface(boldTypeface);
            canvas.drawText("No.", 20, yPosition, textPaint);

            String value = "Item Code";

            if (barcode) {
                value = "BarCode";
                // descriptionX is a field, so in barcode mode the wider code column shifts the
                // description to x 120 on every later page as well.
                descriptionX = 120;
            }

            canvas.drawText(value, 40, yPosition, textPaint);
            canvas.drawText("Item Description", descriptionX, yPosition, textPaint);

            canvas.drawText("IG", igColumnX, yPosition, textPaint);
            canvas.drawText("End Invty", endInvtyX, yPosition, textPaint);
            canvas.drawText("LOQ", loqColumnX, yPosition, textPaint);

            canvas.drawText("Pre-Order", preOrderColumnX, yPosition, textPaint);

            amountPaint.setTypeface(boldTypeface);
            canvas.drawText("Price/CS", 505, yPosition, amountPaint);
            canvas.drawText("Total Amt", 580, yPosition, amountPaint);

            advanceLine();

            textPaint.setTypeface(regularTypeface);
            amountPaint.setTypeface(regularTypeface);

            int loopIndex = itemIndex;


            // On the 41st pass in a multi-page document the break happens before itemIndex moves,
            // so the next call starts again at that same record.
            while (loopIndex < orderItems.size()) {
                try {
                    recordsDisplayed++;
                    // a page of a multi-page document holds at most displayLimit rows
                    if (multiPage && recordsDisplayed > displayLimit)
                        break;

                    // This is incremented before the row is drawn. If the row throws, the catch
                    // below skips it and the loop moves on to the next record, so
                    // that record is never printed.
                    itemIndex++;
                    OrderRecord item = orderItems.get(loopIndex);

                    // The serial number is cut to three characters, so row 1000 would print as
                    // 100.
                    String srNo = String.valueOf(rowNumber);
                    if (srNo.length() > 3) {
                        srNo = srNo.substring(0, 3);
                    }

                    String productCode = item.itemCode;
                    String barCode = item.barcode;
                    // Only the code that is actually printed gets cut: barcodes to 18 characters,
                    // item codes to 9.
                    if (barcode) {
                        if(barCode.length() > 18) {
                            barCode = barCode.substring(0, 18);
                        }
                    }else {
                        if (productCode.length() > 9) {
                            productCode = productCode.substring(0, 9);
                        }
                    }

                    String descriptionValue = TextFormat.toDisplayText(item.description);
                    int descriptionMaxLength = 0;

                    // With descriptionMaxLength at 0, descriptions are capped at 37 characters.
                    if (descriptionValue.length() > (descriptionMaxLength + 37)) {
                        descriptionValue = descriptionValue.substring(0, (descriptionMaxLength + 37));
                    }


                    // The conversion factor is cast to int, dropping any fraction; it is used
                    // below to scale the unit price to a case price.
                    int
                        caseQuantity = (int) DocumentInfo.getConversionFactor(context, item.itemCode);
                    String qtyInCSValue = String.valueOf(caseQuantity);
                    if (qtyInCSValue.length() > 6) {
                        qtyInCSValue.substring(0, 6);
                    }

                    // Each quantity column is formatted by DocumentInfo and cut to fit its column:
                    // IG to 7 characters, End Invty and LOQ to 8. The stored string is the same
                    // one drawn on the page.
                    String igValue = String.valueOf(DocumentInfo.formatQuantity(context,
                            item.itemCode, item.igQuantity, true, ""));
                    if (igValue.length() > 7) {
                        igValue = igValue.substring(0, 7);
                    }

                    igValues.add(igValue);

                    // End inventory is the sum of the four end-inventory fields, formatted as a
                    // single quantity.
                    double endInventory = item.endInventoryFirst + item.endInventorySecond
                            + item.endInventoryThird + item.endInventoryFourth;
                    String endInvtyValue = String.valueOf(DocumentInfo.formatQuantity(context,
                                item.itemCode, endInventory, true, ""));

                    if (endInvtyValue.length() > 8) {
                        endInvtyValue = endInvtyValue.substring(0, 8);
                    }

                    endInventories.add(endInvtyValue);

                    String loqTotalValue = String.valueOf(DocumentInfo.formatQuantity(context,
                                item.itemCode, item.loqQuantity, true, ""));
                    if (loqTotalValue.length() > 8) {
                        loqTotalValue = loqTotalValue.substring(0, 8);
                    }

                    loqValues.add(loqTotalValue);

                    String preOrderValue = String.valueOf(item.preOrderQuantity);
                    if(preOrderValue.length() > 10) {
                        preOrderValue = preOrderValue.substring(0, 10);
                    }

                    // Price/CS is the unit price times the case conversion factor, passed with the
                    // VAT percent through applyPercentage, then rounded to currency decimals and
                    // cut to 10 characters.
                    double netAmount = item.unitPrice * caseQuantity;
                    double vatValue = PrinterStringUtils.applyPercentage(TaxCalculator.vatPercent, netAmount, 100, netAmount);

                    String unitPriceValue = TextFormat.formatNumber(TextFormat.round(vatValue, CurrencySettings.decimalPlaces));
                    if(unitPriceValue.length() > 10)
                        unitPriceValue = unitPriceValue.substring(0, 10);

                    // ******************
                    // Accumulate
                    // ******************
                    double itemTotal = item.unitPrice - item.discount -
                                            item.extraDiscount;

                    // The line total is (unit price - discount - extra discount) plus VAT, times
                    // quantity. For price 100, discount 10, VAT 12 and quantity 3: 90 + 10.8 =
                    // 100.8, then 302.4.
                    itemTotal += (itemTotal * TaxCalculator.vatPercent /
                                            100);


                    itemTotal *= item.quantity;
                    String netAmountValue = TextFormat.formatAmount(
                            TextFormat.round(itemTotal, CurrencySettings.decimalPlaces),
                            true);
                    if(netAmountValue.length() > 12)
                        netAmountValue = netAmountValue.substring(0, 12);

                    // The raw pre-order quantity is stored, not the 10-character display value, so
                    // the footer total is built from full values.
                    orderNumbers.add(item.preOrderQuantity);

                    // Free rows add nothing to subtotal or totalExtra, but their quantities still
                    // count in the footer column totals.
                    if(item.freeFlag == 0) {
                        subtotal += item.amount;
                        totalExtra += item.extraAmount;
                    }

                    if(item.freeFlag == 1)
                        netAmountValue = "**Free**";

                    canvas.drawText(String.valueOf(srNo), 20, yPosition, textPaint);
                    canvas.drawText(barcode ? barCode : productCode, 40, yPosition, textPaint);
                    canvas.drawText(descriptionValue, descriptionX, yPosition, textPaint);

                    canvas.drawText(igValue, igColumnX, yPosition, textPaint);
                    canvas.drawText(endInvtyValue, endInvtyX, yPosition, textPaint);
                    canvas.drawText(loqTotalValue, loqColumnX, yPosition, textPaint);

                    canvas.drawText(preOrderValue, preOrderColumnX, yPosition, textPaint);

                    canvas.drawText(unitPriceValue, 505,
                            yPosition, amountPaint);
                    canvas.drawText(netAmountValue, 580,
                            yPosition, amountPaint);

                    advanceLine();

                    rowNumber++;
                    loopIndex++;
                } catch (Exception e) {
                    Logger.logException("getItemHeaderLabels", e, PreOrderPdfWriter.class.getSimpleName());
                    loopIndex++;
                }
            }
        } catch (Exception e) {
            Logger.logException("getItemHeaderLabels", e, PreOrderPdfWriter.class.getSimpleName());
        }

    }
    /**
     * Builds the whole document and returns the output path. Only the four lists are recreated
     * here; itemIndex, rowNumber, subtotal, totalExtra, multiPage and descriptionX keep their
     * values from an earlier call on the same object.
     */
    public String generatePreOrderPdf(Context context, ArrayList<OrderRecord> orderDetails, boolean barcode) {
        document = new PdfDocument();
        this.context = context;
        orderNumbers = new ArrayList<>();
        igValues = new ArrayList<>();
        endInventories = new ArrayList<>();
        loqValues = new ArrayList<>();


        // Both typefaces load from the app's assets, so a missing font file fails here, outside
        // the try blocks.
        String fontPath = "Garuda.ttf";
        regularTypeface = Typeface.createFromAsset(this.context.getAssets(), fontPath);
        fontPath = "Garuda-Bold.ttf";
        boldTypeface = Typeface.createFromAsset(this.context.getAssets(), fontPath);

        this.barcode = barcode;

        // Barcode mode shrinks the text from 9 to 8.5 points to fit the wider code column.
        if(barcode) {
            textSize = 8.5F;
        }

        // Every page uses this 595 by 842 point page size, which is A4.
        pageInfo = new PdfDocument.PageInfo.Builder(
                595,
                842, 1).create();

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(regularTypeface);

        amountPaint.setColor(Color.BLACK);
        amountPaint.setTextSize(textSize);
        amountPaint.setTextAlign(Paint.Align.RIGHT);
        amountPaint.setTypeface(regularTypeface);

        advanceLine();

        try {
            printPages(orderDetails);

            advanceLine();
            advanceLine();
            advanceLine();
        } catch (Exception e) {
            Logger.logException("printPreOrderDocumentBody", e, PreOrderPdfWriter.class.getSimpleName());
        }

        StringBuilder sb = new StringBuilder();

        // The path is the app directory, "/PreOrderDocument", the route code and ".pdf", so each
        // route's document overwrites the previous one.
        PrinterStringUtils.appendAll(sb, AppConstants.appDirectory, "/", "PreOrderDocument");
        String fileFullPath = PrinterStringUtils.appendAndBuild(sb, RouteInfo.routeCode, ".pdf");
        File file = new File(fileFullPath);

        try {
            // FileOutputStream creates or truncates the file in either branch, so the write does
            // not depend on which branch ran.
            if (!file.exists()) {
                file.createNewFile();
            }else {
                file.delete();
            }

            try (FileOutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The document is closed and the path returned even when writing failed and only the stack
        // trace was printed.
        document.close();
        return fileFullPath;
    }

    /**
     * Draws the customer header block. The bold title appears only when pageNo is 1. Labels are
     * right-aligned, ending at x 110 or 470, and values start at x 120 or 480.
     */
    public final void printTopHeader(int pageNo) {
        try {
            advanceLine();

            if(pageNo == 1) {
                Paint paint = new Paint();
                paint.setTypeface(boldTypeface);
                canvas.drawText("Pre-Order", 297, yPosition, paint);
                advanceLine();
            }

            canvas.drawText("  Customer Code:", 110, yPosition, amountPaint);
            canvas.drawText(CustomerInfo.customerCode, 120, yPosition, textPaint);

            canvas.drawText("Date:", 470, yPosition, amountPaint);
            canvas.drawText(TextFormat.currentDate("dd/MM/yyyy"), 480, yPosition, textPaint);

            advanceLine();

            String shortDate = TextFormat.currentDate("dd/MM/yyyy").substring(3,5);
            canvas.drawText("Customer Name:", 110, yPosition, amountPaint);
            canvas.drawText(CustomerInfo.customerName, 120, yPosition, textPaint);

            canvas.drawText("Sales Route:", 470, yPosition, amountPaint);
            canvas.drawText(RouteInfo.routeCode, 480, yPosition, textPaint);

            advanceLine();

            canvas.drawText("Address:", 110, yPosition, amountPaint);
            canvas.drawText(CustomerInfo.address, 120, yPosition, textPaint);

            canvas.drawText("Salesman Name:", 470, yPosition, amountPaint);

            String salesmanName = SalesmanInfo.getSalesmanName();
            salesmanName = TextFormat.toDisplayText(salesmanName);

            // The salesman name is cut to 26 characters to stay inside the page's right edge.
            if (salesmanName.length() > 26) {
                salesmanName = salesmanName.substring(0, 26);
            }

            canvas.drawText(salesmanName, 480, yPosition, textPaint);

            advanceLine();

            // The second and third address lines take up space only when non-empty, so the header
            // height and the row start vary by customer.
            if (CustomerInfo.address2 != null && CustomerInfo.address2.length() > 0) {
                canvas.drawText(CustomerInfo.address2, 120, yPosition, textPaint);
                advanceLine();
            }

            if ((CustomerInfo.address3 != null && CustomerInfo.address3.length() > 0)) {
                canvas.drawText(CustomerInfo.address3, 120, yPosition, textPaint);
                advanceLine();
            }

            canvas.drawText("Telephone:", 110, yPosition, amountPaint);
            canvas.drawText(CustomerInfo.phone, 120, yPosition, textPaint);

            advanceLine();
        } catch (Exception e) {
            Logger.logException("printTopHeader", e, PreOrderPdfWriter.class.getSimpleName());
        }
    }

    /**
     * Works out the page count, then starts one page per count. Each page gets its page number and
     * either the full header (page 1) or two blank lines, then its rows; the footer goes on the
     * last page.
     */
    public final void printPages(ArrayList<OrderRecord> orderItems) {
        try {
            double total = orderItems.size();
            int pages = 0;
            int count = 0;
            try {
                // 40 rows per page, plus a page for the footer when the last page is full or nearly full
                pages = (int) (total / 40);
                // 85 items give 2 + 1 = 3 pages. 75 items give 1 + 1 + 1 = 3, because a remainder
                // over 30 leaves no room for the footer, so page 3 holds only the column header
                // and footer. 40 items give 1 + 1 = 2. Any count from 0 to 30 gives 1 page.
                int remainder = orderItems.size() % 40;
                if (remainder > 0) {
                    pages++;
                    if(remainder > 30)
                        pages++;
                } else if (remainder == 0) {
                    pages++;
                }
            } catch (Exception e) {
                Logger.logException("getPageCount", e, PreOrderPdfWriter.class.getSimpleName());
            }

            pageCount = pages;
            // With a single page, multiPage stays false and printItemRows draws all rows without
            // the 40-row cap; this only happens for 30 items or fewer.
            if(pages > 1)
                multiPage = true;

            do
            {
                yPosition = 0;
                count++;

                PdfDocument.Page page = document.startPage(pageInfo);
                canvas = page.getCanvas();

                if (count == 1) {
                    printPageNumber(count, pageCount);
                    printTopHeader(count);

                }else {
                    printPageNumber(count, pageCount);
                    yPosition += (lineHeight * 2);
                }

                // Rows resume at itemIndex, so each page continues where the previous page's rows
                // stopped.
                printItemRows(orderItems);

                if(count == pageCount) {
                    printFooterOrNewPage();
                }

                document.finishPage(page);
            }while(count < pageCount);
        } catch (Exception e) {
            Logger.logException("getHeaderSection", e, PreOrderPdfWriter.class.getSimpleName());
        }
    }

    /**
     * Adds up a list of separator-split quantities column by column and joins the totals with the
     * same separator. Shorter entries are padded with zeros on the left, so with "/" the entries
     * "2/5" and "3" become 2/5 and 0/3 and give "2/8". An empty list returns "".
     */
    public final String calculateDisplayQty(ArrayList<String> qtyList) {
        String displayValue = "";

        try {

            ArrayList<String[]> qtyItems = new ArrayList<>();

            int numberOfColumns = 0;
            for (int a = 0; a < qtyList.size(); a++) {
                String eachQty = qtyList.get(a);
                // The separator is wrapped in a regex character class, so each character of the
                // separator splits the string.
                String[] qtyArray = eachQty.split("["+ AppSettings.getQtySeparator() +"]");

                if (qtyArray.length > numberOfColumns) {
                    numberOfColumns = qtyArray.length;
                }
            }

            for (int a = 0; a < qtyList.size(); a++) {
                String eachQty = qtyList.get(a);
                String[] qtyArray = eachQty.split("["+ AppSettings.getQtySeparator() +"]");

                String qty[] = new String[numberOfColumns];
                int index = 0;

                if (qtyArray.length < numberOfColumns) {
                    for (int b = 0; b < numberOfColumns - qtyArray.length; b++) {
                        qty[index++] = "0";
                    }
                }

                for (String ele : qtyArray) {
                    qty[index++] = ele;
                }

                qtyItems.add(qty);
            }

            // Each column sum goes through TextFormat.toInt, and the first total is written
            // without a leading separator.
            for (int m = 0; m < numberOfColumns; m++) {
                int totalQty = 0;

                for (int n = 0; n < qtyItems.size(); n++) {
                    String[] qty = qtyItems.get(n);
                    totalQty += TextFormat.toInt(qty[m]);
                }
                if (m == 0) {
                    displayValue += String.valueOf(totalQty);
                } else {
                    displayValue += AppSettings.getQtySeparator() + totalQty;
                }
            }
        } catch (Exception e) {
            Logger.logException("calculateDisplayQTY", e, PreOrderPdfWriter.class.getSimpleName());
        }

        return displayValue;
    }

    /**
     * Draws the footer on the current page when rowCount is 30 or less. Otherwise it starts an
     * extra page with the page number and header, draws the footer there, and finishes that page
     * itself.
     */
    public final void printFooterOrNewPage() {
        try {
            if (rowCount <= 30) {
                printFooter();
            } else if (rowCount > 30) {
                PdfDocument.Page page = document.startPage(pageInfo);
                canvas = page.getCanvas();

                printPageNumber(pageCount, pageCount);

                printTopHeader(pageCount);

                printFooter();

                document.finishPage(page);
            }
        } catch (Exception e) {
            Logger.logException("getFooter", e, PreOrderPdfWriter.class.getSimpleName());
        }
    }

    /**
     * Every vertical move in this class goes through here or adds multiples of lineHeight
     * directly, so changing lineHeight rescales the whole layout.
     */
    public final void advanceLine() {
        yPosition += lineHeight;
    }
}
