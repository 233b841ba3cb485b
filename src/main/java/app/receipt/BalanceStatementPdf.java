/*
 * Renders a customer's balance entries as a paginated A4 PDF statement, drawing text directly on
 * each page's canvas through Android's PdfDocument. buildPdf runs a page loop. For each page it
 * resets yPosition, prints the header block and column headings, and then lets printRows draw from
 * rowOffset onward until its 40-row limit. The loop repeats while entries remain. rowOffset and
 * the running totals are instance state shared across pages, and printFooter reads the totals only
 * after the last row has been added. yPosition moves only through advanceLine and nextLine, so
 * each drawing step depends on the calls made before it on the same page.
 */
package app.receipt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import app.balance.BalanceEntry;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.io.FileOutputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class BalanceStatementPdf
{
    public Context context = null;

    /**
     * textPaint draws values and headings, and its typeface and alignment are switched mid-page.
     * labelPaint stays regular and left-aligned, and it also draws the amount figures.
     */
    public Paint    textPaint = new Paint();

    /**
     * Spacing is in PDF points. yPosition is the baseline of the next line and is set back to 0 at
     * the top of each page.
     */
    public float lineHeight = 15;
    public float yPosition  = 0.0f;

    public Paint labelPaint = new Paint();

    public Typeface boldFont;
    public Typeface regularFont;

    public PdfDocument pdfDocument;
    public Canvas canvas;

    /**
     * These are X positions in points on a 595-point-wide page. Label and value columns are 10
     * points apart, and the amount and balance figures are drawn 35 points right of their
     * headings.
     */
    public float labelX = 110;
    public float valueX = 120;

    public float phoneLabelX = 450;
    public float phoneValueX = 460;

    public float dateX = 70;
    public float documentX = 150;
    public float amountX = 330;
    public float balanceX = 430;

    public int pageNumber   = 0;
    public int pageIncrement = 1;
    /**
     * Index of the next entry to draw, carried from page to page. It starts at 0 on a new
     * instance, and buildPdf never resets it.
     */
    public int rowOffset = 0;

    /**
     * buildPdf sets this true, so printRows stops after 40 rows per page. When it is false,
     * printRows draws every remaining row in one pass.
     */
    public boolean limitTo40Rows = false;

    public BalanceStatementPdf()
    {
    }

    /**
     * Writes the statement as A4 pages to CustomerStatement.pdf in the report folder and returns
     * its path. Each page gets the header and up to 40 rows, continuing where the last page
     * stopped; the last page ends with the totals.
     */
    public String buildPdf(Context context, ArrayList<BalanceEntry> balanceItems)
    {
        String path = TextFormat.getFilePath("CustomerStatement.pdf");
        this.context = context;
        pdfDocument = new PdfDocument();
        try
        {
            regularFont = Typeface.createFromAsset(context.getAssets(), "Garuda.ttf");
            boldFont = Typeface.createFromAsset(context.getAssets(), "Garuda-Bold.ttf");
            textPaint.setTextSize(9f);
            textPaint.setTypeface(regularFont);
            labelPaint.setTextSize(9f);
            labelPaint.setTypeface(regularFont);
            limitTo40Rows = true;
            // 595 x 842 points is A4 at 72 points per inch. The same PageInfo, with page number 1,
            // is used for every page.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
            // Because this is a do-while, an empty list still produces one page. printRows draws
            // nothing, rowOffset 0 is not below size 0, and the footer prints zero totals. With 95
            // entries the pages hold 40, 40 and 15 rows, and only the third page gets the footer.
            do
            {
                PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                canvas = page.getCanvas();
                yPosition = 0;
                pageNumber += pageIncrement;
                printHeader();
                printRows(balanceItems);
                // The footer goes only on the page where printRows consumed the last entry, so the
                // totals already include every row.
                if (rowOffset >= balanceItems.size())
                    printFooter();
                pdfDocument.finishPage(page);
            } while (rowOffset < balanceItems.size());
            // The file is written only after all pages are finished. Any failure is logged, and
            // the path is returned whether or not the file was written.
            try (FileOutputStream out = new FileOutputStream(path))
            {
                pdfDocument.writeTo(out);
            }
        }
        catch (Exception ex)
        {
            Logger.logException("buildPdf", ex, BalanceStatementPdf.class.getSimpleName());
        }
        finally
        {
            // The document is closed on every path, including after a failed write.
            pdfDocument.close();
        }
        return path;
    }

    /**
     * printRows adds to these running sums for each row it draws, so by the last page they cover
     * the whole list.
     */
    public double totalAmount = 0;
    public double totalBalance = 0;

    public final void printHeader()
    {
        // Lays out the page top: the title at y=75, centred at x=297 (half of 595), then the
        // details from y=120 in 15-point steps down to the route at 180. Column headings follow at
        // 210, leaving yPosition at 225 for the first row.
        try
        {
            // Both dates are the current date in the same format.
            String printDate = TextFormat.getCurrentDate("dd/MM/yyyy");
            String statementDate = TextFormat.getCurrentDate("dd/MM/yyyy");

            //Header
            textPaint.setTypeface(boldFont);
            textPaint.setTextAlign(Paint.Align.CENTER);
            advanceLine(5);
            canvas.drawText("Customer Balance Details", 297, yPosition, textPaint);

            textPaint.setTypeface(regularFont);
            // Alignment goes back to LEFT right after the title, because every later drawText on
            // the page is positioned by its left edge.
            textPaint.setTextAlign(Paint.Align.LEFT);

            advanceLine(3);

            canvas.drawText("Print Date: ",labelX,yPosition,labelPaint);
            canvas.drawText(printDate,valueX,yPosition,textPaint);
            nextLine();
            canvas.drawText("Statement Date: ",labelX,yPosition,labelPaint);
            canvas.drawText(statementDate,valueX,yPosition,textPaint);

            nextLine();
            canvas.drawText("Customer: ",labelX,yPosition,labelPaint);
            canvas.drawText("" + CustomerInfo.customerName + "-" + CustomerInfo.customerCode,valueX,yPosition,textPaint);
            canvas.drawText("Ph: ",phoneLabelX,yPosition,labelPaint);
            canvas.drawText(CustomerInfo.phone,phoneValueX,yPosition,textPaint);

            nextLine();
            canvas.drawText("Salesman: ",labelX,yPosition,labelPaint);
            canvas.drawText("" + SalesmanInfo.salesmanCode + "," + SalesmanInfo.getName(),valueX,yPosition,textPaint);
            canvas.drawText("Ph: ",phoneLabelX,yPosition,labelPaint);
            canvas.drawText(TextFormat.formatPhone(SalesmanInfo.phone),phoneValueX,yPosition,textPaint);

            nextLine();
            canvas.drawText("Route: ",labelX,yPosition,labelPaint);
            canvas.drawText("" + RouteInfo.routeCode + "," + RouteInfo.routeName,valueX,yPosition,textPaint);

            advanceLine(2);

            //Report header
            textPaint.setTypeface(boldFont);

            canvas.drawText("DATE",dateX,yPosition,textPaint);
            canvas.drawText("DOCUMENT NUMBER",documentX,yPosition,textPaint);
            canvas.drawText("AMOUNT",amountX,yPosition,textPaint);
            canvas.drawText("BALANCE",balanceX,yPosition,textPaint);

            textPaint.setTypeface(regularFont);

            nextLine();

        }
        catch(Exception ex){
            Logger.logException("generateOrderHeader",ex, BalanceStatementPdf.class.getSimpleName());
        }
    }

    public final void printFooter()
    {
        try
        {
            // Leaves one blank line after the last row, then draws the totals at the same +35
            // offsets as the rows. On a full 40-row last page the last row sits at y=810 and the
            // totals at 840, just inside the 842-point page.
            nextLine();

            //totals
            canvas.drawText("Total",documentX + 100,yPosition,textPaint);
            canvas.drawText(TextFormat.formatAmount(CurrencySettings.decimalPlaces, totalAmount),amountX + 35,yPosition,labelPaint);
            canvas.drawText(TextFormat.formatAmount(CurrencySettings.decimalPlaces, totalBalance),balanceX + 35,yPosition,labelPaint);
        }
        catch(Exception ex){
            Logger.logException("printFooter",ex, BalanceStatementPdf.class.getSimpleName());
        }
    }

    public final void printRows(ArrayList<BalanceEntry> balanceItems)
    {
        try
        {
            // Both sorts run again on every page. Collections.sort is stable, and ByDateComparator
            // already breaks ties by document number. The final order is therefore invoice date,
            // then number, and it is identical on each page, so rowOffset keeps pointing at the
            // same entries.
            Collections.sort(balanceItems,new ByNumberComparator());
            Collections.sort(balanceItems,new ByDateComparator());

            int rowCount = 0;

            for (int a = rowOffset; a < balanceItems.size(); a++)
            {
                rowCount++;

                //limit number of rows
                if (limitTo40Rows && rowCount > 40) {
                    return;
                }

                rowOffset++;

                BalanceEntry record = balanceItems.get(a);

                //add to total
                totalAmount = totalAmount + record.amount;
                totalBalance = totalBalance + record.balance;

                //date
                String strInvoiceDate = "";

                if(record.invoiceDate!=null && !record.invoiceDate.equals(""))
                {
                    Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(record.invoiceDate, new ParsePosition(0));

                    if (date1 != null)
                        strInvoiceDate = new SimpleDateFormat("dd/MM/yy").format(date1);

                }

                //document

                String docNo = record.documentNo;

                // A nonzero suffix is appended as digits with no separator: document 1234 with
                // suffix 2 prints as 12342.
                if(record.documentSuffix!=0)
                    docNo += record.documentSuffix;


                canvas.drawText(TextFormat.formatDate(record.documentDate, 1),dateX,yPosition,textPaint);
                canvas.drawText(docNo,documentX,yPosition,textPaint);
                canvas.drawText(TextFormat.formatAmount(CurrencySettings.decimalPlaces, record.amount),amountX + 35,yPosition,labelPaint);
                canvas.drawText(TextFormat.formatAmount(CurrencySettings.decimalPlaces, record.balance),balanceX + 35,yPosition,labelPaint);

                nextLine();

            }

        }
        catch(Exception ex){
            Logger.logException("generateOrderHeader",ex, BalanceStatementPdf.class.getSimpleName());
        }

    }

    /**
     * Orders by document number parsed as a long, with an empty or unparseable number counted as 0.
     * Equal numbers compare as equal.
     */
    public class ByNumberComparator implements Comparator
    {
        @Override
        public int compare(Object o1, Object o2) {
            BalanceEntry e1 = (BalanceEntry) o1;
            BalanceEntry e2 = (BalanceEntry) o2;

            try
            {
                return Long.compare(documentNumber(e1), documentNumber(e2));
            }
            catch (Exception ex)
            {
                System.out.println(ex.toString());
            }
            return -1;
        }
    }

    /**
     * Orders by invoice date in yyyy-MM-dd form, with later dates after earlier ones. Equal dates
     * fall back to document number, as in ByNumberComparator. A null or unparseable date sorts
     * before all others.
     */
    public class ByDateComparator implements Comparator
    {
        @Override
        public int compare(Object o1, Object o2) {
            BalanceEntry e1 = (BalanceEntry) o1;
            BalanceEntry e2 = (BalanceEntry) o2;

            try {
                // Long.compare is used rather than subtraction, so the Long.MIN_VALUE given for a
                // missing date cannot overflow the result.
                int byDate = Long.compare(invoiceTime(e1), invoiceTime(e2));
                if (byDate != 0)
                    return byDate;
                return Long.compare(documentNumber(e1), documentNumber(e2));
            }
            catch (Exception ex)
            {
                System.out.println(ex.toString());
            }
            return -1;
        }
    }

    public final void advanceLine(int count)
    {
        // Moves down count lines at once; for example, 5 lines is 75 points.
        yPosition += lineHeight * count;
    }

    public final void nextLine()
    {
        yPosition += lineHeight;
    }

    private static long documentNumber(BalanceEntry entry)
    {
        try
        {
            // An empty, null or non-numeric number returns 0 through the catch. For example, " 42
            // " gives 42 after trimming, and "42A" gives 0.
            return entry.documentNo.equals("") ? 0 : Long.parseLong(entry.documentNo.trim());
        }
        catch (Exception ex)
        {
            return 0;
        }
    }

    private static long invoiceTime(BalanceEntry entry)
    {
        try
        {
            // SimpleDateFormat.parse(String) reads a leading yyyy-MM-dd and ignores any trailing
            // text such as a time part. A null or unparseable value ends in the catch.
            return new SimpleDateFormat("yyyy-MM-dd").parse(entry.invoiceDate).getTime();
        }
        catch (Exception ex)
        {
            return Long.MIN_VALUE;
        }
    }


}
