/*
 * Builds a fixed-width plain-text load report as a string. It starts with a header holding the
 * next document number, the print time, the salesman and the route. Then it adds one row per item
 * whose unload quantity is non-zero, a total, and two signature lines. Every line ends with the
 * text in newLine, and all padding and repeated rules come from TextFormat. The salesman and route
 * details are read from static fields of SalesmanInfo and RouteInfo at call time, so those must be
 * filled before this runs.
 */
package app.print.report;

import app.document.DocumentInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadOutReportFormatter {

    /**
     * Line terminator appended after each report line; it is a public field, so a caller can
     * change it before printing.
     */
    public String newLine = "\r\n";

    /**
     * Each map in list is read by the keys ItemCode, ItemDescription and UnloadQty; an absent key
     * gives null from get, and that null is handed on to TextFormat.
     */
    public void printLoadOutReport(ArrayList<HashMap<String, String>> list){

        String documentPrefix = DocumentInfo.documentPrefix;
        // Shows one more than the stored counter without changing DocumentInfo.documentNumber, so
        // a stored 41 prints as 42 after the prefix and dash.
        int documentNumber = DocumentInfo.documentNumber + 1;

        String doc = new StringBuilder("LOAD IN REPORT").append(newLine).toString();
        doc = new StringBuilder(doc)
                .append(TextFormat.repeat("-",28)).append(newLine).toString();
        doc = new StringBuilder(doc)
                .append(TextFormat.pad("Document  ",11,'R')
                        ).append(TextFormat.pad(":",2,'R')).append(documentPrefix)
                        .append("-").append(documentNumber).append(newLine).toString();
        doc = new StringBuilder(doc)
                .append(TextFormat.pad("Print Date",11,'R')
                        ).append(TextFormat.pad(":",2,'R')).append(TextFormat.currentDateTime("dd/MM/yyyy h:mm a"))
                        .append(newLine).toString();
        // The colon and the "code - name" text are padded to 67 as one unit, so with the 11-wide
        // label the line spans 78 characters.
        doc = new StringBuilder(doc)
                .append(TextFormat.pad("Salesman  ",11,'R'))
                .append(
                        TextFormat.pad(
                                new StringBuilder()
                                        .append(TextFormat.pad(":",2,'R'))
                                        .append(SalesmanInfo.salesmanCode).append(" - ")
                                        .append(SalesmanInfo.getName())
                                        .toString()
                        ,67,'R')
                ).append(newLine).toString();
        doc = new StringBuilder(doc)
                .append(TextFormat.pad("Route     ",11,'R'))
                .append(TextFormat.pad(
                        new StringBuilder()
                                .append(TextFormat.pad(":",2,'R'))
                                .append(RouteInfo.routeCode).append(" - ")
                                .append(RouteInfo.routeName)
                                .toString()
                        ,67,'R')).append(newLine).append(newLine)
                .toString();
        doc = new StringBuilder(doc)
                .append(TextFormat.pad("Item",4,'R')).append(TextFormat.pad("",2,'R'))
                .append(TextFormat.pad("Description",20,'R')).append(TextFormat.pad("",2,'R'))
                .append(TextFormat.pad("QTY",5,'L')).append(newLine).toString();
        // Underline widths 8, 4, 40, 4 and 10 match the padding used for each data row below,
        // which gives a 66-character table.
        doc = new StringBuilder(doc)
                .append(TextFormat.repeat("-",8)).append(TextFormat.pad("",4,'R'))
                .append(TextFormat.repeat("-",40)).append(TextFormat.pad("",4,'R'))
                .append(TextFormat.repeat("-",10)).append(newLine)
                .toString();

        String code;
        String desc;
        double unloadQty;
        double totalQty = 0;
        for(int i=0; i< list.size(); i++) {
            HashMap<String, String> item = list.get(i);
            // Items with 0 quantity are not printed
            if (TextFormat.toInt(item.get("UnloadQty")) != 0){
                code = item.get("ItemCode");
                desc = item.get("ItemDescription");
                unloadQty = TextFormat.toDouble(item.get("UnloadQty"));
                // totalQty sums only printed rows, because skipped rows never reach this line.
                totalQty += unloadQty;
                doc = new StringBuilder(doc)
                        .append(TextFormat.pad(code,8,'R')).append(TextFormat.pad("",4,'R'))
                        .append(TextFormat.pad(desc,40,'R')).append(TextFormat.pad("",4,'R'))
                        .append(TextFormat.pad(String.valueOf(unloadQty),10,'L'))
                        .append(newLine).toString();
            }
        }

        // An indent of 38 plus 28 dashes ends at column 66, the right edge of the item table, so
        // the totals block sits under the quantity column.
        doc = new StringBuilder(doc)
                .append(TextFormat.pad("",38,'R'))
                .append(TextFormat.repeat("-",28)).append(newLine).toString();
        // String.valueOf on a double always keeps a decimal part, so a total of 12 prints as 12.0.
        doc = new StringBuilder(doc)
                .append(TextFormat.pad("",38,'R')).append(TextFormat.pad("Total Qty",9,'R'))
                .append(TextFormat.pad(String.valueOf(totalQty),5,'L'))
                .append(newLine).toString();
        doc = new StringBuilder(doc)
                .append(TextFormat.pad("",38,'R')).append(TextFormat.repeat("=",28))
                .toString();

        doc = new StringBuilder(doc)
                .append(newLine).append(newLine)
                .toString();

        doc = new StringBuilder(doc)
                .append(newLine)
                .append(TextFormat.pad("SalesMan:  ",11,'R'))
                .append(" ").append(TextFormat.repeat("",25))
                .append(newLine).append(newLine).toString();
        doc = new StringBuilder(doc)
                .append(TextFormat.pad("Supervisor:",11,'R')).append(" ")
                .append(TextFormat.repeat("",25))
                .append(newLine).append(newLine).toString();

        // A trailing block of 100 spaces is appended after the signature lines.
        doc = new StringBuilder(doc)
                .append(TextFormat.pad(" ",100,'R')).toString();
    }
}
