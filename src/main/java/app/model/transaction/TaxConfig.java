package app.model.transaction;

/**
 * The invoice being taken (routes other than presales): its note, PO reference and date,
 * invoice type, transaction date, discount and the tax of earlier history.
 */
public class TaxConfig {

    public static String invoiceNote = "";
    public static String poDate = "";
    public static String poReference = "";
    /** Picks the invoice number series on route type 6: 0 the alternate series, 1 the invoice series. */
    public static int invoiceType = 0;
    public static String transactionDate = "";
    public static double discountAmount = 0;
    public static double historyTax = 0;

    public static double getDiscountAmount() {
        return discountAmount;
    }
}
