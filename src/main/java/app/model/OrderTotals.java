package app.model;

/**
 * Totals of the order being taken (presales routes).
 */
public class OrderTotals {

    public static double totalAmount = 0;
    public static double netTotal = 0;
    public static double vatAmount = 0;
    public static double totalTax = 0;
    public static double historyTax = 0;
}
