/*
 * Keeps the log-upload date button and the activity's selectedLogDate in step with the log date
 * spinner. Choosing "ALL", in any letter case, stores -1. Any other entry is parsed to an int by
 * TextFormat.toInt. When nothing is selected, the button text is reset from the spinner through
 * the shared printer helper.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.vxceed.xnappsales.forms.UploadLogsActivity;
import com.vxceed.xnappsales.parle.R;

import app.common.io.PrinterStringUtils;
import app.util.TextFormat;

public class LogSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final UploadLogsActivity activity;

    public LogSpinnerListener(UploadLogsActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Button button = (Button) activity.findViewById(R.id.btnspinnerLogUpload);
        button.setText(activity.logDateSpinner.getItemAtPosition(position).toString());

        // The date is read back from the button, so the displayed text is what gets compared and
        // parsed.
        String selectedDate = button.getText().toString();

        if (selectedDate != null && selectedDate.equalsIgnoreCase("ALL")) {
            activity.selectedLogDate = -1;
        } else {
            activity.selectedLogDate = TextFormat.toInt(selectedDate);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
        Button button = (Button) activity.findViewById(R.id.btnspinnerLogUpload);
        PrinterStringUtils.setButtonTextFromSpinner(activity.logDateSpinner, 1, button);
    }
}
