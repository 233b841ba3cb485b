/*
 * Touch handler for a keypad key that sets the keypad value field to "0", focuses the owner's
 * static keypadValue view and refreshes the keypad controller.
 */
package app.sales.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.vxceed.xnappsales.parle.R;

public class KeypadZeroTouchListener implements View.OnTouchListener {
    public final MerchandiseDetailsFragment owner;

    public KeypadZeroTouchListener(MerchandiseDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ((EditText) owner.rootView.findViewById(R.id.edtKeypadValue)).setText("0");
        owner.focusedViewId = MerchandiseDetailsFragment.keypadValue.getId();
        owner.keypadController.refresh();
        MerchandiseDetailsFragment.keypadValue.requestFocus();
        // Returning true consumes each event, so the reset runs on down, move and up.
        return true;
    }
}
