/*
 * Shows each customer's quota and achievement for the promotion returned by selectedPromotionId.
 * The cursor from QualificationDataSource goes straight to PromotionRangeFragment.showRows, which
 * takes the headers from the cursor's own column names and closes it. The four weights are applied
 * to those columns in order.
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

/** Customer quota tab of promotion details: each customer's quota and achievement of the selected promotion. */
public class PromotionCustomerQuotaFragment extends Fragment {

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_list, container, false);
        PromotionRangeFragment.showRows(getActivity(), rootView,
                new QualificationDataSource(getActivity()).getCustomerQuota(PromotionDetailsMainV1.selectedPromotionId()),
                new float[]{2f, 4f, 2f, 2f});
        return rootView;
    }
}
