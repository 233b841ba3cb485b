/*
 * Consumes every key event sent to a dialog by returning true, so keys such as Back never reach
 * its default handling.
 */
package app.printer;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyBlocker implements DialogInterface.OnKeyListener {
    public BackKeyBlocker(BluetoothPrinter printer) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
