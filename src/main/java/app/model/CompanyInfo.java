package app.model;

/**
 * The company and division printed on documents. companyName, companyAddress, address and
 * addressLine1..4 are AppSettings' own; name holds the company name as well.
 */
public class CompanyInfo extends AppSettings {

    public static String name = companyName;
    public static String defaultLanguage = "";
    public static String operatorCode = "";
    /** Division of the current customer; DivisionLookup.load sets division. */
    public static int divisionId = 0;
    public static int division = 0;

    public static String getOperatorCode() {
        return operatorCode;
    }

    public static String getTpin() {
        return companyTin;
    }
}
