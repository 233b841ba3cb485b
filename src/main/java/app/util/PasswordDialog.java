/*
 * Asks for a password in an AlertDialog built inside show(). For journey type 2, OK compares the
 * entry with RouteInfo.advancedSettingsPassword and opens ConfigAdvancedSettingsV1 on a match or
 * shows a toast otherwise. show() never calls super.show(), so this Dialog itself stays hidden and
 * only the built AlertDialog appears. Failures while building the dialog or handling the click are
 * logged, not thrown.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.model.RouteInfo;
import app.promotion.DebouncedDialogClickListener;

import com.vxceed.xnappsales.forms.ConfigAdvancedSettingsV1;
import com.vxceed.xnappsales.parle.R;

public class PasswordDialog extends Dialog {
    public Activity activity;
    /**
     * Passed on to the settings screen as the "CallingActivity" extra.
     */
    public final String callingActivity;
    /**
     * Only the value 2 makes the OK button check the password; with any other value the button
     * just closes the dialog.
     */
    public final int journeyType;
    /**
     * Shown as the AlertDialog's message text.
     */
    public String message;

    public PasswordDialog(Activity activity, int journeyType, String message, String callingActivity) {
        super(activity);
        this.activity = activity;
        this.journeyType = journeyType;
        this.message = message;
        this.callingActivity = callingActivity;
    }

    @Override
    public void show() {
        try {
            AlertDialog.Builder builder;

            builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.TitleText_AppName));
            builder.setMessage(message);

            LinearLayout linearLayout = new LinearLayout(activity);
            // getDimension returns pixels as a float and the cast drops the fraction, e.g. 48.75
            // becomes 48.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (activity.getResources().getDimension(R.dimen.form_view_height)));
            linearLayout.setLayoutParams(layoutParams);


            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated with a null root, so the field starts with no parent and the layout params
            // set below are the ones the wrapper uses.
            final EditText passwordField = (EditText) inflater.inflate(R.layout.edittext_customized, null);
            LinearLayout.LayoutParams edtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (activity.getResources().getDimension(R.dimen.form_view_height)));
            // The same dimension is used for all four margins, and below for all four paddings.
            edtParams.setMargins((int) (activity.getResources().getDimension(R.dimen.form_edt_view_left_margin)), (int) (activity.getResources().getDimension(R.dimen.form_edt_view_left_margin)),
                    (int) (activity.getResources().getDimension(R.dimen.form_edt_view_left_margin)), (int) (activity.getResources().getDimension(R.dimen.form_edt_view_left_margin)));
            passwordField.setLayoutParams(edtParams);
            passwordField.setPadding((int) (activity.getResources().getDimension(R.dimen.form_edt_view_left_padding)), (int) (activity.getResources().getDimension(R.dimen.form_edt_view_left_padding)),
                    (int) (activity.getResources().getDimension(R.dimen.form_edt_view_left_padding)), (int) (activity.getResources().getDimension(R.dimen.form_edt_view_left_padding)));
            passwordField.setSingleLine(true);
            // Marks the field as a password, and the transformation method masks each typed
            // character on screen.
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());

            // addView throws IllegalStateException for a view that already has a parent, so any
            // parent is detached first.
            if (passwordField.getParent() != null) {
                ((ViewGroup) passwordField.getParent()).removeView(passwordField);
            }
            linearLayout.addView(passwordField);
            if (linearLayout.getParent() != null) {
                ((ViewGroup) passwordField.getParent()).removeView(linearLayout);
            }
            builder.setView(linearLayout);
            builder.setNeutralButton(activity.getString(R.string.LblText_Ok), new DebouncedDialogClickListener() {
                @Override
                public void onDebouncedDialogClick(DialogInterface dialog, int which) {
                    if (journeyType == 2) {
                        try {
                            // An exact, case-sensitive match is required; if the stored password
                            // is null, equals returns false and only the toast appears.
                            if (passwordField.getText().toString().equals(RouteInfo.advancedSettingsPassword)) {
                                Intent intent = new Intent(activity, ConfigAdvancedSettingsV1.class);
                                intent.putExtra("CallingActivity", callingActivity);
                                // The new screen starts from activity; the AlertDialog is closed
                                // by the button press.
                                activity.startActivity(intent);
                            } else {
                                // On a wrong password the dialog still closes, so the user must
                                // open it again to retry.
                                Toast.makeText(activity, activity.getString(R.string.LblText_Incorrect_Password), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            // getClass() here is the anonymous listener's class, so the logged tag
                            // differs from the one used in the outer catch.
                            Logger.logException("showPasswordDialog JOURNEY_SETUP", ex, getClass().getSimpleName());
                        }
                    }
                }
            });
            builder.show();
        } catch (Exception ex) {
            Logger.logException("showPasswordDialog", ex, PasswordDialog.class.getSimpleName());
        }
    }
}
