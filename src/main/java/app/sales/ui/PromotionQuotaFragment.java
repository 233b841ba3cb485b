/*
 * Builds the quota screen for the promotion selected in PromotionDetailsMainV1, whose static
 * callingScreen and selectedIndex must be set before this view is created. onCreateView makes two
 * separate passes through QualificationDataSource. The first reads the assigned items into dsList
 * as code, description and quantity maps. The second reads the quota rows into list and binds them
 * to a GridListAdapter. Each pass has its own catch, so a failure in the first is logged and the
 * quota list still loads.
 */
package app.sales.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vxceed.xnappsales.forms.PromotionDetailsMainV1;
import com.vxceed.xnappsales.parle.R;

import app.model.PromotionItem;
import app.model.QualificationDataSource;
import app.promotion.GridListAdapter;
import app.summary.PromotionSummaryRecord;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.HashMap;

public class PromotionQuotaFragment extends Fragment {

    public View rootView;
    /**
     * list holds the quota rows shown on screen; dsList holds the assignment item rows from the
     * first pass.
     */
    public ArrayList<HashMap<String, String>> list, dsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_promotion_details_quota, container, false);

        //init
        list = new ArrayList<HashMap<String, String>>();

        try {
            //region Prepare ItemList
            dsList = new ArrayList<HashMap<String, String>>();

            // custom fixed header array
            final String fixedHeaders[] = new String[]{"code", "items", "qty"};

            QualificationDataSource dsQualification = new QualificationDataSource(getActivity());
            // From CustPromoList, PromotionSummary or QPSPromotion the assignment code comes from
            // promotionSummaries; from any other screen it comes from promotionItems, both at
            // selectedIndex.
            Cursor cursor = dsQualification.getAssignmentItems(PromotionDetailsMainV1.callingScreen.equals("CustPromoList")
                    ||
                    PromotionDetailsMainV1.callingScreen.equals("PromotionSummary")
                    ||
                    PromotionDetailsMainV1.callingScreen.equals("QPSPromotion")
                    ? PromotionDetailsMainV1.promotionSummaries.get(PromotionDetailsMainV1.selectedIndex).assignmentCode
                    : PromotionDetailsMainV1.promotionItems.get(PromotionDetailsMainV1.selectedIndex).assignmentCode, false
            );

            // define specific language
            String language = "ItemDescriptionA";
            // ItemDescriptionA is preferred, with ItemDescription as the fallback. When the app
            // language is null, empty or matches the English label, the two are swapped.
            String languageDefault = "ItemDescription";
            if (AppSettings.language == null || AppSettings.language.length() == 0) {
                language = "ItemDescription";
                languageDefault = "ItemDescriptionA";
            } else if (AppSettings.language.equalsIgnoreCase(getString(R.string.LblText_English))) {
                language = "ItemDescription";
                languageDefault = "ItemDescriptionA";
            }

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> map = new HashMap<String, String>();

                        String itemDescription = cursor.getString(cursor.getColumnIndex(language));
                        // A null or empty value in the preferred column falls back to the other
                        // one, so a row that has only ItemDescription filled still gets a
                        // description under a non-English setting.
                        if (itemDescription == null || itemDescription.length() == 0)
                            itemDescription = cursor.getString(cursor.getColumnIndex(languageDefault));

                        // Code and quantity are read by column position, not by name, so they
                        // depend on the column order of the getAssignmentItems query.
                        String itemCode = cursor.getString(2);

                        String quantity = cursor.getString(6);

                        map.put(fixedHeaders[0], itemCode);
                        map.put(fixedHeaders[1], itemDescription);
                        map.put(fixedHeaders[2], quantity);

                        dsList.add(map);

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            //endregion
        } catch (Exception ex) {
            Logger.logException("loadPromotionAssignmentData", ex, PromotionQuotaFragment.class.getSimpleName());
        }

        // OnLoad
        ListView lst = (ListView) rootView.findViewById(R.id.listView_promotionQuota);
        try {
            // These keys name the four grid columns and the adapter looks up each row's values by
            // them; columnCount equals their number.
            final String[] fixedHeaders = {"Type", "PromotionQuota", "PromotionAchieved", "Remain"};
            final int columnCount = 4;

            QualificationDataSource dsQualification = new QualificationDataSource(getActivity());
            Cursor cursor;
            if (PromotionDetailsMainV1.callingScreen.equals("CustPromoList")
                    ||
                    PromotionDetailsMainV1.callingScreen.equals("PromotionSummary")
                    ||
                    PromotionDetailsMainV1.callingScreen.equals("QPSPromotion")) {
                PromotionSummaryRecord rec = PromotionDetailsMainV1.promotionSummaries.get(PromotionDetailsMainV1.selectedIndex);
                // The summary record's levelId goes through Integer.valueOf, while the
                // PromotionItem branches pass levelId unchanged.
                cursor = dsQualification.getPromotionQuota(rec.promotionId, rec.promotionCode, Integer.valueOf(rec.levelId), rec.slabId);
            } else if (PromotionDetailsMainV1.callingScreen.equals("OrderTaking")) {
                PromotionItem rec = PromotionDetailsMainV1.promotionItems.get(PromotionDetailsMainV1.selectedIndex);
                cursor = dsQualification.getPromotionQuota(rec.promotionId, rec.promotionCode, rec.levelId, rec.slabId);
            } else {
                PromotionItem rec = PromotionDetailsMainV1.promotionItems.get(PromotionDetailsMainV1.selectedIndex);
                cursor = dsQualification.getPromotionQuota(rec.promotionId, rec.promotionCode, rec.levelId, rec.slabId);
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> map = new HashMap<String, String>();

                        String type = cursor.getString(cursor.getColumnIndex("Type"));
                        // Quota and achieved are read as doubles so that Remain can be computed
                        // before formatting: quota 10 with achieved 4 gives formatNumber(6), and
                        // achieved above quota gives a negative remainder.
                        double quota = cursor.getDouble(cursor.getColumnIndex("PromotionQuota"));
                        double achieved = cursor.getDouble(cursor.getColumnIndex("PromotionAchieved"));
                        map.put(fixedHeaders[0], type);
                        map.put(fixedHeaders[1], TextFormat.formatNumber(quota));
                        map.put(fixedHeaders[2], TextFormat.formatNumber(achieved));
                        map.put(fixedHeaders[3], TextFormat.formatNumber(quota - achieved));

                        list.add(map);

                    } while (cursor.moveToNext());
                }
                cursor.close();

                // column weights for the grid list
                final float[] weight = {8f, 2f, 2f, 2f, 2f};

                // load data
                lst.setAdapter(new GridListAdapter(getActivity(), R.layout.common_listview, fixedHeaders, list, weight, columnCount, -1));
            }
        } catch (Exception ex) {
            Logger.logException("loadPromotionQuotaData", ex, PromotionQuotaFragment.class.getSimpleName());
        }

        // The root view is returned even when a pass failed, so the screen shows whatever was
        // loaded.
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
}
