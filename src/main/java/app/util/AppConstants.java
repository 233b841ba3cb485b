/*
 * Holds process-wide state shared across the app: storage paths, session and user identifiers,
 * market and client codes, paging and sync markers, and running totals. Most fields are public,
 * mutable and static, so any class can read or overwrite them, the last write is what every reader
 * sees, and nothing here synchronizes access. Path fields are computed once, when the class first
 * loads, from Environment.getExternalStorageDirectory(). The final ones keep that value for the
 * life of the process. The folder names further down all share one value, so changing
 * appFolderPath moves every one of them.
 */
package app.util;

import android.os.Environment;

import java.util.ArrayList;

public class AppConstants {
    public static String sessionCode = "";
    public static String currentUserId = "";
    /**
     * Starts as null, unlike the empty strings above, so readers must check for null rather than
     * only for emptiness.
     */
    public static String selectedCustomer = null;
    /**
     * Declared but not created here, so it stays null until some code assigns a list; calling add
     * on it before then throws NullPointerException.
     */
    public static ArrayList<String> selectedItems;
    /**
     * This calls getExternalStorageDirectory() itself instead of using sdCardRootPath, because
     * static fields initialize in textual order and sdCardRootPath is still null at this point.
     */
    public static String databaseBackupPath = Environment.getExternalStorageDirectory().getPath() + "/XnappPresalesDB.s3db.back";
    public static final String appConfigPath = Environment.getExternalStorageDirectory().getPath() + "/xnapppresales_appconfig.xml";
    /**
     * Fields declared after this one can build on it, as appFolderPath and PRESALES_DB_PATH do;
     * fields declared above it cannot.
     */
    public static final String sdCardRootPath = Environment.getExternalStorageDirectory().getPath();
    //Bitly
    public static String urlShortenerEndpoint = "https://api-ssl.bitly.com/v4/shorten";
    /**
     * Integer.valueOf(0) returns the cached boxed zero, so comparing with == against other
     * valueOf(0) results also holds.
     */
    public static final Integer zeroInteger = Integer.valueOf(0);
    /**
     * There are eleven entries. "\\n" is the two characters backslash and n, not a newline, and
     * "\\" is a single backslash; the two-character entry comes before the lone backslash, so a
     * loop in array order meets it first.
     */
    public static final String[] xmlEscapeCharacters = new String[]{"&", "<", ">", "'", "[", "]", "\\n", "\\", "\"", "%", "!"};

    public static String mainMenuName = "MainMenu";
    public static String reportMenuName = "ReportMenu";
    public static String dbSyncParserName = "DBSyncDownloadParser";
    public static String commonMethodsName = "CommonMethods";

    /**
     * Row count used as the page size, starting at 2000; it is not final and can be changed at run
     * time.
     */
    public static int pageSize = 2000;
    /**
     * Stays 0 until some code stores a time, so 0 reads as no action recorded yet.
     */
    public static long lastActionTime = 0;

    /**
     * The market codes are plain mutable strings, so a comparison made against one of them sees
     * any reassignment. The final copies made from three of them further down do not.
     */
    public static String thaiMarketCode = "UL_THAI";
    public static String vietnamMarketCode = "UL_VN";
    public static String philippinesMarketCode = "UL_PH";
    public static String thailandIcMarketCode = "UL_TH_IC";
    public static String ghanaMarketCode = "UL_GH";
    public static String nigeriaMarketCode = "UL_NG";
    public static String kenyaMarketCode = "UL_KENYA";
    public static String uaeMarketCode = "UL_UAE";
    public static String ivoryCoastMarketCode = "UL_CDI";
    public static String myanmarMarketCode = "UL_MM";
    public static String cambodiaMarketCode = "UL_KH";
    public static String laosMarketCode = "UL_LA";
    public static String ugandaMarketCode = "UL_UG";
    public static String zimbabweMarketCode = "UL_ZWE";
    public static String zambiaMarketCode = "UL_ZMB";
    public static String malawiMarketCode = "UL_MWI";
    public static String saudiHpcMarketCode = "UL_SA_HPC";
    public static String saudiIcMarketCode = "UL_SA_IC";
    public static String malaysiaMarketCode = "UL_MY";
    public static String singaporeMarketCode = "UL_SG";
    public static String brazilMarketCode = "UL_BR";
    public static String sierraLeoneMarketCode = "UL_SL";
    public static String mozambiqueMarketCode = "UL_MZ";
    public static String bahrainMarketCode = "UL_BH";
    public static String omanMarketCode = "UL_OMN";
    public static String indonesiaSmileMarketCode = "UL_ID_SMILE";
    public static String ethiopiaMarketCode = "UL_ET";
    public static String standaloneClientCode = "DEMBE";

    /**
     * The base group codes and their country variants are distinct strings, so an equals test
     * against a base code does not match any of its variants.
     */
    public static String groupClientCode = "AUJAN";
    public static String groupClientUaeCode = "AUJAN_UAE";
    public static String groupClientKsaCode = "AUJAN_KSA";
    public static String groupClientKuwaitCode = "AUJAN_KUWAIT";
    public static String groupClientLebanonCode = "AUJAN_LEB";
    public static String groupClientDubaiCode = "AUJAN_DXB";
    public static String groupClientBahrainCode = "AUJAN_BHR";
    public static String groupClientOmanCode = "AUJAN_OMN";
    public static String groupClientQatarCode = "AUJAN_QTR";
    public static String secondGroupCode = "IFFCO";
    public static String secondGroupKsaCode = "IFFCO_KSA";
    public static String secondGroupKuwaitCode = "IFFCO_KWD";
    public static String secondGroupOmanCode = "IFFCO_OMN";
    public static String secondGroupDivisionCode = "IFFCO_IFD";
    public static String twoLetterClientCode = "RB";
    public static String otherTwoLetterClientCode = "CK";
    public static String beautyClientCode = "LOREAL";
    public static String healthcareClientCode = "GSK";
    public static String trustClientCode = "ELIM_TRUST";
    public static String vendorCompanyCode = "VXCEED";
    public static String kenyaClientCode ="BDF_KENYA";
    public static String retailClientCode ="FUTURE_CONSUMER";

    /**
     * Two-letter language code that starts as Vietnamese ("vi") and can be reassigned.
     */
    public static String languageCode = "vi";

    /**
     * Eleven running quantity slots, indexed 0 to 10, alongside eleven amount slots of the same
     * size; any index outside that range throws ArrayIndexOutOfBoundsException.
     */
    public static int[] quantityTotals = new int[]{0,0,0,0,0,0,0,0,0,0,0};
    public static double[] amountTotals = new double[]{0,0,0,0,0,0,0,0,0,0,0};

    /**
     * Computed once at class load as eight digits (day, month, four-digit year), so a process that
     * runs past midnight keeps the earlier day.
     */
    public static String dateStamp = TextFormat.formatCurrentDate("ddMMyyyy");

    public static String lastErrorMessage = "";

    public static String eodSyncAlertAction = "INTENT_EOD_SYNC_ALERT";

    /**
     * A time of 0 and an empty status together mean no sync has been recorded in this process.
     */
    public static long lastSyncTime = 0;
    public static String lastSyncStatus = "";

    public static boolean isDebugMode = false;

    /**
     * Upper bound of 70 characters for password input.
     */
    public static int maxPasswordLength = 70;

    public static boolean isOfflineMode = false;

    public static String preOrderPrefix = "PreOrder_";

    /**
     * The app's folder under external storage; logs go to its Logs folder, which DbLogRepair
     * reads through basePath. The other folder names below are the same folder.
     */
    public static final String appFolderPath = sdCardRootPath + "/XnappPresales";
    public static final String basePath = appFolderPath;
    public static final String ROOT_DIRECTORY = appFolderPath;
    public static final String dataDir = appFolderPath;
    public static final String dataDirectory = appFolderPath;
    public static final String documentDirectory = appFolderPath;
    public static final String reportDirectory = appFolderPath;
    public static final String appDirectory = appFolderPath;
    public static final String folderPath = appFolderPath;
    public static final String exportPath = appFolderPath;
    public static final String imageDir = appFolderPath;
    public static final String STORAGE_PATH = appFolderPath;
    /**
     * The encrypted database; its backup is databaseBackupPath, the same name plus ".back".
     */
    public static final String PRESALES_DB_PATH = sdCardRootPath + "/XnappPresalesDB.s3db";
    /**
     * Copies databaseBackupPath once, at class load; because databaseBackupPath is not final,
     * reassigning it later leaves this field unchanged.
     */
    public static final String PRESALES_DB_BACKUP_PATH = databaseBackupPath;
    /**
     * The current log is XnappLogs_current.txt; Logger.decryptFile drops "_current" from the name.
     */
    public static String logFileSuffix = "current";
    /**
     * Both start empty and hold whatever a caller last assigned.
     */
    public static String csvFileName = "";
    public static String section = "";

    /**
     * Market codes compared with AppSettings.countryCode.
     */
    public static final String CODE_IVORY_COAST = ivoryCoastMarketCode;
    /**
     * Like CODE_IVORY_COAST, these are final copies taken when the class loads, so later changes
     * to the mutable market-code fields are not reflected here.
     */
    public static final String CODE_NIGERIA = nigeriaMarketCode;
    public static final String COUNTRY_UAE = uaeMarketCode;

    /**
     * Client-specific codes whose values are not given: each is a placeholder that no setting
     * holds, so every comparison with them takes the plain branch.
     */
    public static final String CODE_NARROW_LAYOUT = "<CODE_NARROW_LAYOUT>";
    public static final String CLIENT_TYPE_SPECIAL = "<CLIENT_TYPE_SPECIAL>";
    public static final String ADVANCED_LAYOUT_MODE = "<ADVANCED_LAYOUT_MODE>";
    public static final String CLOSING_PRINTER_MODEL = "<CLOSING_PRINTER_MODEL>";
    public static final String WIDE_MARGIN_PRINTER_MODEL = "<WIDE_MARGIN_PRINTER_MODEL>";
    public static final String HEADER_TYPE_BRANCH = "<HEADER_TYPE_BRANCH>";
    public static final String PRINT_HEADER_ON = "<PRINT_HEADER_ON>";
    public static final String QTY_FORMAT_WHOLE = "<QTY_FORMAT_WHOLE>";
    public static final String RECEIPT_FORMAT_PRIMARY = "<RECEIPT_FORMAT_PRIMARY>";
    public static final String RECEIPT_FORMAT_SECONDARY = "<RECEIPT_FORMAT_SECONDARY>";
    public static final String RECEIPT_FORMAT_TERTIARY = "<RECEIPT_FORMAT_TERTIARY>";
    public static final String TAX_INCLUSIVE_CODE = "<TAX_INCLUSIVE_CODE>";
    public static final String TYPE_CONTAINS = "<TYPE_CONTAINS>";
    public static final String TYPE_DEFAULT = "<TYPE_DEFAULT>";
    public static final String WAREHOUSE_STOCK_MODULE = "<WAREHOUSE_STOCK_MODULE>";
    public static final String HIDE_DISCOUNT_CODE_1 = "<HIDE_DISCOUNT_CODE_1>";
    public static final String HIDE_DISCOUNT_CODE_2 = "<HIDE_DISCOUNT_CODE_2>";
    public static final String HIDE_DISCOUNT_CODE_3 = "<HIDE_DISCOUNT_CODE_3>";
    public static final String HIDE_DISCOUNT_CODE_4 = "<HIDE_DISCOUNT_CODE_4>";
    public static final String HIDE_DISCOUNT_CODE_5 = "<HIDE_DISCOUNT_CODE_5>";
    public static final String HIDE_DISCOUNT_CODE_6 = "<HIDE_DISCOUNT_CODE_6>";
    public static final String HIDE_DISCOUNT_CODE_7 = "<HIDE_DISCOUNT_CODE_7>";
    public static final String HIDE_DISCOUNT_CODE_8 = "<HIDE_DISCOUNT_CODE_8>";
    public static final String HIDE_DISCOUNT_CODE_9 = "<HIDE_DISCOUNT_CODE_9>";
    public static final String HIDE_DISCOUNT_CODE_10 = "<HIDE_DISCOUNT_CODE_10>";
    public static final String IMAGE_CLIENT_PRIMARY = "<IMAGE_CLIENT_PRIMARY>";
    public static final String IMAGE_CLIENT_SECONDARY = "<IMAGE_CLIENT_SECONDARY>";
    public static final String LOGO_CLIENT_PRIMARY = "<LOGO_CLIENT_PRIMARY>";
    public static final String LOGO_CLIENT_SECONDARY = "<LOGO_CLIENT_SECONDARY>";
    /**
     * Unlike the final codes above, the fields from here to the end are not final and can be
     * reassigned at run time.
     */
    public static String invoiceModeCode = "<INVOICE_MODE_CODE>";
    public static String wholeQuantityMode = "<WHOLE_QUANTITY_MODE>";
    public static String clientBannerLogo = "<clientBannerLogo>";
    public static String clientBarcodeGroup = "<clientBarcodeGroup>";
    public static String clientCompactFont = "<clientCompactFont>";
    public static String clientLargeLogo = "<clientLargeLogo>";
    public static String clientLeftImage = "<clientLeftImage>";
    public static String clientLeftImageAlt = "<clientLeftImageAlt>";
    public static String clientLeftImageExtra = "<clientLeftImageExtra>";
    public static String clientNoFontHeader = "<clientNoFontHeader>";
    public static String clientNoFontHeaderAlt = "<clientNoFontHeaderAlt>";
    public static String clientPlainLabel = "<clientPlainLabel>";
    public static String clientPrinterSpecificLogo = "<clientPrinterSpecificLogo>";
    public static String clientRouteEighteen = "<clientRouteEighteen>";
    public static String clientRouteEighteenExact = "<clientRouteEighteenExact>";
    public static String clientRouteFifteen = "<clientRouteFifteen>";
    public static String clientRouteSeventeen = "<clientRouteSeventeen>";
    public static String clientSmallFont = "<clientSmallFont>";
    public static String clientWideMargin = "<clientWideMargin>";
    public static String clientWideMarginAlt = "<clientWideMarginAlt>";
}
