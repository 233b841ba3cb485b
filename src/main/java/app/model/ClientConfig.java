package app.model;

/**
 * Client settings for label printing: fontName is AppSettings'; the client code is
 * AppSettings.companyCode.
 */
public class ClientConfig extends AppSettings {

    public static String textLayoutMode = "";

    public static String getClientCode() {
        return companyCode;
    }
}
