/*
 * Builds the warehouse stock printout as one string. It holds a header with print date, route and
 * salesman, a column header with underline, one line per entry in WarehouseStock.stockItems, and a
 * total of the displayed quantities. Whether the warehouse stock module is enabled picks one of
 * two layouts; they differ in column widths, in how the number columns are padded, in footer
 * positions and in a leading line break. buildStockReport returns null when anything throws.
 * exportStockReport passes the built text to TextFormat.writeToFile and returns it, or returns an
 * empty string on failure.
 */
package app.print.report;

import app.util.AppConstants;
import app.model.AppSettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.forms.inventory.WarehouseStock;

/**
 * Builds the warehouse stock printout from WarehouseStock.stockItems. The same text is also written
 * to a file.
 */
public class WarehouseStockReport {

    /**
     * Line ending used between every line of the report, CR followed by LF.
     */
    public String newline = "\r\n";

    /**
     * Each row is a map read by the keys ItemCode, ItemDescription, UnitsOfMeasure,
     * DisplayQuantity and DisplayExpiringQty; the two quantities go through TextFormat.parseAmount
     * before printing.
     */
    public String buildStockReport() {

        // This check runs before the try block, so an exception thrown here reaches the caller
        // instead of producing null.
        boolean isModEnabled = AppSettings.getEnabledModules().
                contains(AppConstants.WAREHOUSE_STOCK_MODULE);
        String printText = "";
        // Only DisplayQuantity is summed; expiring quantities appear on each row but not in the
        // total.
        double totalQty = 0.0;

        try {
            if (isModEnabled) {
                // This layout starts with a line break ahead of the title, which the other layout
                // does not.
                printText = newline + "WAREHOUSE STOCK REPORT" + newline;
                printText += TextFormat.repeat("-", 22) + newline;
                printText += TextFormat.padString("Print Date", 11, 'R') + TextFormat.padString(":", 2, 'R') + TextFormat.formatNow("dd/MM/yyyy h:mm a") + newline;
                printText += TextFormat.padString("Route     ", 11, 'R') + TextFormat.padString(":", 2, 'R') + TextFormat.padString(RouteInfo.getRouteCode() + " - " + RouteInfo.getRouteName(), 32 + 35, 'R') + newline + newline;
                printText += TextFormat.padString("Salesman  ", 11, 'R') + TextFormat.padString(":", 2, 'R') + TextFormat.padString(SalesmanInfo.getSalesmanCode() + " - " + SalesmanInfo.getSalesmanName(), 32 + 35, 'R') + newline + newline;
                // Here the description column is 30 wide and the quantity columns are padded with
                // 'L', against 41 and 'R' in the other layout.
                printText += TextFormat.padString("ITEM", 8, 'R') + TextFormat.spaces(9) + TextFormat.padString("UOM", 8, 'R') + TextFormat.spaces(4) + TextFormat.padString("DESCRIPTION", 30, 'R') + TextFormat.spaces(2) + TextFormat.padString("QUANTITY", 8, 'R') + TextFormat.spaces(2) + TextFormat.padString("EXPIRING QTY", 12, 'R') + TextFormat.spaces(2) + newline;
                printText += TextFormat.repeat("-", 15) + TextFormat.spaces(2) + TextFormat.repeat("-", 10) + TextFormat.spaces(2) + TextFormat.repeat("-", 30) + TextFormat.spaces(2) + TextFormat.repeat("-", 8) + TextFormat.spaces(2) + TextFormat.repeat("-", 12) + newline;
                for (int lCount = 0; lCount < WarehouseStock.stockItems.size(); lCount++) {
                    String itemCode = WarehouseStock.stockItems.get(lCount).get("ItemCode");
                    String itemDescription = WarehouseStock.stockItems.get(lCount).get("ItemDescription");
                    String unitOfMeasure = WarehouseStock.stockItems.get(lCount).get("UnitsOfMeasure");
                    double displayQuantity = TextFormat.parseAmount(WarehouseStock.stockItems.get(lCount).get("DisplayQuantity"));
                    double displayExpiringQuantity = TextFormat.parseAmount(WarehouseStock.stockItems.get(lCount).get("DisplayExpiringQty"));
                    totalQty = totalQty + displayQuantity;
                    // Quantities print through String.valueOf(double), so a quantity of 5 shows as
                    // 5.0, and the total likewise keeps its decimal part, for example 12.5.
                    printText += (TextFormat.padString(itemCode, 15, 'R') + TextFormat.spaces(2) + TextFormat.padString(unitOfMeasure, 10, 'R')) + TextFormat.spaces(2) + (TextFormat.padString((itemDescription), 30, 'R') + (TextFormat.spaces(2) + (TextFormat.padString(String.valueOf(displayQuantity), 8, 'L') + TextFormat.spaces(2) + (TextFormat.padString(String.valueOf(displayExpiringQuantity), 12, 'L') + newline))));
                }
                // The leading spaces move the rule and the Total Qty label under the quantity
                // columns; the counts differ from the other layout because its description column
                // is wider.
                printText += TextFormat.spaces(54) + TextFormat.repeat("-", 16) + newline;
                printText += TextFormat.spaces(41) + TextFormat.padString("Total Qty", 14, 'R') + TextFormat.padString(String.valueOf(totalQty), 14, 'L') + newline;
                printText += TextFormat.spaces(64) + TextFormat.repeat("-", 12);
            } else {
                printText = "WAREHOUSE STOCK REPORT" + newline;
                printText += TextFormat.repeat("-", 22) + newline;
                printText += TextFormat.padString("Print Date", 11, 'R') + TextFormat.padString(":", 2, 'R') + TextFormat.formatNow("dd/MM/yyyy h:mm a") + newline;
                printText += TextFormat.padString("Route     ", 11, 'R') + TextFormat.padString(":", 2, 'R') + TextFormat.padString(RouteInfo.getRouteCode() + " - " + RouteInfo.getRouteName(), 32 + 35, 'R') + newline + newline;
                printText += TextFormat.padString("Salesman  ", 11, 'R') + TextFormat.padString(":", 2, 'R') + TextFormat.padString(SalesmanInfo.getSalesmanCode() + " - " + SalesmanInfo.getSalesmanName(), 32 + 35, 'R') + newline + newline;
                printText += TextFormat.padString("ITEM", 8, 'R') + TextFormat.spaces(9) + TextFormat.padString("UOM", 8, 'R') + TextFormat.spaces(4) + TextFormat.padString("DESCRIPTION", 41, 'R') + TextFormat.spaces(2) + TextFormat.padString("QUANTITY", 8, 'R') + TextFormat.spaces(2) + TextFormat.padString("EXPIRING QTY", 16, 'R') + TextFormat.spaces(2) + newline;
                printText += TextFormat.repeat("-", 15) + TextFormat.spaces(2) + TextFormat.repeat("-", 10) + TextFormat.spaces(2) + TextFormat.repeat("-", 41) + TextFormat.spaces(2) + TextFormat.repeat("-", 8) + TextFormat.spaces(2) + TextFormat.repeat("-", 12) + newline;
                for (int lCount = 0; lCount < WarehouseStock.stockItems.size(); lCount++) {
                    String itemCode = WarehouseStock.stockItems.get(lCount).get("ItemCode");
                    String itemDescription = WarehouseStock.stockItems.get(lCount).get("ItemDescription");
                    String unitOfMeasure = WarehouseStock.stockItems.get(lCount).get("UnitsOfMeasure");
                    double displayQuantity = TextFormat.parseAmount(WarehouseStock.stockItems.get(lCount).get("DisplayQuantity"));
                    double displayExpiringQuantity = TextFormat.parseAmount(WarehouseStock.stockItems.get(lCount).get("DisplayExpiringQty"));
                    totalQty = totalQty+displayQuantity;
                    // Same row order as the enabled layout, with the wider description column and
                    // both quantities padded with 'R' to width 8.
                    printText = printText + (TextFormat.padString(itemCode, 15, 'R') + TextFormat.spaces(2) + TextFormat.padString(unitOfMeasure, 10, 'R')) + TextFormat.spaces(2) + (TextFormat.padString((itemDescription), 41, 'R') +
                            (TextFormat.spaces(2) + (TextFormat.padString(String.valueOf(displayQuantity), 8, 'R') +
                            TextFormat.spaces(2) + (TextFormat.padString(String.valueOf(displayExpiringQuantity), 8, 'R') + newline))));
                }
                printText += TextFormat.spaces(64) + TextFormat.repeat("-", 16) + newline;
                printText += TextFormat.spaces(51) + TextFormat.padString("Total Qty", 14, 'R') + TextFormat.padString(String.valueOf(totalQty), 15, 'L') + newline;
                printText += TextFormat.spaces(64) + TextFormat.repeat("-", 16);
            }
        } catch (Exception ex) {
            Logger.logException("PrintWareHouseBody", ex, WarehouseStockReport.class.getSimpleName());
            // Returning null rather than partial text lets a caller tell a failed build from an
            // empty list, which still yields header and total lines.
            return null;
        }
        return printText;
    }

    //Export Warehouse Stock to Text File
    public String exportStockReport() {
        String exportText = "";
        try {
            exportText = buildStockReport();
            TextFormat.writeToFile(exportText, "wareHouseStock.txt");
        } catch (Exception ex) {
            Logger.logException("printWareHouseStockDetails", ex, WarehouseStockReport.class.getSimpleName());
            // An empty string marks failure here, while buildStockReport marks it with null.
            return "";
        }
        return exportText;
    }
}
