package app.model;

import android.content.Context;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

/**
 * The current route's settings. routeKey, routeNumber, routeType and getRouteType() are
 * RouteControlManager's, read from RtRouteControl by getRouteControlDetails; the rest are plain
 * settings.
 */
public class RouteInfo extends RouteControlManager {

    /** The application, for code that reaches the database from a static context. */
    public static XnappPreSalesMain salesApp;

    public static String routeCode = "";
    public static String routeName = "";
    public static String pjpCode = "";
    public static String pjpName = "";
    public static String orderBooker = "";
    public static String sellerName = "";
    public static String section = "";
    public static byte routeIsActive = 1;

    /** Records with a log level at or below this one are written; 1 keeps errors and traces of level 1. */
    public static int logLevel = 1;
    public static int applicationMode = 0;
    public static int autoCalculateLoadOut = 0;
    public static int collectionMode = 0;
    public static int dateChangeEnabled = 0;
    public static int printerType = 0;
    public static int reasonMandatory = 0;
    public static int storageMode = 0;
    public static int taxEnabled = 0;
    public static int printCopies = 1;
    public static int printTemplate = 0;
    /** Hidden per-client value: none is given, so no entry matches and the advanced settings stay closed. */
    public static String advancedSettingsPassword = null;

    private RouteInfo(Context context) {
        super(context);
    }

    public static String getRouteCode() {
        return routeCode;
    }

    public static String getCode() {
        return routeCode;
    }

    public static String getRouteName() {
        return routeName;
    }

    public static String getName() {
        return routeName;
    }

    public static String getPjp() {
        return pjpCode;
    }

    public static String getPjpName() {
        return pjpName;
    }

    public static int getRouteId() {
        return routeKey;
    }

    public static int getLayoutCode() {
        return routeType;
    }

    public static int getPrintCopies() {
        return printCopies;
    }

    public static int getPrintTemplate() {
        return printTemplate;
    }
}
