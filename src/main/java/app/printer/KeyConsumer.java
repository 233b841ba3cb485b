package app.printer;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Consumes every key so the progress dialog cannot be dismissed
public class KeyConsumer implements DialogInterface.OnKeyListener {
    public KeyConsumer(FiscalReceiptPrinter printer) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks every key, Back included, as handled.
        return true;
    }
}
