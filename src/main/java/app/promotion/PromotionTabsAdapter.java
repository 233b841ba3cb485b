/*
 * Supplies the fragments and titles for a promotion-details pager whose page count comes from the
 * caller. Each position is compared in turn with the tab index fields on PromotionDetailsMainV1
 * for range, qualification, assignment, quota and customer quota. The first match picks both the
 * fragment and its title string, and a position matching none falls back to the range page and
 * title.
 */
package app.promotion;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.sales.ui.PromotionAssignmentFragment;
import app.sales.ui.PromotionCustomerQuotaFragment;
import app.sales.ui.PromotionQualificationFragment;
import app.sales.ui.PromotionQuotaFragment;
import app.sales.ui.PromotionRangeFragment;

import com.vxceed.xnappsales.forms.PromotionDetailsMainV1;
import com.vxceed.xnappsales.parle.R;

public class PromotionTabsAdapter extends FragmentPagerAdapter {

    public Context context;
    public int count=0;

    public PromotionTabsAdapter(FragmentManager fm, Context context , int count) {
        super(fm);
        this.context = context;
        // Positions 0 to count - 1 are requested, and any of them that matches no tab index shows
        // the range page.
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on each call; FragmentPagerAdapter asks for one only when that
        // page's fragment is not already held by the FragmentManager.
        if(position == PromotionDetailsMainV1.rangeTabIndex){
            return new PromotionRangeFragment();
        }
        else if(position == PromotionDetailsMainV1.qualificationTabIndex){
            return new PromotionQualificationFragment();
        }
        else if(position == PromotionDetailsMainV1.assignmentTabIndex){
            return new PromotionAssignmentFragment();
        }
        else if(position == PromotionDetailsMainV1.quotaTabIndex){
            return new PromotionQuotaFragment();
        }
        else if(position == PromotionDetailsMainV1.customerQuotaTabIndex){
            return new PromotionCustomerQuotaFragment();
        }
        else{
            return new PromotionRangeFragment();
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Checked in the same order as getItem, so each page's title matches its fragment,
        // including the range fallback.
        if(position == PromotionDetailsMainV1.rangeTabIndex){
            return context.getResources().getString(R.string.LblText_Range);
        }
        else if(position == PromotionDetailsMainV1.qualificationTabIndex){
            return context.getResources().getString(R.string.LblText_Qualification);
        }
        else if(position == PromotionDetailsMainV1.assignmentTabIndex){
            return context.getResources().getString(R.string.LblText_Assignment);
        }
        else if(position == PromotionDetailsMainV1.quotaTabIndex){
            return context.getResources().getString(R.string.LblText_Quota);
        }
        else if(position == PromotionDetailsMainV1.customerQuotaTabIndex){
            return context.getResources().getString(R.string.LblText_Cust_Quota);
        }
        else{
            return context.getResources().getString(R.string.LblText_Range);
        }
    }
}
