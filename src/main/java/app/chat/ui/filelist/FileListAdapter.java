/*
 * Feeds the labels and icons of the public items list into FileListItemView rows, reusing the
 * views the list hands back.
 */
package app.chat.ui.filelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
    public Context context;
    public List<FileItem> items = new ArrayList<>();

    public FileListAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is just the position, so it changes when items are reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FileListItemView itemView;
        // A recycled view is cast to FileListItemView, since this adapter only creates those.
        if (convertView == null) {
            itemView = new FileListItemView(context);
        } else {
            itemView = (FileListItemView) convertView;
        }

        itemView.setText(items.get(position).label);
        itemView.setIcon(items.get(position).icon);

        return itemView;
    }
}
