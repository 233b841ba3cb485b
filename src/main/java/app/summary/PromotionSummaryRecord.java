package app.summary;

/**
 * One promotion of a customer's promotion summary (the same fields as app.model.PromotionItem, with the level
 * as text). promotionId is the promotion plan number.
 */
public class PromotionSummaryRecord {
    public String assignmentCode;
    public String promotionId;
    public String promotionCode;
    public String levelId;
    public String slabId;
}
