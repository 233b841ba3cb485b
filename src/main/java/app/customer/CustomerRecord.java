package app.customer;

/**
 * One customer on the customer list.
 */
public class CustomerRecord {
    public String customerCode;
    public String customerName;
}
