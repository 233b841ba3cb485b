/*
 * Consumes every key event sent to the dialog it is attached to, so keys such as Back never reach
 * that dialog.
 */
package app.printer;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BlockingKeyListener implements DialogInterface.OnKeyListener {
    public BlockingKeyListener(FiscalPrinterConnection owner) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
