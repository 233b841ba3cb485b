/*
 * Offers report and posting entries that pull rows through PrintJobs helpers or named SQL, turn
 * them into StockItem lists or row maps, and hand them to report builders. Text reports go to
 * print, which starts a thread running PrintJobs.texts; PDF and posting entries show their result
 * with StockReports.show. Row readers such as vanStock, endStock, loadRequest, loadInCheck and
 * loadOutCheck are shared by the layouts of one kind. Several builders take their input through a
 * static list or public fields set just before the build call. Postings tell success by comparing
 * DocumentInfo counters before and after the call.
 */
package app.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.document.DocumentInfo;
import app.model.RouteControlManager;
import app.model.VanInfo;
import app.print.bluetooth.PrintJobs;
import app.print.report.EndStockCursors;
import app.print.report.EndStockReport;
import app.print.report.EndStockReport2;
import app.print.report.InLoadSubmitter;
import app.print.report.InvoiceSaver;
import app.print.report.LoadInPdfPrinter;
import app.print.report.LoadInPrintReport;
import app.print.report.LoadInReport;
import app.print.report.LoadOutPdfReport;
import app.print.report.LoadOutReport;
import app.print.report.LoadOutReport2;
import app.print.report.LoadOutReport3;
import app.print.report.LoadOutReport4;
import app.print.report.LoadRequestReport2;
import app.print.report.LoadRequestReport3;
import app.print.report.LoadRequestReport4;
import app.print.report.LoadRequestText;
import app.print.report.LoadSheetAdjuster;
import app.print.report.LoadSheetPdfPrinter;
import app.print.report.LoadSheetPdfWriter;
import app.print.report.LoadSheetPrinter;
import app.print.report.PdfReportPrinter;
import app.print.report.ReplenishmentTextReport;
import app.print.report.RouteInventoryUpdater;
import app.print.report.RouteLoadOut;
import app.print.report.StockReplenishPrinter;
import app.print.report.VanStockPrinter;
import app.print.report.VanStockReport2;
import app.print.report.VanStockReport4;
import app.print.report.VanStockReport9;
import app.print.report.VanStockRepository;
import app.print.report.WarehouseStockPrinter;
import app.print.report.WarehouseStockReport2;
import app.ui.handlers.stock.StockItem;
import app.util.AppConstants;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.forms.inventory.WarehouseStock;

/**
 * Main-menu entries of the inventory layouts that no setting selects (app.print.report), each fed with the rows of
 * its reached sibling: van and end stock, warehouse stock, load request, load sheet, stock replenishment, the load
 * in and load out checks, printed on the print server's printer or written as a PDF; and the postings of the load-in
 * shortage (InvoiceSaver), the load out (RouteLoadOut) and the load sheet with adjustments (LoadSheetAdjuster).
 */
public class StockVariants {

    /** The load request quantity and price of each item on the route's current inventory. */
    static final String LOAD_REQUEST = "SELECT P.ItemNumber, P.ItemCode, P.ItemDescription, P.UnitsOfMeasure, P.DefaultDebitPrice,"
            + " RI.LoadReqQty FROM RtRouteInventory AS RI INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1"
            + " WHERE RI.RouteKey = ? AND RI.InventoryKey = ? ORDER BY P.ItemCode";
    /** The load-out count (LOPICount) against the loaded quantity of each item on the route's current inventory. */
    static final String LOAD_OUT_CHECK = "SELECT P.ItemCode, P.ItemDescription, RI.LOPICount, RI.LoadQty"
            + " FROM RtRouteInventory AS RI INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1"
            + " WHERE RI.RouteKey = ? AND RI.InventoryKey = ? ORDER BY P.ItemCode";

    // ----- van stock and end stock (VanStockRepository, EndStockCursors: the rows of "Van stock PDF", "End stock PDF")

    /** The net van stock of each item (VanStockRepository.getVanStockList). */
    static ArrayList<StockItem> vanStock(Activity activity) {
        ArrayList<StockItem> items = new ArrayList<StockItem>();
        for (HashMap<String, String> row : PrintJobs.rows(new VanStockRepository(activity).getVanStockList())) {
            StockItem si = PrintJobs.item(row);
            si.code = si.itemCode;
            si.quantity = TextFormat.toDouble(row.get("Qty"));
            items.add(si);
        }
        return items;
    }

    /** Van stock with each quantity split into the product's units (RtProduct Numerator/Denominator). */
    public static void vanStockInUnits(Activity activity) {
        VanStockPrinter printer = new VanStockPrinter(activity);
        // The page-0 header, the printer's own newline and the body are joined into one text, so
        // they print as a single job.
        print(activity, printer.buildHeader(0) + printer.newline + printer.buildBody(vanStock(activity)));
    }

    public static void vanStock40(Activity activity) {
        // The van stock layouts all take the same rows and page 0; only the builder differs.
        print(activity, new VanStockReport2().buildVanStockReport(0, vanStock(activity)));
    }

    public static void vanStockIndented(Activity activity) {
        print(activity, new VanStockReport4().buildReportText(0, vanStock(activity)));
    }

    public static void vanStockPositioned(Activity activity) {
        print(activity, new VanStockReport9().buildStockReport(0, vanStock(activity)));
    }

    /** The end stock of each item of the last inventory (EndStockCursors), the rows of "End stock PDF". */
    public static ArrayList<StockItem> endStock(Context context) {
        ArrayList<StockItem> items = new ArrayList<StockItem>();
        for (HashMap<String, String> row : PrintJobs.rows(new EndStockCursors(context).getEndStockCursor())) {
            StockItem si = PrintJobs.item(row);
            // quantity and loadQty both take the end stock, so a row with an EndStockQty of 8
            // gives 8 in each.
            si.quantity = si.loadQty = TextFormat.toDouble(row.get("EndStockQty"));
            items.add(si);
        }
        return items;
    }

    public static void endStockPositioned(Activity activity) {
        print(activity, new EndStockReport().buildReport(endStock(activity)));
    }

    public static void endStock40(Activity activity) {
        print(activity, new EndStockReport2().buildEndStockReport(endStock(activity)));
    }

    // ----- warehouse stock (the rows of "Print warehouse stock")

    public static void warehouseStockTwoLines(Activity activity) {
        // The rows are stored in the static WarehouseStock.stockItems before the builder is
        // called, because the builder is given no rows.
        WarehouseStock.stockItems = PrintJobs.rows(activity, PrintJobs.WAREHOUSE);
        print(activity, new WarehouseStockPrinter().buildWarehouseStockReport());
    }

    /** WarehouseStockReport2's body appended after the line feed that opens each print-server report. */
    public static void warehouseStockPositioned(Activity activity) {
        WarehouseStock.stockItems = PrintJobs.rows(activity, PrintJobs.WAREHOUSE);
        print(activity, new WarehouseStockReport2().appendWarehouseBody(new StringBuilder("\r\n")).toString());
    }

    // ----- load request (the requested quantity and price of "Print load request")

    static ArrayList<StockItem> loadRequest(Activity activity) {
        ArrayList<StockItem> items = new ArrayList<StockItem>();
        // The route key and inventory key fill the query's two placeholders in order, as strings.
        for (HashMap<String, String> row : PrintJobs.rows(activity, LOAD_REQUEST, Integer.toString(RouteControlManager.routeKey),
                Integer.toString(DocumentInfo.inventoryKey))) {
            StockItem si = PrintJobs.item(row);
            // ItemNumber arrives as text, is parsed as a double and then cut to an int, so "15"
            // gives 15. The same value goes into itemId and itemNumber, the description into name
            // and itemDescription, and LoadReqQty into qty and quantity.
            si.itemId = si.itemNumber = (int) TextFormat.toDouble(row.get("ItemNumber"));
            si.code = si.itemCode;
            si.name = si.itemDescription = si.description;
            si.qty = si.quantity = TextFormat.toDouble(row.get("LoadReqQty"));
            si.price = TextFormat.toDouble(row.get("DefaultDebitPrice"));
            items.add(si);
        }
        return items;
    }

    public static void loadRequestWithPrices(Activity activity) {
        LoadRequestReport2 report = new LoadRequestReport2();
        // Each load-request layout takes the van's max load and the on-van value from
        // PrintJobs.onVan under its own field names. This one stores the max load in vanValue and
        // the on-van value in loadLimit.
        report.vanValue = VanInfo.maxLoad;
        report.loadLimit = PrintJobs.onVan(activity, true);
        print(activity, report.buildLoadRequestDetails(loadRequest(activity)));
    }

    public static void loadRequestIndented(Activity activity) {
        LoadRequestReport3 report = new LoadRequestReport3();
        // Here loadLimit takes the max load and balance takes the on-van value.
        report.loadLimit = VanInfo.maxLoad;
        report.balance = PrintJobs.onVan(activity, true);
        print(activity, report.formatLoadRequest(loadRequest(activity)));
    }

    public static void loadRequest51(Activity activity) {
        LoadRequestReport4 report = new LoadRequestReport4();
        // reserveAmount takes the max load and limitAmount takes the on-van value.
        report.reserveAmount = VanInfo.maxLoad;
        report.limitAmount = PrintJobs.onVan(activity, true);
        print(activity, report.buildLoadRequestText(loadRequest(activity)));
    }

    public static void loadRequest49(Activity activity) {
        LoadRequestText report = new LoadRequestText();
        // loadLimit takes the max load and previousBalance takes the on-van value.
        report.loadLimit = VanInfo.maxLoad;
        report.previousBalance = PrintJobs.onVan(activity, true);
        print(activity, report.buildText(loadRequest(activity)));
    }

    /**
     * The load request drawn by PdfReportPrinter on A4 pages this entry owns: 40 rows a page, the header on the first
     * page and the signatures on the last, written as LoadRequest.pdf.
     */
    public static void loadRequestPdf(Activity activity) {
        ArrayList<StockItem> items = loadRequest(activity);
        // Fonts are loaded from the app's assets, both paints use 9-point text, and labels align
        // right. All of this is set before any line is counted or drawn.
        PdfReportPrinter printer = new PdfReportPrinter();
        printer.context = activity;
        printer.document = new PdfDocument();
        printer.normalFont = Typeface.createFromAsset(activity.getAssets(), "Garuda.ttf");
        printer.boldFont = Typeface.createFromAsset(activity.getAssets(), "Garuda-Bold.ttf");
        printer.textPaint.setTextSize(9);
        printer.labelPaint.setTextSize(9);
        printer.labelPaint.setTextAlign(Paint.Align.RIGHT);
        printer.textPaint.setTypeface(printer.normalFont);
        printer.labelPaint.setTypeface(printer.normalFont);
        int lines = printer.countLines(items);
        // limited is set when the content runs past one page's 40 lines.
        printer.limited = lines > 40;
        // There is always at least one page, even when nothing is counted: 0 or 40 lines give 1
        // page, 41 give 2, and 95 give 3.
        int pages = Math.max(1, (int) Math.ceil(lines / 40.0));
        String path = TextFormat.exportPath("LoadRequest.pdf");
        try {
            for (int number = 1; number <= pages; number++) {
                // 595 by 842 points is A4 at 72 points per inch; page numbers start at 1.
                PdfDocument.Page page = printer.document.startPage(new PdfDocument.PageInfo.Builder(595, 842, number).create());
                printer.canvas = page.getCanvas();
                // The drawing position restarts at the top of each page. Pages after the first
                // skip five lines in place of the header.
                printer.yPosition = 0;
                if (number == 1) {
                    printer.printHeader();
                } else {
                    printer.skipLines(5);
                }
                // printBody is handed the whole list on every page.
                printer.printBody(items);
                if (number == pages) {
                    printer.printFooter();
                }
                printer.document.finishPage(page);
            }
            // The document is written only after all pages are finished, and try-with-resources
            // closes the stream.
            try (FileOutputStream out = new FileOutputStream(new File(path))) {
                printer.document.writeTo(out);
            }
        } catch (Exception e) {
            // Any failure while drawing or writing is logged and reported, and the method returns
            // before the success message. The finally block still closes the document in both
            // paths.
            Logger.logException("loadRequestPdf", e, StockVariants.class.getSimpleName());
            StockReports.show(activity, "Load request", "Writing the load request failed");
            return;
        } finally {
            printer.document.close();
        }
        // The count shown is the line count from countLines, not items.size().
        StockReports.show(activity, "Load request", lines + " items written to " + path);
    }

    // ----- load sheet and stock replenishment (the load control rows of "Print load sheet")

    public static void loadSheetReport(Activity activity) {
        // All the load-sheet text layouts read the same LOAD_SHEET rows as maps.
        print(activity, new LoadSheetPrinter().printLoadSheetBody(PrintJobs.rows(activity, PrintJobs.LOAD_SHEET)));
    }

    public static void loadOut48(Activity activity) {
        print(activity, new LoadOutReport3().buildReport(PrintJobs.rows(activity, PrintJobs.LOAD_SHEET)));
    }

    public static void loadOutQuantityFirst(Activity activity) {
        print(activity, new LoadOutReport4().buildLoadOutText(PrintJobs.rows(activity, PrintJobs.LOAD_SHEET)));
    }

    public static void loadSheetPdf(Activity activity) {
        ArrayList<HashMap<String, String>> rows = PrintJobs.rows(activity, PrintJobs.LOAD_SHEET);
        // The path shown is the one the writer returns.
        String path = new LoadSheetPdfWriter().createLoadOutPdf(activity, rows);
        StockReports.show(activity, "Load sheet", rows.size() + " items written to " + path);
    }

    public static void replenishmentPdf(Activity activity) {
        ArrayList<HashMap<String, String>> rows = PrintJobs.rows(activity, PrintJobs.LOAD_SHEET);
        new LoadSheetPdfPrinter().generatePdf(activity, rows);
        // Here the path is built from the folder and a fixed file name, since generatePdf's result
        // is not used.
        StockReports.show(activity, "Stock replenishment", rows.size() + " items written to " + AppConstants.folderPath + "/LoadSheetDetails.pdf");
    }

    /** The paged report from StockReplenishPrinter's pieces, a line per unit when uomMode is set (as LoadRequestPrinter4). */
    public static void replenishmentReport(Activity activity) {
        StockReplenishPrinter printer = new StockReplenishPrinter();
        printer.context = activity;
        // parseDetails turns the load-sheet maps into items. printItems then holds either those
        // items or their per-unit expansion.
        ArrayList<StockItem> items = printer.parseDetails(PrintJobs.rows(activity, PrintJobs.LOAD_SHEET));
        printer.printItems = AppSettings.uomMode != 0 ? printer.expandByUom(items) : items;
        // The text starts with a line feed. The header, column headers, body and signatures are
        // then appended to the same builder, in that order.
        StringBuilder text = new StringBuilder("\r\n");
        printer.printHeader(text);
        printer.printColumnHeaders(text);
        printer.printBody(printer.printItems, text);
        printer.printSignatures(text);
        print(activity, text.toString());
    }

    public static void replenishmentList(Activity activity) {
        ArrayList<StockItem> items = new ArrayList<StockItem>();
        for (HashMap<String, String> row : PrintJobs.rows(activity, PrintJobs.LOAD_SHEET)) {
            StockItem si = PrintJobs.item(row);
            // The description comes from the Desc column, and the quantity from LoadQuantity
            // parsed to a number.
            si.description = row.get("Desc");
            si.loadQuantity = TextFormat.toDouble(row.get("LoadQuantity"));
            items.add(si);
        }
        ReplenishmentTextReport report = new ReplenishmentTextReport();
        report.context = activity;
        print(activity, report.buildReport(items));
    }

    // ----- load in and load out checks: the checker's count against the van's quantity

    /** The load-in count (LIPICount) against the end stock of each item (InLoadSubmitter.getInLoadInfo). */
    static ArrayList<StockItem> loadInCheck(Activity activity) {
        ArrayList<StockItem> items = new ArrayList<StockItem>();
        // piQty takes the checker's load-in count and qty the end stock, so a count of 9 against
        // an end stock of 10 gives piQty 9 and qty 10.
        for (HashMap<String, String> row : PrintJobs.rows(new InLoadSubmitter(activity).getInLoadInfo())) {
            StockItem si = PrintJobs.item(row);
            si.code = si.itemCode;
            si.piQty = TextFormat.toDouble(row.get("LIPICount"));
            si.qty = TextFormat.toDouble(row.get("EndStockQty"));
            items.add(si);
        }
        return items;
    }

    public static void loadInCheckReport(Activity activity) {
        print(activity, new LoadInReport(activity).buildReport(loadInCheck(activity)));
    }

    public static void loadInCheckPositioned(Activity activity) {
        print(activity, new LoadInPrintReport(activity).buildReport(loadInCheck(activity)));
    }

    public static void loadInCheckPdf(Activity activity) {
        ArrayList<StockItem> items = loadInCheck(activity);
        // The path in the message is whatever createPdf returns.
        StockReports.show(activity, "Load in check", items.size() + " items written to " + new LoadInPdfPrinter(activity).createPdf(items));
    }

    static ArrayList<StockItem> loadOutCheck(Activity activity) {
        ArrayList<StockItem> items = new ArrayList<StockItem>();
        // Uses the same placeholders as the load request query: route key, then inventory key.
        for (HashMap<String, String> row : PrintJobs.rows(activity, LOAD_OUT_CHECK, Integer.toString(RouteControlManager.routeKey),
                Integer.toString(DocumentInfo.inventoryKey))) {
            StockItem si = PrintJobs.item(row);
            si.code = si.itemCode;
            si.itemName = si.description;
            // piQty and pieceQty both take the load-out count, qty takes the loaded quantity, and
            // itemName repeats the description.
            si.piQty = si.pieceQty = TextFormat.toDouble(row.get("LOPICount"));
            si.qty = TextFormat.toDouble(row.get("LoadQty"));
            items.add(si);
        }
        return items;
    }

    public static void loadOutCheckReport(Activity activity) {
        print(activity, new LoadOutReport(activity).buildReport(loadOutCheck(activity)));
    }

    public static void loadOutCheckPositioned(Activity activity) {
        print(activity, new LoadOutReport2(activity).buildBody(loadOutCheck(activity)));
    }

    public static void loadOutCheckPdf(Activity activity) {
        ArrayList<StockItem> items = loadOutCheck(activity);
        StockReports.show(activity, "Load out check", items.size() + " items written to " + new LoadOutPdfReport(activity).generatePdf(items));
    }

    // ----- postings

    /** Invoices the load-in shortage (end stock less the load-in count) of the latest inventory, to no customer. */
    public static void invoiceShortage(Activity activity) {
        ArrayList<StockItem> stocks = new ArrayList<StockItem>();
        for (HashMap<String, String> row : PrintJobs.rows(new InLoadSubmitter(activity).getInLoadInfo())) {
            StockItem si = PrintJobs.item(row);
            // Only ItemNumber is parsed here, on top of what PrintJobs.item fills.
            si.itemNumber = (int) TextFormat.toDouble(row.get("ItemNumber"));
            stocks.add(si);
        }
        // The invoice number before the call decides the message. A false result means failure,
        // and a true one with the number unchanged means nothing was invoiced. A change, say from
        // 1040 to 1041, shows the prefix with 1041.
        int invoice = DocumentInfo.invoiceNumber;
        boolean done = new InvoiceSaver(activity).loadInventoryShortage(0, stocks);
        StockReports.show(activity, "Load-in shortage", !done ? "Invoicing the shortage failed"
                : invoice == DocumentInfo.invoiceNumber ? "No load-in shortage"
                : "Shortage invoiced as " + DocumentInfo.invoicePrefix + DocumentInfo.invoiceNumber);
    }

    /**
     * Load out by RouteLoadOut: the load sheet (with the previous end stock when the route calculates the load out)
     * goes into the next inventory; with no load sheet the previous inventory is carried into the next one.
     */
    public static void routeLoadOut(Activity activity) {
        RouteLoadOut loadOut = new RouteLoadOut(activity);
        // Rows are keyed by ItemNumber in cursor order. A repeated item number replaces the
        // earlier row's map but keeps its first position.
        HashMap<String, HashMap<String, String>> sheet = new LinkedHashMap<String, HashMap<String, String>>();
        for (HashMap<String, String> row : PrintJobs.rows(loadOut.loadOutCursor())) {
            sheet.put(row.get("ItemNumber"), row);
        }
        // The inventory key before the call decides the message. If it is unchanged, the load out
        // failed; otherwise the new key is shown, so 7 before and 8 after gives "posted to
        // inventory 8".
        int inventory = DocumentInfo.inventoryKey;
        // An empty sheet carries the previous inventory forward; otherwise the sheet map is
        // posted.
        if (sheet.isEmpty()) {
            loadOut.insertPreviousRouteInventory();
        } else {
            loadOut.subFinalLoadOutWithLoadSheet(sheet);
        }
        StockReports.show(activity, "Load out", inventory == DocumentInfo.inventoryKey ? "Load out failed"
                : (sheet.isEmpty() ? "Previous stock" : sheet.size() + " load sheet items") + " posted to inventory " + DocumentInfo.inventoryKey);
    }

    /** The load sheet with the adjusted quantity and reason of each item, posted by LoadSheetAdjuster. */
    public static void loadSheetAdjustment(final Activity activity) {
        final LoadSheetAdjuster adjuster = new LoadSheetAdjuster(activity);
        final ArrayList<HashMap<String, String>> rows = PrintJobs.rows(adjuster.getNewLoadSheetWithAdjustment());
        final ArrayList<EditText> fields = new ArrayList<EditText>();
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        for (HashMap<String, String> row : rows) {
            // Each row gets two fields, adjusted quantity then reason, so row i owns fields 2i and
            // 2i+1. Row 3, for example, uses fields 6 and 7.
            fields.add(field(form, row.get("ItemCode") + " " + row.get("ItemDescription") + " (" + row.get("LoadQuantity") + "): adjusted qty"));
            fields.add(field(form, row.get("ItemCode") + " reason code"));
        }
        new AlertDialog.Builder(activity).setTitle("Load sheet with adjustments").setView(form)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // One detail key is allocated per OK press and shared by every row posted in
                    // it.
                    adjuster.detailKey = new RouteInventoryUpdater(activity).allocateDetailKey();
                    int posted = 0;
                    for (int i = 0; i < rows.size(); i++) {
                        HashMap<String, String> row = rows.get(i);
                        String adjusted = fields.get(2 * i).getText().toString().trim();
                        String reason = fields.get(2 * i + 1).getText().toString().trim();
                        // Entries are trimmed first, so spaces count as blank. A blank adjusted
                        // quantity falls back to the row's LoadQuantity, and a blank reason to
                        // "0".
                        row.put("AdjustedQty", adjusted.length() > 0 ? adjusted : row.get("LoadQuantity"));
                        row.put("ReasonCode", reason.length() > 0 ? reason : "0");
                        // posted counts only rows for which updateRouteInventory returned true; a
                        // failed row does not stop the rows after it.
                        if (adjuster.updateRouteInventory(row)) posted++;
                    }
                    StockReports.show(activity, "Load sheet with adjustments", posted + " items posted to inventory " + DocumentInfo.inventoryKey);
                }).show();
    }

    private static EditText field(LinearLayout form, String hint) {
        EditText field = new EditText(form.getContext());
        field.setHint(hint);
        form.addView(field);
        return field;
    }

    /** Prints the texts one after the other on the print server's printer, on a thread of their own. */
    private static void print(Activity activity, String... texts) {
        // Printing runs off the UI thread, on a new thread named PrintJobs that runs the Runnable
        // from PrintJobs.texts.
        new Thread(PrintJobs.texts(activity, texts), "PrintJobs").start();
    }
}
