package app.promotion;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list of grid rows: each row inflates the given row layout (a horizontal LinearLayout) and shows the first
 * columnCount headers' values of its map, one TextView per column at the given weight. The row at selected (-1
 * for none) is highlighted.
 */
public class GridListAdapter extends BaseAdapter {
    public final Context context;
    public final int layout;
    public final String[] headers;
    public final ArrayList<HashMap<String, String>> rows;
    public final float[] weights;
    public final int columnCount;
    public int selected;

    public GridListAdapter(Context context, int layout, String[] headers, ArrayList<HashMap<String, String>> rows,
                           float[] weights, int columnCount, int selected) {
        this.context = context;
        this.layout = layout;
        this.headers = headers;
        this.rows = rows;
        this.weights = weights;
        this.columnCount = columnCount;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = (LinearLayout) LayoutInflater.from(context).inflate(layout, parent, false);
            for (int i = 0; i < columnCount; i++) {
                TextView cell = new TextView(context);
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weights[i]));
            }
        }
        HashMap<String, String> values = rows.get(position);
        for (int i = 0; i < columnCount; i++) {
            ((TextView) row.getChildAt(i)).setText(values.get(headers[i]));
        }
        row.setBackgroundColor(position == selected ? Color.LTGRAY : Color.TRANSPARENT);
        return row;
    }
}
