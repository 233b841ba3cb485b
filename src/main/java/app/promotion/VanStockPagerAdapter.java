/*
 * Supplies the fragments and titles for a five-tab van stock pager. Each position is compared with
 * the static tab indexes in VanStock_MainV1, and any position matching none of them falls back to
 * the van stock tab. Every tab is the same VanStockTabFragment type, told apart by the first
 * argument to newInstance: van stock 0, damages 1, spoils 2, gift 3, sold stock 4. The second
 * argument is always null. getPageTitle runs the same comparisons in the same order, so each title
 * matches its fragment.
 */
package app.promotion;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.sales.ui.VanStockTabFragment;

import com.vxceed.xnappsales.forms.inventory.VanStock_MainV1;
import com.vxceed.xnappsales.parle.R;

public class VanStockPagerAdapter extends FragmentPagerAdapter {

   public int pageCount = 0;
   public Context context;

   public VanStockPagerAdapter(FragmentManager fm, Context context, int pageCount) {
      super(fm);
      this.context = context;
      this.pageCount = pageCount;
   }

   @Override
   public int getCount() {
      return pageCount;
   }
   @Override
   public Fragment getItem(int position) {
      if (position == VanStock_MainV1.vanStockTab) {
         // The code passed here chooses the stock view. The damages tab, for example, gets
         // newInstance(1, null).
         return VanStockTabFragment.newInstance(0, null);
      } else if (position == VanStock_MainV1.damagesTab) {
         return VanStockTabFragment.newInstance(1, null);
      } else if (position == VanStock_MainV1.spoilsTab) {
         return VanStockTabFragment.newInstance(2, null);
      } else if (position == VanStock_MainV1.giftTab) {
         return VanStockTabFragment.newInstance(3, null);
      } else if (position == VanStock_MainV1.soldStockTab) {
         return VanStockTabFragment.newInstance(4, null);
      } else {
         // Also code 0, so an unmatched page shows van stock under the van stock title below.
         return VanStockTabFragment.newInstance(0, null);
      }
   }

   @Override
   public CharSequence getPageTitle(int position) {
      if (position == VanStock_MainV1.vanStockTab) {
         return context.getResources().getString(R.string.TitleText_VanStock);
      } else if (position == VanStock_MainV1.damagesTab) {
         return context.getResources().getString(R.string.TitleText_VanDamages);
      } else if (position == VanStock_MainV1.spoilsTab) {
         return context.getResources().getString(R.string.TitleText_VanSpoils);
      } else if (position == VanStock_MainV1.giftTab) {
         return context.getResources().getString(R.string.TitleText_VanGift);
      } else if (position == VanStock_MainV1.soldStockTab) {
         return context.getResources().getString(R.string.TitleText_VanSoldStock);
      } else {
         return context.getResources().getString(R.string.TitleText_VanStock);
      }
   }
}
