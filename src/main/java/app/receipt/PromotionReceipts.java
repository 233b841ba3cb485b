package app.receipt;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.model.CustomerInfo;
import app.print.bluetooth.PrintJobs;
import app.util.DocumentType;
import app.util.TextFormat;

/**
 * The reprint screen's document rows (one per line: ItemCode, ItemDescription, ItemQuantity,
 * ItemPrice, ItemTotalPromotion, IsFreeGood, LineType, NetAmount) turned into the line types of
 * the promotion receipts, with the header values those receipts read. Promotions come from the
 * receipts themselves (PromotionDao).
 */
public class PromotionReceipts {

    /** The VAT receipt (Original and Duplicate) of the Ivory Coast / Nigeria markets. */
    public static String orderReceipt(Context context, ArrayList<HashMap<String, String>> rows, Map<String, String> header) {
        OrderReceipt receipt = new OrderReceipt();
        ArrayList<OrderReceipt.OrderLine> lines = new ArrayList<OrderReceipt.OrderLine>();
        for (HashMap<String, String> row : rows) {
            OrderReceipt.OrderLine line = receipt.new OrderLine();
            line.setDescription(row.get("ItemDescription"));
            line.setName(row.get("ItemCode"));
            // printed in the Qty column
            line.setItemCode(quantity(row));
            line.setFoc(TextFormat.toInt(row.get("IsFreeGood")));
            line.setLineType(TextFormat.toInt(row.get("LineType")));
            line.setQuantity(TextFormat.toDouble(row.get("ItemQuantity")));
            line.setPrice(TextFormat.toDouble(row.get("ItemPrice")));
            line.setDiscountAmount(TextFormat.toDouble(row.get("ItemTotalPromotion")));
            line.setDiscountPercent(taxRate(context, row.get("ItemCode")));
            line.setLineTotal(TextFormat.toDouble(row.get("NetAmount")));
            lines.add(line);
        }
        return receipt.generateReport(context, lines, header(context, header), 0);
    }

    /** The 32-column layout: an order as the sales order, other documents as the VAT receipt. */
    public static String orderReceiptBuilder(Context context, int documentKind, ArrayList<HashMap<String, String>> rows,
                                             Map<String, String> header) {
        OrderReceiptBuilder builder = new OrderReceiptBuilder();
        ArrayList<OrderReceiptBuilder.OrderLine> lines = new ArrayList<OrderReceiptBuilder.OrderLine>();
        for (HashMap<String, String> row : rows) {
            OrderReceiptBuilder.OrderLine line = builder.new OrderLine();
            line.setCode(row.get("ItemCode"));
            line.setDescription(row.get("ItemDescription"));
            // printed in the Qty column
            line.setName(quantity(row));
            line.setChargeType(TextFormat.toInt(row.get("IsFreeGood")));
            line.setLineType(TextFormat.toInt(row.get("LineType")));
            line.setQuantity(TextFormat.toDouble(row.get("ItemQuantity")));
            line.setUnitPrice(TextFormat.toDouble(row.get("ItemPrice")));
            line.setDiscount(TextFormat.toDouble(row.get("ItemTotalPromotion")));
            line.setVatRate(taxRate(context, row.get("ItemCode")));
            lines.add(line);
        }
        if (documentKind == 0) {
            return builder.buildSalesDocument(context, lines, header(context, header), DocumentType.SALES_ORDER);
        }
        return builder.buildVatReceipt(context, lines, header(context, header), 2);
    }

    /** The French invoice (FACTURE, TVA). */
    public static String invoiceReport3(Context context, ArrayList<HashMap<String, String>> rows, Map<String, String> header) {
        InvoiceReport3 report = new InvoiceReport3();
        ArrayList<InvoiceReport3.OrderLine> lines = new ArrayList<InvoiceReport3.OrderLine>();
        for (HashMap<String, String> row : rows) {
            InvoiceReport3.OrderLine line = report.new OrderLine();
            line.setCode(row.get("ItemDescription"));
            // printed in the Qté column
            line.setName(quantity(row));
            line.setItemType(TextFormat.toInt(row.get("IsFreeGood")));
            line.setFocType(TextFormat.toInt(row.get("LineType")));
            line.setQuantity(TextFormat.toDouble(row.get("ItemQuantity")));
            line.setUnitPrice(TextFormat.toDouble(row.get("ItemPrice")));
            line.setDiscount(TextFormat.toDouble(row.get("ItemTotalPromotion")));
            line.setSurcharge(taxRate(context, row.get("ItemCode")));
            lines.add(line);
        }
        return report.buildReport(context, lines, header(context, header), 0);
    }

    /** The 32-column delivery receipt with the order booker. */
    public static String deliveryReceipt(Context context, ArrayList<HashMap<String, String>> rows, Map<String, String> header) {
        DeliveryReceiptBuilder builder = new DeliveryReceiptBuilder();
        ArrayList<DeliveryReceiptBuilder.OrderItem> items = new ArrayList<DeliveryReceiptBuilder.OrderItem>();
        for (HashMap<String, String> row : rows) {
            DeliveryReceiptBuilder.OrderItem item = builder.new OrderItem();
            item.setCode(row.get("ItemCode"));
            item.setName(row.get("ItemDescription"));
            // printed under QTY
            item.setReference(quantity(row));
            item.setFlag(TextFormat.toInt(row.get("IsFreeGood")));
            item.setTypeCode(TextFormat.toInt(row.get("LineType")));
            item.setQuantity(TextFormat.toDouble(row.get("ItemQuantity")));
            item.setPrice(TextFormat.toDouble(row.get("ItemPrice")));
            item.setDiscount(TextFormat.toDouble(row.get("ItemTotalPromotion")));
            item.setDiscountPercent(taxRate(context, row.get("ItemCode")));
            items.add(item);
        }
        return builder.generateReport(context, items, header(context, header), 0);
    }

    /** The VAT invoice with the GETFUND and NHIL levy. */
    public static String levyReceipt(Context context, ArrayList<HashMap<String, String>> rows, Map<String, String> header) {
        ReceiptReport2 report = new ReceiptReport2();
        ArrayList<ReceiptReport2.ReceiptItem> items = new ArrayList<ReceiptReport2.ReceiptItem>();
        for (HashMap<String, String> row : rows) {
            ReceiptReport2.ReceiptItem item = report.new ReceiptItem();
            item.setSkuCode(row.get("ItemCode"));
            item.setDescription(row.get("ItemDescription"));
            // printed in the CS/HF/QT/ST/PC column
            item.setUnit(quantity(row));
            item.setExempt(TextFormat.toInt(row.get("IsFreeGood")));
            item.setQuantity(TextFormat.toDouble(row.get("ItemQuantity")));
            item.setUnitPrice(TextFormat.toDouble(row.get("ItemPrice")));
            item.setDiscount(TextFormat.toDouble(row.get("ItemTotalPromotion")));
            item.taxBase = taxRate(context, row.get("ItemCode"));
            items.add(item);
        }
        return report.buildReport(context, items, header(context, header), 0);
    }

    /** The tax invoice / delivery note (Original and Copy) with its discount mode. */
    public static String deliveryNote(Context context, ArrayList<HashMap<String, String>> rows, Map<String, String> header) {
        DeliveryNotePrinter printer = new DeliveryNotePrinter();
        ArrayList<DeliveryNotePrinter.LineItem> items = new ArrayList<DeliveryNotePrinter.LineItem>();
        for (HashMap<String, String> row : rows) {
            DeliveryNotePrinter.LineItem item = printer.new LineItem();
            item.setSku(row.get("ItemCode"));
            item.setDescription(row.get("ItemDescription"));
            // printed in the QTY column
            item.vatCode = quantity(row);
            item.free = TextFormat.toInt(row.get("IsFreeGood"));
            item.setQuantity(TextFormat.toDouble(row.get("ItemQuantity")));
            item.unitPrice = TextFormat.toDouble(row.get("ItemPrice"));
            // the line's promotion (ItemTotalPromotion) is counted through the document's promotions
            item.setDiscount(0);
            item.setAmount(item.quantity * item.unitPrice);
            item.vatRate = taxRate(context, row.get("ItemCode"));
            items.add(item);
        }
        return printer.generateReport(context, items, header(context, header));
    }

    /**
     * The document's header values: the given ones, the keys, balance and total of its transaction, the
     * customer's payment type (0 cash, 1 credit) and division.
     */
    static HashMap<String, String> header(Context context, Map<String, String> given) {
        HashMap<String, String> header = new HashMap<String, String>(given);
        ArrayList<HashMap<String, String>> rows = PrintJobs.rows(context,
                "SELECT RouteKey, VisitKey, TransactionType, TotalQuantity, BalanceDueAmount, TotalInvoiceAmount FROM RtCstTrnHeader"
                        + " WHERE DocumentPrefix = ? AND DocumentNumber = ?",
                given.get("DocumentPrefix"), given.get("DocumentNumber"));
        if (!rows.isEmpty())
            header.putAll(rows.get(0));
        header.put("PaymentType", String.valueOf(CustomerInfo.paymentType));
        header.put("DivisionID", String.valueOf(CustomerInfo.customerDivisionId));
        if (!header.containsKey("PresoldOrderPrefix"))
            header.put("PresoldOrderPrefix", "");
        return header;
    }

    /** The item's tax percentage (RtProduct.TaxID in RtTAXMaster), 0 without one. */
    static double taxRate(Context context, String itemCode) {
        ArrayList<HashMap<String, String>> rows = PrintJobs.rows(context,
                "SELECT T.TaxPercentage FROM RtProduct AS P INNER JOIN RtTAXMaster AS T ON T.TaxID = P.TaxID"
                        + " WHERE P.ItemCode = ?", itemCode);
        return rows.isEmpty() ? 0 : TextFormat.toDouble(rows.get(0).get("TaxPercentage"));
    }

    /** The line's quantity as printed: whole numbers without decimals. */
    static String quantity(HashMap<String, String> row) {
        double quantity = TextFormat.toDouble(row.get("ItemQuantity"));
        return quantity == Math.rint(quantity) ? String.valueOf((long) quantity) : String.valueOf(quantity);
    }
}
