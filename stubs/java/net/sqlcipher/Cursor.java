// Stand-in for SQLCipher for Android's net.sqlcipher.Cursor (its AAR carries Android-only native code and cannot
// load on this JVM). The cursors come from android.database.sqlite: see net.sqlcipher.database.SQLiteDatabase.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
