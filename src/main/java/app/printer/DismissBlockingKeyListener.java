/*
 * Consumes every key event on the dialog it is attached to, so keys such as Back never reach that
 * dialog.
 */
package app.printer;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DismissBlockingKeyListener implements DialogInterface.OnKeyListener {
    public DismissBlockingKeyListener(BluetoothFiscalPrinter owner) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
        return true;
    }
}
