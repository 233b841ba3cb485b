/*
 * One tab of the van stock screen, created through newInstance so that the tab number and filter
 * are kept in the fragment arguments. onCreate reads them back. onCreateView then picks the
 * quantity column for the tab, sums it per base-unit product over the newest inventory snapshot,
 * and shows the non-zero totals through PromotionRangeFragment.showRows.
 */
package app.sales.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.parle.R;

/**
 * One tab of the van stock screen, for the van's current inventory (the latest InventoryKey): 0 stock, 1
 * damages, 2 spoils, 3 gift (stock of non-sale items, ItemTypeCode other than 1), 4 sold stock. Items with 0 are
 * left out.
 */
public class VanStockTabFragment extends Fragment {

    /**
     * Indexed by tab 0 to 4. Tabs 0 and 3 both sum end stock and differ only in the item-type
     * condition added to the query. A tab outside 0 to 4 throws in onCreateView.
     */
    private static final String[] QUANTITIES = {"RI.EndStockQty", "RI.EndDamageQty", "RI.EndVanSpoilsQty", "RI.EndStockQty", "RI.SaleQty"};

    public View rootView;
    public int tab;
    public String filter;

    public static VanStockTabFragment newInstance(int tab, String filter) {
        VanStockTabFragment fragment = new VanStockTabFragment();
        Bundle args = new Bundle();
        args.putInt("param1", tab);
        args.putString("param2", filter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, tab keeps its default of 0, the stock tab.
        if (getArguments() != null) {
            tab = getArguments().getInt("param1");
            filter = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_list, container, false);
        XnappPreSalesMain app = (XnappPreSalesMain) getActivity().getApplicationContext();
        String quantity = QUANTITIES[tab];
        // Only rows with the largest InventoryKey are summed, and the IsBUOM = 1 join keeps the
        // base-unit product row. For example, tab 2 sums RI.EndVanSpoilsQty with no item-type
        // condition, and HAVING drops items whose total is 0.
        PromotionRangeFragment.showRows(getActivity(), rootView, app.database.runQuery(
                "SELECT P.ItemCode, P.ItemDescription, P.UnitsOfMeasure, SUM(" + quantity + ") AS Quantity FROM RtRouteInventory AS RI"
                        + " INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1"
                        + " WHERE RI.InventoryKey = (SELECT MAX(InventoryKey) FROM RtRouteInventory)"
                        + (tab == 3 ? " AND P.ItemTypeCode <> 1" : tab == 0 ? " AND P.ItemTypeCode = 1" : "")
                        + " GROUP BY P.ItemNumber HAVING SUM(" + quantity + ") <> 0 ORDER BY P.ItemCode",
                null), new float[]{2f, 5f, 2f, 2f});
        return rootView;
    }
}
