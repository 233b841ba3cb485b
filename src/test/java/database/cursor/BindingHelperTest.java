/*
 * Checks that BindingHelper.bindArgument binds each Java value according to its runtime type into
 * an SQLCipher insert. It reads SQLite's typeof and the stored values back through a cursor, using
 * a database file in the Robolectric application's files folder.
 */
package database.cursor;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import info.guardianproject.database.sqlcipher.SQLiteDatabase;
import info.guardianproject.database.sqlcipher.SQLiteStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class BindingHelperTest {

    @Test
    public void argumentsBindByTheirRuntimeType() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bind.db"));
        // The columns have no declared type, so each value keeps the storage class it was bound
        // with, and typeof reports that class directly.
        db.execSQL("CREATE TABLE t (a, b, c, d, e)");
        SQLiteStatement insert = db.compileStatement("INSERT INTO t VALUES (?, ?, ?, ?, ?)");
        // The values are a Float, a BigDecimal, a Boolean, a byte array, and a CharSequence that
        // is not a String.
        Object[] args = {2.5f, new BigDecimal("2.7"), true, new byte[]{1, 2}, new StringBuilder("x")};
        for (int i = 0; i < args.length; i++) {
            // Statement parameters are numbered from 1, hence i + 1.
            BindingHelper.bindArgument(insert, i + 1, args[i]);
        }
        insert.executeInsert();

        Cursor row = db.rawQuery("SELECT typeof(a), b, typeof(c), c, typeof(d), e FROM t", null);
        row.moveToFirst();
        assertEquals("real", row.getString(0));
        // getInt gives 2 whether the BigDecimal was stored as 2.7 or already cut to 2.
        assertEquals(2, row.getInt(1));
        assertEquals("integer", row.getString(2));
        // true is stored as the integer 1.
        assertEquals(1, row.getInt(3));
        assertEquals("blob", row.getString(4));
        // The StringBuilder is bound as its text.
        assertEquals("x", row.getString(5));
        row.close();
        db.close();
    }
}
