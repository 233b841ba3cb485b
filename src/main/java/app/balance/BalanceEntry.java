package app.balance;

/**
 * One document on a customer's balance statement. The statement writers read some facts under two
 * names: documentNumber and documentNo, referenceNumber and documentSuffix (0 for none), isoDate
 * and invoiceDate (yyyy-MM-dd).
 */
public class BalanceEntry {
    public String documentDate;
    public String documentNumber;
    public String documentNo;
    public int referenceNumber;
    public int documentSuffix;
    public String isoDate;
    public String invoiceDate;
    public double amount;
    public double balance;
}
