/*
 * Holds the view references for one menu row: a layout, four text views and an icon, each set by
 * whoever uses it.
 */
package app.promotion;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuRowHolder {
   public LinearLayout rowLayout;

   public TextView titleText;

   public TextView subtitleText;

   public TextView detailText;

   public TextView valueText;

   public ImageView iconView;
}
