package app.receipt;

import android.app.Activity;
import android.content.Context;


import java.util.ArrayList;
import java.util.HashMap;

import app.document.DocumentInfo;
import app.jobs.StockReports;
import app.model.CustomerInfo;
import app.model.DiscountConfig;
import app.model.OrderTotals;
import app.orders.OrderDetails;
import app.print.bluetooth.PrintJobs;
import app.util.DocumentType;
import app.util.TextFormat;

/**
 * A sales document's rows (item, quantity, price, promotion, net amount per line, with the
 * document's header figures on each row) as the order records and header map the order and
 * invoice documents read.
 */
public class OrderLines {

    /** The rows of the customer's latest document of a type. */
    static final String LATEST = PrintJobs.DOCUMENT_LINES
            + " WHERE H.rowid = (SELECT MAX(rowid) FROM RtCstTrnHeader WHERE CustomerID = ? AND TransactionType = ?)";

    /** One record per row, each figure under every name the documents read it by. */
    public static ArrayList<OrderDetails.OrderRecord> records(Context context, ArrayList<HashMap<String, String>> lines) {
        ArrayList<OrderDetails.OrderRecord> records = new ArrayList<OrderDetails.OrderRecord>();
        OrderDetails details = new OrderDetails();
        for (HashMap<String, String> row : lines) {
            OrderDetails.OrderRecord record = details.new OrderRecord();
            record.itemCode = record.code = record.mItemCode = row.get("ItemCode");
            record.itemName = record.itemDescription = record.description = record.productName = record.mItemName =
                    record.mItemDescription = row.get("ItemDescription");
            record.uom = record.mUnitOfMeasure = row.get("UnitsOfMeasure");
            record.barcode = row.get("EANNumber");
            record.quantity = record.orderQuantity = record.mQty = TextFormat.toDouble(row.get("ItemQuantity"));
            record.quantityText = DocumentInfo.formatQuantity(context, record.itemCode, record.quantity, true, null);
            // a free line is charged nothing
            record.price = record.unitPrice = record.rate = record.basePrice = record.mUnitPrice =
                    "1".equals(row.get("IsFreeGood")) ? 0 : TextFormat.toDouble(row.get("ItemPrice"));
            record.discount = record.discountPerUnit = record.unitDiscount = record.mDiscountUnit =
                    TextFormat.toDouble(row.get("ItemTotalPromotion"));
            record.netPrice = record.mNetUnit = record.price - record.discount;
            record.amount = record.netAmount = record.lineAmount = record.lineTotal = record.mLineTotal =
                    TextFormat.toDouble(row.get("NetAmount"));
            record.grossValue = record.price * record.quantity;
            record.focFlag = record.freeFlag = record.freeOfCharge = record.freeItemFlag = record.mFreeFlag =
                    TextFormat.toInt(row.get("IsFreeGood"));
            record.itemType = TextFormat.toInt(row.get("LineType"));
            record.sortOrder = TextFormat.toInt(row.get("SequenceNumber"));
            record.preOrderQuantity = record.quantityText;
            // the line's tax (ItemTaxAmount1) per unit, at the rate of the product's tax id
            double rate = TextFormat.toDouble(row.get("TaxPercentage"));
            record.gstRate = rate == 0 ? "" : rate == Math.rint(rate) ? String.valueOf((long) rate) : String.valueOf(rate);
            record.vatRate = record.vatPercent = record.taxPercent = rate;
            record.taxValue = TextFormat.toDouble(row.get("ItemTaxAmount1"));
            record.unitTax = record.unitVat = record.taxPerUnit = record.unitTaxAmount = record.totalTax =
                    record.quantity == 0 ? 0 : record.taxValue / record.quantity;
            records.add(record);
        }
        return records;
    }

    /**
     * The document's header with the figures its rows carry (type, total quantity, balance due),
     * the charged lines' value before promotions as its debit sales and their promotions as its net-off.
     */
    public static HashMap<String, String> header(ArrayList<HashMap<String, String>> lines, HashMap<String, String> header) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("TotalQuantity", "0");
        map.put("BalanceDueAmount", "0");
        double sales = 0, netOff = 0;
        for (HashMap<String, String> row : lines) {
            if ("1".equals(row.get("IsFreeGood"))) {
                continue;
            }
            sales += TextFormat.toDouble(row.get("ItemQuantity")) * TextFormat.toDouble(row.get("ItemPrice"));
            netOff += TextFormat.toDouble(row.get("ItemQuantity")) * TextFormat.toDouble(row.get("ItemTotalPromotion"));
        }
        map.put("TotalDebitSales", String.valueOf(sales));
        map.put("NetOffAmount", String.valueOf(netOff));
        map.put("NetOffAmountWithTax", String.valueOf(netOff));
        if (!lines.isEmpty()) {
            for (String key : new String[] {"TransactionType", "TotalQuantity", "BalanceDueAmount", "CustomerName"}) {
                if (lines.get(0).get(key) != null) {
                    map.put(key, lines.get(0).get(key));
                }
            }
        }
        map.putAll(header);
        return map;
    }

    /**
     * ReceiptPrinter's receipt: its header, then the item rows and totals, the document's balance
     * due as the grand total and the lines' promotions as the discount total.
     */
    public static String receipt(Context context, ArrayList<HashMap<String, String>> lines, HashMap<String, String> header) {
        ReceiptPrinter printer = new ReceiptPrinter();
        printer.context = context;
        StringBuilder text = printer.generateOrderHeader(new StringBuilder());
        printer.grandTotal = TextFormat.toDouble(header(lines, header).get("BalanceDueAmount"));
        for (HashMap<String, String> row : lines) {
            printer.discountTotal += TextFormat.toDouble(row.get("ItemQuantity")) * TextFormat.toDouble(row.get("ItemTotalPromotion"));
        }
        return printer.generateOrderDetails(text, records(context, lines)).toString();
    }

    /**
     * OrderReport7's order or invoice: one OrderItem per row, holding what its columns print (the
     * unit price as baseValue, the unit promotion as unitPrice, the line amount as taxRate).
     */
    public static String orderReport7(Context context, ArrayList<HashMap<String, String>> lines, HashMap<String, String> header,
            int documentType) {
        OrderReport7 report = new OrderReport7();
        ArrayList<OrderReport7.OrderItem> items = new ArrayList<OrderReport7.OrderItem>();
        for (OrderDetails.OrderRecord record : records(context, lines)) {
            OrderReport7.OrderItem item = report.new OrderItem();
            item.id = items.size() + 1;
            item.itemCode = record.itemCode;
            item.description = record.itemName;
            item.quantity = record.quantity;
            item.uom = record.uom;
            item.focIndicator = record.focFlag;
            item.baseValue = record.unitPrice;
            item.unitPrice = record.discount;
            item.netAmount = item.taxRate = record.amount;
            items.add(item);
        }
        return report.generateOrderReport(context, items, header(lines, header), documentType);
    }

    /**
     * InvoicePrinter2's 80-column invoice: header (with the customer's ship-to address), column heads,
     * one row per unit of each item, footer; the document number as its reference.
     */
    public static String invoice(Context context, ArrayList<HashMap<String, String>> lines, HashMap<String, String> header) {
        InvoicePrinter2 printer = new InvoicePrinter2();
        printer.context = context;
        printer.items = records(context, lines);
        printer.vatLabelFormatter = new SalesDataQuery(context);
        printer.referenceNo = header.get("DocumentPrefix") + "-" + header.get("DocumentNumber");
        printer.shipToLines = app.orders.ShipToAddress.getShipToAddressLines(CustomerInfo.queryCustomerShipments(context, CustomerInfo.customerNumber));
        printer.loadMultipleUomItems();
        StringBuilder text = printer.appendOrderHeader(new StringBuilder());
        printer.appendColumnHeader(text);
        printer.appendItemDetails(printer.multiUomItems, text);
        return printer.appendFooter(text).toString();
    }

    /**
     * The current customer's latest order as PreOrderPdfWriter's pre-order PDF: its lines' tax as the order's VAT,
     * their amounts with tax as its gross total.
     */
    public static void preOrderPdf(Activity activity) {
        ArrayList<OrderDetails.OrderRecord> records = latestOrder(activity);
        OrderTotals.vatAmount = 0;
        DiscountConfig.grossTotal = 0;
        for (OrderDetails.OrderRecord record : records) {
            OrderTotals.vatAmount += record.taxValue;
            DiscountConfig.grossTotal += record.amount + record.taxValue;
        }
        DiscountConfig.load();
        String path = new PreOrderPdfWriter().generatePreOrderPdf(activity, records, false);
        StockReports.show(activity, "Pre-order document", records.size() + " items written to " + path);
    }

    /** The current customer's latest order as CsvExporter's order CSV. */
    public static void orderCsv(Activity activity) {
        ArrayList<OrderDetails.OrderRecord> records = latestOrder(activity);
        String path = new CsvExporter().createCsv(activity, records);
        StockReports.show(activity, "Order CSV", records.size() + " items written to " + path);
    }

    static ArrayList<OrderDetails.OrderRecord> latestOrder(Activity activity) {
        return records(activity, PrintJobs.rows(activity, LATEST, String.valueOf(CustomerInfo.customerId), String.valueOf(DocumentType.ORDER)));
    }
}
