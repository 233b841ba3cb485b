/*
 * Stand-in for SQLCipher for Android's database open helper, under the name the tree uses: opens or
 * creates the named database file through the framework's SQLite. The app's helpers that extend it
 * define no tables, so creating and upgrading add none.
 */
package database.cursor.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
