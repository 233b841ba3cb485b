/*
 * Shows a numbered list of the entries in the static CollectionsV2.collectionEntries list whose
 * paymentMode is 4. onCreateView copies each matching entry into a map keyed by the headers array
 * and hands the list to a CollectionListAdapter, which draws one row per map. The fragment and the
 * adapter share the same rows list object and the same header keys, so a change to either side
 * must be made on both.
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

import com.vxceed.xnappsales.forms.CollectionsV2;
import com.vxceed.xnappsales.parle.R;

import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectionSummaryFragment extends Fragment {

    public View rootView;

    public ArrayList<HashMap<String, String>> rows;
    public CollectionListAdapter adapter;
    public ListView listView;
    /**
     * These are the map keys for every row, used both when rows are built and when the adapter
     * reads them back: index 0 is the serial, 1 the reference and 2 the amount.
     */
    public String[] headers = {"Sr.","Reference No","Amount"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mmt_collection_summary, container, false);

        // Initialize Object
        try{
            listView = (ListView) rootView.findViewById(R.id.listView_mmt);
            rows = new ArrayList<HashMap<String, String>>();
        } catch(Exception ex){
            Logger.logException("initialize", ex, CollectionSummaryFragment.class.getSimpleName());
        }

        // OnLoad
        int serialNumber = 0;
        // serialNumber counts only the rows that pass the filter and is pre-incremented, so
        // numbering starts at 1 with no gaps: entries with paymentMode 1, 4, 4 give rows with
        // serials "1" and "2".
        try {
            rows.clear();

            // Reads the static list directly, so it must be filled before this view is created; an
            // empty list gives an adapter with no rows.
            for (int i = 0; i < CollectionsV2.collectionEntries.size(); i++) {
                CollectionsV2.CollectionEntry collData = CollectionsV2.collectionEntries.get(i);

                if (collData.paymentMode == 4) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    String rowCount = String.valueOf(++serialNumber);
                    String referenceNo = String.valueOf(collData.referenceNo);
                    String amount = String.valueOf(collData.amount);

                    map.put(headers[0], rowCount);
                    map.put(headers[1], referenceNo);
                    map.put(headers[2], amount);
                    rows.add(map);
                }
            }

            // load grid view
            adapter = new CollectionListAdapter(R.layout.mmt_collection_main, rows);
            listView.setAdapter(adapter);

        } catch (Exception ex) {
            Logger.logException("loadMMTData", ex, CollectionSummaryFragment.class.getSimpleName());
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    public class rowHolder {
        public TextView tvSrNo;
        public TextView tvRefNo;
        public TextView tvAmt;
    }

    /**
     * getCount follows rows.size(), while getItem and getItemId return fixed values, so row data
     * reaches the screen only through getView.
     */
    public class CollectionListAdapter extends BaseAdapter {

        public ArrayList<HashMap<String, String>> rows;
        public int resLayout;

        // Constructor
        public CollectionListAdapter(int layoutResource, ArrayList rowList) {
            try {
                rows = rowList;
                resLayout = layoutResource;
            } catch (Exception ex) {
                Logger.logException("CollectionsListViewAdapter", ex, CollectionListAdapter.class.getSimpleName());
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A non-null convertView is a recycled row whose holder was stored in its tag when it
            // was first inflated, so the findViewById lookups run once per row view.
            View row = convertView;
            CollectionSummaryFragment.rowHolder holder = null;

            try {
                if (row == null) {
                    holder = new CollectionSummaryFragment.rowHolder();
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    row = inflater.inflate(resLayout, null, true);

                    holder.tvSrNo = (TextView) row.findViewById(R.id.tvSrNo);
                    holder.tvRefNo = (TextView) row.findViewById(R.id.tvRefNo);
                    holder.tvAmt = (TextView) row.findViewById(R.id.tvAmt);

                    LinearLayout lstRow1 = (LinearLayout) row.findViewById(R.id.lstRow1);
                    row.setTag(holder);
                } else {
                    holder = (CollectionSummaryFragment.rowHolder) row.getTag();
                }

                // bind data from selected element to row views
                if (holder != null) {

                    // A recycled holder still shows an older row, so all three text views are set
                    // again from the map at this position.
                    HashMap<String, String> map = rows.get(position);
                    holder.tvSrNo.setText(String.valueOf(map.get(headers[0])));
                    holder.tvRefNo.setText(String.valueOf(map.get(headers[1])));
                    holder.tvAmt.setText(TextFormat.formatNumber(TextFormat.toDouble(map.get(headers[2]))));

                }
            } catch (Exception ex) {
                Logger.logException("getView", ex, CollectionSummaryFragment.CollectionListAdapter.class.getSimpleName());
            }
            return row;
        }
    }
}
