/*
 * Supplies fragments and titles for a tabbed media pager. Each position is compared against the
 * tab indexes held in MediaMain's static fields, in the order video, document, image. Any position
 * matching none of them falls back to the video fragment and video title. The number of pages
 * comes from the constructor and not from those tab fields, so an extra page shows as another
 * video tab. getItem and getPageTitle check in the same order, so a page's title and fragment
 * always agree.
 */
package app.promotion;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.sales.ui.MediaDocumentFragment;
import app.sales.ui.MediaImageFragment;
import app.sales.ui.MediaVideoFragment;

import com.vxceed.xnappsales.forms.MediaMain;
import com.vxceed.xnappsales.parle.R;

public class MediaPagerAdapter extends FragmentPagerAdapter {
   public int pageCount = 0;
   public Context context;

   public MediaPagerAdapter(FragmentManager fm, Context context, int pageCount) {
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
      // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
      // position yet, so a fresh instance is returned each time.
      if (position == MediaMain.videoTab) {
         return new MediaVideoFragment();
      } else if (position == MediaMain.documentTab) {
         return new MediaDocumentFragment();
      } else if (position == MediaMain.imageTab) {
         return new MediaImageFragment();
      } else {
         return new MediaVideoFragment();
      }
   }

   @Override
   public CharSequence getPageTitle(int position) {
      if (position == MediaMain.videoTab) {
         return context.getResources().getString(R.string.LblText_MediaVideo);
      } else if (position == MediaMain.documentTab) {
         return context.getResources().getString(R.string.LblText_MediaDocument);
      } else if (position == MediaMain.imageTab) {
         return context.getResources().getString(R.string.LblText_MediaImage);
      } else {
         return context.getResources().getString(R.string.LblText_MediaVideo);
      }
   }
}
