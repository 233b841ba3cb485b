/*
 * Dialog click handler for the order-taking screen that disables the negative button, so it cannot
 * be pressed again, and then dismisses the dialog.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vxceed.xnappsales.forms.OrderTakingV2;

public class OrderTakingCancelClick implements DialogInterface.OnClickListener {
    public OrderTakingCancelClick(OrderTakingV2 orderTakingV2) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
