package app.util;

/**
 * Folders of the app's files (AppConstants.appFolderPath) and the value of the integer-quantity
 * setting that prints quantities without decimals.
 */
public class AppPaths {

    public static String baseDir = AppConstants.appFolderPath;
    /** Hidden per-client value: a placeholder that no setting holds, so quantities keep their decimals. */
    public static String integerQtyValue = "<INTEGER_QTY_VALUE>";
}
