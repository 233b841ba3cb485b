package app.model;

/**
 * The company and division printed on documents. companyName, companyAddress, companyAddress1..3
 * and addressLine4 are AppSettings' own.
 */
public class CompanyInfo extends AppSettings {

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
