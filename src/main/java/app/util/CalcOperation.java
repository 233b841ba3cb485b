package app.util;

/**
 * Enum used to indicate the operation on current calculation value
 */
public enum CalcOperation {
    /**
     * No operation
     */
    None,
    /**
     * Add entered value to existing calculation
     */
    Add,
    /**
     * Subtract entered value from existing calculation
     */
    Subtract,
    /**
     * Multiply existing calculation by entered value
     */
    Multiply
}
