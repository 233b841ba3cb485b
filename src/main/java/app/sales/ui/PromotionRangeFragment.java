/*
 * Renders query results as a weighted grid in the shared tab-list layout, and the other promotion
 * and stock tabs call its static showRows. The cursor form turns each row into a map keyed by
 * column name, closes the cursor and passes the rows to the list form. The list form toggles the
 * empty-state text and sets a GridListAdapter on the list. Its own tab shows the selected
 * promotion's ranges, lowest RangeLow first.
 */
package app.sales.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.PromotionDetailsMainV1;
import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.promotion.GridListAdapter;

/** Range tab of promotion details: the selected promotion's ranges (RangeLow, RangeHigh, PromotionAmount). */
public class PromotionRangeFragment extends Fragment {

    public View rootView;

    /** Shows a cursor's rows in the tab list, one column per cursor column at the given weights, and closes it. */
    public static void showRows(Context context, View rootView, Cursor cursor, float[] weights) {
        // A null cursor returns at once and leaves the inflated layout untouched: neither the list
        // nor the empty text is set.
        if (cursor == null)
            return;
        String[] headers = cursor.getColumnNames();
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<>();
            for (int i = 0; i < headers.length; i++)
                row.put(headers[i], cursor.getString(i));
            rows.add(row);
        }
        // The cursor is closed only after all rows are copied, so callers hand it over and must
        // not use it afterwards.
        cursor.close();
        showRows(context, rootView, headers, rows, weights);
    }

    public static void showRows(Context context, View rootView, String[] headers, ArrayList<HashMap<String, String>> rows, float[] weights) {
        // The empty message is visible only when there are no rows, and the adapter is set in both
        // cases.
        rootView.findViewById(R.id.tvTabEmpty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        ((ListView) rootView.findViewById(R.id.lvTabList)).setAdapter(
                new GridListAdapter(context, R.layout.common_listview, headers, rows, weights, headers.length, -1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_list, container, false);
        XnappPreSalesMain app = (XnappPreSalesMain) getActivity().getApplicationContext();
        // Equal weights give RangeLow, RangeHigh and PromotionAmount the same width.
        showRows(getActivity(), rootView, app.database.runQuery("SELECT RangeLow, RangeHigh, PromotionAmount FROM RtPromotionAssignment"
                        + " WHERE PromotionPlanNumber = ? ORDER BY RangeLow",
                new String[]{PromotionDetailsMainV1.selectedPromotionId()}), new float[]{2f, 2f, 2f});
        return rootView;
    }
}
