/*
 * Dialog click handler that sets the main menu's syncState status to 1 before dismissing the
 * dialog, so the new status is already in place as the dialog closes.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.vxceed.xnappsales.forms.MainMenu;

public class MainMenuDialogClick implements DialogInterface.OnClickListener {
    private final MainMenu menu;

    public MainMenuDialogClick(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        menu.syncState.status = 1;
        dialogInterface.dismiss();
    }
}
