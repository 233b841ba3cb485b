/*
 * Builds the plain-text load-out report from a list of load rows, each a map read by the keys
 * "ItemCode", "Desc", "LoadQuantity" and "AlternativeQty". The header takes its values from static
 * fields of SalesmanInfo, RouteInfo and DocumentInfo. The body has one fixed-width line per row,
 * then a totals block for both quantities and signature lines. Any exception is logged and the
 * method returns null instead of a partial report.
 */
package app.print.report;

import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;
import app.document.DocumentInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class LoadSheetPrinter {
    /**
     * CRLF separator ends every report line; it is public, so a caller can replace it before
     * calling printLoadSheetBody.
     */
    public String newLine = "\r\n";

    // Builds the printable load-out report text for the given load rows.
    public String printLoadSheetBody(ArrayList<HashMap<String, String>> loadRows) {
        StringBuilder output = new StringBuilder();
        output.append(newLine);
        // Report text collects in b and joins output only after the try block completes, so a
        // failure midway never leaves half a report in output.
        String b = "";
        try {
            String documentPrefix = DocumentInfo.documentPrefix;
            // Prints the next document number, invoiceNo + 1, without changing invoiceNo;
            // VanStockRepository.setTransactionControl records that same number before it
            // increments invoiceNo.
            int documentNumber = DocumentInfo.invoiceNo + 1;

            b += "LOAD OUT REPORT" + newLine;
            b += TextFormat.repeatText("-", 30) + newLine;
            b += TextFormat.padText("Print Date", 11, 'R') + TextFormat.padText(":", 2, 'R') + TextFormat.getCurrentDate("dd/MM/yyyy h:mm a") + newLine;
            b += TextFormat.padText("Salesman  ", 11, 'R') + TextFormat.padText(":", 2, 'R') + TextFormat.padText(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(), 67, 'R') + newLine;
            b += TextFormat.padText("Route     ", 11, 'R') + TextFormat.padText(":", 2, 'R') + TextFormat.padText(RouteInfo.routeKey + " - " + RouteInfo.routeNumber, 67, 'R') + newLine;
            b += TextFormat.padText("Document  ", 11, 'R') + TextFormat.padText(":", 2, 'R') + documentPrefix + "-" + documentNumber + newLine + newLine;

            b += TextFormat.padText("Item", 8, 'R') + TextFormat.padText("", 2, 'R') + TextFormat.padText("Description", 25, 'R') + TextFormat.padText("", 2, 'R') + TextFormat.padText("Qty", 6, 'L') + TextFormat.padText("", 2, 'R') + TextFormat.padText("Weight", 9, 'L') + TextFormat.padText("", 1, 'R') + newLine;
            b += TextFormat.repeatText("-", 8) + TextFormat.padText("", 2, 'R') + TextFormat.repeatText("-", 25) + TextFormat.padText("", 2, 'R') + TextFormat.repeatText("-", 6) + TextFormat.padText("", 2, 'R') + TextFormat.repeatText("-", 10) + newLine;

            // Both totals start at 0.0, so an empty row list still prints the header, rules and
            // totals of 0.0.
            double loadTotal = 0.0;
            double altTotal = 0.0;

            String itemCode;
            String desc;
            double load;
            double alternative;
            String lstProduct;

            for (int i = 0; i < loadRows.size(); i++) {
                HashMap<String, String> loadRow = loadRows.get(i);

                itemCode = loadRow.get("ItemCode");
                // A row without a "Desc" key gives a null desc, and the length call below throws,
                // so no report is returned.
                desc = loadRow.get("Desc");
                // Quantities print through String.valueOf(double), so a load of 5 shows as "5.0"
                // and 12.5 as "12.5".
                load = TextFormat.parseAmount(loadRow.get("LoadQuantity"));
                alternative = TextFormat.parseAmount(loadRow.get("AlternativeQty"));

                // Sums are added in decimal so that, for example, 0.1 + 0.2 prints as 0.3
                // rather than 0.30000000000000004.
                loadTotal = BigDecimal.valueOf(loadTotal).add(BigDecimal.valueOf(load)).doubleValue();
                altTotal = BigDecimal.valueOf(altTotal).add(BigDecimal.valueOf(alternative)).doubleValue();

                // Description is cut to the 25-character column width
                int end = Math.min(desc.length(), 25);
                lstProduct = desc.substring(0, end);

                // Column widths are item 8, gap 2, description 25, gap 2, quantity 6, gap 2,
                // weight 9; the Weight column prints the AlternativeQty value.
                b += TextFormat.padText(itemCode, 8, 'R') + TextFormat.padText("", 2, 'R') + TextFormat.padText(lstProduct, 25, 'R') + TextFormat.padText("", 2, 'R') + TextFormat.padText(String.valueOf(load), 6, 'L') + TextFormat.padText("", 2, 'R') + TextFormat.padText(String.valueOf(alternative), 9, 'L') + newLine;
            }

            // The totals block is indented 25 spaces and has a 30-dash rule above and below it.
            b += (TextFormat.padText("", 25, 'R') + TextFormat.repeatText("-", 30)) + newLine;
            b += (TextFormat.padText("", 25, 'R') + TextFormat.padText("Total", 5, 'R') + TextFormat.padText("", 1, 'R') + TextFormat.padText(String.valueOf(loadTotal), 13, 'L') + TextFormat.padText("", 1, 'R') + TextFormat.padText(String.valueOf(altTotal), 8, 'L')) + newLine;
            b += (TextFormat.padText("", 25, 'R') + TextFormat.repeatText("-", 30));

            b += newLine + newLine;
            b += (newLine + TextFormat.padText("SalesMan:  ", 11, 'R') + " " + TextFormat.repeatText("_", 25)) + newLine + newLine;
            b += (TextFormat.padText("Supervisor:", 11, 'R') + " " + TextFormat.repeatText("_", 25)) + newLine + newLine;
            // Report ends with a 100-wide padded blank field and no final newline.
            b += TextFormat.padText(" ", 100, 'R');

        } catch (Exception e) {
            Logger.logException("printLoadSheetBody", e, LoadSheetPrinter.class.getSimpleName());
            // a cut-off report is not printed (the print job skips null)
            return null;
        }
        output.append(b);
        return output.toString();
    }

}
