package app.model;

/**
 * The van of the route: code (vanCode, code, vehicleCode) and name (vanName, name, vanDescription).
 */
public class VanInfo {

    public static String vanCode = "";
    public static String code = vanCode;
    public static String vehicleCode = vanCode;
    public static String vanName = "";
    public static String name = vanName;
    public static String vanDescription = vanName;
}
