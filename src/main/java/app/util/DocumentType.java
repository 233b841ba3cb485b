package app.util;

public class DocumentType {
    /**
     * Compared against CommentDialog.mode. It is non-final, so it can be reassigned.
     */
    public static int VARIANCE_MODE = 1;

    /**
     * PoDateDialog mode that stores the PO reference and date in DiscountConfig (the order's), like
     * CommentDialog's order mode.
     */
    public static int DISCOUNT = 1;

    /** Document type of an order; 2 is an invoice. */
    public static int ORDER = 1;

    /** The order type under the names other reports compare with. */
    public static int orderType = ORDER, SALES_ORDER = ORDER, purchaseOrder = ORDER;
}
