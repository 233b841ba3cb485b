/*
 * Opens a ReturnReasonDialog's reason dropdown on click, but only once its return-type button
 * shows some text.
 */
package app.util;

import android.view.View;

public class ReasonButtonListener implements View.OnClickListener {
    public final ReturnReasonDialog dialog;

    public ReasonButtonListener(ReturnReasonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.returnTypeButton.getText().toString().length() > 0) {
            dialog.reasonSpinner.performClick();
        }
    }

}
