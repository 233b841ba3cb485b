/*
 * Inflates the shared tab-list layout and fills it with the distinct promotions (plan number,
 * code, description) whose qualification group holds the item in
 * MerchandiseStockDetailsMainV1.detailsPrimaryArg. The rows are ordered by plan number and drawn
 * by PromotionRangeFragment.showRows.
 */
package app.sales.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.MerchandiseStockDetailsMainV1;
import com.vxceed.xnappsales.parle.R;

/** Promo tab of the item details screen: the promotions whose qualifying groups hold the item. */
public class PromoFragment extends Fragment {

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_list, container, false);
        XnappPreSalesMain app = (XnappPreSalesMain) getActivity().getApplicationContext();
        // DISTINCT keeps one row per promotion even when the item appears in its qualification
        // group more than once. The weights 2, 2 and 5 size the three selected columns, with the
        // description widest.
        PromotionRangeFragment.showRows(getActivity(), rootView, app.database.runQuery(
                "SELECT DISTINCT C.PromotionPlanNumber, C.PromotionCode, C.PromotionDescription FROM RtPromotionControl AS C"
                        + " INNER JOIN RtProductGroup AS G ON G.GroupNumber = C.QualificationGroup WHERE G.ItemNumber = ?"
                        + " ORDER BY C.PromotionPlanNumber",
                new String[]{MerchandiseStockDetailsMainV1.detailsPrimaryArg}), new float[]{2f, 2f, 5f});
        return rootView;
    }
}
