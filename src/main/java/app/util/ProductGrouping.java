package app.util;

/**
 * Enum used for grouping hierarchies of products for showing.
 */
public enum ProductGrouping {
    /**
     * Declaration order fixes ordinal() and values(); reordering changes both.
     */
    Brand,
    Line
}
