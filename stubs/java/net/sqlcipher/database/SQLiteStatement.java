// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteStatement: hands on to
// android.database.sqlite.SQLiteStatement (see SQLiteDatabase).
package net.sqlcipher.database;

/**
 * Only string binding, the two single-value queries and close are offered; SQLCipher's statement
 * has more.
 */
public class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public long simpleQueryForLong() {
        try {
            return statement.simpleQueryForLong();
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e);
        }
    }

    public String simpleQueryForString() {
        try {
            return statement.simpleQueryForString();
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e);
        }
    }

    public void close() {
        statement.close();
    }
}
