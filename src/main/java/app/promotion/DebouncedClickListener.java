/*
 * Base click listener that drops any click arriving within AppSettings.doubleClickInterval of the
 * previous one and passes the rest to onDebouncedClick, logging anything that throws.
 */
package app.promotion;

import android.os.SystemClock;
import android.view.View;

import app.model.AppSettings;
import app.util.Logger;

public abstract class DebouncedClickListener implements View.OnClickListener {
   /**
    * elapsedRealtime counts from boot, so starting at 0 lets the first click through.
    */
   public long lastClickTime = 0;

   @Override
   public void onClick(View v) {
      try {
         if (SystemClock.elapsedRealtime() - lastClickTime < AppSettings.doubleClickInterval){
            Logger.logWithTag("Double Click Event. ButtonClickEvent - not clickable", getClass().getSimpleName(),
                  2, "NAV");
            // A dropped click also moves the mark: with 1000 ms, clicks at 0, 600 and 1200 pass
            // only the first.
            lastClickTime = SystemClock.elapsedRealtime();
            return;
         }

         lastClickTime = SystemClock.elapsedRealtime();

         onDebouncedClick(v);
      }
      catch (Exception ex) {
         Logger.logException("onItemClick", ex, getClass().getSimpleName());
      }
   }

   public abstract void onDebouncedClick(View v);
}
