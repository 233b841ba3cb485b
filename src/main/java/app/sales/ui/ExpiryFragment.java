/*
 * Shows one item's warehouse expiry rows in a list. The current item number selects the
 * RtWarehouseInventory rows, sorted with the soonest date first, and
 * PromotionRangeFragment.showRows lays them out in two columns.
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

/** Expiry tab of the item details screen: the item's expiring quantities and dates in the warehouse. */
public class ExpiryFragment extends Fragment {

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_list, container, false);
        XnappPreSalesMain app = (XnappPreSalesMain) getActivity().getApplicationContext();
        // Rows with a zero or negative ExpiringQty are left out. The item is read from the static
        // MerchandiseStockDetailsMainV1.detailsPrimaryArg, so that field must hold the current
        // item when this view is built.
        PromotionRangeFragment.showRows(getActivity(), rootView, app.database.runQuery(
                "SELECT ExpiringDate, ExpiringQty FROM RtWarehouseInventory WHERE ItemNumber = ? AND ExpiringQty > 0"
                        + " ORDER BY ExpiringDate",
                new String[]{MerchandiseStockDetailsMainV1.detailsPrimaryArg}), new float[]{3f, 2f});
        return rootView;
    }
}
