package app.promotion;

import android.widget.BaseExpandableListAdapter;

/**
 * Base of the expandable lists: a group or child is named by its position; the subclass gives the counts and
 * the views.
 */
public abstract class GroupedListAdapterBase extends BaseExpandableListAdapter {
    public int groupCount;
    public int childCount;

    public GroupedListAdapterBase(int groupCount, int childCount) {
        this.groupCount = groupCount;
        this.childCount = childCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
