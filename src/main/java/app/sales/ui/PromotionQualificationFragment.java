/*
 * Shows the qualification rules of the promotion chosen in the static state of
 * PromotionDetailsMainV1 as an expandable list with at most one group open at a time. onCreateView
 * copies the selected plan, quantity and slab quantity, then loadPromotionQualificationData reads
 * rules through QualificationDataSource. Each hierarchy code becomes a single group whose children
 * loadChildItems collects from the same cursor, while item rows become plain groups.
 * loadQualificationForSlab instead runs SQL for the saved plan number, scales quantities by the
 * saved quantity to slab ratio, replaces the shared items list and refreshes the adapter. It
 * therefore needs onCreateView to have created items and the adapter first. The adapter reads
 * items live and colours the separators between groups from each item's operator and group number.
 */
package app.sales.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.QualificationDataSource;
import app.promotion.GroupedListAdapterBase;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;
import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.PromotionDetailsMainV1;
import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

public class PromotionQualificationFragment extends Fragment {

    public ExpandableListView listView;
    public QualificationListAdapter adapter;
    public ArrayList<QualificationItem> items;
    public View rootView;
    /**
     * These three values are copied from PromotionDetailsMainV1 in onCreateView and again in
     * loadQualificationForSlab, which also zeroes the static originals, so the slab selection is
     * taken only once.
     */
    public int savedPlanNumber;
    public int savedQuantity;
    public int savedSlabQuantity;

    /**
     * Index of the only open group, or -1 when none is open.
     */
    public int expandedGroup = -1; //Track the expanded group
    /**
     * This method is used to load data in the list view for qualification tab
     */
    public final void loadPromotionQualificationData() {
        try {
            // Collapses the open group, then expands the clicked one unless it was already open;
            // returning true stops the list's own toggling. With group 2 open, a click on 2 leaves
            // nothing open, and a click on 4 closes 2 and opens 4.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    if ((expandedGroup != -1)) {
                        listView.collapseGroup(expandedGroup);
                    }
                    if (expandedGroup != groupPosition) {
                        // Expand the clicked group
                        listView.expandGroup(groupPosition);
                        // Set the newly expanded group
                        expandedGroup = groupPosition;
                    } else {
                        expandedGroup = -1;
                    }
                    return true;
                }
            });
            QualificationDataSource proQualDataSource = new QualificationDataSource(getActivity());
            Cursor splitRecords = null;
            // These three calling screens index promotionSummaries with selectedIndex; every
            // other screen indexes promotionItems.
            if (PromotionDetailsMainV1.callingScreen.equals("CustPromoList") || PromotionDetailsMainV1.callingScreen.equals("PromotionSummary") || PromotionDetailsMainV1.callingScreen.equals("QPSPromotion")) {
                // A null or empty promotion code makes the lookup go by promotion id; otherwise it
                // goes by the code.
                if (PromotionDetailsMainV1.promotionSummaries.get(PromotionDetailsMainV1.selectedIndex).promotionCode == null || PromotionDetailsMainV1.promotionSummaries.get(PromotionDetailsMainV1.selectedIndex).promotionCode.length() == 0)
                    splitRecords = proQualDataSource.getQualificationByPlan(PromotionDetailsMainV1.promotionSummaries.get(PromotionDetailsMainV1.selectedIndex).promotionId, true);
                else
                    splitRecords = proQualDataSource.getQualificationByCode(PromotionDetailsMainV1.promotionSummaries.get(PromotionDetailsMainV1.selectedIndex).promotionCode, true);
            } else {
                // Same choice between id and code, but the selected entry is taken from
                // promotionItems.
                if (PromotionDetailsMainV1.promotionItems.get(PromotionDetailsMainV1.selectedIndex).promotionCode == null || PromotionDetailsMainV1.promotionItems.get(PromotionDetailsMainV1.selectedIndex).promotionCode.length() == 0)
                    splitRecords = proQualDataSource.getQualificationByPlan(PromotionDetailsMainV1.promotionItems.get(PromotionDetailsMainV1.selectedIndex).promotionId, true);
                else
                    splitRecords = proQualDataSource.getQualificationByCode(PromotionDetailsMainV1.promotionItems.get(PromotionDetailsMainV1.selectedIndex).promotionCode, true);
            }
            // The column names start as the A variants and are swapped to the plain ones when the
            // language is null, empty or equal to the English label; any empty description then
            // falls back to the other column.
            String itemDescription = "ItemDescriptionA", itemDescriptionTransliteration = "ItemDescription";
            String hierarchyName = "HierarchyNameA", hierarchyNameTransliteration = "HierarchyName";
            if (AppSettings.language == null || AppSettings.language.length() == 0 || AppSettings.language.equalsIgnoreCase(getString(R.string.LblText_English))) {
                itemDescription = "ItemDescription";
                itemDescriptionTransliteration = "ItemDescriptionA";
                hierarchyName = "HierarchyName";
                hierarchyNameTransliteration = "HierarchyNameA";
            }

            // Records each hierarchy code already turned into a group, so further rows with the
            // same code are skipped and each code gives exactly one group.
            ArrayList usedHierarchyCodes = new ArrayList();
            if (splitRecords != null) {
                if (splitRecords.moveToFirst()) {
                    do {
                        String itemDesc, productHierarchyCode = "", quantity, itemCode = "";
                        QualificationItem item = new QualificationItem();
                        productHierarchyCode = splitRecords.getString(splitRecords.getColumnIndex("ProductHierarchyCode"));
                        quantity = splitRecords.getString(splitRecords.getColumnIndex("Quantity"));
                        item.unitOfMeasure = splitRecords.getString(splitRecords.getColumnIndex("UnitsOfMeasure"));
                        item.groupNumber = splitRecords.getInt(splitRecords.getColumnIndex("GroupNumber"));
                        item.quantity = quantity;
                        // A quantity that TextFormat.toInt reads as 0 marks the row as OR; any
                        // other value marks it AND. getGroupView uses this to colour the
                        // separator.
                        item.operator = TextFormat.toInt(quantity) != 0 ? "AND" : "OR";
                        if (productHierarchyCode != null && productHierarchyCode.length() > 0) {
                            itemDesc = splitRecords.getString(splitRecords.getColumnIndex(hierarchyName));
                            if (itemDesc == null || itemDesc.length() == 0)
                                itemDesc = splitRecords.getString(splitRecords.getColumnIndex(hierarchyNameTransliteration));
                            // Hierarchy groups get an empty item code; getGroupView treats an
                            // empty code as a hierarchy row, hiding the code and icon and widening
                            // the description.
                            itemCode = "";
                            item.itemCode = itemCode;
                            item.description = itemDesc;
                            item.hierarchyCode = productHierarchyCode;
                            // The continue in this do-while jumps to moveToNext, so a repeated
                            // code is never added to items.
                            if (!usedHierarchyCodes.contains(productHierarchyCode))
                                usedHierarchyCodes.add(productHierarchyCode);
                            else
                                continue;
                        } else {
                            itemDesc = splitRecords.getString(splitRecords.getColumnIndex(itemDescription));
                            if (itemDesc == null || itemDesc.length() == 0)
                                itemDesc = splitRecords.getString(splitRecords.getColumnIndex(itemDescriptionTransliteration));
                            itemCode = splitRecords.getString(splitRecords.getColumnIndex("ItemCode"));
                            item.itemCode = itemCode;
                            item.description = itemDesc;
                            item.hierarchyCode = "";
                        }
                        items.add(item);

                    } while (splitRecords.moveToNext());
                }

                // Second pass: each group whose hierarchy code has not yet been handled gets its
                // children from a fresh scan of the cursor. Item groups all share the empty code,
                // so only the first of them gets a list; the rest keep null children, for which
                // getChildrenCount returns 0.
                ArrayList<String> usedParentCodes = new ArrayList<>();
                String parentHierarchyCode = "";
                for (int i = 0; i < items.size(); i++) {
                    QualificationItem parentItem = items.get(i);
                    parentHierarchyCode = parentItem.hierarchyCode;
                    if (!usedParentCodes.contains(parentHierarchyCode)) {
                        // loadChildItems moves the cursor back to its first row, so this pass must
                        // finish before the cursor is closed below.
                        parentItem.children = loadChildItems(parentHierarchyCode, splitRecords, usedParentCodes);
                        usedParentCodes.add(parentHierarchyCode);
                        items.set(i, parentItem);
                    }
                }
                // Closed only after all child scans, because they reuse this cursor.
                splitRecords.close();
                // If any hierarchy group exists, the second header column is relabelled and
                // widened to the same 5.8 weight hierarchy rows use, and the first header column
                // and icon are hidden.
                if (usedHierarchyCodes.size() > 0) {
                    //Show hierarchy title
                    ((TextView) rootView.findViewById(R.id.lstTitleText2)).setText(getString(R.string.LblText_HierarchyName));
                    ((TextView) rootView.findViewById(R.id.lstTitleText2)).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5.8f));
                    rootView.findViewById(R.id.imageView1).setVisibility(View.GONE);
                    rootView.findViewById(R.id.lstTitleText1).setVisibility(View.GONE);
                }

                //Load the adapter
                adapter = new QualificationListAdapter(items.size());
                listView.setAdapter(adapter);
            }
        } catch (Exception ex) {
            Logger.logException("loadPromotionQualificationData", ex, PromotionQualificationFragment.class.getSimpleName());
        }
    }

    /**
     * This method is used to get the all available promotion qualification for the given slab.
     */
    public void loadQualificationForSlab() {
        Cursor splitRecords = null;
        // Keep the slab selection before the static fields are reset to 0 just below.
        savedPlanNumber = PromotionDetailsMainV1.selectedPlanNumber;
        savedQuantity = PromotionDetailsMainV1.selectedQuantity;
        savedSlabQuantity = PromotionDetailsMainV1.selectedSlabQuantity;
        PromotionDetailsMainV1.selectedPlanNumber = 0;
        PromotionDetailsMainV1.selectedQuantity = 0;
        PromotionDetailsMainV1.selectedSlabQuantity = 0;
        try {
            // Emptying the shared list drops the groups and children from the earlier load; the
            // adapter shows whatever this method adds.
            items.clear();
            //Get the data from the database
            XnappPreSalesMain xnappPreSalesMain = (XnappPreSalesMain) getActivity().getApplicationContext();
            int planNumber = savedPlanNumber;
            try {
                // Selects products in the qualification groups of the saved plan number, which is
                // written into the SQL as an integer. The later positional reads rely on this
                // column order.
                String query = "SELECT  A.GroupNumber AS GroupNumber,B.ItemNumber AS ItemNumber,B.ItemCode AS ItemCode,B.ItemDescription AS ItemDescription,B.ItemDescriptionA AS ItemDescriptionA,B.UnitsOfMeasure AS UnitsOfMeasure,A.Quantity AS Quantity FROM RtProductGroup AS A INNER JOIN RtProduct AS B ON A.ItemNumber = B.ItemNumber WHERE A.GroupNumber IN (SELECT QualificationGroup FROM RtPromotionControl WHERE PromotionPlanNumber = "
                        + planNumber + ")";
                // With product hierarchy enabled, a UNION adds products whose HierarchyCode starts
                // with the group's ProductHierarchyCode, comparing a prefix of the same length.
                // Only products with IsBUOM 1 and ItemTypeCode 1 are included, and UNION drops
                // duplicate rows.
                if (xnappPreSalesMain.productHierarchyEnabled) {
                    query = query + " UNION " + "SELECT  A.GroupNumber,B.ItemNumber,B.ItemCode,B.ItemDescription,B.ItemDescriptionA,B.UnitsOfMeasure,A.Quantity FROM RtProductGroup AS A INNER JOIN RtProduct AS B ON (A.ProductHierarchyCode = SUBSTR(B.HierarchyCode, 1, LENGTH(A.ProductHierarchyCode)) AND B.IsBUOM = 1 AND ItemTypeCode = 1)  WHERE A.GroupNumber IN (SELECT QualificationGroup FROM RtPromotionControl WHERE PromotionPlanNumber = "
                            + planNumber + " )";
                }
                if (!query.equals(""))
                    splitRecords = xnappPreSalesMain.database.runQuery(query, (String[]) null);
            } catch (Exception ex) {
                Logger.logException("getPromotionQualificationForSlab", ex, QualificationDataSource.class.getSimpleName());
            }

            //Load the data in the arraylist
            String itemDescription = "ItemDescriptionA", itemDescriptionTransliteration = "ItemDescription";
            if (AppSettings.language == null || AppSettings.language.length() == 0 || AppSettings.language.equalsIgnoreCase(getString(R.string.LblText_English))) {
                itemDescription = "ItemDescription";
                itemDescriptionTransliteration = "ItemDescriptionA";
            }
            if (splitRecords != null) {
                if (splitRecords.moveToFirst()) {
                    do {
                        String itemDesc, quantity, itemCode = "";
                        QualificationItem item = new QualificationItem();
                        itemDesc = splitRecords.getString(splitRecords.getColumnIndex(itemDescription));
                        if (itemDesc == null || itemDesc.length() == 0)
                            itemDesc = splitRecords.getString(splitRecords.getColumnIndex(itemDescriptionTransliteration));
                        // Columns follow the SELECT order: 2 ItemCode, 5 UnitsOfMeasure, 6 Quantity
                        itemCode = splitRecords.getString(2);
                        // Quantity is column 6 and unit of measure column 5, in the order of the
                        // SELECT lists.
                        quantity = splitRecords.getString(6);
                        String uom = splitRecords.getString(5);
                        String operator = "AND";
                        if (TextFormat.toInt(quantity) == 0)
                            operator = "OR";
                        else {
                            // A non-zero quantity is scaled only when the saved quantity is larger
                            // than the slab quantity, and the result is truncated. With 25 and 10,
                            // a group quantity of 4 gives 2.5 * 4 = 10, and a quantity of 3 gives
                            // 7.5, shown as 7.
                            if (savedQuantity > savedSlabQuantity) {
                                double refQuantity = (double) savedQuantity,
                                        currentSlabQuantity = (double) savedSlabQuantity;
                                double finalQuantity = (refQuantity / currentSlabQuantity) * TextFormat.toDouble(quantity);
                                quantity = String.valueOf((int) finalQuantity);
                            }
                        }
                        item.itemCode = itemCode;
                        item.description = itemDesc;
                        item.quantity = quantity;
                        item.unitOfMeasure = uom;
                        // Unlike the columns read by position above, the group number is looked up
                        // by column name.
                        item.groupNumber = splitRecords.getInt(splitRecords.getColumnIndex("GroupNumber"));
                        item.operator = operator;
                        items.add(item);

                    } while (splitRecords.moveToNext());
                }
                splitRecords.close();
            }
        } catch (Exception ex) {
            Logger.logException("loadQualificationForSlab", ex, PromotionQualificationFragment.class.getSimpleName());
        }
        // This runs outside the try, so the list is refreshed even after a failed load and then
        // shows whatever items holds.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_promotion_details_qualification, container, false);
        // items and listView are set before loading because loadPromotionQualificationData writes
        // to both.
        items = new ArrayList<>();
        listView = (ExpandableListView) rootView.findViewById(R.id.listView_promotionQualification);
        try {
            savedPlanNumber = PromotionDetailsMainV1.selectedPlanNumber;
            savedQuantity = PromotionDetailsMainV1.selectedQuantity;
            savedSlabQuantity = PromotionDetailsMainV1.selectedSlabQuantity;
            loadPromotionQualificationData();
        } catch (Exception ex) {
            Logger.logException("initialize", ex, PromotionQualificationFragment.class.getSimpleName());
        }
        return rootView;
    }

    /**
     * Rescans the cursor from its first row and collects, as children of the given parent code,
     * every row with that hierarchy code. The scan stops and returns at the first row whose code
     * is neither the parent nor already handled. Rows with no hierarchy code and rows of handled
     * codes are skipped. For codes H1, H1, H2, H1 and parent H1 it returns the first two rows.
     */
    public final ArrayList<QualificationItem> loadChildItems(String parentHierarchyCode, Cursor splitRecords, ArrayList<String> usedParentCodes) {
        ArrayList<QualificationItem> children = new ArrayList<>();
        try {
            String itemDescription = "ItemDescriptionA", itemDescriptionTransliteration = "ItemDescription";
            if (AppSettings.language == null || AppSettings.language.length() == 0 || AppSettings.language.equalsIgnoreCase(getString(R.string.LblText_English))) {
                itemDescription = "ItemDescription";
                itemDescriptionTransliteration = "ItemDescriptionA";
            }
            if (splitRecords != null) {
                if (splitRecords.moveToFirst()) {
                    do {
                        String itemDesc, productHierarchyCode = "", itemCode = "";
                        QualificationItem item = new QualificationItem();
                        productHierarchyCode = splitRecords.getString(splitRecords.getColumnIndex("ProductHierarchyCode"));
                        if (productHierarchyCode != null && productHierarchyCode.length() > 0) {
                            if (!usedParentCodes.contains(productHierarchyCode)) {
                                if (parentHierarchyCode.equals(productHierarchyCode)) {
                                    // Children show the item description columns, not the
                                    // hierarchy name used for their group.
                                    itemDesc = splitRecords.getString(splitRecords.getColumnIndex(itemDescription));
                                    if (itemDesc == null || itemDesc.length() == 0)
                                        itemDesc = splitRecords.getString(splitRecords.getColumnIndex(itemDescriptionTransliteration));
                                    itemCode = splitRecords.getString(splitRecords.getColumnIndex("ItemCode"));
                                    item.itemCode = itemCode;
                                    item.description = itemDesc;
                                    // Children have an empty quantity; the quantity stays on the
                                    // hierarchy group row.
                                    item.quantity = "";
                                    item.hierarchyCode = productHierarchyCode;
                                    children.add(item);
                                } else
                                    return children;
                            }
                        }
                    } while (splitRecords.moveToNext());
                }

            }
        } catch (Exception ex) {
            Logger.logException("loadPromotionQualificationItems", ex, PromotionQualificationFragment.class.getSimpleName());

        }
        return children;
    }

    /**
     * One list row. Groups may have children; children only carry a code, description, empty
     * quantity and hierarchy code.
     */
    public class QualificationItem {
        public String itemCode;
        public String description;
        public String quantity;
        public String unitOfMeasure;
        public int groupNumber;
        /**
         * Holds "AND" or "OR", chosen from whether the quantity reads as zero.
         */
        public String operator; //And Or
        public String hierarchyCode;
        public ArrayList<QualificationItem> children;
    }

    /**
     * Reads the fragment's items list directly, so changing items and calling notifyDataSetChanged
     * is enough to update the list.
     */
    public class QualificationListAdapter extends GroupedListAdapterBase {
        public QualificationListAdapter(int count) {
            super(count, 0);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int childCount = 0;
            try {
                // An exception, such as one from a null children list, is swallowed and the count
                // stays 0.
                childCount = items.get(groupPosition).children.size();
            } catch (Exception ex) {
            }
            return childCount;
        }

        @Override
        public View getChildView(int groupIdx, int childIdx, boolean isLast, View convertView, ViewGroup viewGroup) {
            try {
                ArrayList<QualificationItem> children = items.get(groupIdx).children;
                QualificationViewHolder holder;
                if (convertView == null) {
                    holder = new QualificationViewHolder();
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.qualification_listview, null);

                    // Show the data on the views
                    holder.codeView = (TextView) convertView.findViewById(R.id.tvCode);
                    holder.descriptionView = (TextView) convertView.findViewById(R.id.tvDesc);
                    holder.quantityView = (TextView) convertView.findViewById(R.id.tvQty);
                    holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.lstRow1);
                    convertView.setTag(holder);
                } else
                    holder = (QualificationViewHolder) convertView.getTag();
                if (holder != null) {
                    holder.codeView.setText(children.get(childIdx).itemCode);
                    holder.descriptionView.setText(children.get(childIdx).description);
                    holder.quantityView.setText(children.get(childIdx).quantity);
                    // Large screens get a larger row drawable and 25 px of vertical padding; other
                    // screens get 15 px.
                    if (holder.rowLayout != null) {
                        if (((getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)) {
                            holder.rowLayout.setBackgroundResource(R.drawable.lstrow_main_expanded_row1_large);
                            holder.rowLayout.setPadding(0, 25, 0, 25);
                        } else {
                            holder.rowLayout.setBackgroundResource(R.drawable.lstrow_main_expanded_row1);
                            holder.rowLayout.setPadding(0, 15, 0, 15);
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.logException("getChildView", ex, PromotionQualificationFragment.QualificationListAdapter.class.getSimpleName());
            }
            return convertView;
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public View getGroupView(int groupIdx, boolean isExpanding, View convertView, ViewGroup viewGroup) {
            try {
                QualificationItem item = items.get(groupIdx);
                QualificationViewHolder holder;
                if (convertView == null) {
                    holder = new QualificationViewHolder();
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.qualification_listview, null);

                    // Show the data on the views
                    holder.codeView = (TextView) convertView.findViewById(R.id.tvCode);
                    holder.descriptionView = (TextView) convertView.findViewById(R.id.tvDesc);
                    holder.quantityView = (TextView) convertView.findViewById(R.id.tvQty);
                    holder.unitOfMeasureView = (TextView) convertView.findViewById(R.id.tvUOM);
                    holder.expandIcon = (ImageView) convertView.findViewById(R.id.imageView1);
                    holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.lstRow1);
                    holder.separatorLayout = (LinearLayout) convertView.findViewById(R.id.linPromoSeparator);
                    // The original description layout params are kept so a recycled row that was
                    // widened for a hierarchy group can be restored for an item group.
                    holder.descriptionParams = holder.descriptionView.getLayoutParams();
                    convertView.setTag(holder);
                } else
                    holder = (QualificationViewHolder) convertView.getTag();

                if (holder != null) {
                    // A non-empty item code marks an item group: the saved layout is restored and
                    // the code and icon are shown. An empty code marks a hierarchy group: the
                    // description gets a 5.8 weight and the code and icon are hidden.
                    if (item.itemCode.length() > 0) {
                        if (holder.descriptionParams != null)
                            holder.descriptionView.setLayoutParams(holder.descriptionParams);
                        holder.expandIcon.setVisibility(View.VISIBLE);
                        holder.codeView.setVisibility(View.VISIBLE);
                    } else {
                        holder.descriptionView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5.8f));
                        holder.expandIcon.setVisibility(View.GONE);
                        holder.codeView.setVisibility(View.GONE);
                    }
                    holder.codeView.setText(item.itemCode);
                    holder.descriptionView.setText(item.description);
                    holder.quantityView.setText(item.quantity);
                    holder.unitOfMeasureView.setText(item.unitOfMeasure);
                }
                // Large-screen drawables are used only when AppSettings.deviceType is not 34. The
                // background chosen here is set again further below whenever rowLayout is not
                // null.
                if (groupIdx == -1) {
                    if (((getResources().getConfiguration().screenLayout &
                            Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) && AppSettings.deviceType != 34)
                        holder.rowLayout.setBackgroundResource(R.drawable.lstrow_dullgreen_large);
                    else
                        holder.rowLayout.setBackgroundResource(R.drawable.lstrow_dullgreen);
                } else {
                    if (((getResources().getConfiguration().screenLayout &
                            Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) && AppSettings.deviceType != 34)
                        holder.rowLayout.setBackgroundResource(R.drawable.lstrow_large);
                    else
                        holder.rowLayout.setBackgroundResource(R.drawable.lstrow);
                }

                // From the second group on, the separator is blue for OR and red for AND, and grey
                // when the group number differs from the previous row. For rows in groups 1, 1, 2,
                // the second row is blue or red by its operator and the third is grey.
                if (groupIdx > 0) {
                    holder.separatorLayout.setVisibility(View.VISIBLE);
                    //And Or separator colour is only used from the second group on
                    if (item.operator.equals("OR"))
                        holder.separatorLayout.setBackgroundColor(Color.BLUE);
                    else
                        holder.separatorLayout.setBackgroundColor(Color.RED);
                    if (item.groupNumber != items.get(groupIdx - 1).groupNumber)
                        holder.separatorLayout.setBackgroundColor(Color.parseColor("#696969"));//Grey color
                } else {
                    // The first group always shows the standard separator colour.
                    holder.separatorLayout.setVisibility(View.VISIBLE); //normal separator
                    holder.separatorLayout.setBackgroundColor(getResources().getColor(R.color.color_lin_seperator));
                }

                // This background and padding are applied last, so they are what a group row
                // finally shows on each screen size.
                if (holder.rowLayout != null) {
                    if (((getResources().getConfiguration().screenLayout &
                            Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)) {
                        holder.rowLayout.setBackgroundResource(R.drawable.lstrow_row1_large);
                        holder.rowLayout.setPadding(0, 25, 0, 25);
                    } else {
                        holder.rowLayout.setBackgroundResource(R.drawable.lstrow_row1);
                        holder.rowLayout.setPadding(0, 15, 0, 15);
                    }
                }
            } catch (Exception ex) {
                Logger.logException("getGroupView", ex, PromotionQualificationFragment.QualificationListAdapter.class.getSimpleName());
            }
            return convertView;
        }
    }

    /**
     * Shared by group and child rows; child rows fill only the code, description, quantity and row
     * layout fields.
     */
    public class QualificationViewHolder {
        public TextView codeView;
        public TextView descriptionView;
        public TextView unitOfMeasureView;
        public TextView quantityView;
        public LinearLayout rowLayout;
        public ImageView expandIcon;
        public LinearLayout separatorLayout;
        public ViewGroup.LayoutParams descriptionParams;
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
