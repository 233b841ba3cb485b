package app.model;

import android.content.Context;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

/**
 * The context and application the visit-key lookup of the invoice save runs against.
 */
public class VisitKeyHelper {
    public static Context context;
    public static XnappPreSalesMain salesMain;
}
