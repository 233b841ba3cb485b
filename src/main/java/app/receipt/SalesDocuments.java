package app.receipt;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.AppSettings;
import app.orders.OrderDetails;
import app.print.bluetooth.PrintJobs;
import app.util.AppConstants;
import app.util.DocumentType;
import app.util.TextFormat;

/**
 * The sales documents of the client and market codes in AppConstants (the Kuwait clients' documents in
 * Kuwaiti dinars, ReportBuilder and OrderReportText; the Saudi markets' tax invoice, OrderReport8; the UAE
 * invoice shipped from the fifth address line, InvoiceReport2), and the 38-column order receipt and the cash
 * invoice of the latest document (the chosen customer's, or any customer's when none is chosen), on the rows in the
 * database.
 */
public class SalesDocuments {

    /** The lines of the latest order or invoice of the customer given (?1, the chosen customer), or of any customer for 0. */
    static final String LATEST = PrintJobs.DOCUMENT_LINES
            + " WHERE H.rowid = (SELECT MAX(rowid) FROM RtCstTrnHeader WHERE TransactionType IN (1, 2) AND VoidIndicator = 0"
            + " AND (?1 = '0' OR CustomerID = ?1))";
    /** The day's invoices with their value, cash (0) or credit (1) by what is still due. */
    static final String INVOICES = "SELECT H.DocumentPrefix, H.DocumentNumber, H.TotalInvoiceAmount,"
            + " CASE WHEN H.BalanceDueAmount > 0 THEN 1 ELSE 0 END AS PaymentType, C.CustomerCode, C.CustomerName"
            + " FROM RtCstTrnHeader AS H LEFT JOIN RtCustomer AS C ON C.CustomerID = H.CustomerID"
            + " WHERE H.TransactionType = 2 AND H.VoidIndicator = 0 ORDER BY H.DocumentNumber";
    /**
     * Each receipt with the invoices it settles (one row each, whatever the number of its payments), under
     * the names ReportBuilder's collection report reads: its Inv Amt. column prints AmountPaid (here the
     * invoice's value) and its Receipt Amt column and total BalanceDueAmount (here the amount received).
     */
    static final String COLLECTIONS = "SELECT H.DocumentPrefix, H.DocumentNumber, COALESCE(A.InvoicePrefix, '0') AS InvoicePrefix,"
            + " COALESCE(A.InvoiceNumber, 0) AS InvoiceNumber, COALESCE(C.CustomerCode, '') AS CustomerCode,"
            + " COALESCE(C.CustomerName, '') AS customerName, COALESCE(I.TotalInvoiceAmount, 0) AS AmountPaid,"
            + " COALESCE(A.AmountPaid, SUM(R.Amount)) AS BalanceDueAmount FROM RtCCD AS R"
            + " INNER JOIN RtCstTrnHeader AS H ON H.VisitKey = R.VisitKey AND H.TransactionKey = R.TransactionKey"
            + " LEFT JOIN RtARDetail AS A ON A.VisitKey = R.VisitKey AND A.TransactionKey = R.TransactionKey"
            + " LEFT JOIN RtCstTrnHeader AS I ON I.DocumentPrefix = A.InvoicePrefix AND I.DocumentNumber = A.InvoiceNumber"
            + " LEFT JOIN RtCustomer AS C ON C.CustomerID = H.CustomerID WHERE H.VoidIndicator = 0"
            + " GROUP BY H.rowid, A.rowid ORDER BY H.DocumentNumber";

    /** Whether the company code is one of the Kuwait clients' (AppConstants). */
    public static boolean kuwait() {
        return AppSettings.companyCode.equalsIgnoreCase(AppConstants.groupClientKuwaitCode)
                || AppSettings.companyCode.equalsIgnoreCase(AppConstants.secondGroupKuwaitCode);
    }

    /** Whether the country code is one of the Saudi markets' (AppConstants). */
    public static boolean saudi() {
        return AppSettings.countryCode.equalsIgnoreCase(AppConstants.saudiHpcMarketCode)
                || AppSettings.countryCode.equalsIgnoreCase(AppConstants.saudiIcMarketCode);
    }

    /** ReportBuilder's collection receipt in Kuwaiti dinars: header, payments and invoices paid, footer. */
    public static String kuwaitReceipt(HashMap<Integer, HashMap<String, String>> payments,
            HashMap<String, HashMap<String, String>> invoices, HashMap<String, String> header) {
        ReportBuilder report = new ReportBuilder();
        StringBuilder text = report.appendReceiptHeader(new StringBuilder(), header);
        report.appendCollectionDetails(text, payments, invoices);
        return report.appendFooter(text).toString();
    }

    /** ReportBuilder's list of open items (rows InvoicePrefix, InvocieNo, Date, DueDate, Amount, Balance). */
    public static String kuwaitOpenItems(ArrayList<HashMap<String, String>> openItems) {
        return new ReportBuilder().appendOpenItemList(new StringBuilder(), openItems).toString();
    }

    /** ReportBuilder's collection report of the day's receipts. */
    public static String kuwaitCollectionReport(Context context) {
        ReportBuilder report = new ReportBuilder();
        StringBuilder text = report.appendCollectionTitle(new StringBuilder());
        return report.appendSalesReport(text, PrintJobs.rows(context, COLLECTIONS)).toString();
    }

    /** OrderReportText's daily sales report: the day's credit, then cash invoices with their totals. */
    public static String kuwaitDailySales(Context context) {
        ArrayList<OrderDetails.OrderNote> notes = new ArrayList<OrderDetails.OrderNote>();
        OrderDetails details = new OrderDetails();
        for (HashMap<String, String> row : PrintJobs.rows(context, INVOICES)) {
            OrderDetails.OrderNote note = details.new OrderNote();
            note.documentPrefix = row.get("DocumentPrefix");
            note.documentNumber = TextFormat.toInt(row.get("DocumentNumber"));
            note.customerCode = row.get("CustomerCode");
            note.customerName = row.get("CustomerName") == null ? "" : row.get("CustomerName");
            note.netAmount = TextFormat.toDouble(row.get("TotalInvoiceAmount"));
            note.paymentType = TextFormat.toInt(row.get("PaymentType"));
            notes.add(note);
        }
        OrderReportText report = new OrderReportText();
        return report.appendItemSalesReport(report.appendHeader(new StringBuilder()), notes).toString();
    }

    /** OrderReportText's order or invoice in Kuwaiti dinars. */
    public static String kuwaitInvoice(Context context, int documentKind, ArrayList<HashMap<String, String>> lines,
            HashMap<String, String> header) {
        HashMap<String, String> map = OrderLines.header(lines, header);
        // its line values are net of their promotions (the Disc column); the document has no net-off of its own
        map.put("NetOffAmount", "0");
        return new OrderReportText().generateOrderReport(context, OrderLines.records(context, lines), map,
                documentKind == 0 ? DocumentType.ORDER : 2);
    }

    /**
     * OrderReport8's bilingual tax invoice: each record also with the code, the price before VAT, the
     * line's discount and the unit's VAT at the product's tax rate (RtTAXMaster) on its price after promotion.
     */
    public static String saudiTaxInvoice(Context context, ArrayList<HashMap<String, String>> lines, HashMap<String, String> header) {
        ArrayList<OrderDetails.OrderRecord> records = OrderLines.records(context, lines);
        for (OrderDetails.OrderRecord record : records) {
            record.productId = record.itemCode;
            record.priceExcludingVat = record.price;
            record.discountAmount = record.quantity * record.discount;
            record.unitTaxAmount = (record.price - record.discount) * PromotionReceipts.taxRate(context, record.itemCode) / 100;
        }
        return new OrderReport8().generateOrderReport(context, records, OrderLines.header(lines, header), 1);
    }

    /** InvoiceReport2's UAE invoice with the ship-to and ship-from addresses. */
    public static String shipFromInvoice(Context context, int documentKind, ArrayList<HashMap<String, String>> lines,
            HashMap<String, String> header) {
        InvoiceReport2 report = new InvoiceReport2();
        return report.generateOrderReport(context, OrderReportLines.lines(context, report, lines),
                OrderReportLines.header(lines, header), documentKind == 0 ? DocumentType.ORDER : 2);
    }

    /**
     * The latest order or invoice as ReceiptGenerator's 38-column receipt (original and duplicate), for its
     * customer: its total as the amount payable, on credit while a balance is due on it (as INVOICES).
     */
    public static void orderReceipt(Context context) {
        ArrayList<HashMap<String, String>> rows = PrintJobs.rows(context, LATEST, PrintJobs.chosenCustomer());
        PrintJobs.customerOf(context, rows).run();
        ReceiptGenerator receipt = new ReceiptGenerator();
        ArrayList<ReceiptGenerator.OrderLine> lines = new ArrayList<ReceiptGenerator.OrderLine>();
        for (HashMap<String, String> row : rows) {
            ReceiptGenerator.OrderLine line = receipt.new OrderLine();
            line.setCode(TextFormat.toInt(row.get("LineType")));
            line.setProductCode(row.get("ItemCode"));
            // the Sku column
            line.setName(row.get("ItemCode"));
            // printed in the Qty column
            line.setDescription(PromotionReceipts.quantity(row));
            line.setType(TextFormat.toInt(row.get("IsFreeGood")));
            // the price column and the quantity it is multiplied by
            line.setPrice(TextFormat.toDouble(row.get("ItemPrice")));
            line.setQuantity(TextFormat.toDouble(row.get("ItemQuantity")));
            line.setVatPercent(PromotionReceipts.taxRate(context, row.get("ItemCode")));
            line.setSchemeAmount(TextFormat.toDouble(row.get("ItemTotalPromotion")));
            line.setLineTotal(TextFormat.toDouble(row.get("NetAmount")));
            lines.add(line);
        }
        HashMap<String, String> header = PromotionReceipts.header(context, header(rows));
        header.put("PaymentType", TextFormat.toDouble(header.get("BalanceDueAmount")) > 0 ? "1" : "0");
        header.put("BalanceDueAmount", String.valueOf(TextFormat.toDouble(header.get("TotalInvoiceAmount"))));
        print(context, receipt.generateReport(context, lines, header, lines.size()));
    }

    /** The latest order or invoice as CashInvoiceFormatter's cash or credit invoice, for its customer. */
    public static void cashInvoice(Context context) {
        ArrayList<HashMap<String, String>> rows = PrintJobs.rows(context, LATEST, PrintJobs.chosenCustomer());
        PrintJobs.customerOf(context, rows).run();
        print(context, new CashInvoiceFormatter().formatInvoice(PromotionReceipts.header(context, header(rows)),
                OrderReportLines.lines(context, new OrderReport6(), rows)));
    }

    /** The document's header: its number (empty with no document) with the figures its rows carry. */
    static HashMap<String, String> header(ArrayList<HashMap<String, String>> rows) {
        HashMap<String, String> number = new HashMap<String, String>();
        number.put("DocumentPrefix", rows.isEmpty() ? "" : rows.get(0).get("DocumentPrefix"));
        number.put("DocumentNumber", rows.isEmpty() ? "" : rows.get(0).get("DocumentNumber"));
        return OrderLines.header(rows, number);
    }

    /** Prints the text on the print server's printer, on a thread of its own. */
    static void print(Context context, String text) {
        new Thread(PrintJobs.texts(context, text), "PrintJobs").start();
    }
}
