/*
 * When a filter's view is clicked, reads the FilterResponse kept in the view's tag and broadcasts
 * the order-filter-changed action with it as the remove-filter extra. The registered receivers
 * carry out the removal. The tag must hold a FilterResponse, or the cast throws.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.vxceed.xnappsales.structures.FilterResponse;

/**
 * Click-listener that broadcasts the removal of the clicked filter.
 */
public final class FilterRemoveListener implements View.OnClickListener {

    public final Context context;

    public FilterRemoveListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        FilterResponse flt = (FilterResponse) v.getTag();
        Intent intent = new Intent("com.vxceed.xnapppresales.INTENT_ACTION_ORDER_FILTER_CHANGED");
        intent.putExtra("com.vxceed.xnapppresales.INTENT_DATA_REMOVE_FILTER", flt);
        context.sendBroadcast(intent);
    }
}
