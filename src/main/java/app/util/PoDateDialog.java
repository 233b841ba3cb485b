/*
 * Collects a PO reference and a date not later than today, and stores them as poReference and
 * poDate of DiscountConfig when mode equals DocumentType.DISCOUNT, or of TaxConfig otherwise. The
 * constructor records today's year, 1-based month and day; onCreate builds the view and calls
 * restoreDate to load the stored pair. The Done button validates both inputs, stores them, hides
 * the keyboard and dismisses. The date is stored as yyyy-MM-dd, which restoreDate splits back on
 * its first and last dash.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AppSettings;
import app.model.DiscountConfig;
import app.model.tax.TaxConfig;

import com.vxceed.xnappsales.parle.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PoDateDialog extends Dialog
{
    public Context context;
    public EditText referenceInput;
    public DatePicker datePicker;
    /**
     * Chooses the config that is read and written, and when 2 also picks the date label.
     */
    public int mode;
    /**
     * Today's date taken once at construction, with month 1-based; it is not refreshed while the
     * dialog exists.
     */
    public int year = 0, month = 0, day = 0;
    public String title = "";
    public PoDateDialog(Context context,int mode,String title){
        super(context);
        this.mode=mode;
        this.context=context;
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar months run 0 to 11, so 1 is added here and subtracted again wherever the value
        // goes to the DatePicker.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        this.title=title;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setTitle(title);
        setContentView(R.layout.po_reference_popup);
        referenceInput=(EditText)findViewById(R.id.etPORefNo);
        // The title serves as the field's hint and also names the field in the empty-reference
        // toast.
        referenceInput.setHint(title);
        TextView textview = (TextView) findViewById(R.id.textViewDate);
        // Only mode 2 changes the label: the invoice sales mode gets the invoice-date text, any
        // other sales mode the PO reference date text; other modes keep the layout's label.
        if (mode == 2) {
            if (AppSettings.salesModeCode.equalsIgnoreCase(AppConstants.invoiceModeCode)) {
                textview.setText(R.string.Text_MIDateInvoice);
            } else {
                textview.setText(R.string.LblText_PO_Reference_Date);
            }
        }
        datePicker = (DatePicker) findViewById(R.id.dpPODate);
        restoreDate();
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A reference made only of spaces counts as empty.
                    if(!referenceInput.getText().toString().trim().equalsIgnoreCase("")){
                            // These locals shadow the fields, which is why today's values are read
                            // through PoDateDialog.this.
                            int day = datePicker.getDayOfMonth();
                            int month = datePicker.getMonth() + 1;
                            int year = datePicker.getYear();
                            // Pads to two digits, e.g. month 3 and day 5 become "-03-05", so the
                            // stored string matches yyyy-MM-dd.
                            String pickedDate = String.valueOf(year) +
                                    "-" + (month < 10 ? "0" + month : month) +
                                    "-" + (day < 10 ? "0" + day : day);
                            // Not zero-padded, but SimpleDateFormat still reads a one-digit month
                            // or day because the dashes separate the numbers.
                            String currentDate = PoDateDialog.this.year + "-" + PoDateDialog.this.month + "-" + PoDateDialog.this.day;
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            // today is parsed from currentDate and picked from pickedDate, so the
                            // check below passes when the picked day is today or earlier.
                            Date today = sdf.parse(currentDate);
                            Date picked = sdf.parse(pickedDate);
                            // the picked date must not lie in the future
                            if (today.compareTo(picked) >= 0) {
                                String reference = DateFormatHelper.formatText(referenceInput.getText().toString());
                                // Every other mode, including 2, writes to TaxConfig.
                                if (mode == DocumentType.DISCOUNT) {
                                    DiscountConfig.poDate = pickedDate;
                                    DiscountConfig.poReference = reference;
                                } else {
                                    TaxConfig.poDate = pickedDate;
                                    TaxConfig.poReference = reference;
                                }
                                // The keyboard is hidden through the reference field's window
                                // token before the dialog is dismissed.
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(referenceInput.getWindowToken(), 0);
                                dismiss();
                            } else {
                                Toast.makeText(context, context.getString(R.string.Msg_FutureDate), Toast.LENGTH_SHORT).show();
                                // Resets the picker to the stored date, or today if none, and also
                                // refills the reference field from the config, replacing the typed
                                // text.
                                restoreDate();
                            }
                    }else{
                        // The message is the first text, the title and the second text joined by
                        // spaces.
                        Toast.makeText(context,context.getString(R.string.Msg_ToastPoref_p1)+" "+title+" "+context.getString(R.string.Msg_ToastPoref_p2),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // getClass() here names the anonymous click listener, not PoDateDialog.
                    Logger.logException("onClick Done: ", ex, getClass().getSimpleName());
                }
            }
        });
    }

    /* Loads the stored PO date and reference into the date picker and the input field. */
    public final void restoreDate()
    {
        try {
            String poDate = "";
            if (mode == DocumentType.DISCOUNT)
                poDate = DiscountConfig.poDate;
            else
                poDate = TaxConfig.poDate;

            // An empty stored date falls back to today's date.
            if (poDate.length() != 0) {
                // Splits on the first and last dash: for a value ending "-03-05", month text "03"
                // becomes 2 for the 0-based DatePicker and the day becomes 5.
                String year = poDate.substring(0, poDate.indexOf("-"));
                String month = poDate.substring(poDate.indexOf("-") + 1, poDate.lastIndexOf("-"));
                String date = poDate.substring(poDate.lastIndexOf("-") + 1);
                // The null listener means no callback fires when the user changes the date.
                datePicker.init(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(date), null);
            } else {
                datePicker.init(PoDateDialog.this.year, PoDateDialog.this.month - 1, day, null);
            }
            // The reference comes from the same config as the date, chosen by mode.
            if (mode == DocumentType.DISCOUNT)
                referenceInput.setText(DiscountConfig.poReference);
            else
                referenceInput.setText(TaxConfig.poReference);
        } catch (Exception ex) {
            // A stored date that does not parse is only logged.
            Logger.logException("setPODate ", ex, PoDateDialog.class.getSimpleName());
        }
    }
}
