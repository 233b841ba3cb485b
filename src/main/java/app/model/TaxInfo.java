package app.model;

/**
 * The customer's tax details: one tax registration number under several names (taxNumber,
 * customerTrn, trn, taxRegistration, tinNumber, buyerTin, vatNumber), the customer's state code
 * for GST, and the tax mode (4: prices include tax).
 */
public class TaxInfo {

    public static String taxNumber = "";
    public static String customerTrn = taxNumber;
    public static String trn = taxNumber;
    public static String taxRegistration = taxNumber;
    public static String tinNumber = taxNumber;
    public static String buyerTin = taxNumber;
    public static String vatNumber = taxNumber;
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
