/*
 * Supplies the fragments and titles for a three-tab merchandise details pager. It matches each
 * position against the details, promo and expiry indexes in MerchandiseStockDetailsMainV1's static
 * fields, and any other position gets the details tab. The details fragment is built from four
 * more static values on that class. They are read when getItem runs, so they must be set before
 * the pager first asks for that page.
 */
package app.promotion;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.sales.ui.ExpiryFragment;
import app.sales.ui.MerchandiseDetailsFragment;
import app.sales.ui.PromoFragment;

import com.vxceed.xnappsales.forms.MerchandiseStockDetailsMainV1;
import com.vxceed.xnappsales.parle.R;

public class MerchandiseDetailsPagerAdapter extends FragmentPagerAdapter {

   public int pageCount = 0;
   public Context context;

   public MerchandiseDetailsPagerAdapter(FragmentManager fm, Context context, int pageCount) {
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
      if (position == MerchandiseStockDetailsMainV1.detailsTab) {
         // The arguments are read from statics at this moment, and a fragment that is already
         // cached keeps the values it was built with.
         return MerchandiseDetailsFragment.newInstance(MerchandiseStockDetailsMainV1.detailsFlag, MerchandiseStockDetailsMainV1.detailsPrimaryArg, MerchandiseStockDetailsMainV1.detailsSecondaryArg, MerchandiseStockDetailsMainV1.detailsExtraArg);
      } else if (position == MerchandiseStockDetailsMainV1.promoTab) {
         return new PromoFragment();
      } else if (position == MerchandiseStockDetailsMainV1.expiryTab) {
         return new ExpiryFragment();
      } else {
         return MerchandiseDetailsFragment.newInstance(MerchandiseStockDetailsMainV1.detailsFlag, MerchandiseStockDetailsMainV1.detailsPrimaryArg, MerchandiseStockDetailsMainV1.detailsSecondaryArg, MerchandiseStockDetailsMainV1.detailsExtraArg);
      }
   }

   @Override
   public CharSequence getPageTitle(int position) {
      if (position == MerchandiseStockDetailsMainV1.detailsTab) {
         return context.getResources().getString(R.string.TitleText_Details);
      } else if (position == MerchandiseStockDetailsMainV1.promoTab) {
         // The promo and expiry titles are literal strings rather than resources, so they stay the
         // same in every locale.
         return "Cmp Promo";
      } else if (position == MerchandiseStockDetailsMainV1.expiryTab) {
         return "Expiry";
      } else {
         return context.getResources().getString(R.string.TitleText_Details);
      }
   }
}
