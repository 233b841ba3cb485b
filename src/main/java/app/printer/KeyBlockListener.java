/*
 * Consumes every key event, including back, so a dialog using it cannot be closed with keys.
 */
package app.printer;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key blocker for progress dialog
 *
 */
public class KeyBlockListener implements DialogInterface.OnKeyListener {
  public KeyBlockListener(BluetoothFiscalPrinter printer) {
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return true;
  }
}
