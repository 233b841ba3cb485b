/*
 * Keeps the signed-in salesman's details in static fields that the whole app shares. Each getter
 * returns one field unchanged, and several getters return the same field.
 */
package app.model;

/**
 * The signed-in salesman: code (salesmanCode), name (salesmanName) and phone; the getters return
 * these fields.
 */
public class SalesmanInfo {

    /**
     * These fields start as empty strings, so the getters return "" until something assigns them.
     */
    public static String salesmanCode = "";
    public static String salesmanName = "";
    public static String phone = "";
    public static String description = "";
    /** Prefix and last number of the salesman's delivery receipts (fiscal printers). */
    public static String deliveryPrefix = "";
    /**
     * The delivery number is kept as text rather than as a number.
     */
    public static String deliveryNumber = "";

    public static String getName() {
        return salesmanName;
    }

    public static String getSalesmanName() {
        return salesmanName;
    }

    public static String salesmanName() {
        return salesmanName;
    }

    public static String name() {
        return salesmanName;
    }

    public static String getDsrName() {
        return salesmanName;
    }

    public static String getCode() {
        return salesmanCode;
    }

    public static String getSalesmanCode() {
        return salesmanCode;
    }

    public static String code() {
        return salesmanCode;
    }

    public static String getDescription() {
        return description;
    }

    public static String getDeliveryPrefix() {
        return deliveryPrefix;
    }

    public static String getPrefix() {
        return deliveryPrefix;
    }

    public static String getDeliveryNumber() {
        return deliveryNumber;
    }

    public static String getNumber() {
        return deliveryNumber;
    }
}
