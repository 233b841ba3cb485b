package app.model;

/**
 * The van of the route: code (vanCode) and name (vanName).
 */
public class VanInfo {

    public static String vanCode = "";
    public static String vanName = "";
}
