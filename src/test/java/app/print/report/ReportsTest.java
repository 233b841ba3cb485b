/*
 * Checks two stock report builders on in-memory StockItem rows: VanStockReport7 writes a PDF that
 * is read back with PDFBox to check the page width, the drawn text and where a page break puts its
 * first row, and VanStockReport9 builds plain text whose cells are checked at fixed character
 * columns. Every test builds its own rows, so no test depends on another's order.
 */
package app.print.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.PDFTextStripperByArea;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.handlers.stock.StockItem;

/** Stock reports on user-made stock rows: the PDF writer (through the PdfDocument stand-in) and a ReportBase layout. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Two rows whose quantities 12 and 3 add up to the 15 that both report tests look for in the
     * totals.
     */
    private static ArrayList<StockItem> stock() {
        ArrayList<StockItem> items = new ArrayList<>();
        String[][] rows = {{"IT01", "Biscuits 100g", "CS", "12"}, {"IT02", "Wafers 50g", "PC", "3"}};
        for (String[] r : rows) {
            StockItem si = new StockItem();
            si.itemCode = r[0];
            si.description = r[1];
            si.uom = r[2];
            // The quantity is parsed from text into a double, so "3" becomes 3.0, which is how
            // VanStockReport9 prints it.
            si.quantity = Double.parseDouble(r[3]);
            items.add(si);
        }
        return items;
    }

    @Test
    public void vanStockPdfIsWrittenWithTheDrawnText() throws Exception {
        String path = new VanStockReport7().createPdf(RuntimeEnvironment.getApplication(), 0, stock());
        // The writer returns a fixed path in external storage, VanStock.pdf, not a name that
        // differs per call.
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/VanStock.pdf", path);
        try (PDDocument doc = Loader.loadPDF(new File(path))) {
            // 595 points is the width of an A4 page in PDF units.
            assertEquals(595f, doc.getPage(0).getMediaBox().getWidth(), 0.1);
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.contains("VAN STOCK REPORT"));
            assertTrue(text, text.contains("IT01") && text.contains("Wafers 50g") && text.contains("Total QTY"));
            // 15 is the total 12 + 3 of the two rows.
            assertTrue(text, text.contains("15"));
        }
    }

    /** 31 rows fill the first page; the 32nd (I41) opens the second page a row below its top edge, not above the page. */
    @Test
    public void vanStockPdfDrawsTheRowThatOpensAPageOnIt() throws Exception {
        ArrayList<StockItem> items = new ArrayList<>();
        // i runs from 10 to 44, giving 35 rows I10 to I44: the first 31 (I10 to I40) fill page
        // one, and I41 to I44 go on page two.
        for (int i = 10; i < 45; i++) {
            StockItem si = new StockItem();
            si.itemCode = "I" + i;
            si.description = "Juice 1L";
            si.uom = "PC";
            si.quantity = 1;
            items.add(si);
        }
        String path = new VanStockReport7().createPdf(RuntimeEnvironment.getApplication(), 0, items);
        try (PDDocument doc = Loader.loadPDF(new File(path))) {
            PDFTextStripperByArea page = new PDFTextStripperByArea();
            // baselines at least the 19-point text size below the top edge, so that the row's letters are on the page
            page.addRegion("on the page", new Rectangle2D.Float(0, 19, 595, 821));
            // PDFBox pages are counted from zero, so page 1 is the second page.
            page.extractRegions(doc.getPage(1));
            String text = page.getTextForRegion("on the page");
            assertTrue(text, text.contains("I41") && text.contains("I44"));
        }
    }

    @Test
    public void positionedCellsLineUpInColumns() {
        // The report's lines end in CRLF, hence the split on "\r\n".
        String text = new VanStockReport9().buildStockReport(0, stock());
        String row = null;
        for (String line : text.split("\r\n")) {
            // A row starts with a space because its first cell sits at x 10, which is column 1;
            // the lookup keeps the last line that starts this way.
            if (line.startsWith(" IT02")) {
                row = line;
            }
        }
        // x 10, 180, 650, 730 at 7 dots a character: columns 1, 25, 92, 104.
        assertEquals(25, row.indexOf("Wafers"));
        assertEquals(92, row.indexOf("PC"));
        assertEquals(104, row.indexOf("3.0"));
        // 15.0 is the 12 + 3 total printed as a double.
        assertTrue(text, text.contains("Total Qty") && text.contains("15.0"));
    }
}
