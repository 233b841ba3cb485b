/*
 * Keeps a ReturnReasonDialog's chosen reason code, code label and reason button text in step with
 * its reason spinner.
 */
package app.util;

import android.view.View;
import android.widget.AdapterView;

import com.vxceed.xnappsales.database.DbCategoryBase;

public class ReasonSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final ReturnReasonDialog dialog;

    public ReasonSpinnerListener(ReturnReasonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        String value = dialog.reasonSpinner.getItemAtPosition(position).toString();
        // Row 0 is the blank row and resets the choice to "-1". Other rows are matched to reasons
        // by description across both loaded lists; if descriptions repeat, the last match wins.
        if (position != 0) {
            for (int n = 0; n < dialog.reasons.size(); n++) {
                DbCategoryBase reason = dialog.reasons.get(n);
                if (reason.description.equals(value)) {
                    dialog.selectedReasonCode = reason.listIdCode;
                    dialog.codeView.setText(reason.code);
                }
            }
        } else {
            dialog.selectedReasonCode = "-1";
            dialog.codeView.setText("");
        }
        dialog.reasonButton.setText(value);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
