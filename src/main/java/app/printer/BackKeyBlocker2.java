/*
 * Swallows every key press on a dialog, so Back cannot dismiss the progress dialog that connect
 * shows.
 */
package app.printer;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyBlocker2 implements DialogInterface.OnKeyListener {

    public BackKeyBlocker2(final FiscalPrinterConnection2 owner) {
    }

    @Override
    public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        return true;
    }
}
