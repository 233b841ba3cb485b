package util;

/**
 * Setting values the delivery note compares with.
 */
public class Constants {
    /** AppSettings.discountMode when discounts are given on the document header rather than per line. */
    public static final String HEADER_DISCOUNT_MODE = "H";
}
