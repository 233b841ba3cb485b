// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabase. The real library encrypts the database
// file but its AAR carries Android-only native code that cannot load on this JVM, so every call is handed on to
// android.database.sqlite (Android's own SQLite, run by Robolectric here). Keys are accepted and not used: the files
// stay plain. "PRAGMA key/rekey" does nothing, "ATTACH ... KEY '...'" attaches the plain file, and
// "SELECT sqlcipher_export('schema')" copies the main database's tables, rows and user_version into that schema.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {
    private static final Pattern EXPORT = Pattern.compile("(?is)\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'([^']*)'\\s*\\)\\s*;?\\s*");
    private static final Pattern KEY_PRAGMA = Pattern.compile("(?is)\\s*PRAGMA\\s+(re)?key\\s*=.*");
    private static final Pattern ATTACH_KEY = Pattern.compile("(?is)\\s+KEY\\s+'[^']*'\\s*(;?)\\s*$");
    private static final Pattern CREATE = Pattern.compile("(?i)^(CREATE\\s+(?:UNIQUE\\s+)?\\w+\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?)");

    /** Passed as null by every caller. */
    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Nothing to load: Android's SQLite is already there. */
    public static void loadLibs(Context context) {
    }

    /**
     * The factory is dropped as well as the password, so Android's SQLite builds its default
     * cursors where SQLCipher would use the factory.
     */
    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
        try {
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e);
        }
    }

    public void rawExecSQL(String sql) {
        // Only rawExecSQL handles sqlcipher_export, and only when the whole statement is a
        // one-argument SELECT; sent through execSQL or rawQuery it fails, because Android's SQLite
        // has no such function.
        Matcher export = EXPORT.matcher(sql);
        if (export.matches()) {
            export(export.group(1));
        } else if (!KEY_PRAGMA.matcher(sql).matches()) {
            execSQL(ATTACH_KEY.matcher(sql).replaceFirst("$1"));
        }
    }

    private void export(String schema) {
        android.database.Cursor master = db.rawQuery("SELECT type, name, sql FROM main.sqlite_master"
                + " WHERE sql NOT NULL AND name NOT LIKE 'sqlite_%' ORDER BY type <> 'table'", null);
        try {
            while (master.moveToNext()) {
                execSQL(CREATE.matcher(master.getString(2)).replaceFirst("$1" + schema + "."));
                if (master.getString(0).equals("table")) {
                    execSQL("INSERT INTO " + schema + ".\"" + master.getString(1) + "\" SELECT * FROM main.\"" + master.getString(1) + "\"");
                }
            }
        } finally {
            master.close();
        }
        execSQL("PRAGMA " + schema + ".user_version = " + db.getVersion());
    }

    public void close() {
        db.close();
    }

    public void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return new SQLiteCursor(db.rawQuery(sql, selectionArgs));
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {
        try {
            return new SQLiteCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e);
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        try {
            return db.insertOrThrow(table, nullColumnHack, values);
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e);
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return db.update(table, values, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return db.delete(table, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e);
        }
    }

    public SQLiteStatement compileStatement(String sql) {
        try {
            return new SQLiteStatement(db.compileStatement(sql));
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e);
        }
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    private static class SQLiteCursor extends CursorWrapper implements Cursor {
        SQLiteCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
