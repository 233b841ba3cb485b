/*
 * Broadcasts the same filter-changed action and remove-filter extra as FilterRemoveListener, and
 * also attaches the MultiFilter given at construction. That lets receivers tell which multi-filter
 * the removed FilterResponse belongs to. The clicked view's tag must hold a FilterResponse, or the
 * cast throws ClassCastException.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.vxceed.xnappsales.common.MultiFilter;
import com.vxceed.xnappsales.structures.FilterResponse;

/**
 * Click-listener for remove filter click event in multi-filter views.
 */
public final class MultiFilterRemoveListener implements View.OnClickListener {
    public final MultiFilter multiFilter;
    public final Context context;

    /**
     * One listener serves one MultiFilter; every click through it reports that same MultiFilter.
     */
    public MultiFilterRemoveListener(MultiFilter multiFilter, Context context) {
        this.multiFilter = multiFilter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        FilterResponse flt = (FilterResponse) v.getTag();
        Intent intent = new Intent("com.vxceed.xnapppresales.INTENT_ACTION_ORDER_FILTER_CHANGED");
        intent.putExtra("com.vxceed.xnapppresales.INTENT_DATA_REMOVE_FILTER", flt);
        intent.putExtra("com.vxceed.xnapppresales.INTENT_DATA_REMOVE_MULTI_FILTER", multiFilter);
        context.sendBroadcast(intent);
    }
}
