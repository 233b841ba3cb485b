/*
 * Groups two field-only record types for an order: a header with the order's totals, shipping
 * details and status codes, and a line with its item, quantity and status. Both are inner classes,
 * so creating one needs an OrderData instance, as in data.new OrderLine().
 */
package app.orders;

public class OrderData {


    public class OrderHeader {
        public String orderNumber;
        public String customerName;
        public double orderTotal;
        public double taxTotal;
        public double discount;
        public int lineCount;
        public int shipCount;
        public int priority;
        public int version;
        public int orderStatus;
        public int flags;
        public int warehouse;
        public int salesperson;
        public double freight;
        public double handling;
        public int terms;
        public String shipAddress;
        public String shipCity;
        public String shipState;
        public String shipZip;
        public String shipCountry;
        public double weight;
        public double volume;
        public int sequence;
    }

    public class OrderLine {
        public int lineNumber;
        public String itemCode;
        public double quantity;
        public int status;
    }
}
