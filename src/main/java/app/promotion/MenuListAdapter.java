/*
 * List adapter for menu rows with per-item enabling. isEnabled reports each EnabledMenuItem's flag
 * so the list refuses clicks on disabled rows, and getView gives those rows a disabled look.
 * getItem and getItemId return placeholders, so callers must look up menuArrayList by position.
 */
package app.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.data.EnabledMenuItem;

public class MenuListAdapter extends BaseAdapter {
   public ArrayList<EnabledMenuItem> menuArrayList = new ArrayList<>();
   public Context context;

   public MenuListAdapter(Context context, ArrayList<EnabledMenuItem> menuItems) {
      // Keeps the caller's list reference, so edits to that list show after notifyDataSetChanged,
      // and a null list makes getCount throw.
      this.menuArrayList = menuItems;
      this.context = context;
   }

   @Override
   public int getCount() {
      return menuArrayList.size();
   }

   @Override
   public Object getItem(int position) {
      return null;
   }

   @Override
   public long getItemId(int position) {
      return 0;
   }

   @Override
   public boolean isEnabled(int position) {
      return menuArrayList.get(position).enabled;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // convertView is ignored, so a new row is inflated on every call. This means no earlier
      // disabled styling can carry over to an enabled row.
      View view = inflater.inflate(R.layout.menulist_full, null);
      if (view != null) {
         TextView menuName = (TextView) view.findViewById(R.id.tv_MenuText);
         ImageView menuIcon = (ImageView) view.findViewById(R.id.iv_menuIcon);
         menuName.setText(menuArrayList.get(position).text);
         menuIcon.setImageResource(menuArrayList.get(position).iconResId);
         boolean enabled = menuArrayList.get(position).enabled;
         LinearLayout menuRow = (LinearLayout) view.findViewById(R.id.linMenuIem1);
         if (!enabled) {
            menuName.setTextColor(context.getResources().getColor(R.color.menulisttext_disabled));
            // A zero disabled icon id means no alternate icon, so the normal icon set above stays.
            if (menuArrayList.get(position).disabledIconResId != 0) {
               menuIcon.setImageResource(menuArrayList.get(position).disabledIconResId);
            }
            menuRow.setBackgroundResource(R.drawable.gradient_menu_item_up);
         }
      }
      return view;
   }
}
