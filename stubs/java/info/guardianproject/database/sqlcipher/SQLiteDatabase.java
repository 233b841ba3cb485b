/*
 * Stand-in for SQLCipher's SQLiteDatabase in the old info.guardianproject packaging (see
 * info.guardianproject.database.CursorWindow): a database file opened through the framework's SQLite,
 * with the path field and compiled statements the library's helpers use.
 */
package info.guardianproject.database.sqlcipher;

import java.io.File;

public class SQLiteDatabase {
    public final String mPath;
    final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(String path, android.database.sqlite.SQLiteDatabase database) {
        this.mPath = path;
        this.database = database;
    }

    public static SQLiteDatabase openOrCreateDatabase(File file) {
        return new SQLiteDatabase(file.getPath(), android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public android.database.Cursor rawQuery(String sql, String[] args) {
        return database.rawQuery(sql, args);
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(this, sql);
    }

    public void close() {
        database.close();
    }
}
