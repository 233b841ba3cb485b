/*
 * Builds a plain-text load transfer slip as one string. buildReport writes a header from static
 * document, salesman, route and van values, then four item sections (off load, add-on, damages,
 * van spoils), each drawn by itemsSection from a static list on LoadTransferMainV1, and ends with
 * signature lines. The six public value fields are read here but never computed, so the caller
 * must set them before buildReport; they decide the max load line, the warning and which section
 * totals appear.
 */
package app.print.report;

import app.document.DocumentInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.VanInfo;
import app.util.TextFormat;

import com.vxceed.xnappsales.forms.inventory.LoadTransferMainV1;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadTransferReport {
    /**
     * Every line break in both methods uses this value, item rows included, so changing it changes
     * the whole report.
     */
    public String lineSeparator = "\r\n";
    /**
     * Only a value above 0.0 swaps the warning block in for the placeholder; zero or a negative
     * value leaves three spaces.
     */
    public double excessLoad;
    public double addOnValue;
    public double offLoadValue;
    public double damagesValue;
    public double vanSpoilsValue;
    public double maxLoad;

    /**
     * The body is built in its own buffer so the placeholder can be replaced in one step before
     * the body is appended after the leading blank line and ahead of the signatures.
     */
    public String buildReport() {
        StringBuilder report = new StringBuilder();

        report.append(lineSeparator);

        StringBuilder body = new StringBuilder();
        // The document number is the last sequence plus one, without changing the counter, so a
        // last sequence of 41 prints as the prefix followed by -42. Each label is 11 characters
        // including trailing spaces, matching the width of 11, so the colons line up.
        body.append("Load Transfer" + lineSeparator)
                .append(TextFormat.repeatString("-", 13) + lineSeparator)
                .append(TextFormat.alignText(("Document   "), 11, 'R') +
                        TextFormat.alignText((":"), 2, 'R') +
                        (DocumentInfo.documentPrefix) + "-" + (DocumentInfo.lastSequenceNumber + 1) + lineSeparator)
                .append(TextFormat.alignText(("Print Date "), 11, 'R') +
                        TextFormat.alignText((":"), 2, 'R') +
                        TextFormat.formatNow("dd/MM/yyyy h:mm a") + lineSeparator)
                .append(TextFormat.alignText((TextFormat.alignText("Salesman   ", 11, 'R') +
                        TextFormat.alignText(":", 2, 'R') +
                        (SalesmanInfo.salesmanCode) + " - " +
                        SalesmanInfo.getSalesmanName()), 67, 'R') +
                        lineSeparator)
                .append(TextFormat.alignText(
                        (TextFormat.alignText("Route      ", 11, 'R') +
                                TextFormat.alignText(":", 2, 'R') +
                                RouteInfo.routeCode + " - " + RouteInfo.routeName), 67, 'R') + lineSeparator)
                .append(TextFormat.alignText("Van Code   ", 11, 'R') +
                        TextFormat.alignText(":", 2, 'R') +
                        VanInfo.vanCode + " - " + VanInfo.vanName + lineSeparator)
                .append(TextFormat.alignText("Max Load   ", 11, 'R') +
                        TextFormat.alignText(":", 2, 'R') +
                        maxLoad + lineSeparator);
        // Placeholder, replaced later by the load-limit warning or blanks
        body.append("^^^" + lineSeparator);

        // Built before the sections but only inserted at the end; excessLoad is concatenated as a
        // double, so 3 prints as 3.0.
        String warning = TextFormat.repeatString("*", 12) + lineSeparator
                + TextFormat.alignText(("WARNING"), 11, 'R')
                + TextFormat.alignText((":"), 2, 'R')
                + "LOAD LIMIT EXCEEDED BY " + excessLoad + lineSeparator
                + TextFormat.repeatString("*", 12) + lineSeparator;

        // Offload
        body.append("Off Load" + lineSeparator + TextFormat.repeatString("-", 8) + lineSeparator)
                .append(itemsSection(offLoadValue, LoadTransferMainV1.offLoadItems));
        // The total block follows the offLoadValue field, not the listed items, so a zero value
        // hides the total even when rows are printed. Widths 49 and 19 add to 68, and the 8-wide
        // value brings the line to 76, the same as the 60-space indent plus the 16-character rule.
        if (offLoadValue != 0) {
            body.append(TextFormat.alignText("", 60, 'R') + TextFormat.repeatString("-", 16) + lineSeparator)
                    .append(TextFormat.alignText("", 49, 'R') +
                            TextFormat.alignText(
                                    "Total OffLoad Value", 19, 'R'))
                    .append(TextFormat.alignText(offLoadValue + "", 8, 'L') + lineSeparator)
                    .append(TextFormat.alignText("", 60, 'R') + TextFormat.repeatString("=", 16) + lineSeparator + lineSeparator);
        }

        // AddOn
        body.append("AddOn" + lineSeparator + TextFormat.repeatString("-", 5) + lineSeparator)
                .append(itemsSection(addOnValue, LoadTransferMainV1.addOnItems));
        // Same block as off load, keeping the 49 + 19 + 8 = 76 layout.
        if (addOnValue != 0) {
            body.append(TextFormat.alignText("", 60, 'R') + TextFormat.repeatString("-", 16) + lineSeparator)
                    .append(TextFormat.alignText("", 49, 'R') +
                            TextFormat.alignText(
                                    "Total AddON Value", 19, 'R'))
                    .append(TextFormat.alignText(addOnValue + "", 8, 'L') + lineSeparator)
                    .append(TextFormat.alignText("", 60, 'R') + TextFormat.repeatString("=", 16) + lineSeparator + lineSeparator);
        }

        // Damages
        body.append("Damages" + lineSeparator + TextFormat.repeatString("-", 7) + lineSeparator)
                .append(itemsSection(damagesValue, LoadTransferMainV1.damageItems));
        if (damagesValue != 0) {
            body.append(TextFormat.alignText("", 60, 'R') + TextFormat.repeatString("-", 16) + lineSeparator)
                    .append(TextFormat.alignText("", 49, 'R') +
                            TextFormat.alignText(
                                    "Total Damages Value", 19, 'R'))
                    .append(TextFormat.alignText(damagesValue + "", 8, 'L') + lineSeparator)
                    .append(TextFormat.alignText("", 60, 'R') + TextFormat.repeatString("=", 16) + lineSeparator + lineSeparator);
        }

        // Van Spoils
        body.append("Van Spoils" + lineSeparator + TextFormat.repeatString("-", 10) + lineSeparator)
                .append(itemsSection(vanSpoilsValue, LoadTransferMainV1.vanSpoilItems));
        // The longer label gets width 21, so the indent drops to 47 to keep 47 + 21 = 68 and the
        // value in line with the other totals.
        if (vanSpoilsValue != 0) {
            body.append(TextFormat.alignText("", 60, 'R') + TextFormat.repeatString("-", 16) + lineSeparator)
                    .append(TextFormat.alignText("", 47, 'R') +
                            TextFormat.alignText(
                                    "Total VanSpoils Value", 21, 'R'))
                    .append(TextFormat.alignText(vanSpoilsValue + "", 8, 'L') + lineSeparator)
                    .append(TextFormat.alignText("", 60, 'R') + TextFormat.repeatString("=", 16) + lineSeparator + lineSeparator);
        }

        // Signatures
        report.append(body.toString().replace("^^^", excessLoad > 0.0 ? warning : "   ")).append(lineSeparator).append(lineSeparator)
                .append(TextFormat.alignText(("SalesMan:  "), 10, 'R'))
                .append(TextFormat.spaces(2) + TextFormat.repeatString("-", 30)).append(lineSeparator).append(lineSeparator)
                .append(TextFormat.alignText("Supervisor:  ", 12, 'R') + TextFormat.repeatString("-", 30) + lineSeparator);

        return report.toString();
    }

    /**
     * A null or empty list gives one No Items Available line and a blank line; otherwise a header,
     * a dashed rule and one row per item. Each element is cast to HashMap and its ItemCode,
     * ItemDescription, EnteredQty and DefaultDebitPrice values to String, so a value of another
     * type throws ClassCastException.
     */
    public final String itemsSection(double amount, ArrayList list) {
        // Print Items
        StringBuilder itemsSb;
        if (list == null || list.size() == 0) {
            itemsSb = new StringBuilder("" + TextFormat.spaces(4) + "No Items Available" + lineSeparator + lineSeparator);
        } else {
            itemsSb = new StringBuilder("" +
                    TextFormat.alignText("", 5, 'R') +
                    TextFormat.alignText(("ITEM#"), 9, 'R') +
                    TextFormat.alignText("", 10, 'R') +
                    TextFormat.alignText(("DESCRIPTION"), 11, 'R') +
                    TextFormat.alignText("", 13, 'R') +
                    TextFormat.alignText(("QTY"), 3, 'R') +
                    TextFormat.alignText("", 5, 'R') +
                    TextFormat.alignText(("UNIT PRICE"), 10, 'R') +
                    TextFormat.alignText("", 1, 'R') +
                    TextFormat.alignText("EXTENSION", 10, 'R') + lineSeparator);
            // The dash runs and gaps, 14 + 3 + 26 + 3 + 8 + 3 + 8 + 3 + 8 = 76, use the same
            // widths as each item row, so the rules sit under their columns.
            itemsSb.append(TextFormat.repeatString("-", 14)).append(TextFormat.alignText("", 3, 'R'))
                    .append(TextFormat.repeatString("-", 26)).append(TextFormat.alignText(
                    "", 3, 'R')).append(TextFormat.repeatString("-", 8)).append(
                    TextFormat.alignText("", 3, 'R'))
                    .append(TextFormat.repeatString("-", 8)).append(TextFormat.alignText(
                    "", 3, 'R')).append(TextFormat.repeatString("-", 8))
                    .append(lineSeparator);

            HashMap item;
            String itemCode;
            String description;
            double qty;
            double uPrice;
            double ext;
            for (int i = 0; i < list.size(); i++) {
                // Item
                item = (HashMap) list.get(i);
                itemCode = (String) item.get("ItemCode");
                description = (String) item.get("ItemDescription");
                qty = TextFormat.parseAmount((String) item.get("EnteredQty"));
                uPrice = TextFormat.parseAmount((String) item.get("DefaultDebitPrice"));
                // The extension is computed per row, e.g. quantity 3 at price 2.5 gives 7.5, and
                // is not summed; section totals come from the value fields instead.
                ext = qty * uPrice;

                // Numbers are appended through double concatenation, so a quantity of 3 prints as
                // 3.0.
                itemsSb.append(TextFormat.alignText(itemCode, 14, 'R') +
                        TextFormat.alignText("", 3, 'R') +
                        TextFormat.alignText(description, 26, 'R') +
                        TextFormat.alignText("", 3, 'R') +
                        TextFormat.alignText(qty + "", 8, 'L') +
                        TextFormat.alignText("", 3, 'R') +
                        TextFormat.alignText(uPrice + "", 8, 'L') +
                        TextFormat.alignText("", 3, 'R') +
                        TextFormat.alignText(ext + "", 8, 'L') + lineSeparator);
            }
        }
        return itemsSb.toString();
    }
}
