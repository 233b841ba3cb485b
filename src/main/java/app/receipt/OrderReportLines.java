package app.receipt;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import app.document.DocumentInfo;
import app.util.TextFormat;

/**
 * The reprint screen's document rows (ItemCode, ItemDescription, ItemQuantity, ItemPrice,
 * ItemTotalPromotion, IsFreeGood, LineType, NetAmount) as the line of the 78-column OrderReport6
 * family, which its localized reports also read as InvoiceItem, and the header those reports parse.
 */
public class OrderReportLines {

    /** One line per row, each figure under every name the reports read it by. */
    public static ArrayList<OrderReport6.OrderLine> lines(Context context, OrderReport6 report, ArrayList<HashMap<String, String>> rows) {
        ArrayList<OrderReport6.OrderLine> lines = new ArrayList<OrderReport6.OrderLine>();
        for (HashMap<String, String> row : rows) {
            OrderReport6.OrderLine line = report.new OrderLine();
            line.lineType = TextFormat.toInt(row.get("LineType"));
            line.itemCode = line.itemNumber = row.get("ItemCode");
            line.itemDescription = line.itemName = line.description = row.get("ItemDescription");
            line.uom = line.uomCode = row.get("UnitsOfMeasure");
            line.quantity = TextFormat.toDouble(row.get("ItemQuantity"));
            // the quantity per unit ("cases/pieces"), which the localized reports print and add up
            line.note = line.unit = line.packSettings = DocumentInfo.formatQuantity(context, line.itemCode, line.quantity, false, null);
            line.packQty = line.priceFactor = 1;
            // a free line is charged nothing
            line.unitPrice = line.price = line.rate = line.unitPriceAmount =
                    "1".equals(row.get("IsFreeGood")) ? 0 : TextFormat.toDouble(row.get("ItemPrice"));
            line.discountRate = line.discount = line.unitDiscountAmount = TextFormat.toDouble(row.get("ItemTotalPromotion"));
            line.baseAmount = line.amount = line.netAmount = line.lineAmount = TextFormat.toDouble(row.get("NetAmount"));
            line.freeOfCharge = line.freeItem = line.freeFlag = TextFormat.toInt(row.get("IsFreeGood"));
            // the Lao layout (OrderReport2) prints the unit promotion from taxRate, the others the unit tax
            line.taxRate = report instanceof OrderReport2 ? line.discount
                    : line.quantity == 0 ? 0 : TextFormat.toDouble(row.get("ItemTaxAmount1")) / line.quantity;
            lines.add(line);
        }
        return lines;
    }

    /**
     * The document's header (OrderLines.header) with the lines' tax as its total taxes; these reports take the
     * line promotions from the lines, so the bill's net-off (which the database does not keep) is 0, as are the
     * payment type and division.
     */
    public static HashMap<String, String> header(ArrayList<HashMap<String, String>> rows, HashMap<String, String> header) {
        HashMap<String, String> map = OrderLines.header(rows, header);
        double taxes = 0;
        for (HashMap<String, String> row : rows) {
            taxes += TextFormat.toDouble(row.get("ItemTaxAmount1"));
        }
        map.put("TotalTaxes", String.valueOf(taxes));
        map.put("NetOffAmount", "0");
        map.put("NetOffAmountWithTax", "0");
        for (String key : new String[] {"PaymentType", "DivisionID"}) {
            if (map.get(key) == null) {
                map.put(key, "0");
            }
        }
        return map;
    }
}
