/*
 * Loads the current route's start-of-day cash figures and formats them as a fixed-width cashier
 * validation block of text. loadSalesmanDetails reads one RtStartDay row for
 * RouteControlManager.routeKey into the public fields, and buildValidationBody then renders those
 * fields, so the load must run first. A failed load sets a flag that makes the body builder return
 * null instead of text built from half-loaded values.
 */
package app.receipt;

import android.content.Context;
import android.database.Cursor;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import app.model.AppSettings;
import app.model.DivisionLookup;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.AppConstants;
import app.util.Logger;
import app.util.TextFormat;

public class CashierValidation {

    public String lineBreak = "\r\n";
    public XnappPreSalesMain preSalesMain;
    public String startDateTime, signOnUrl;
    public double totalCollected, validatedCash, discrepancy;
    public Context appContext;
    /**
     * Set by loadSalesmanDetails when its query or reads throw. An empty result leaves it false,
     * so the body is then built from whatever the fields already held, such as a null date and
     * zero amounts on a fresh object.
     */
    private boolean loadFailed;

    public final void loadSalesmanDetails(Context context) {
        try {
            loadFailed = false;

            String qryForSalesmanDetails = "SELECT TotalCash, TotalValidatedCashAmount, "
                    + "RouteStartDateTime, CashierSignOnURL "
                    + "FROM RtStartDay WHERE RouteKey=" + RouteControlManager.routeKey;

            // preSalesMain and its dbHelper must be set before this call. Only the first row of
            // the result is read.
            Cursor dbCursor = preSalesMain.dbHelper.rawQuery(qryForSalesmanDetails, (String[]) null);
            if (dbCursor != null) {
                if (dbCursor.moveToFirst()) {
                    startDateTime = dbCursor.getString(dbCursor.getColumnIndex("RouteStartDateTime"));
                    // The total comes from DivisionLookup.getTotalCash(context), not from a cursor
                    // column. The discrepancy below is that total minus the validated amount, e.g.
                    // 1500.00 − 1450.00 = 50.00.
                    totalCollected = DivisionLookup.getTotalCash(context);
                    validatedCash = dbCursor.getDouble(dbCursor.getColumnIndex("TotalValidatedCashAmount"));
                    discrepancy = totalCollected - validatedCash;
                    signOnUrl = dbCursor.getString(dbCursor.getColumnIndex("CashierSignOnURL"));
                }
                dbCursor.close();
            }
        } catch (Exception ex) {
            Logger.logException("getSalesmanDetails", ex, CashierValidation.class.getSimpleName());
            loadFailed = true;
        }
    }

    public final String buildValidationBody() {
        String receiptBody = null;
        if (loadFailed) {
            return null;
        }
        try {
            // Each line is a 19-wide label, a 2-wide colon and a value field. The value field is
            // 59 wide by default, or 48 when the country code contains the narrow-layout code and
            // the printer type is 27, giving lines of 80 or 69 characters.
            int fieldLength=59;
            if(AppSettings.countryCode.contains(AppConstants.CODE_NARROW_LAYOUT) && RouteInfo.printerType == 27)
            {
                fieldLength=48;

            }
            receiptBody = lineBreak+(TextFormat.align("Driver Name", 19, 'R') + TextFormat.align(":", 2, 'R') + TextFormat.align(SalesmanInfo.getName(), fieldLength, 'R') + lineBreak);
            receiptBody += (TextFormat.align("Date ", 19, 'R') + TextFormat.align(":", 2, 'R') + TextFormat.align(startDateTime, fieldLength, 'R') + lineBreak);
            receiptBody += (TextFormat.align("Total Amount ", 19, 'R') + TextFormat.align(":", 2, 'R') + TextFormat.align("" + TextFormat.formatNumber(totalCollected), fieldLength, 'R') + lineBreak);
            receiptBody += (TextFormat.align("Collected Amount ", 19, 'R') + TextFormat.align(":", 2, 'R') + TextFormat.align("" + TextFormat.formatNumber(validatedCash), fieldLength, 'R') + lineBreak);
            receiptBody += (TextFormat.align("Discrepancy Amount ", 19, 'R') + TextFormat.align(":", 2, 'R') + TextFormat.align("" + TextFormat.formatNumber(discrepancy), fieldLength, 'R') + lineBreak + lineBreak);

            // The sign-on line is added only for a non-blank URL, which is wrapped in tildes and
            // followed by " Cashier ".
            if (signOnUrl != null && signOnUrl.length() > 0 && !signOnUrl.trim().equals("")) {
                receiptBody += "~" + signOnUrl + "~" + " Cashier " + lineBreak;
            }
            receiptBody += (lineBreak + lineBreak);
        } catch (Exception ex) {
            // Any exception while formatting makes the method return null rather than a partial
            // body.
            Logger.logException("printCashierValidationBody", ex, CashierValidation.class.getSimpleName());
            receiptBody = null;
        }
        return receiptBody;
    }

}
