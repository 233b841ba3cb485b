/*
 * Wraps one SQLCipher-encrypted database file behind string-based helpers for inserts, updates,
 * deletes, scalar lookups, raw cursors and transactions. The constructor loads the native
 * libraries and prepares DbHelper, and openDatabase then unlocks the file by trying a key derived
 * from the Firebase instance token and then two fixed keys. When a fixed key worked, openDatabase
 * rekeys the file to the derived key. Every operation goes through the shared database field, so
 * operations only work after a successful open. Many operations log failures instead of throwing,
 * retry up to two more times, and return a default such as -1, 0, "" or null when every attempt
 * fails. Named SQL texts stored in RtCoreSql are fetched and filled by key substitution, and the
 * file can be exported into or out of plaintext copies.
 */
package app.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import app.util.AppConstants;
import app.util.Logger;
import app.util.TextFormat;
import b.b.b.d.w.k_2;

// Connection manager for the encrypted (SQLCipher) pre-sales database
public class PreSalesDbAdapter {
    /**
     * Open handle shared by every operation. It is null until openDatabase succeeds with one of
     * its keys, and encryptDatabase temporarily points it at the plaintext copy during export.
     */
    public SQLiteDatabase database;
    /**
     * Used for the backup copy and by DbHelper.onCreate, which reads the schema asset through it.
     */
    public Context context;
    /**
     * Opens the file at PRESALES_DB_PATH at schema version 1; its getWritableDatabase(key) calls
     * are how openDatabase unlocks the file.
     */
    public DbHelper dbHelper;

    /**
     * SQLiteDatabase.loadLibs must run before any SQLCipher call, so the native libraries are
     * loaded before the helper is built. No database is opened here; call openDatabase next.
     */
    public PreSalesDbAdapter(Context _context) {
        SQLiteDatabase.loadLibs(_context);
        context = _context;
        dbHelper = new DbHelper(context, AppConstants.PRESALES_DB_PATH, null, 1);
    }

    public void openDatabase() {
        try {
            // An existing file is copied to the backup path before any key attempt, and the copy
            // is deleted further down only once a key has opened the file. A missing file means
            // getWritableDatabase will create it and run onCreate.
            File dbFile = new File(AppConstants.PRESALES_DB_PATH);
            if (!dbFile.exists()) {
                Logger.logTrace("DB file not exists, Blank DB detected. Creating new database", "XnappPreSalesDBAdapter", 4);
            } else {
                TextFormat.backupFile(context, "", AppConstants.PRESALES_DB_PATH, AppConstants.PRESALES_DB_BACKUP_PATH);
            }
            // The derived key stays empty when Firebase has no token yet, which sends control to
            // the fixed-key branch, and that branch never rekeys.
            String appInstanceKey = "";
            if (FirebaseInstanceId.getInstance().getToken() != null)
                appInstanceKey = k_2.f(FirebaseInstanceId.getInstance().getToken().getBytes());
            // Try the app instance key first; on success with a fallback key, rekey to the app instance key
            if (!appInstanceKey.isEmpty()) {
                // Keys are tried in this order: derived key, default key, legacy key. Example: a
                // file still locked with the default key fails the first call with SQLiteException
                // and opens on the second. It is then rekeyed, so the next launch succeeds on the
                // first attempt.
                try {
                    database = dbHelper.getWritableDatabase(appInstanceKey);
                } catch (SQLiteException ex) {
                    Logger.logTrace("Exception in DB Open with AppInstance Key " + ex, "XnappPreSalesDBAdapter", 4);
                    try {
                        database = dbHelper.getWritableDatabase("<DEFAULT_DB_KEY>");
                        changePassPhrase(appInstanceKey);
                    } catch (SQLiteException ex1) {
                        Logger.logTrace("Exception in DB Open with Default Key " + ex1, "XnappPreSalesDBAdapter", 4);
                        try {
                            database = dbHelper.getWritableDatabase("<LEGACY_DB_KEY>");
                            changePassPhrase(appInstanceKey);
                        } catch (SQLiteException ex2) {
                            Logger.logTrace("Exception in DB Open with Legacy Default Key " + ex2, "XnappPreSalesDBAdapter", 4);
                        }
                    }
                }
            } else {
                // Without a token only the two fixed keys are tried, and the file keeps whichever
                // one opened it.
                try {
                    database = dbHelper.getWritableDatabase("<DEFAULT_DB_KEY>");

                } catch (SQLiteException ex1) {
                    Logger.logTrace("Exception in DB Open with Default Key with empty App instance key " + ex1, "XnappPreSalesDBAdapter", 4);
                    try {
                        database = dbHelper.getWritableDatabase("<LEGACY_DB_KEY>");

                    } catch (SQLiteException ex2) {
                        Logger.logTrace("Exception in DB Open with Legacy Default Key with empty App instance key " + ex2, "XnappPreSalesDBAdapter", 4);
                    }
                }
            }
            if (database == null)
                return; // no key opened it: the backup stays
            TextFormat.deleteFile(AppConstants.PRESALES_DB_BACKUP_PATH);
            Logger.logTrace("DB opened", "XnappPreSalesDBAdapter", 4);
        } catch (SQLiteException ex) {
            Logger.logTrace("Exception in DB open " + ex, "XnappPreSalesDBAdapter", 4);
        }
    }

    /**
     * Closes through the helper, which closes the database it handed out. The database field is
     * not cleared, so it still refers to the closed handle afterwards.
     */
    public void close() {
        try {

            dbHelper.close();

            Logger.logTrace("closed", "XnappPreSalesDBAdapter", 4);
        } catch (Exception ex) {

            Logger.logException("close", ex, "XnappPreSalesDBAdapter");
        }
    }

    public void changePassPhrase(String ChangedPassPhrase) {
        try {
            String SQLString = "PRAGMA rekey = '" + ChangedPassPhrase + "'";
            database.rawExecSQL(SQLString);
        } catch (Exception Ex) {

            Logger.logException("Exception in ChangePassPhrase ", Ex, "XnappPreSalesDBAdapter");
        }
    }

    /**
     * Uses insertOrThrow, so a constraint violation raises an exception and reaches the retry
     * loop. Returns the new row id, or -1 when all three attempts fail. Writes to RTOUTGOINGMSG,
     * compared case-insensitively, are not logged.
     */
    public long insertData(ContentValues contentValues, String TableName, String NullColumnHack) {
        long recordId = -1;
        try {
            recordId = database.insertOrThrow(TableName, NullColumnHack, contentValues);
            if (!TableName.equalsIgnoreCase("RTOUTGOINGMSG"))
                Logger.logWithTag("insertData -" + TableName, getClass().getSimpleName(), Log.INFO, "DB");
        } catch (Exception Ex) {

            Logger.logTrace("Exception in insertData " + Ex, "XnappPreSalesDBAdapter", 4);
            // Retry pattern used throughout this class: up to two further attempts, stopping at
            // the first success. The result keeps its default value if both attempts fail.
            for (int i = 0; i < 2; i++) {
                try {
                    recordId = database.insertOrThrow(TableName, NullColumnHack, contentValues);
                    if (!TableName.equalsIgnoreCase("RTOUTGOINGMSG"))
                        Logger.logWithTag("insertData -" + TableName, getClass().getSimpleName(), Log.INFO, "DB");
                    break;
                } catch (SQLException ex) {

                    Logger.logTrace("Exception in insertData " + Ex, "XnappPreSalesDBAdapter", 4);
                }
            }
        }

        return recordId;
    }

    /**
     * Unlike insertData this uses insert, which reports a failed row by returning -1 rather than
     * throwing, so the retry loop runs only for other exceptions. The logged SQL comes from
     * buildSqlStatement and is never executed.
     */
    public long insertRecord(ContentValues contentValues, String TableName,
                             String NullColumnHack) {
        long recordId = -1;
        try {
            recordId = database.insert(TableName, NullColumnHack, contentValues);
            if (!TableName.equalsIgnoreCase("RTOUTGOINGMSG"))
                Logger.logMessage("executeNonQuery -> " + buildSqlStatement(contentValues, null, "INSERT", "INSERT INTO " + TableName));
        } catch (Exception Ex) {
            Logger.logTrace("Exception in insertData " + Ex, "XnappPreSalesDBAdapter", 4);
            for (int i = 0; i < 2; i++) {
                try {
                    recordId = database.insert(TableName, NullColumnHack, contentValues);
                    if (!TableName.equalsIgnoreCase("RTOUTGOINGMSG"))
                        Logger.logMessage("executeNonQuery -> " + buildSqlStatement(contentValues, null, "INSERT", "INSERT INTO " + TableName));
                    break;
                } catch (SQLException ex) {

                    Logger.logTrace("Exception in insertData " + Ex, "XnappPreSalesDBAdapter", 4);
                }
            }
        }

        return recordId;
    }

    /**
     * Returns an open cursor that the caller must close, or null when all three attempts fail, so
     * callers need a null check. The SQLCipher cursor is handed back through the platform Cursor
     * interface.
     */
    public android.database.Cursor getRecordsWithRawQuery(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, selectionArgs);
            return cursor;
        } catch (SQLiteException ex) {
            Logger.logTrace("Exception in getRecordsWithRawQuery " + ex.getMessage() + sql,
                    "XnappPreSalesDBAdapter", 4);
            for (int i = 0; i < 2; i++) {
                try {
                    cursor = database.rawQuery(sql, selectionArgs);
                    return cursor;
                } catch (SQLException Ex) {
                    Logger.logTrace("Exception in getRecordsWithRawQuery " + ex.getMessage() + sql,
                            "XnappPreSalesDBAdapter", 4);
                }
            }
        }
        return cursor;
    }

    /**
     * Returns the number of rows changed, or 0 when every attempt fails; a where clause that
     * matched nothing also gives 0. whereArgs bind to ? placeholders in whereClause, and the
     * logged text shows those placeholders unfilled.
     */
    public int updateData(ContentValues contentValues, String tableName, String whereClause,
                          String[] whereArgs) {
        int doneInt = 0;
        try {
            doneInt = database.update(tableName, contentValues, whereClause, whereArgs);
            Logger.logMessage("executeNonQuery -> " + buildSqlStatement(contentValues, whereClause, "UPDATE", "Update " + tableName + " SET "));
            Logger.logWithTag("updateData -" + tableName, getClass().getSimpleName(), Log.INFO, "DB");
        } catch (Exception Ex) {

            Logger.logTrace("Exception in updateData " + Ex, "XnappPreSalesDBAdapter", 4);
            for (int i = 0; i < 2; i++) {
                try {
                    doneInt = database.update(tableName, contentValues, whereClause, whereArgs);
                    Logger.logMessage("executeNonQuery -> " + buildSqlStatement(contentValues, whereClause, "UPDATE", "Update " + tableName + " SET "));
                    break;
                } catch (SQLException ex) {
                    Logger.logTrace("Exception in updateData " + Ex, "XnappPreSalesDBAdapter", 4);
                }
            }
        }
        return doneInt;
    }

    /**
     * Produces a readable SQL line for logging only; nothing here is executed or bound. INSERT
     * example: values a=1,b=x with "INSERT INTO T" give "INSERT INTO T(a,b) Values ('1','x')".
     * UPDATE example: the same values with "Update T SET " and where "Id=?" give "Update T SET a =
     * 1,b = x WHERE Id=?". Column order follows ContentValues iteration.
     */
    public String buildSqlStatement(ContentValues CV, String Where, String paramType, String sqlStatement) {
        Set<Map.Entry<String, Object>> stringObjectMap = CV.valueSet();
        String sql = sqlStatement;
        String colNames = "";
        String colValues = "";
        Iterator<Map.Entry<String, Object>> iterator = stringObjectMap.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            String fieldName = next.getKey().toString();
            Object fieldValue = next.getValue();
            if (paramType.equals("INSERT")) {
                if (colNames.equals("")) {
                    colNames += fieldName;
                } else {
                    colNames += "," + fieldName;
                }
                // Every INSERT value is quoted, and a null value appears as 'null'.
                if (colValues.equals("")) {
                    colValues += "'" + fieldValue + "'";
                } else {
                    colValues += "," + "'" + fieldValue + "'";
                }
            } else if (paramType.equals("UPDATE")) {
                // version and date columns are quoted, other values are written as they are
                if (sql.endsWith("SET ")) {
                    // sql ends with "SET " only before the first column is appended, so this
                    // branch handles the first column and the else branch handles the rest.
                    // ProgramVersion in RtSessionControl is quoted only here; the later branch
                    // checks just the RtRouteControl date columns.
                    if (!(sql.contains("RtSessionControl") && fieldName.equals("ProgramVersion")) && !(sql.contains("RtRouteControl") &&
                            (fieldName.equals("DefaultDelDate") || (fieldName.equals("FiscalDate") || (fieldName.equals("JourneyDate")))))) {
                        // Concatenating a null String writes the word null, unquoted.
                        sql += fieldName + " = " + ((fieldValue != null) ? fieldValue.toString() : null);
                    } else {
                        sql += fieldName + " = " + "'" + ((fieldValue != null) ? fieldValue.toString() : null) + "'";
                    }
                } else {
                    if (!sql.contains("RtRouteControl") || (!fieldName.equals("DefaultDelDate") && (!fieldName.equals("FiscalDate") && (!fieldName.equals("JourneyDate"))))) {
                        sql += "," + fieldName + " = " + ((fieldValue != null) ? fieldValue.toString() : null);
                    } else {
                        sql += "," + fieldName + " = " + "'" + ((fieldValue != null) ? fieldValue.toString() : null) + "'";
                    }
                }
            }

        }
        if (paramType.equals("INSERT")) {
            sql += "(" + colNames + ") Values (" + colValues + ")";
        }
        // A null Where leaves the logged UPDATE without a WHERE part.
        if (paramType.equals("UPDATE") && Where != null) {
            sql += " WHERE " + Where;
        }
        return sql;
    }
    /**
     * Ends the transaction opened by beginTransaction. The work commits only if
     * setTransactionSuccessful ran after that begin; otherwise it is rolled back.
     */
    public void endTransaction() {
        try {
            database.endTransaction();
        } catch (Exception Ex) {

            Logger.logException("endTransaction", Ex, "XnappPreSalesDBAdapter");
            for (int i = 0; i < 2; i++) {
                try {
                    database.endTransaction();
                    break;
                } catch (SQLException Ex1) {

                    Logger.logException("endTransaction", Ex, "XnappPreSalesDBAdapter");
                }
            }
        }
    }

    /**
     * Runs a query whose first row's first column is a number, and closes the compiled statement
     * on every path. Returns 0 when all attempts fail, including when the query finds no row, so a
     * stored 0 and a failure look the same to callers.
     */
    public long executeScalarLong(String queryString) {
        long recordId = 0;
        SQLiteStatement sQLiteStatement = null;
        try {
            sQLiteStatement = database.compileStatement(queryString);
            recordId = sQLiteStatement.simpleQueryForLong();
            sQLiteStatement.close();
        } catch (Exception ex) {
            // This releases the statement when simpleQueryForLong failed. The statement is still
            // null when compileStatement itself failed.
            if (sQLiteStatement != null) {
                sQLiteStatement.close();
                sQLiteStatement = null;
            }

            Logger.logException("executeScalarLong \n" + queryString, ex, "XnappPreSalesDBAdapter");
            for (int i = 0; i < 2; i++) {
                try {
                    sQLiteStatement = database.compileStatement(queryString);
                    recordId = sQLiteStatement.simpleQueryForLong();
                    sQLiteStatement.close();
                    break;
                } catch (SQLException Ex) {
                    if (sQLiteStatement != null) {
                        sQLiteStatement.close();
                        sQLiteStatement = null;
                    }

                    Logger.logException("executeScalarLong \n" + queryString, ex, "XnappPreSalesDBAdapter");
                }
            }
        }

        return recordId;

    }

    /**
     * Same flow as executeScalarLong, but reads the value as text. Returns "" when every attempt
     * fails, and getQuery and its relatives pass that on as "no stored query".
     */
    public String executeScalarString(String queryString) {
        String recordString = "";
        SQLiteStatement sQLiteStatement = null;
        try {
            sQLiteStatement = database.compileStatement(queryString);
            recordString = sQLiteStatement.simpleQueryForString();
            sQLiteStatement.close();
        } catch (Exception ex) {
            if (sQLiteStatement != null) {
                sQLiteStatement.close();
                sQLiteStatement = null;
            }

            Logger.logException("executeScalarString \n" + queryString, ex, "XnappPreSalesDBAdapter");
            for (int i = 0; i < 2; i++) {
                try {
                    sQLiteStatement = database.compileStatement(queryString);
                    recordString = sQLiteStatement.simpleQueryForString();
                    sQLiteStatement.close();
                    break;
                } catch (SQLException Ex) {
                    if (sQLiteStatement != null) {
                        sQLiteStatement.close();
                        sQLiteStatement = null;
                    }

                    Logger.logException("executeScalarString \n" + queryString, ex, "XnappPreSalesDBAdapter");
                }
            }
        }
        return recordString;

    }

    /**
     * Single attempt with no retry, returning 0 on failure. The cast keeps only the low 32 bits,
     * so 4294967297 becomes 1 and 2147483648 becomes -2147483648.
     */
    public int executeScalarInt(String queryString) {
        int recordId = 0;
        SQLiteStatement sQLiteStatement = null;
        try {
            sQLiteStatement = database.compileStatement(queryString);
            recordId = (int) sQLiteStatement.simpleQueryForLong();
            sQLiteStatement.close();
        } catch (Exception ex) {
            if (sQLiteStatement != null) {
                sQLiteStatement.close();
            }

            Logger.logException("executeScalarLong", ex, "XnappPreSalesDBAdapter");

        }
        return recordId;
    }

    /**
     * Counts the rows matching the RowNumber condition by selecting ColumnName with that text as
     * the where clause; a null RowNumber counts every row. Returns 0 when the query fails every
     * time, and closes the cursor before returning.
     */
    public int getRecordCount(String ColumnName, String RowNumber, String TableName) {
        Cursor cursor = null;
        try {
            cursor = database.query(TableName, new String[]{ColumnName}, RowNumber, null,
                    null, null, null);
        } catch (Exception Ex) {

            Logger.logTrace("Exception in getRecordCount " + Ex, "XnappPreSalesDBAdapter", 4);
            for (int i = 0; i < 2; i++) {
                try {
                    cursor = database.query(TableName, new String[]{ColumnName},
                            RowNumber, null, null, null, null);
                    break;
                } catch (SQLException ex) {

                    Logger.logTrace("Exception in getRecordCount " + Ex, "XnappPreSalesDBAdapter", 4);
                }
            }
        }
        if (cursor == null)
            return 0;
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * To fetch the query string from Core db
     *
     * @param scarlarQueryName : query name
     * @return query string
     */
    public String getQuery(String scarlarQueryName) {
        // The name is matched with LIKE, so % and _ in it act as wildcards and ASCII letters match
        // case-insensitively. When several rows match, the first row returned wins. A missing name
        // yields "" because executeScalarString returns that on failure.
        String strQuery = "";
        try {
            strQuery = executeScalarString("SELECT QuerySql FROM RtCoreSql WHERE QueryName " +
                    "LIKE '" + scarlarQueryName + "'");

        } catch (Exception e) {

            Logger.logException("getQuery \n", e, "XnappPreSalesDBAdapter");
        }
        return strQuery;
    }

    public String getQueryWithParams(String scarlarQueryName, Map<String, String> queryParams) {
        String strQuery = "";
        try {
            strQuery = executeScalarString("SELECT QuerySql FROM RtCoreSql WHERE QueryName " +
                    "LIKE '" + scarlarQueryName + "'");
            if (!strQuery.equals("") && queryParams.size() > 0) {
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    strQuery = strQuery.replaceAll(entry.getKey(), Matcher.quoteReplacement(entry.getValue()));
                }
            }
        } catch (Exception e) {

            Logger.logException("getQuery \n" + strQuery, e, "XnappPreSalesDBAdapter");
        }
        return strQuery;
    }

    /**
     * Fetches the stored SQL named procName, fills it from params in insertion order, and executes
     * it. Nothing runs when the name is not found or params is null, while an empty map runs the
     * stored SQL unchanged. Failures are logged and retried rather than returned.
     */
    public void executeInsertOrUpdate(String procName, LinkedHashMap<String, String> params) {
        String strQuery = "";
        String paramsStr = "";
        try {
            strQuery = executeScalarString("SELECT QuerySql FROM RtCoreSql WHERE QueryName " +
                    "LIKE '" + procName + "'");
            if (!strQuery.equals("") && params != null) {
                if (params.size() > 0) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        strQuery = strQuery.replaceAll(entry.getKey(), Matcher.quoteReplacement(entry.getValue()));
                        // paramsStr gathers the values with a leading comma: values A,B,C give
                        // ",A,B,C". It feeds both the print-log branch and the failure log.
                        paramsStr = paramsStr + "," + entry.getValue();
                    }
                }

                database.execSQL(strQuery);
            }
            // Splitting ",v1,v2,v3,v4,v5" gives an empty first element, so str[2] to str[5] are
            // the second to fifth parameter values. With fewer than five values the indexing
            // throws.
            if (procName.equals("clsReportLog_InsertPrintLog")) {
                String str[] = paramsStr.split(",");
                String currentPrint = str[2];
                String totalPrint = str[3];
                String DocNo = str[4];
                String PayLoad = str[5];
                paramsStr = currentPrint + "," + totalPrint + "," + DocNo + "," + PayLoad;
                Logger.logWithTag("XnappPreSalesDBAdapter-executeInsertOrUpdate : " + procName + " - " + paramsStr, getClass().getSimpleName(), Log.INFO, "DB");
            } else {
                Logger.logMessage("executeNonQuery -> " + strQuery);
            }
        } catch (Exception e) {

            Logger.logException("executeInsertOrUpdate - " + procName + " - " + paramsStr, e, "XnappPreSalesDBAdapter");
            for (int i = 0; i < 2; i++) {
                try {
                    if (!strQuery.equals("") && params != null) {
                        if (params.size() > 0) {
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                strQuery = strQuery.replaceAll(entry.getKey(), Matcher.quoteReplacement(entry.getValue()));
                                paramsStr = paramsStr + "," + entry.getValue();
                            }
                        }

                        database.execSQL(strQuery);
                    }
                    if (procName.equals("clsReportLog_InsertPrintLog")) {
                        String str[] = paramsStr.split(",");
                        String currentPrint = str[2];
                        String totalPrint = str[3];
                        String DocNo = str[4];
                        String PayLoad = str[5];
                        paramsStr = currentPrint + "," + totalPrint + "," + DocNo + "," + PayLoad;
                        Logger.logWithTag("XnappPreSalesDBAdapter-executeInsertOrUpdate : " + procName + " - " + paramsStr, getClass().getSimpleName(), Log.INFO, "DB");
                        break;
                    } else {
                        Logger.logMessage("executeNonQuery -> " + strQuery);
                        break;
                    }
                } catch (SQLException Ex) {

                    Logger.logException("executeInsertOrUpdate - " + procName + " - " + paramsStr, e, "XnappPreSalesDBAdapter");
                }
            }
        }
    }

    /**
     * Same substitution and execution as executeInsertOrUpdate, but on SQL text the caller already
     * holds instead of a stored query looked up by name. An empty query or null params runs
     * nothing.
     */
    public void executeInsertOrUpdateWithQuery(String query, LinkedHashMap<String, String> params) {
        String paramsStr = "";
        try {
            if (!query.isEmpty() && params != null) {
                if (params.size() > 0) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        query = query.replaceAll(entry.getKey(), Matcher.quoteReplacement(entry.getValue()));
                        paramsStr = paramsStr + "," + entry.getValue();
                    }
                }

                database.execSQL(query);
                Logger.logMessage("executeNonQuery -> " + query);
            }
        } catch (Exception e) {

            Logger.logException("executeInsertOrUpdateWithQuery - " + query + " - " + paramsStr, e, "XnappPreSalesDBAdapter");
            for (int i = 0; i < 2; i++) {
                try {
                    if (!query.isEmpty() && params != null) {
                        if (params.size() > 0) {
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                query = query.replaceAll(entry.getKey(), Matcher.quoteReplacement(entry.getValue()));
                                paramsStr = paramsStr + "," + entry.getValue();
                            }
                        }

                        database.execSQL(query);

                    }
                    Logger.logMessage("executeNonQuery -> " + query);
                    break;
                } catch (SQLException Ex) {

                    Logger.logException("executeInsertOrUpdate - " + query + " - " + paramsStr, e, "XnappPreSalesDBAdapter");
                }
            }
        }
    }

    /**
     * Runs one SQL statement that returns no result. Failures of statements containing ALTER,
     * matched case-sensitively, are not logged but are still retried. Statements mentioning
     * RTOUTGOINGMSG in any letter case are not echoed to the log on success.
     */
    public void executeNonQuery(String InsertQuery) {
        try {
            database.execSQL(InsertQuery);
            if (!InsertQuery.toUpperCase().contains("RTOUTGOINGMSG"))
                Logger.logMessage("executeNonQuery -> " + InsertQuery);
        } catch (SQLException ex) {
            if (!InsertQuery.contains("ALTER"))
                Logger.logException("excuteNonQuery - " + InsertQuery, ex, "XnappPreSalesDBAdapter");
            for (int i = 0; i < 2; i++) {
                try {
                    database.execSQL(InsertQuery);
                    if (!InsertQuery.toUpperCase().contains("RTOUTGOINGMSG"))
                        Logger.logMessage("executeNonQuery -> " + InsertQuery);
                    break;
                } catch (SQLException Ex) {
                    if (!InsertQuery.contains("ALTER"))
                        Logger.logException("excuteNonQuery - " + InsertQuery, ex, "XnappPreSalesDBAdapter");
                }
            }
        }
    }

    /**
     * Starts a transaction on the shared handle. Callers follow it with their work, then
     * setTransactionSuccessful, then endTransaction.
     */
    public void beginTransaction() {
        try {
            database.beginTransaction();
        } catch (Exception Ex) {

            Logger.logException("beginTransaction", Ex, "XnappPreSalesDBAdapter");
            for (int i = 0; i < 2; i++) {
                try {
                    database.beginTransaction();
                    break;
                } catch (SQLException ex) {

                    Logger.logException("beginTransaction", Ex, "XnappPreSalesDBAdapter");
                }
            }
        }
    }

    /**
     * whereClause is inserted as SQL text with no argument binding, so it has to be a complete
     * condition with its literals written out, for example Id = 5 or Name = 'A'.
     */
    public void deleteRecords(String whereClause, String tableName) {
        try {
            database.execSQL("DELETE FROM " + tableName + " WHERE " + whereClause);
            if (!tableName.toUpperCase().contains("RTOUTGOINGMSG"))
                Logger.logMessage("executeNonQuery -> " + "DELETE FROM " + tableName + " WHERE " + whereClause);
            // This second log line is written only after the first attempt succeeds, not after a
            // successful retry.
            Logger.logWithTag("deleteRecords - DELETE -" + tableName + " Where -" + whereClause, getClass().getSimpleName(), Log.INFO, "DB");
        } catch (SQLException e) {

            Logger.logException("SQLException deleteRecords : " + tableName + " WHERE " + whereClause, e, "XnappPreSalesDBAdapter");
            for (int i = 0; i < 2; i++) {
                try {
                    database.execSQL("DELETE FROM " + tableName + " WHERE " + whereClause);
                    if (!tableName.toUpperCase().contains("RTOUTGOINGMSG"))
                        Logger.logMessage("executeNonQuery -> " + "DELETE FROM " + tableName + " WHERE " + whereClause);
                    break;
                } catch (SQLException Ex) {

                    Logger.logException("SQLException deleteRecords : " + tableName + " WHERE " + whereClause, e, "XnappPreSalesDBAdapter");
                }
            }
        }
    }

    /**
     * Removes every row of tableName but keeps the table itself.
     */
    public void deleteTableRecords(String tableName) {
        try {
            database.execSQL("DELETE FROM " + tableName);

            if (!tableName.toUpperCase().contains("RTOUTGOINGMSG"))
                Logger.logMessage("executeNonQuery -> " + "DELETE FROM " + tableName);
            Logger.logWithTag("deleteRecords - DELETE -" + tableName, getClass().getSimpleName(), Log.INFO, "DB");
        } catch (SQLException e) {

            Logger.logException("SQLException deleteRecords : " + tableName, e, "XnappPreSalesDBAdapter");
            for (int i = 0; i < 2; i++) {
                try {
                    database.execSQL("DELETE FROM " + tableName);
                    if (!tableName.toUpperCase().contains("RTOUTGOINGMSG"))
                        Logger.logMessage("executeNonQuery -> " + "DELETE FROM " + tableName);
                    break;
                } catch (SQLException Ex) {

                    Logger.logException("SQLException deleteRecords : " + tableName, e, "XnappPreSalesDBAdapter");
                }
            }
        }
    }

    /**
     * Marks the current transaction so that the following endTransaction commits it instead of
     * rolling it back.
     */
    public void setTransactionSuccessful() {
        try {
            database.setTransactionSuccessful();
        } catch (Exception Ex) {

            Logger.logException("setTransactionSuccess", Ex, "XnappPreSalesDBAdapter");
            for (int i = 0; i < 2; i++) {
                try {
                    database.setTransactionSuccessful();
                    break;
                } catch (SQLException ex) {

                    Logger.logException("setTransactionSuccess", Ex, "XnappPreSalesDBAdapter");
                }
            }
        }
    }

    /**
     * Rebuilds the encrypted file from the plaintext copy under ROOT_DIRECTORY/Common. The
     * encrypted file is deleted and the plaintext file is opened. A new encrypted file is attached
     * under the first key the chain accepts, and sqlcipher_export copies schema and data into it.
     * openDatabase then unlocks the new file, trying keys in the same order as the attach.
     */
    public void encryptDatabase() {
        try {
            File file = new File(AppConstants.PRESALES_DB_PATH);
            if (file.exists()) {
                file.delete();
            }
            // An empty key opens the file without encryption.
            database = SQLiteDatabase.openOrCreateDatabase(new File(AppConstants.ROOT_DIRECTORY + "/" + "Common" + "/XnappPresalesDB.s3db"), "", null);
            String appInstanceKey = "";
            if (FirebaseInstanceId.getInstance().getToken() != null)
                appInstanceKey = k_2.f(FirebaseInstanceId.getInstance().getToken().getBytes());
            // Attach the encrypted target with the first key that works
            if (!appInstanceKey.isEmpty()) {
                try {

                    String key_sql = "ATTACH DATABASE '%s' AS encrypted KEY '%s'";
                    database.rawExecSQL(String.format(key_sql, AppConstants.PRESALES_DB_PATH, appInstanceKey));
                } catch (SQLiteException ex) {
                    Logger.logTrace("Exception in DB Open with AppInstance Key " + ex, "XnappPreSalesDBAdapter", 4);
                    try {
                        String key_sql = "ATTACH DATABASE '%s' AS encrypted KEY '%s'";
                        database.rawExecSQL(String.format(key_sql, AppConstants.PRESALES_DB_PATH
                                , "<DEFAULT_DB_KEY>"));
                    } catch (SQLiteException ex1) {
                        Logger.logTrace("Exception in DB Open with Default Key " + ex1, "XnappPreSalesDBAdapter", 4);
                        try {
                            String key_sql = "ATTACH DATABASE '%s' AS encrypted KEY '%s'";
                            database.rawExecSQL(String.format(key_sql, AppConstants.PRESALES_DB_PATH
                                    , "<LEGACY_DB_KEY>"));
                        } catch (SQLiteException ex2) {
                            Logger.logTrace("Exception in DB Open with Legacy Default Key " + ex2, "XnappPreSalesDBAdapter", 4);
                        }
                    }
                }
            } else {
                try {
                    String key_sql = "ATTACH DATABASE '%s' AS encrypted KEY '%s'";
                    database.rawExecSQL(String.format(key_sql, AppConstants.PRESALES_DB_PATH
                            , "<DEFAULT_DB_KEY>"));

                } catch (SQLiteException ex1) {
                    try {
                        String key_sql = "ATTACH DATABASE '%s' AS encrypted KEY '%s'";
                        database.rawExecSQL(String.format(key_sql, AppConstants.PRESALES_DB_PATH
                                , "<LEGACY_DB_KEY>"));

                    } catch (SQLiteException ex2) {
                        Logger.logTrace("Exception in DB Open with Legacy Default Key with empty App instance key " + ex2, "XnappPreSalesDBAdapter", 4);
                    }
                }
            }
            // Export and detach run even if every attach attempt failed; any error then goes to
            // the outer catch, and openDatabase is not reached.
            database.rawExecSQL("select sqlcipher_export('encrypted')");
            database.rawExecSQL("DETACH DATABASE encrypted");
            // Both the plaintext handle and the helper are closed, so openDatabase starts with a
            // fresh helper open on the new encrypted file.
            database.close();
            dbHelper.close();
            openDatabase();

        } catch (Exception Ex) {

            Logger.logException("encryptDB", Ex, "XnappPreSalesDBAdapter");
        }
    }

    /**
     * Works on the current handle, so the database has to be open already. The given path receives
     * an unencrypted copy: ATTACH with KEY '' makes the attached file plaintext, sqlcipher_export
     * copies every table into it, and DETACH releases it. The database field stays open.
     */
    public void decryptRepairDatabase(String encryptedDatabasePath) {
        try {
            SQLiteDatabase decryptDatabase = database;
            String sql = String.format("ATTACH DATABASE '%s' as plaintext KEY '';", encryptedDatabasePath);
            decryptDatabase.rawExecSQL(sql);
            sql = "SELECT sqlcipher_export('plaintext');";
            decryptDatabase.rawExecSQL(sql);
            sql = "DETACH DATABASE plaintext;";
            decryptDatabase.rawExecSQL(sql);
        } catch (Exception Ex) {
            Logger.logException("decryptRepairDB", Ex, "XnappPreSalesDBAdapter");
        }
    }

    /**
     * Produces a plaintext copy under ROOT_DIRECTORY/UploadLogs and returns its absolute path. Any
     * old copy is deleted first, so the export starts from an empty file. The path is returned
     * even when opening or exporting failed, so the file may be absent.
     */
    public String decryptDatabase() {
        String presalesDBFilePath = AppConstants.ROOT_DIRECTORY + "/" + "UploadLogs" +
                "/XnappPresalesDB.s3db";
        File file = new File(presalesDBFilePath);
        try {
            if (file.exists()) {
                file.delete();
            }
            openDatabase();
            decryptRepairDatabase(AppConstants.ROOT_DIRECTORY + "/" + "UploadLogs" +
                    "/XnappPresalesDB.s3db");
        } catch (Exception Ex) {

            Logger.logException("decryptDB", Ex, "XnappPreSalesDBAdapter");
        }
        return file.getAbsolutePath();
    }

    /**
     * Builds the tables and stored queries of a new database file from the schema shipped in assets/schema.sql.
     */
    public static void createSchema(Context context, SQLiteDatabase db) {
        // The delimiter splits on a semicolon followed by optional whitespace and a newline. Each
        // statement in schema.sql has to end with ; at a line end, and a semicolon that ends a
        // line inside a statement would split it. Blank pieces are skipped. IOException is only
        // logged, while SQL errors from execSQL propagate to DbHelper.onCreate.
        try (Scanner statements = new Scanner(context.getAssets().open("schema.sql"), "UTF-8").useDelimiter(";\\s*\\n")) {
            while (statements.hasNext()) {
                String sql = statements.next().trim();
                if (!sql.isEmpty())
                    db.execSQL(sql);
            }
        } catch (IOException ex) {
            Logger.logException("createSchema", ex, "XnappPreSalesDBAdapter");
        }
    }

    // The names other callers use for the methods above
    public String getQuery(String name, Map<String, String> params) { return getQueryWithParams(name, params); }
    /**
     * Each alias passes its arguments straight to the target method, so results, defaults and
     * retries match that method exactly.
     */
    public String buildQuery(String name, Map<String, String> params) { return getQueryWithParams(name, params); }
    public String buildSql(String name, Map<String, String> params) { return getQueryWithParams(name, params); }
    public String buildProcedureQuery(String name, Map<String, String> params) { return getQueryWithParams(name, params); }
    public String constructQuery(String name, Map<String, String> params) { return getQueryWithParams(name, params); }
    public String callProcedure(String name, Map<String, String> params) { return getQueryWithParams(name, params); }
    /**
     * The cast is not checked at runtime. A non-String value throws ClassCastException inside
     * getQueryWithParams, which logs it and returns the query as substituted up to that entry.
     */
    @SuppressWarnings("unchecked")
    public String getProcedureQuery(String name, Map<String, ?> params) { return getQueryWithParams(name, (Map<String, String>) params); }
    public String getStoredQuery(String name) { return getQuery(name); }
    public String getProcedureQuery(String name) { return getQuery(name); }
    public String queryString(String name) { return getQuery(name); }
    public String runSqlString(String name) { return getQuery(name); }
    public void executeQuery(String name, LinkedHashMap<String, String> params) { executeInsertOrUpdate(name, params); }
    public void runProcedure(String name, LinkedHashMap<String, String> params) { executeInsertOrUpdate(name, params); }
    public void execNamedQuery(String name, LinkedHashMap<String, String> params) { executeInsertOrUpdate(name, params); }
    public void executeSql(String sql) { executeNonQuery(sql); }
    public void execSQL(String sql) { executeNonQuery(sql); }
    public void executeUpdate(String sql) { executeNonQuery(sql); }
    public android.database.Cursor rawQuery(String sql, String[] args) { return getRecordsWithRawQuery(sql, args); }
    public android.database.Cursor query(String sql, String[] args) { return getRecordsWithRawQuery(sql, args); }
    public android.database.Cursor runQuery(String sql, String[] args) { return getRecordsWithRawQuery(sql, args); }
    public android.database.Cursor getCursor(String sql, String[] args) { return getRecordsWithRawQuery(sql, args); }
    public String getSingleValue(String sql) { return executeScalarString(sql); }
    public String getStringValue(String sql) { return executeScalarString(sql); }
    public String getScalar(String sql) { return executeScalarString(sql); }
    public long getNumericValue(String sql) { return executeScalarLong(sql); }
    public long executeScalar(String sql) { return executeScalarLong(sql); }
    public long getScalarValue(String sql) { return executeScalarLong(sql); }
    public long runSqlNumber(String sql) { return executeScalarLong(sql); }
    public long queryNumber(String sql) { return executeScalarLong(sql); }
    public long executeScalarNumber(String sql) { return executeScalarLong(sql); }
    public long toLong(String sql) { return executeScalarLong(sql); }
    public double getDoubleValue(String sql) { return TextFormat.toDouble(executeScalarString(sql)); }
    public double queryDouble(String sql) { return TextFormat.toDouble(executeScalarString(sql)); }
    /**
     * insert maps to insertRecord, so a failed row returns -1 here rather than throwing.
     */
    public long insert(ContentValues values, String table, String nullColumnHack) { return insertRecord(values, table, nullColumnHack); }
    public int update(ContentValues values, String table, String where, String[] args) { return updateData(values, table, where, args); }
    public int updateRecords(ContentValues values, String table, String where, String[] args) { return updateData(values, table, where, args); }
    public void delete(String where, String table) { deleteRecords(where, table); }

    /**
     * As an inner class, its onCreate reads the adapter's context field to open the schema asset.
     */
    public class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context, String dbName,
                        SQLiteDatabase.CursorFactory factory, int version) {
            super(context, dbName, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Runs only when getWritableDatabase creates a new database file. Any failure is
                // rethrown as SQLiteException, which makes getWritableDatabase fail and sends
                // openDatabase on to its next key.
                createSchema(context, db);
                Logger.logTrace("DB created", "XnappPreSalesDBAdapter", 4);
            } catch (Exception ex) {

                Logger.logTrace("Exception in onCreate " + ex.getMessage(), "XnappPreSalesDBAdapter", 4);
                throw new SQLiteException("Exception in onCreate " + ex.getMessage());
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        /**
         * Called only when the helper version, fixed at 1 in the constructor, is above the file's
         * stored version. It only logs and leaves the schema unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("GeoCodeDBAdapter", "Upgrading Version");
            try {
                Logger.logTrace("DB upgraded", "XnappPreSalesDBAdapter", 4);
                Logger.logTrace("Upgrading to new version " + oldVersion + "->" + newVersion, "XnappPreSalesDBAdapter", 4);
            } catch (SQLException ex) {

                Logger.logTrace("Exception in onUpgrade " + ex, "XnappPreSalesDBAdapter", 4);
            }
        }

    }
}
