// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteException: what the stand-in
// SQLiteDatabase / SQLiteOpenHelper / SQLiteStatement throw when Android's SQLite fails.
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteException extends SQLException {
    public SQLiteException(String message) {
        super(message, null);
    }

    public SQLiteException(android.database.SQLException cause) {
        super(cause.getMessage(), cause);
    }
}
