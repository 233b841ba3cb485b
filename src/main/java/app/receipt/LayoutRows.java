package app.receipt;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.util.TextFormat;

/**
 * The reprint screen's document rows and the end-of-day collection rows handed to the layouts that
 * take their own line class or are built in pieces: OrderReportGenerator's trade-discount invoice
 * and CollectionReport's daily collection report.
 */
public class LayoutRows {

    /** OrderReportGenerator's invoice: one OrderLine per row, the free goods as its scheme lines. */
    public static String tradeDiscountInvoice(Context context, ArrayList<HashMap<String, String>> rows, Map<String, String> header) {
        OrderReportGenerator report = new OrderReportGenerator();
        ArrayList<OrderReportGenerator.OrderLine> lines = new ArrayList<OrderReportGenerator.OrderLine>();
        for (HashMap<String, String> row : rows) {
            OrderReportGenerator.OrderLine line = report.new OrderLine();
            line.setLineType(TextFormat.toInt(row.get("LineType")));
            line.setItemCode(row.get("ItemCode"));
            line.setItemName(row.get("ItemDescription"));
            line.setQuantityText(PromotionReceipts.quantity(row));
            line.setQuantity(TextFormat.toDouble(row.get("ItemQuantity")));
            line.setUnitPrice(TextFormat.toDouble(row.get("ItemPrice")));
            line.setDiscountAmount(TextFormat.toDouble(row.get("ItemTotalPromotion")));
            line.setSchemeFlag(TextFormat.toInt(row.get("IsFreeGood")));
            lines.add(line);
        }
        return report.generateReport(context, lines, PromotionReceipts.header(context, header), 0);
    }

    /** CollectionReport's daily collection report: the header, the receipt rows and their total, then the summary. */
    public static String collectionReport(ArrayList<HashMap<String, String>> rows) {
        CollectionReport report = new CollectionReport();
        StringBuilder text = report.appendHeader(new StringBuilder());
        report.appendReceiptRows(text, rows);
        return report.appendCollectionSummary(text).toString();
    }
}
