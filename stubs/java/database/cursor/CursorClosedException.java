/*
 * Stand-in for SQLCipher for Android's closed-cursor error, under the name the tree's database.cursor
 * pieces use: the framework's StaleDataException.
 */
package database.cursor;

import android.database.StaleDataException;

public class CursorClosedException extends StaleDataException {
    public CursorClosedException(String message) {
        super(message);
    }
}
