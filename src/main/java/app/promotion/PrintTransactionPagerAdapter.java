/*
 * Provides the order, invoice, collections and returns tabs for a transaction print pager. getItem
 * picks the fragment type by comparing the position with PrintTransactionV2's static tab indexes,
 * and any other position falls back to an order tab. Each fragment receives a Bundle whose
 * "param1" value is fixed per type: order 0, invoice 1, collections 2, returns 3. These values
 * follow type rather than tab order. getPageTitle uses the same indexes. The invoice title also
 * depends on RouteControlManager.routeType, which is read each time the title is requested.
 */
package app.promotion;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import app.model.RouteControlManager;
import app.sales.ui.CollectionsFragment;
import app.sales.ui.InvoiceFragment;
import app.sales.ui.OrderFragment;
import app.sales.ui.ReturnsFragment;

import com.vxceed.xnappsales.forms.PrintTransactionV2;
import com.vxceed.xnappsales.parle.R;

public class PrintTransactionPagerAdapter extends FragmentPagerAdapter {

   public int pageCount = 0;
   public Context context;


   public PrintTransactionPagerAdapter(FragmentManager fm, Context context, int pageCount) {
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
      if (position == PrintTransactionV2.orderTab) {
         OrderFragment orderFragment = new OrderFragment();
         orderFragment = new OrderFragment();
         Bundle b = new Bundle();
         // Order tabs, including the fallback below, always pass 0 under "param1".
         b.putInt("param1", 0);
         orderFragment.setArguments(b);
         return orderFragment;
      } else if (position == PrintTransactionV2.collectionsTab) {
         CollectionsFragment collectionsFragment = new CollectionsFragment();
         collectionsFragment = new CollectionsFragment();
         Bundle b = new Bundle();
         // Collections pass 2, although their branch is checked second.
         b.putInt("param1", 2);
         collectionsFragment.setArguments(b);
         return collectionsFragment;
      }  else if (position == PrintTransactionV2.returnsTab) {
         ReturnsFragment returnsFragment = new ReturnsFragment();
         returnsFragment = new ReturnsFragment();
         Bundle b = new Bundle();
         // Returns pass 3 under "param1".
         b.putInt("param1", 3);
         returnsFragment.setArguments(b);
         return returnsFragment;
      }else if (position == PrintTransactionV2.invoiceTab) {
         InvoiceFragment invoiceFragment = new InvoiceFragment();
         invoiceFragment = new InvoiceFragment();
         Bundle b = new Bundle();
         // Invoices pass 1 under "param1".
         b.putInt("param1", 1);
         invoiceFragment.setArguments(b);
         return invoiceFragment;
      } else{
         OrderFragment orderFragment = new OrderFragment();
         orderFragment = new OrderFragment();
         Bundle b = new Bundle();
         b.putInt("param1", 0);
         orderFragment.setArguments(b);
         return orderFragment;
      }
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      // Only delegates; FragmentPagerAdapter detaches the fragment and keeps it in the
      // FragmentManager for reuse.
      super.destroyItem(container, position, object);
   }

   @Override
   public CharSequence getPageTitle(int position) {
      if (position == PrintTransactionV2.orderTab) {
         return context.getResources().getString(R.string.MenuBtnText_Order);
      } else if (position == PrintTransactionV2.invoiceTab) {
         // A routeType of 0 labels this tab as Invoice, and any other value labels it as Delivery
         // Note. The value is read whenever the strip asks for the title.
         if (RouteControlManager.routeType == 0) {
            return context.getResources().getString(R.string.MenuBtnText_Invoice);
         } else {
            return context.getResources().getString(R.string.MenuBtnText_Delivery_Note);
         }
      } else if (position == PrintTransactionV2.collectionsTab){
         return context.getResources().getString(R.string.TitleText_Collections);
      } else if (position == PrintTransactionV2.returnsTab){
         return context.getResources().getString(R.string.TitleText_Returns);
      } else {
         return context.getResources().getString(R.string.MenuBtnText_Order);
      }
   }
}
