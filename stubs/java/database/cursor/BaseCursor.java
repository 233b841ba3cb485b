/*
 * Stand-in for the base cursor of SQLCipher for Android (its AbstractCursor), which the tree's
 * database.cursor pieces extend under this name: the cursor's row position as a field, row movement,
 * column lookup, observers, and the values changed on rows of this cursor (by row, then column),
 * whose map is also the lock for reading them.
 */
package database.cursor;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObservable;
import android.database.ContentObserver;
import android.database.CrossProcessCursor;
import android.database.CursorWindow;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCursor implements CrossProcessCursor {
    /** The current row; -1 before the first, getCount() after the last. */
    public int position = -1;
    /** Changed values by row, then column. */
    protected final HashMap<Integer, Map<Integer, Object>> lock = new HashMap<>();
    protected boolean closed;

    private final DataSetObservable dataSetObservable = new DataSetObservable();
    private final ContentObservable contentObservable = new ContentObservable();
    private Uri notificationUri;
    private Bundle extras = Bundle.EMPTY;

    protected boolean isCached(int column) {
        Map<Integer, Object> row = lock.get(position);
        return row != null && row.containsKey(column);
    }

    protected Object getCached(int column) {
        return lock.get(position).get(column);
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean moveToPosition(int newPosition) {
        int count = getCount();
        if (newPosition >= count) {
            position = count;
            return false;
        }
        if (newPosition < 0) {
            position = -1;
            return false;
        }
        if (newPosition == position) {
            return true;
        }
        boolean moved = onMove(position, newPosition);
        position = moved ? newPosition : -1;
        return moved;
    }

    @Override
    public boolean move(int offset) {
        return moveToPosition(position + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(getCount() - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(position + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(position - 1);
    }

    @Override
    public boolean isFirst() {
        return position == 0 && getCount() != 0;
    }

    @Override
    public boolean isLast() {
        int count = getCount();
        return position == count - 1 && count != 0;
    }

    @Override
    public boolean isBeforeFirst() {
        return getCount() == 0 || position == -1;
    }

    @Override
    public boolean isAfterLast() {
        return getCount() == 0 || position == getCount();
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        return true;
    }

    @Override
    public int getColumnIndex(String columnName) {
        int dot = columnName.lastIndexOf('.');
        String name = dot < 0 ? columnName : columnName.substring(dot + 1);
        String[] names = getColumnNames();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) {
        int index = getColumnIndex(columnName);
        if (index < 0) {
            throw new IllegalArgumentException("column '" + columnName + "' does not exist");
        }
        return index;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return getColumnNames()[columnIndex];
    }

    @Override
    public int getColumnCount() {
        return getColumnNames().length;
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        String value = getString(columnIndex);
        char[] chars = value == null ? new char[0] : value.toCharArray();
        buffer.data = chars;
        buffer.sizeCopied = chars.length;
    }

    @Override
    public CursorWindow getWindow() {
        return null;
    }

    @Override
    public void fillWindow(int startPosition, CursorWindow window) {
        DatabaseUtils.cursorFillWindow(this, startPosition, window);
    }

    @Override
    public void deactivate() {
        dataSetObservable.notifyInvalidated();
    }

    @Override
    public boolean requery() {
        dataSetObservable.notifyChanged();
        return true;
    }

    @Override
    public void close() {
        closed = true;
        contentObservable.unregisterAll();
        dataSetObservable.notifyInvalidated();
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        contentObservable.registerObserver(observer);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        contentObservable.unregisterObserver(observer);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    @Override
    public void setNotificationUri(ContentResolver resolver, Uri uri) {
        notificationUri = uri;
    }

    @Override
    public Uri getNotificationUri() {
        return notificationUri;
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return false;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras == null ? Bundle.EMPTY : extras;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public Bundle respond(Bundle request) {
        return Bundle.EMPTY;
    }
}
