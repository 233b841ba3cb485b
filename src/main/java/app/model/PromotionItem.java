package app.model;

/**
 * One promotion (a level and slab of a promotion plan) as the promotion details screen lists it. promotionId is
 * the promotion plan number.
 */
public class PromotionItem {
    public String assignmentCode;
    public String promotionId;
    public String promotionCode;
    public int levelId;
    public String slabId;
}
