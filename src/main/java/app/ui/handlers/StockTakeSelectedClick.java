/*
 * Debounced handler that applies a selected category to the stock-take screen. It looks up the
 * category through StockTakeV2.findSelectedCategory at the second-last index of the shared
 * category list and copies its fields onto the screen. It rebuilds the filter list with "ALL" for
 * filters 0, 1 and 3, the category for filter 2 and a fixed "Selected" entry for filter 4. It then
 * refreshes the labels, points selectedCategoryId at the "ALL" category and reloads the grid.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.vxceed.xnappsales.adapter.TransactionBase;
import com.vxceed.xnappsales.database.DbCategoryBase;
import com.vxceed.xnappsales.forms.StockTakeV2;
import com.vxceed.xnappsales.parle.R;
import com.vxceed.xnappsales.structures.FilterResponse;

import app.document.DocumentInfo;
import app.promotion.DebouncedDialogClickListener;

public class StockTakeSelectedClick extends DebouncedDialogClickListener {
    private final StockTakeV2 stockTake;

    public StockTakeSelectedClick(StockTakeV2 stockTake) {
        this.stockTake = stockTake;
    }

    @Override
    public void onDebouncedDialogClick(DialogInterface dialogInterface, int which) {
        // With n categories the index is n − 2, e.g. 6 categories give position 4.
        int position = TransactionBase.categories.size()-2;
        DbCategoryBase chosen = StockTakeV2.findSelectedCategory(this.stockTake, position);
        stockTake.categoryId = chosen.id;
        stockTake.categoryName = chosen.name;
        stockTake.categoryCode = chosen.code;
        stockTake.categoryGroup = chosen.group;
        stockTake.filterResponses.clear();
        stockTake.filterResponses.add(new FilterResponse(0,"ALL",stockTake.getString(R.string.Msg_All)));
        stockTake.filterResponses.add(new FilterResponse(1,"ALL",stockTake.getString(R.string.Msg_All)));
        stockTake.filterResponses.add(new FilterResponse(3,"ALL",stockTake.getString(R.string.Msg_All)));
        stockTake.filterResponses.add(new FilterResponse(2,Integer.toString(stockTake.categoryId),stockTake.categoryName));
        // Filter 4 carries the "Selected" key with no multi-filter list, unlike the category
        // handler's "ALL" or "StkTake" entries.
        stockTake.filterResponses.add(new FilterResponse(4, "Selected", stockTake.getString(R.string.Msg_MultiSelected)));
        //change the label
        DocumentInfo.updateFilterLabels(stockTake,stockTake.filterLabelView,stockTake.filterResponses);

        // Only the first category coded exactly "ALL" is used; if there is none, the previous
        // selectedCategoryId stays.
        for (DbCategoryBase category : TransactionBase.categories) {
            if (category.code.equals("ALL")) {
                stockTake.selectedCategoryId = Integer.toString(category.id);
                break;
            }
        }
        //reload the grid
        stockTake.reloadGrid(stockTake.gridState);
    }
}
