/*
 * Keeps the image-upload date button and the activity's selectedImageDate in step with the image
 * date spinner. Choosing "ALL", in any letter case, stores -1. Any other entry is parsed to an int
 * by TextFormat.toInt. When nothing is selected, the button text is reset from the spinner through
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

public class ImageUploadSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final UploadLogsActivity activity;

    public ImageUploadSpinnerListener(UploadLogsActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Button button = (Button) activity.findViewById(R.id.btnspinnerImageUpload);
        button.setText(activity.imageDateSpinner.getItemAtPosition(position).toString());

        // The date is read back from the button, so it is the displayed text that gets compared
        // and parsed.
        String selectedDate = button.getText().toString();
        if (selectedDate != null && selectedDate.equalsIgnoreCase("ALL")) {
            activity.selectedImageDate = -1;
        } else {
            activity.selectedImageDate = TextFormat.toInt(selectedDate);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
        Button button = (Button) activity.findViewById(R.id.btnspinnerImageUpload);
        PrinterStringUtils.setButtonTextFromSpinner(activity.imageDateSpinner, 1, button);
    }
}
