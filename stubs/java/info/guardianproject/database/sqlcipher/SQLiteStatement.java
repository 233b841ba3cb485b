/*
 * Stand-in for SQLCipher's SQLiteStatement in the old info.guardianproject packaging (see
 * info.guardianproject.database.CursorWindow): a compiled statement that inserts a row.
 */
package info.guardianproject.database.sqlcipher;

public class SQLiteStatement extends SQLiteProgram {
    SQLiteStatement(SQLiteDatabase db, String sql) {
        super(db, sql);
    }

    public long executeInsert() {
        acquireReference();
        try {
            return statement.executeInsert();
        } finally {
            releaseReference();
        }
    }
}
