/*
 * Checks a user name and password against the local database and, on a match, records the user's
 * ID and expiry date. The constructor takes the application object from the context and resets the
 * fields. The caller then sets userName, userType and password before calling checkUser.
 */
package app.print.report;

import android.content.Context;
import android.database.Cursor;

import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.util.LinkedHashMap;

public class LoginChecker {

    /**
     * Static, so the ID is shared by every instance; each new LoginChecker resets it to 0.
     */
    public static int userId=0;
    public byte userType=0;
    public String userName,password;
    public String expireDate="";
    public Context context;
    public XnappPreSalesMain app;

    public boolean checkUser(){

        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        Cursor cursor1 = null;
        try{

            // The user name and password pass through escapeSql before being placed into the named
            // query's parameters.
            params.put("\\?UserName", TextFormat.escapeSql(userName));
            params.put("\\?UserType", Integer.toString(userType));
            params.put("\\?Password", TextFormat.escapeSql(password));

            // Get query
            String sql = app.database.getQuery("clsUserList_getCheckUser", params);

            // Execute query and get result
            if (sql != null && !sql.equals(""))
                cursor1 = app.database.rawQuery(sql, null);

            // A null or empty query text skips execution, so the cursor stays null and the result
            // is false.
            if (cursor1 != null) {
                // Read the matching user
                if (cursor1.moveToFirst()) {
                    do {
                        // Only the first row is read, because the return inside the loop ends it;
                        // the finally block still closes the cursor.
                        userId = cursor1.getInt(cursor1.getColumnIndex("UserID"));
                        expireDate = cursor1.getString(cursor1.getColumnIndex("ExpireDate"));
                        return true;
                    } while (cursor1.moveToNext());
                }
            }
        }
        catch (Exception e)
        {
            Logger.logException("getCheckUser",e, getClass().getSimpleName());
        } finally{
            if(cursor1 != null)
                cursor1.close();
        }
        return false;
    }

    public LoginChecker(Context context) {
        this.context = context;
        app = (XnappPreSalesMain) context.getApplicationContext();
        userId = 0;
        userType = 0;
        expireDate = "";
    }
}
