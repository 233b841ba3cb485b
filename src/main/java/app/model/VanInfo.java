package app.model;

/**
 * The van of the route: code (vanCode), name (vanName) and the most it may carry (maxLoad, in the unit of the
 * load request that compares with it).
 */
public class VanInfo {

    public static String vanCode = "";
    public static String vanName = "";
    public static double maxLoad;
}
