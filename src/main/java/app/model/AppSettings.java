/*
 * Holds the app's settings as public static fields with starting values, so every class reads and
 * writes one shared copy without making an instance. ClientConfig, CompanyInfo and
 * CurrencySettings extend it and read these same static fields. Their getters return them
 * unchanged. The getters here only return a field, and several return the same field under
 * different names. setLanguage is the only setter, so every other field is changed by direct
 * assignment. Nothing here saves or loads values, so each process starts again from these
 * initialisers.
 */
package app.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Application settings: company and branch header texts, tax and quantity modes, printer,
 * web-service and chat-broker connection. app.util.AppSettings and the other settings classes
 * that extend this one read the same fields.
 *
 * Each value has one field (company name, address, phone and tax number, language). Modes are 0 and texts are empty until the settings give them;
 * client-specific codes (app type, model, printer code, enabled modules) are empty, so every
 * client-specific branch stays off. Addresses point at this machine.
 */
public class AppSettings {

    // Company, distributor and branch header
    public static String companyName = "";
    /**
     * ClientConfig.getClientCode returns this field, so the client code and the company code are
     * one value.
     */
    public static String companyCode = "";
    public static String companyAddress = "";
    public static String companyAddress1 = "";
    public static String companyAddress2 = "";
    public static String companyAddress3 = "";
    public static String addressLine4 = "";
    public static String addressLine5 = "";
    public static String companyCity = "";
    public static String country = "";
    public static String countryCode = "";
    public static String emirate = "";
    public static String location = "";
    public static String companyPhone = "";
    public static String companyEmail = "";
    /**
     * CompanyInfo.getTpin returns this field.
     */
    public static String companyTin = "";
    public static String distributorStateCode = "";
    public static String companyRegistration = "";
    public static String companyProfile = "";
    public static String licenseLabel = "";
    public static String licenseNumber = "";
    public static String unitName = "";
    public static String branch = "";
    public static String branchAddress1 = "";
    public static String branchAddress2 = "";
    public static String branchAddress3 = "";
    public static String branchAddress4 = "";
    public static String branchPhone = "";
    public static String headerText = "";
    public static String customHeader = "";
    public static String headerOverride = "";
    public static String headerType = "";
    public static String headerLine1 = "";
    public static String headerLine2 = "";
    public static String headerLine3 = "";
    public static String headerLine4 = "";
    public static String headerLine5 = "";
    public static String headerLine6 = "";
    public static String headerLine7 = "";
    public static String headerLine8 = "";
    public static String footerText = "";
    public static String printHeaderOption = "";
    public static String receiptFormat = "";
    public static String clientType = "";
    public static String salesModeCode = "";
    public static String appType = "";
    public static String model = "";
    public static String printerCode = "";
    public static String enabledModules = "";

    // Language
    public static String language = "";
    public static String languageCode = "";

    // Amounts, tax and quantities
    public static int decimalPlaces = 2;
    public static double exchangeRate = 1.0;
    public static double levyRate = 0;
    public static double taxPercent = 0;
    public static double vatPercent = 0;
    public static String gstTypeKey = "GstType";
    /** Separator between the quantities of one item's units, e.g. 2/5. */
    public static String qtySeparator = "/";
    public static String discountMode = "";
    public static String qtyFormat = "";
    public static String wholeQuantityMode = "";
    public static String integerQtySetting = "";
    /**
     * CurrencySettings.getAmountFormat returns decimalPlaces, not this field, so setting
     * amountFormat does not change what that getter reports.
     */
    public static int amountFormat = 0;
    public static int batchTracking = 0;
    public static int calcMode = 0;
    public static int customerRateEnabled = 0;
    public static int inventoryBatchMode = 0;
    public static int mode = 0;
    public static int printExpiryDate = 0;
    public static int quantityMode = 0;
    public static int requestMode = 0;
    public static int requestUomMode = 0;
    public static int returnTypeMode = 0;
    public static int roundQuantity = 0;
    public static int sortItems = 0;
    public static int stockNotTakenFilter = 0;
    public static int taxEnabled = 0;
    public static int taxHistoryOption = 0;
    public static int taxInclusive = 0;
    public static int taxLabelType = 0;
    public static int taxMode = 0;
    public static int taxType = 0;
    public static int uomExpansionMode = 0;
    public static int uomLevel = 0;
    public static int uomMode = 0;
    public static int uomPrintMode = 0;
    public static int vatInclusive = 0;
    public static int vatRateMode = 0;

    // Screens, route calendar and signing
    public static int commentMaxLength = 100;
    public static long doubleClickInterval = 1000;
    public static int routeCalendarType = 0;
    /** The working date as MM/dd/yyyy; today when the app starts. */
    public static String currentDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
    public static int enableSigning = 0;
    public static int deviceType = 0;

    // Printer
    public static String printerAddress = "127.0.0.1";
    public static String printerModel = "";
    public static int printerType = 0;
    public static int printMode = 0;
    public static int fontSize = 0;
    public static int printFontSize = 0;
    public static String fontName = "";
    public static int logoRegistered = 0;

    // Web service
    public static String webServiceUrl = "http://127.0.0.1:8080/";
    /**
     * The unit is minutes, so 1 here means one minute.
     */
    public static int webServiceTimeoutMinutes = 1;
    public static String sqlConnectionName = "";

    // Chat broker
    public static String host = "127.0.0.1";
    /**
     * 5672 is the standard AMQP port. With host on loopback, the default points at a broker on
     * this machine.
     */
    public static int port = 5672;
    public static String username = "guest";
    public static String password = "guest";
    public static String virtualHost = "/";
    public static String exchange = "chat";
    public static String queuePrefix = "";
    public static String routingKeyPrefix = "";
    public static String userCode = "";
    public static String defaultRecipient = "";

    /**
     * getCompanyName, getBusinessName and getFooterName all return companyName. The business and
     * footer names have no fields of their own.
     */
    public static String getCompanyName() {
        return companyName;
    }

    public static String getBusinessName() {
        return companyName;
    }

    public static String getFooterName() {
        return companyName;
    }

    public static String getAppType() {
        return appType;
    }

    public static String getModel() {
        return model;
    }

    public static String getPrinterCode() {
        return printerCode;
    }

    public static String getEnabledModules() {
        return enabledModules;
    }

    public static String getLanguage() {
        return language;
    }

    /**
     * Sets language only. languageCode is a separate field and keeps its value.
     */
    public static void setLanguage(String value) {
        language = value;
    }

    /**
     * getQtySeparator, getSeparator, itemSeparator and getQuantitySeparator all return
     * qtySeparator, so reassigning that field changes all four.
     */
    public static String getQtySeparator() {
        return qtySeparator;
    }

    public static String getSeparator() {
        return qtySeparator;
    }

    public static String itemSeparator() {
        return qtySeparator;
    }

    public static String getQuantitySeparator() {
        return qtySeparator;
    }

    /** 4 when prices include tax: TaxInfo's tax mode. */
    public static int getTradeType() {
        // Reads the value through TaxInfo rather than from a field declared in this class.
        return TaxInfo.taxMode;
    }
}
