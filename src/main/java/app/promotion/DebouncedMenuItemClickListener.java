/*
 * Toolbar menu listener that debounces repeats of the same item within
 * AppSettings.doubleClickInterval, lets a different item through at once and forwards accepted
 * clicks to onDebouncedMenuItemClick.
 */
package app.promotion;

import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import app.model.AppSettings;
import app.util.Logger;

public abstract class DebouncedMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
   public long lastClickTime = 0;

   public int lastItemId = 0;

   @Override
   public boolean onMenuItemClick(MenuItem item) {
      try {
         // A click is dropped only when it is within the interval, the last item was 0 or the same
         // id, and its id is not 301. Items A at 0 ms and B at 300 ms both pass, then B at 500 ms
         // is dropped.
         if (SystemClock.elapsedRealtime() - lastClickTime < AppSettings.doubleClickInterval &&
               (lastItemId == 0 || lastItemId == item.getItemId()) &&
               item.getItemId() != 301){
            Logger.logWithTag("Double Click Event. ButtonClickEvent - not clickable", getClass().getSimpleName(),
                  2, "NAV");
            lastItemId = item.getItemId();
            // Unlike the other listeners, the timestamp is left alone on rejection, so the block
            // ends one interval after the last accepted click.
            return false;
         }

         lastClickTime = SystemClock.elapsedRealtime();
         lastItemId = item.getItemId();
         return onDebouncedMenuItemClick(item);
      }
      catch (Exception ex) {
         Logger.logException("onMenuItemClick", ex, getClass().getSimpleName());
      }

      // Reached only after an exception, which then reports the click as handled.
      return true;
   }

   public abstract boolean onDebouncedMenuItemClick(MenuItem item);
}
