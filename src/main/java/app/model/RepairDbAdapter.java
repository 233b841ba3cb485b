/*
 * Opens a second, SQLCipher-encrypted database kept in the Repair folder under
 * AppConstants.basePath, and offers read and batch-write helpers on it. openDatabase must run
 * before any other method, because each of them uses the database field it sets. It tries a key
 * derived from the Firebase instance token first, then two fixed keys, rekeying to the derived key
 * when a fixed one works. The read helpers log failures and retry instead of throwing, falling
 * back to null, -1 or an empty string. executeDbLogQueries closes the helper when it ends, so the
 * database must be opened again before further use.
 */
package app.model;

import android.content.Context;
import android.util.Log;

import app.common.io.PrinterStringUtils;
import app.util.AppConstants;
import app.util.Logger;

import b.b.b.d.w.k_2;

import com.google.firebase.iid.FirebaseInstanceId;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

public class RepairDbAdapter {

    public SQLiteDatabase database;
    public Context context;
    public RepairDbHelper dbHelper;

    public RepairDbAdapter(Context context) {
        // SQLCipher's native libraries must be loaded before the helper opens or creates any
        // encrypted file.
        SQLiteDatabase.loadLibs(context);

        this.context = context;

        //Database file path
        String databasePath = PrinterStringUtils.concatPlainThree(
                PrinterStringUtils.appendTwo(
                        new StringBuilder(), AppConstants.basePath, "/Repair/"), "/",
                "XnappPresalesDB_Repair.s3db");

        // Version 1. onCreate builds a new file from the shipped schema; onUpgrade only logs.
        dbHelper = new RepairDbHelper(this.context, databasePath, null, 1);
    }

    /**
     * Declared as an inner class so that onCreate can pass the outer adapter's context to
     * createSchema.
     */
    public class RepairDbHelper extends SQLiteOpenHelper {

        public RepairDbHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                Logger.logTrace("Creating new database", "Repair", 4);
                // A failure here is rethrown as SQLiteException, so the open that triggered
                // creation fails too.
                PreSalesDbAdapter.createSchema(context, db);
                Logger.logTrace("DB created", "Repair", 4);
            } catch (Exception ex) {
                Logger.logTrace(PrinterStringUtils.newStringBuilder(
                        "Exception in onCreate ")
                        .append(ex.getMessage()).toString(), "Repair", 4);
                throw new SQLiteException("Exception in onCreate " + ex.getMessage());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("GeoCodeDBAdapter", "Upgrading Version");
            try {
                Logger.logTrace("DB upgraded", "Repair", 4);
                Logger.logTrace("Upgrading to new version " + oldVersion
                        + "->" + newVersion, "Repair", 4);
            } catch (SQLException ex) {
                Logger.logTrace(PrinterStringUtils.newStringBuilder(
                        "Exception in onUpgrade ")
                        .append(ex.getMessage()).toString(), "Repair", 4);
            }
        }

    }

    /**
     * The key order is token-derived, then YOUR_DEFAULT_DB_KEY, then YOUR_LEGACY_DB_KEY; with no
     * token only the two fixed keys are tried. If every attempt fails, database keeps its earlier
     * value.
     */
    public void openDatabase() {

        try {
            String cSK = "";
            if (FirebaseInstanceId.getInstance().getToken() != null) {
                // The token bytes pass through k_2.f, and its result is the passphrase; a missing
                // token leaves cSK empty.
                cSK = k_2.f(FirebaseInstanceId.getInstance().getToken()
                        .getBytes());
            }

            if (!cSK.isEmpty()) {
                try {
                    database = dbHelper.getWritableDatabase(cSK);
                } catch (SQLiteException e) {
                    Logger.logTrace(
                            "Exception in DB Open with AppInstance Key " + e,
                            "XnappPreSalesDBAdapter", 4);
                    try {

                        database = dbHelper
                                .getWritableDatabase("YOUR_DEFAULT_DB_KEY");
                        // The file opened under a fixed key, so it is rekeyed to the token-derived
                        // key, letting the next open succeed on the first attempt.
                        this.changePassPhrase(cSK);

                    } catch (SQLiteException e2) {
                        Logger.logTrace(
                                "Exception in DB Open with Default Key "
                                        + e2, "XnappPreSalesDBAdapter", 4);
                        try {

                            database = dbHelper
                                    .getWritableDatabase("YOUR_LEGACY_DB_KEY");
                            this.changePassPhrase(cSK);

                        } catch (SQLiteException e3) {
                            Logger.logTrace(
                                    "Exception in DB Open with Legacy Default Key "
                                            + e3, "XnappPreSalesDBAdapter", 4);
                        }
                    }
                }
            } else {
                try {
                    database = dbHelper.getWritableDatabase("YOUR_DEFAULT_DB_KEY");
                } catch (SQLiteException e2) {
                    Logger.logTrace(
                            "Exception in DB Open with Default Key with empty App instance key "
                                    + e2, "XnappPreSalesDBAdapter", 4);
                    try {

                        database = dbHelper.getWritableDatabase("YOUR_LEGACY_DB_KEY");

                    } catch (SQLiteException e3) {
                        Logger.logTrace(
                                "Exception in DB Open with Legacy Default Key with empty App instance key "
                                        + e3, "XnappPreSalesDBAdapter", 4);
                    }
                }
            }

            Logger.logTrace("DB opened", "RepairDBAdapter", 4);
        } catch (SQLiteException ex) {
            Logger.logTrace(
                    PrinterStringUtils.newStringBuilder("Exception in DB open ")
                            .append(ex.getMessage()).toString(),
                    "RepairDBAdapter", 4);
        }
    }

    /**
     * A failed rawQuery is logged and tried up to two more times; the first cursor that comes back
     * is returned, and null if all three attempts fail. The caller closes the cursor.
     */
    public Cursor getRecordsWithRawQuery(String sqlString, String[] selArgs) {

        try {
            return database.rawQuery(sqlString, selArgs);
        } catch (SQLiteException ex) {
            Logger.logTrace(PrinterStringUtils.newStringBuilder(
                    "Exception in getRecordsWithRawQuery ")
                    .append(ex.getMessage()).append(sqlString).toString(),
                    "RepairDBAdapter", 4);

            for (int i = 0; i < 2; i++) {
                try {
                    return database.rawQuery(sqlString, selArgs);
                } catch (SQLException ex1) {
                    Logger.logTrace(
                            PrinterStringUtils.newStringBuilder(
                                    "Exception in getRecordsWithRawQuery ")
                                    .append(ex.getMessage())
                                    .append(sqlString).toString(),
                            "RepairDBAdapter", 4);

                }
            }
        }
        return null;
    }

    public void close() {
        try {
            // Closing the helper closes the database it opened; the database field still refers to
            // that closed instance afterwards.
            dbHelper.close();
            Logger.logTrace("closed", "RepairDBAdapter", 4);
        } catch (Exception ex) {
            Logger.logException("close", ex, "RepairDBAdapter");
        }
    }

    /**
     * Runs every query in one transaction and returns 1 on success. The first failing query ends
     * the transaction without marking it successful, so earlier statements roll back, and the
     * method returns -1. An SQLException raised outside the loop is logged and the method still
     * returns 1. The finally block closes the helper on every path.
     */
    public int executeDbLogQueries(String queries[]) {
        int retVal = -1;

        try {
            database.beginTransaction();
            retVal = 1;
            for (String query : queries) {
                try {
                    database.execSQL(query);
                    retVal = 1;
                } catch (SQLException ex) {
                    // The early return still runs the finally block, so the helper is closed here
                    // too.
                    database.endTransaction();
                    retVal = -1;
                    Logger.logWithTag(
                            "executeDbLogQueries - " + ex.toString(), getClass()
                                    .getSimpleName(), 5, "REPAIR");
                    return retVal;
                }
            }

            database.setTransactionSuccessful();
            database.endTransaction();
            retVal = 1;

            Logger.logWithTag("executeDbLogQueries", getClass()
                    .getSimpleName(), 5, "REPAIR");
        } catch (SQLException ex) {
            retVal = 1;
            Logger.logWithTag("executeDbLogQueries - " + ex.toString(),
                    getClass().getSimpleName(), 5, "REPAIR");

        } finally {
            dbHelper.close();
        }


        return retVal;
    }

    public void changePassPhrase(String cSK) {
        try {
            String query = "PRAGMA rekey = '" + cSK + "'";
            database.rawExecSQL(query);
        } catch (Exception e) {
            Logger.logException("Exception in ChangePassPhrase ", e,
                    "XnappPreSalesDBAdapter");
        }
    }

    /**
     * Returns RouteKey from the first row of RtRouteControl, or -1 when the table is empty or
     * every attempt fails.
     */
    public int getRouteKey() {
        int routeKey = -1;
        Cursor c = null;

        try {
            String query = "SELECT RouteKey FROM RtRouteControl";

            c = database.rawQuery(query, null);
            if (c != null) {
                if (c.moveToFirst())
                    routeKey = c.getInt(c.getColumnIndex("RouteKey"));

                c.close();
            }
        } catch (Exception e) {
            Logger.logException("getRouteKey", e,
                    RepairDbAdapter.class.getSimpleName());

            // Up to two retries; the first retry that does not throw returns, even if it found no
            // row.
            for (int i = 0; i < 2; i++) {
                try {

                    String query = "SELECT RouteKey FROM RtRouteControl";
                    c = database.rawQuery(query, null);
                    if (c != null) {
                        if (c.moveToFirst())
                            routeKey = c.getInt(c.getColumnIndex("RouteKey"));

                        c.close();
                    }
                    return routeKey;
                } catch (Exception ex) {
                    Logger.logException("getRouteKey", e,
                            RepairDbAdapter.class.getSimpleName());
                }
            }
        }

        return routeKey;
    }

    /**
     * Looks up stored SQL by name. LIKE makes % and _ in queryName act as wildcards.
     * simpleQueryForString yields the first column of the first matching row.
     */
    public String getQuery(String queryName) {
        String query = "";
        String retQuery = "";
        try {
            query = "SELECT QuerySql FROM RtCoreSql WHERE QueryName LIKE ?";

            SQLiteStatement sqlliteStatement = database.compileStatement(query);
            try {
                sqlliteStatement.bindString(1, String.valueOf(queryName));
                retQuery = sqlliteStatement.simpleQueryForString();
            } finally {
                sqlliteStatement.close();
            }

            Logger.logWithTag("getQuery", getClass()
                    .getSimpleName(), 5, "REPAIR");

            return retQuery;
        } catch (Exception e) {
            Logger.logException("getQuery",
                    e, "XnappPreSalesRepairDBAdapter");
            // Each retry repeats the same lookup; if both throw SQLException, the empty string set
            // at the start is returned.
            for (int i = 0; i < 2; i++) {
                try {
                    query = "SELECT QuerySql FROM RtCoreSql WHERE QueryName LIKE ?";
                    SQLiteStatement sqlliteStatement = database.compileStatement(query);
                    try {
                        sqlliteStatement.bindString(1, String.valueOf(queryName));
                        retQuery = sqlliteStatement.simpleQueryForString();
                    } finally {
                        sqlliteStatement.close();
                    }

                    Logger.logWithTag("getQuery", getClass()
                            .getSimpleName(), 5, "REPAIR");
                    return retQuery;
                } catch (SQLException ex) {
                    Logger.logException("getQuery",
                            e, "XnappPreSalesRepairDBAdapter");
                }
            }

        }
        return retQuery;
    }

}
