/*
 * Declares three product levels, Brand, Line and Item, in that ordinal order.
 */
package app.util;

public enum ProductLevel {
    Brand,
    Line,
    Item
}
