/*
 * Wraps another Cursor so it can act as a CrossProcessCursor by copying rows into a CursorWindow
 * the caller supplies. fillWindow walks the wrapped cursor from startPos and stores each column as
 * a string or null, until the rows run out or the window takes no more.
 */
package database.cursor;

import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

public class WindowFillingCursor extends CursorWrapper implements CrossProcessCursor 
    {
    public WindowFillingCursor(Cursor cursor) 
        {
        super(cursor);
        }

    @Override
    public CursorWindow getWindow() 
        {
        // This cursor keeps no window of its own; callers supply one to fillWindow.
        return null;
        }

    @Override
    public void fillWindow(int startPos, CursorWindow window) 
        {
        // A startPos equal to getCount() passes and leaves the window cleared and empty.
        if (startPos < 0 || startPos > getCount()) 
            {
            return;
            }
    
        window.acquireReference();
        try 
            {
            // This lands one row before startPos, so the first moveToNext reaches startPos; for
            // startPos 0 it moves to -1.
            moveToPosition(startPos - 1);
            window.clear();
            window.setStartPosition(startPos);
            int columnNum = getColumnCount();
            window.setNumColumns(columnNum);
            // The loop stops when the cursor runs out or allocRow fails, keeping the rows already
            // written.
            while (moveToNext() && window.allocRow()) 
                {
                for (int i = 0; i < columnNum; i++) 
                    {
                    // Every value goes through getString, so the window holds only text or null.
                    String field = getString(i);
                    if (field != null) 
                        {
                        if (!window.putString(field, getPosition(), i)) 
                            {
                            // freeLastRow drops the partly filled row; break leaves only the
                            // column loop, so the while loop goes on to the next row.
                            window.freeLastRow();
                            break;
                            }
                        }
                    else 
                        {
                        if (!window.putNull(getPosition(), i)) 
                            {
                            window.freeLastRow();
                            break;
                            }
                        }
                    }
                }
            }
        catch (IllegalStateException e) 
            {
            // simply ignore it
            }
        finally 
            {
            window.releaseReference();
            }
        }

    @Override
    public boolean onMove(int oldPosition, int newPosition) 
        {
        // Every move is allowed.
        return true;
        }
    }
