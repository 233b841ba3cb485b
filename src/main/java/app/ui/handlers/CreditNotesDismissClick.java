/*
 * Debounced dialog click handler that closes the credit-notes dialog and then passes the screen
 * given at construction to CollectionCreditNotesV2's static post-dismiss routine, so that routine
 * runs after the dialog is gone.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.vxceed.xnappsales.forms.CollectionCreditNotesV2;

import app.promotion.DebouncedDialogClickListener;

public class CreditNotesDismissClick extends DebouncedDialogClickListener {
    private final CollectionCreditNotesV2 screen;

    public CreditNotesDismissClick(CollectionCreditNotesV2 screen) {
        this.screen = screen;
    }
    @Override
    public void onDebouncedDialogClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        CollectionCreditNotesV2.afterDialogDismiss(screen);;
    }
}
