package app.model;

import android.content.Context;
import android.database.Cursor;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

/**
 * The product groups of a promotion: what qualifies for it (RtPromotionControl.QualificationGroup)
 * and what it assigns (AssignmentGroup), and its quotas (RtPromotionQuota). Group rows name either
 * a product (ItemNumber) or a product hierarchy (ProductHierarchyCode, named in RtProductHierarchy); a hierarchy
 * row lists each base-unit product whose HierarchyCode starts with that code, ordered by code so its rows follow
 * each other.
 * Item cursors list, in this order: GroupNumber, ItemNumber, ItemCode, ItemDescription,
 * ItemDescriptionA, UnitsOfMeasure, Quantity, then ProductHierarchyCode, HierarchyName and
 * HierarchyNameA.
 */
public class QualificationDataSource {

    private static final String GROUP_ITEMS = "SELECT A.GroupNumber AS GroupNumber, B.ItemNumber AS ItemNumber,"
            + " B.ItemCode AS ItemCode, B.ItemDescription AS ItemDescription, B.ItemDescriptionA AS ItemDescriptionA,"
            + " B.UnitsOfMeasure AS UnitsOfMeasure, A.Quantity AS Quantity, A.ProductHierarchyCode AS ProductHierarchyCode,"
            + " H.HierarchyName AS HierarchyName, H.HierarchyNameA AS HierarchyNameA"
            + " FROM RtProductGroup AS A"
            + " LEFT JOIN RtProduct AS B ON A.ItemNumber = B.ItemNumber OR (LENGTH(A.ProductHierarchyCode) > 0"
            + " AND A.ProductHierarchyCode = SUBSTR(B.HierarchyCode, 1, LENGTH(A.ProductHierarchyCode)) AND B.IsBUOM = 1 AND B.ItemTypeCode = 1)"
            + " LEFT JOIN RtProductHierarchy AS H ON H.HierarchyCode = A.ProductHierarchyCode";

    private final Context context;

    public QualificationDataSource(Context context) {
        this.context = context;
    }

    private Cursor query(String sql, Object key) {
        XnappPreSalesMain app = (XnappPreSalesMain) context.getApplicationContext();
        return app.dbAdapter.getRecordsWithRawQuery(sql, new String[]{String.valueOf(key)});
    }

    /** The qualifying groups of a promotion plan. withHierarchy false leaves out hierarchy rows. */
    public Cursor getQualificationByPlan(Object planNumber, boolean withHierarchy) {
        return query(GROUP_ITEMS + " WHERE A.GroupNumber IN (SELECT QualificationGroup FROM RtPromotionControl"
                + " WHERE PromotionPlanNumber = ?)" + hierarchyFilter(withHierarchy) + " ORDER BY A.GroupNumber, A.ProductHierarchyCode, B.ItemCode", planNumber);
    }

    /** The qualifying groups of the promotion with this code. */
    public Cursor getQualificationByCode(String promotionCode, boolean withHierarchy) {
        return query(GROUP_ITEMS + " WHERE A.GroupNumber IN (SELECT QualificationGroup FROM RtPromotionControl"
                + " WHERE PromotionCode = ?)" + hierarchyFilter(withHierarchy) + " ORDER BY A.GroupNumber, A.ProductHierarchyCode, B.ItemCode", promotionCode);
    }

    /** The items of an assignment group. */
    public Cursor getAssignmentItems(Object assignmentCode, boolean withHierarchy) {
        return query(GROUP_ITEMS + " WHERE A.GroupNumber = ?" + hierarchyFilter(withHierarchy)
                + " ORDER BY A.ProductHierarchyCode, B.ItemCode", assignmentCode);
    }

    private static String hierarchyFilter(boolean withHierarchy) {
        return withHierarchy ? "" : " AND B.ItemNumber IS NOT NULL";
    }

    /** Quota and achievement (Type, PromotionQuota, PromotionAchieved) of a promotion's level and slab. */
    public Cursor getPromotionQuota(Object promotionId, String promotionCode, int levelId, Object slabId) {
        XnappPreSalesMain app = (XnappPreSalesMain) context.getApplicationContext();
        return app.dbAdapter.getRecordsWithRawQuery("SELECT Type, PromotionQuota, PromotionAchieved FROM RtPromotionQuota"
                        + " WHERE PromotionPlanNumber = ? AND PromotionCode = ? AND LevelID = ? AND SlabID = ? AND CustomerID = 0",
                new String[]{String.valueOf(promotionId), promotionCode, String.valueOf(levelId), String.valueOf(slabId)});
    }

    /** Quota and achievement per customer (CustomerID, Type, PromotionQuota, PromotionAchieved) of a promotion plan. */
    public Cursor getCustomerQuota(Object promotionId) {
        return query("SELECT CustomerID, Type, PromotionQuota, PromotionAchieved FROM RtPromotionQuota"
                + " WHERE PromotionPlanNumber = ? AND CustomerID <> 0 ORDER BY CustomerID, LevelID, SlabID", promotionId);
    }
}
