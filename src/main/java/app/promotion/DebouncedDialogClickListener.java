/*
 * Dialog-button listener that ignores a press within AppSettings.doubleClickInterval of the last
 * one and forwards the others to onDebouncedDialogClick, logging exceptions instead of throwing.
 */
package app.promotion;

import android.content.DialogInterface;
import android.os.SystemClock;

import app.model.AppSettings;
import app.util.Logger;

public abstract class DebouncedDialogClickListener implements DialogInterface.OnClickListener {
   /**
    * Shared by every dialog button this one listener is attached to, so a quick press on a second
    * button is dropped too.
    */
   public long lastClickTime = 0;

   @Override
   public void onClick(DialogInterface dialog, int which) {
      try {
         if (SystemClock.elapsedRealtime() - lastClickTime < AppSettings.doubleClickInterval){
            Logger.logWithTag("Double Click Event. ButtonClickEvent - not clickable", getClass().getSimpleName(),
                  2, "NAV");
            // Refreshed on rejection as well, so taps that keep coming faster than the interval
            // stay blocked until a full gap passes.
            lastClickTime = SystemClock.elapsedRealtime();
            return;
         }

         lastClickTime = SystemClock.elapsedRealtime();
         onDebouncedDialogClick(dialog, which);
      }
      catch (Exception ex) {
         Logger.logException("onCustomDialogClick", ex, getClass().getSimpleName());
      }
   }

   public abstract void onDebouncedDialogClick(DialogInterface dialog, int which);
}
