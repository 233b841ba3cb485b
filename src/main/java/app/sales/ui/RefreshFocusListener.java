package app.sales.ui;

import android.view.View;

/**
 * Passes every focus change of a view on to the owner's controller.
 */
public class RefreshFocusListener implements View.OnFocusChangeListener {
    public final MerchandiseDetailsFragment owner;
    public RefreshFocusListener(MerchandiseDetailsFragment owner) {this.owner=owner;}
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        owner.controller.refresh();
    }
}
