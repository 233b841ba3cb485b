package app.model;

/**
 * The customer's tax details: its tax registration number (taxNumber), the customer's state code
 * for GST, and the tax mode (4: prices include tax).
 */
public class TaxInfo {

    public static String taxNumber = "";
    public static String stateCode = "";
    /** 0 CGST+SGST, 1 CGST+UTGST, otherwise IGST. */
    public static int defaultGstType = 0;
    /** 4 when prices include tax; 0 (plain prices) until a setting says otherwise. */
    public static int taxMode = 0;

    public static String getTaxNumber() {
        return taxNumber;
    }

    public static String getTin() {
        return taxNumber;
    }

    public static int getTaxMode() {
        return taxMode;
    }
}
