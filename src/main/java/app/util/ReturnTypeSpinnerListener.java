/*
 * Handles a choice in the dialog's return-type spinner. It finds the list id code of the chosen
 * description and stores it in selectedReturnType. It then refills the reason adapter with a blank
 * entry followed by the reasons of the matching list type, and shows the choice on the dialog's
 * button. It reads and writes the dialog's fields directly, so returnTypes and reasons must be
 * filled before a selection arrives.
 */
package app.util;

import android.view.View;
import android.widget.AdapterView;

import com.vxceed.xnappsales.database.DbCategoryBase;

/**
 * Takes the chosen return type into the dialog and refills the reasons with those of its kind:
 * list type 8 for a good return (2), 51 for a damage return (3).
 */
public class ReturnTypeSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final ReturnReasonDialog dialog;

    public ReturnTypeSpinnerListener(ReturnReasonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        String value = dialog.returnTypeSpinner.getItemAtPosition(position).toString();
        // The reset comes first, so that position 0 or an unmatched description leaves -1. That
        // value maps to list type -1, which keeps only reasons coded -1.
        dialog.selectedReturnType = "-1";
        if (position != 0) {
            // The loop does not stop at a match, so when descriptions are duplicated the last
            // match wins.
            for (int n = 0; n < dialog.returnTypes.size(); n++) {
                DbCategoryBase returnType = dialog.returnTypes.get(n);
                if (returnType.description.equals(value)) {
                    dialog.selectedReturnType = returnType.listIdCode;
                }
            }
        }
        int listTypeCode = dialog.selectedReturnType.equals("2") ? 8 : dialog.selectedReturnType.equals("3") ? 51 : -1;
        dialog.reasonAdapter.clear();
        // The blank entry always comes first, before any matching reason.
        dialog.reasonAdapter.add("");
        for (int n = 0; n < dialog.reasons.size(); n++) {
            if (dialog.reasons.get(n).listTypeCode == listTypeCode) {
                dialog.reasonAdapter.add(dialog.reasons.get(n).description);
            }
        }
        dialog.returnTypeButton.setText(value);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
