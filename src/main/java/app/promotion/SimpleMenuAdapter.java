/*
 * List adapter that shows each EnabledMenuItem's text and icon in a menulist_full row, with no
 * handling of the enabled flag. Every row keeps BaseAdapter's default of being enabled. getItem
 * and getItemId return placeholders, so click handlers must use the position to index
 * menuArrayList.
 */
package app.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.data.EnabledMenuItem;

public class SimpleMenuAdapter extends BaseAdapter {
   public ArrayList<EnabledMenuItem> menuArrayList = new ArrayList<>();
   public Context context;

   public SimpleMenuAdapter(Context context, ArrayList<EnabledMenuItem> menuItems) {
      // Stores the caller's list itself, so changes to it appear after notifyDataSetChanged, and a
      // null list fails in getCount.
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
   public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // convertView is ignored, so each call inflates a fresh row and a scrolled-away row's views
      // are never reused.
      View view = inflater.inflate(R.layout.menulist_full, null);
      if (view != null) {
         TextView menuName = (TextView) view.findViewById(R.id.tv_MenuText);
         ImageView menuIcon = (ImageView) view.findViewById(R.id.iv_menuIcon);
         menuName.setText(menuArrayList.get(position).text);
         menuIcon.setImageResource(menuArrayList.get(position).iconResId);
      }
      return view;
   }
}
