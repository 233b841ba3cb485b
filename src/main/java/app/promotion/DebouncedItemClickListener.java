/*
 * List-row listener that drops a tap arriving within AppSettings.doubleClickInterval of the
 * previous tap on any row and forwards the others to onDebouncedItemClick, logging any exception.
 */
package app.promotion;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import app.model.AppSettings;
import app.util.Logger;

public abstract class DebouncedItemClickListener implements AdapterView.OnItemClickListener {
   /**
    * One timestamp covers all rows, so a quick tap on a different row is dropped just like a
    * repeat.
    */
   public long lastClickTime = 0;

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      try {
         if (SystemClock.elapsedRealtime() - lastClickTime < AppSettings.doubleClickInterval){
            Logger.logWithTag("Double Click Event. ListviewClickEvent - not clickable", getClass().getSimpleName(),
                  2, "NAV");
            // Resetting here means rows tapped at 0, 600 and 1200 ms with a 1000 ms interval open
            // only once.
            lastClickTime = SystemClock.elapsedRealtime();
            return;
         }

         lastClickTime = SystemClock.elapsedRealtime();

         onDebouncedItemClick(parent, view, position, id);
      }
      catch (Exception ex) {
         Logger.logException("onItemClick", ex, getClass().getSimpleName());
      }
   }

   public abstract void onDebouncedItemClick(AdapterView<?> parent, View view, int position, long id);
}
