/*
 * Lists the items of the selected promotion's assignment group by code, description, unit and
 * quantity. The assignment code is taken from one of two static lists on the promotion details
 * screen, chosen by callingScreen, at the shared selectedIndex. The cursor from
 * QualificationDataSource is copied into maps keyed by column name and handed to
 * PromotionRangeFragment.showRows.
 */
package app.sales.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vxceed.xnappsales.forms.PromotionDetailsMainV1;
import com.vxceed.xnappsales.parle.R;

import app.model.QualificationDataSource;

/** Assignment tab of promotion details: the items of the selected promotion's assignment group. */
public class PromotionAssignmentFragment extends Fragment {

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_list, container, false);
        // For the three listed callers the code comes from promotionSummaries, and for any other
        // caller from promotionItems. selectedIndex must be a valid index in the chosen list, or
        // get throws.
        String assignmentCode = PromotionDetailsMainV1.callingScreen.equals("CustPromoList")
                || PromotionDetailsMainV1.callingScreen.equals("PromotionSummary")
                || PromotionDetailsMainV1.callingScreen.equals("QPSPromotion")
                ? PromotionDetailsMainV1.promotionSummaries.get(PromotionDetailsMainV1.selectedIndex).assignmentCode
                : PromotionDetailsMainV1.promotionItems.get(PromotionDetailsMainV1.selectedIndex).assignmentCode;
        android.database.Cursor cursor = new QualificationDataSource(getActivity()).getAssignmentItems(assignmentCode, false);
        java.util.ArrayList<java.util.HashMap<String, String>> rows = new java.util.ArrayList<>();
        String[] headers = {"ItemCode", "ItemDescription", "UnitsOfMeasure", "Quantity"};
        // A null cursor leaves rows empty, so showRows shows the empty-state text.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                java.util.HashMap<String, String> row = new java.util.HashMap<>();
                // Values are read by column name rather than position, so the cursor's column
                // order does not matter, but every header must be a column it returns.
                for (String header : headers)
                    row.put(header, cursor.getString(cursor.getColumnIndex(header)));
                rows.add(row);
            }
            cursor.close();
        }
        // The four weights follow the headers in order, with the description given the widest
        // column.
        PromotionRangeFragment.showRows(getActivity(), rootView, headers, rows, new float[]{2f, 5f, 2f, 2f});
        return rootView;
    }
}
