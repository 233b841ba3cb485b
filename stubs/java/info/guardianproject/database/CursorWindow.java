/*
 * Stand-in for the CursorWindow of SQLCipher for Android in its old info.guardianproject packaging
 * (the current library, net.zetetic:android-database-sqlcipher, has other packages and native code
 * that cannot load on this host): the framework's CursorWindow under the library's name.
 */
package info.guardianproject.database;

public class CursorWindow extends android.database.CursorWindow {
    public CursorWindow(String name) {
        super(name);
    }
}
