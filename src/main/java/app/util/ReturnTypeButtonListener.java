/*
 * Opens the dialog's return-type dropdown whenever the return-type button is clicked, with no
 * further check.
 */
package app.util;

import android.view.View;

public class ReturnTypeButtonListener implements View.OnClickListener {
    public final ReturnReasonDialog dialog;

    public ReturnTypeButtonListener(ReturnReasonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.returnTypeSpinner.performClick();
    }

}
