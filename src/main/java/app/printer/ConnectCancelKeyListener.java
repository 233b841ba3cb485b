/*
 * Dialog key listener that consumes every key event, so the Back key cannot close the connection
 * progress dialog.
 */
package app.printer;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class ConnectCancelKeyListener implements DialogInterface.OnKeyListener {

	public ConnectCancelKeyListener(BluetoothFiscalPrinter3 owner) {
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true; // disallow cancellation
	}
}
