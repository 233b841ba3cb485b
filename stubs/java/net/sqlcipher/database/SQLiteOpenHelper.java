// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteOpenHelper: hands on to
// android.database.sqlite.SQLiteOpenHelper. The password is accepted and not used; the file stays plain
// (see SQLiteDatabase).
package net.sqlcipher.database;

import android.content.Context;

import java.io.File;

/**
 * The cursor factory argument is dropped, since Android's helper is built with a null factory,
 * whereas SQLCipher's helper passes the given factory on to the databases it opens.
 */
public abstract class SQLiteOpenHelper {
    private final String name;
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this.name = name;
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(wrap(db));
            }
        };
    }

    private SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (database == null || database.db != db) {
            database = new SQLiteDatabase(db);
        }
        return database;
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        if (name != null && name.startsWith("/")) {
            new File(name).getParentFile().mkdirs();
        }
        try {
            return wrap(helper.getWritableDatabase());
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e);
        }
    }

    public synchronized void close() {
        helper.close();
        database = null;
    }

    public void onOpen(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
