/*
 * Index-out-of-bounds error whose message gives the requested cursor position and the row count.
 */
package database.cursor;

public class CursorIndexException extends IndexOutOfBoundsException
    {
    public CursorIndexException(int position, int size)
        {
        super( "Index " + position + " requested, with a size of " + size );
        }
    }
