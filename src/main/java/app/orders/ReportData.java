/*
 * Holds two field-only report types: a summary with an index, a row count and totals, and a row
 * with one printed line's item, quantity, price, discount, tax and status codes. Both are inner
 * classes, so creating one needs a ReportData instance.
 */
package app.orders;

public class ReportData {

    public class ReportSummary {
        public int index;
        public int rowCount;
        public double total;
        public double amount;
    }


    public class ReportRow {
        public int lineNumber;
        public String description;
        public int itemId;
        public double quantity;
        public double unitPrice;
        public double total;
        public double discount;
        public double tax;
        public String reference;
        public int status;
        public int flags;
        public int warehouse;
        public int priority;
        public int sequence;
        // Tax lines of an invoice (InvoiceSaver.taxList and their per-unit split).
        public String itemCode;
        public int itemNumber;
        public int taxCode;
        public double taxableAmount;
        public double taxAmount;
    }
}
