package app.items;

/**
 * One line of the order being taken, as PreOrderStore saves it in a customer's pre-order draft.
 */
public class SalesItem {
    public String itemNumber;
    public double itemPrice;
    public double quantity;
    public String displayQuantity;
}
