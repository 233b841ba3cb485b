/*
 * Cursor base that reads the current row's column values from a CursorWindow, unless isCached
 * reports a value for that column. Each getter first runs checkPosition, then looks in the cache
 * under the shared lock, and otherwise reads window at the current position. A null window marks
 * the cursor as closed.
 */
package database.cursor;

import info.guardianproject.database.CursorWindow;

public abstract class WindowCursor extends BaseCursor
    {
    /**
     * When null, every getter throws CursorClosedException through checkPosition.
     */
    public CursorWindow window;

    public void checkPosition()
        {
        // Position -1 is before the first row and getCount() is one past the last; with 3 rows, 0
        // to 2 pass this test.
        if( -1 == this.position || this.getCount() == this.position )
            {
            throw new CursorIndexException(this.position, this.getCount ());
            }

        // The position test runs first, so a closed cursor at position -1 reports an index error
        // rather than a closed one.
        if( window == null )
            {
            throw new CursorClosedException ("Access closed cursor");
            }
        }

    @Override
    public android.database.CursorWindow getWindow() 
        {
        return window;
        }

    @Override
    public byte[] getBlob(int columnIndex) 
        {
        checkPosition ();

        // Only the cache lookup is synchronized; a cache hit returns without touching window.
        synchronized (lock)
            {
            if( isCached (columnIndex) )
                {
                // The cast expects the cached value for this column to be a byte array.
                return (byte[])getCached (columnIndex);
                }
            }

        return window.getBlob(position, columnIndex);
        }

    @Override
    public double getDouble(int columnIndex) 
        {
        checkPosition ();

        synchronized (lock)
            {
            if( isCached (columnIndex) )
                {
                // Cached numbers are held as Number and converted, so a cached Long read here
                // comes back as a double.
                return ((Number)getCached (columnIndex)).doubleValue ();
                }
            }

        return window.getDouble(position, columnIndex);
        }

    @Override
    public float getFloat(int columnIndex)
        {
        checkPosition ();

        synchronized (lock)
            {
            if( isCached (columnIndex) )
                {
                return ((Number)getCached (columnIndex)).floatValue ();
                }
            }

        return window.getFloat(position, columnIndex);
        }

    @Override
    public int getInt(int columnIndex) 
        {
        checkPosition ();

        synchronized (lock)
            {
            if( isCached (columnIndex) )
                {
                // intValue narrows: a cached Long of 4294967297 returns 1.
                return ((Number)getCached (columnIndex)).intValue ();
                }
            }

        return window.getInt(position, columnIndex);
        }

    @Override
    public long getLong(int columnIndex) 
        {
        checkPosition ();

        synchronized (lock)
            {
            if( isCached (columnIndex) )
                {
                return ((Number)getCached (columnIndex)).longValue ();
                }
            }

        return window.getLong(position, columnIndex);
        }

    @Override
    public short getShort(int columnIndex) 
        {
        checkPosition ();

        synchronized (lock)
            {
            if( isCached (columnIndex) )
                {
                // shortValue narrows: a cached 70000 returns 4464.
                return ((Number)getCached (columnIndex)).shortValue ();
                }
            }

        return window.getShort(position, columnIndex);
        }

    @Override
    public String getString(int columnIndex) 
        {
        checkPosition ();

        synchronized (lock)
            {
            if( isCached (columnIndex) )
                {
                return (String)getCached (columnIndex);
                }
            }

        return window.getString(position, columnIndex);
        }

    @Override
    public boolean isNull(int columnIndex) 
        {
        checkPosition ();

        synchronized (lock)
            {
            if( isCached (columnIndex) )
                {
                // A cached null counts as SQL NULL; any other cached value counts as non-null.
                return null == getCached (columnIndex);
                }
            }

        return window.isNull(position, columnIndex);
        }
    }
