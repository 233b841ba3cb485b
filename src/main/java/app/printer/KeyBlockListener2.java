/*
 * Dialog key listener that consumes every key, back included, so the dialog cannot be closed from
 * keys.
 */
package app.printer;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class KeyBlockListener2 implements DialogInterface.OnKeyListener
{
	public KeyBlockListener2(BluetoothPrinter2 printer2)
	{
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		return true;
	}
}
