/*
 * Binds one Java value to a positional parameter of a compiled SQLCipher statement, choosing the
 * bind call from the value's runtime type; any type not matched falls through to its string form.
 */
package database.cursor;

import info.guardianproject.database.sqlcipher.SQLiteProgram;

public class BindingHelper
    {
    public static void bindArgument(SQLiteProgram statement, int index, Object arg)
        {
        if( arg == null )
            {
            statement.bindNull(index);
            }
        else if( ( arg instanceof Double ) || ( arg instanceof Float ) )
            {
            // Double and Float are tested before the general Number branch so they keep their
            // fraction instead of being cut by longValue.
            statement.bindDouble(index, ( (Number)arg ).doubleValue () );
            }
        else if( arg instanceof Number )
            {
            statement.bindLong(index, ( (Number)arg ).longValue() );
            }
        else if( arg instanceof Boolean )
            {
            // Booleans are stored as integers: true as 1, false as 0.
            statement.bindLong(index, ( (Boolean)arg ).booleanValue () ? 1L : 0L );
            }
        else if( arg instanceof byte [] )
            {
            // Blobs go straight to the native binder, so the open check is made here.
            if( !statement.mDatabase.isOpen () )
                {
                throw new IllegalStateException( "database " + statement.mDatabase.mPath + " already closed" );
                }
            // The reference is taken before the native call and released in finally, so it is
            // released even when the bind throws.
            statement.acquireReference ();
            try
                {
                statement.native_bind_blob( index, (byte[])arg );
                }
            finally
                {
                statement.releaseReference ();
                }
            }
        else
            {
            // Any other object, such as a String or Character, is bound as text through toString.
            statement.bindString( index, arg.toString () );
            }
        }
    }
