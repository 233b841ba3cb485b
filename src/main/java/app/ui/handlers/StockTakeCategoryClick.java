/*
 * Debounced handler that applies a category choice to the stock-take screen. It looks up the
 * category through StockTakeV2.findCategory at the second-last index of the shared category list
 * and copies its id, name, code and group onto the screen. It rebuilds the filter list with "ALL"
 * for filters 0, 1 and 3, the chosen category for filter 2, and a filter-4 entry that depends on
 * the stock-not-taken setting. It then refreshes the filter labels, points selectedCategoryId at
 * the "ALL" category and reloads the grid.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.vxceed.xnappsales.adapter.TransactionBase;
import com.vxceed.xnappsales.common.MultiFilter;
import com.vxceed.xnappsales.database.DbCategoryBase;
import com.vxceed.xnappsales.forms.StockTakeV2;
import com.vxceed.xnappsales.parle.R;
import com.vxceed.xnappsales.structures.FilterResponse;

import app.document.DocumentInfo;
import app.model.AppSettings;
import app.promotion.DebouncedDialogClickListener;

public class StockTakeCategoryClick extends DebouncedDialogClickListener {
    private final StockTakeV2 stockTake;

    public StockTakeCategoryClick(StockTakeV2 stockTake) {
        this.stockTake = stockTake;
    }

    @Override
    public void onDebouncedDialogClick(DialogInterface dialogInterface, int which) {
        // With n categories the index is n − 2, e.g. 10 categories give position 8.
        int position = TransactionBase.categories.size()-2;
        DbCategoryBase chosen = StockTakeV2.findCategory(stockTake, position);
        stockTake.categoryId = chosen.id;
        stockTake.categoryName = chosen.name;
        stockTake.categoryCode = chosen.code;
        stockTake.categoryGroup = chosen.group;
        // The filter list is cleared and rebuilt on every click, so earlier filter choices are
        // dropped.
        stockTake.filterResponses.clear();
        stockTake.filterResponses.add(new FilterResponse(0,"ALL",stockTake.getString(R.string.Msg_All)));
        stockTake.filterResponses.add(new FilterResponse(1,"ALL",stockTake.getString(R.string.Msg_All)));
        stockTake.filterResponses.add(new FilterResponse(3,"ALL",stockTake.getString(R.string.Msg_All)));
        stockTake.filterResponses.add(new FilterResponse(2,Integer.toString(stockTake.categoryId),stockTake.categoryName));
        // When stockNotTakenFilter is 1, the multi-filters are replaced by one unchecked "not
        // taken" entry with value 1, attached to filter 4. Otherwise filter 4 is "ALL" and
        // multiFilters is left as it was.
        if (AppSettings.stockNotTakenFilter == 1) {
            stockTake.multiFilters.clear();
            MultiFilter multiFilter = new MultiFilter();
            multiFilter.key = "StkTake";
            multiFilter.label = stockTake.getString(R.string.Msg_StockNotTaken);
            multiFilter.value = 1;//Not Taken
            multiFilter.checked = false;
            stockTake.multiFilters.add(multiFilter);
            stockTake.filterResponses.add(new FilterResponse(4, "StkTake", stockTake.getString(R.string.Msg_MultiSelected), stockTake.multiFilters));
        }
        else {
            stockTake.filterResponses.add(new FilterResponse(4, "ALL", stockTake.getString(R.string.Msg_MultiSelected)));
        }

        //change the label
        DocumentInfo.updateFilterLabels(stockTake,stockTake.filterLabelView,stockTake.filterResponses);


        // Only the first category whose code is exactly "ALL" is used; if there is none,
        // selectedCategoryId keeps its previous value.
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
