package app.util;

import android.os.Environment;

import java.util.ArrayList;

public class AppConstants {
    public static String sessionCode = "";
    public static String currentUserId = "";
    public static String selectedCustomer = null;
    public static ArrayList<String> selectedItems;
    /**
     * Resolved once at class load from external storage; unlike the two paths below, this one can
     * be reassigned.
     */
    public static String databaseBackupPath = Environment.getExternalStorageDirectory().getPath() + "/XnappPresalesDB.s3db.back";
    public static final String appConfigPath = Environment.getExternalStorageDirectory().getPath() + "/xnapppresales_appconfig.xml";
    public static final String sdCardRootPath = Environment.getExternalStorageDirectory().getPath();
    //Bitly
    public static String urlShortenerEndpoint = "https://api-ssl.bitly.com/v4/shorten";
    /**
     * Shared boxed zero.
     */
    public static final Integer zeroInteger = Integer.valueOf(0);
    /**
     * "\\n" is the two characters backslash and n, not a newline, and "\\" is a single backslash.
     */
    public static final String[] xmlEscapeCharacters = new String[]{"&", "<", ">", "'", "[", "]", "\\n", "\\", "\"", "%", "!"};

    public static String mainMenuName = "MainMenu";
    public static String reportMenuName = "ReportMenu";
    public static String dbSyncParserName = "DBSyncDownloadParser";
    public static String commonMethodsName = "CommonMethods";

    /**
     * Rows per page.
     */
    public static int pageSize = 2000;
    public static long lastActionTime = 0;

    /**
     * Market and client codes are plain strings; none are final, so any code can overwrite them.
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

    public static String languageCode = "vi";

    /**
     * Both arrays have eleven slots, so valid indexes are 0 to 10.
     */
    public static int[] quantityTotals = new int[]{0,0,0,0,0,0,0,0,0,0,0};
    public static double[] amountTotals = new double[]{0,0,0,0,0,0,0,0,0,0,0};

    /**
     * Computed once when the class loads, so it keeps the launch date even after midnight.
     */
    public static String dateStamp = TextFormat.formatCurrentDate("ddMMyyyy");

    public static String lastErrorMessage = "";

    public static String eodSyncAlertAction = "INTENT_EOD_SYNC_ALERT";

    public static long lastSyncTime = 0;
    public static String lastSyncStatus = "";

    public static boolean isDebugMode = false;

    /**
     * Password length limit of 70.
     */
    public static int maxPasswordLength = 70;

    public static boolean isOfflineMode = false;

    public static String preOrderPrefix = "PreOrder_";
}
