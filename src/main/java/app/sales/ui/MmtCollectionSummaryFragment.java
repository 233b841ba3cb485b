/*
 * Shows the collection entries whose payment mode is 3 as a numbered list of reference number and
 * amount. onCreateView reads the static CollectionsV2.collectionEntries once, turns each matching
 * entry into a map keyed by columnKeys, and gives that list to an inner BaseAdapter. The adapter's
 * getView reads the same keys back and binds them to three text views through a recycled row
 * holder. The row list is built only when the view is created, so later changes to the entries are
 * not shown until the view is created again.
 */
package app.sales.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.Logger;
import app.util.TextFormat;
import com.vxceed.xnappsales.forms.CollectionsV2;
import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the collection entries of payment mode 3 with serial number, reference number and amount.
 */
public class MmtCollectionSummaryFragment extends Fragment {
    public View rootView;
    public ArrayList<HashMap<String, String>> rows;
    public ListView listView;
    public SummaryAdapter adapter;
    /**
     * Used as map keys both when rows are built in onCreateView and when getView reads them back,
     * so renaming an entry changes both sides together.
     */
    public String columnKeys[] = {"Sr.", "Reference No", "Amount"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_mmt_collection_summary, container, false);
        // If this block throws, rows stays null, the next block fails at rows.clear(), and that
        // failure is logged with no adapter set on the list.
        try {
            listView = (ListView) rootView.findViewById(R.id.listView_mmt);
            rows = new ArrayList<HashMap<String, String>>();
        } catch (Exception ex) {
            Logger.logException("initialize", ex, MmtCollectionSummaryFragment.class.getSimpleName());

        }
        try {
            rows.clear();
            CollectionsV2.CollectionEntry entry = null;
            HashMap<String, String> row;
            // count rises only for matching entries, so serial numbers start at 1 with no gaps;
            // for entries with modes 1, 3, 2, 3 the two shown rows get serials 1 and 2.
            int count = 0;
            for (int i = 0; i < CollectionsV2.collectionEntries.size(); i++) {
                entry = CollectionsV2.collectionEntries.get(i);
                if (entry.paymentMode == 3) {
                    row = new HashMap<String, String>();
                    row.put(columnKeys[0], String.valueOf(count + 1));
                    row.put(columnKeys[1], String.valueOf(entry.referenceNo));
                    // The amount is kept as its string form here and parsed back to a double in
                    // getView only to format it for display.
                    row.put(columnKeys[2], String.valueOf(entry.amount));
                    rows.add(row);
                    count++;
                }
            }
            getActivity();
            // The adapter stores this same list object, so its size and contents are exactly the
            // rows built above.
            adapter = new SummaryAdapter(R.layout.mmt_collection_main, rows);
            listView.setAdapter(adapter);
        } catch (Exception ex) {
            Logger.logException("loadMMTData", ex, MmtCollectionSummaryFragment.class.getSimpleName());
        }
        return rootView;
    }

    public class SummaryAdapter extends BaseAdapter {
        public int layoutId;
        public ArrayList<HashMap<String, String>> rows;

        /**
         * The raw ArrayList is kept as the adapter's row list without copying; getCount and
         * getView both read it.
         */
        public SummaryAdapter(int id, ArrayList rowList) {
            try {
                rows = rowList;
                layoutId = id;
            } catch (Exception ex) {
                Logger.logException("CollectionsListViewAdapter", ex, SummaryAdapter.class.getSimpleName());
            }
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                SummaryRowHolder holder;
                HashMap<String, String> rowItem;
                // First use inflates the row and caches its three text views in a holder stored as
                // the view's tag; recycled views take the holder from the tag and skip the
                // lookups.
                if (convertView == null) {
                    holder = new SummaryRowHolder();
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    convertView = inflater.inflate(layoutId, null, true);
                    holder.srNoView = (TextView) convertView.findViewById(R.id.tvSrNo);
                    holder.refNoView = (TextView) convertView.findViewById(R.id.tvRefNo);
                    holder.amountView = (TextView) convertView.findViewById(R.id.tvAmt);
                    LinearLayout linearLayout1 = (LinearLayout) convertView.findViewById(R.id.lstRow1);
                    convertView.setTag(holder);
                } else
                    holder = (SummaryRowHolder) convertView.getTag();
                if (holder != null) {
                    rowItem = rows.get(position);
                    holder.srNoView.setText(String.valueOf(rowItem.get(columnKeys[0])));
                    holder.refNoView.setText(String.valueOf(rowItem.get(columnKeys[1])));
                    holder.amountView.setText(TextFormat.formatAmount(TextFormat.toDouble(rowItem.get(columnKeys[2]))));
                }
            } catch (Exception ex) {
                Logger.logException("getView", ex, SummaryAdapter.class.getSimpleName());
            }
            return convertView;
        }
    }

    /**
     * Caches a row's text views so getView can rebind a recycled row without calling findViewById
     * again.
     */
    public class SummaryRowHolder {
        public TextView srNoView;
        public TextView refNoView;
        public TextView amountView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }
}
