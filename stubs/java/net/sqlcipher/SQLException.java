// Stand-in for SQLCipher for Android's net.sqlcipher.SQLException. Its callers catch android.database.SQLException
// around the same calls, so it is one.
package net.sqlcipher;

public class SQLException extends android.database.SQLException {
    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
