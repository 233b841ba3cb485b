/*
 * Stand-in for SQLCipher's SQLiteProgram in the old info.guardianproject packaging (see
 * info.guardianproject.database.CursorWindow): a compiled statement whose arguments are bound by
 * index, kept by reference counting while in use.
 */
package info.guardianproject.database.sqlcipher;

import android.database.sqlite.SQLiteClosable;

public abstract class SQLiteProgram extends SQLiteClosable {
    public final SQLiteDatabase mDatabase;
    final android.database.sqlite.SQLiteStatement statement;

    SQLiteProgram(SQLiteDatabase db, String sql) {
        this.mDatabase = db;
        this.statement = db.database.compileStatement(sql);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    /** The native blob bind, without the open-database check that bindBlob makes. */
    public void native_bind_blob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    @Override
    protected void onAllReferencesReleased() {
        statement.close();
    }
}
