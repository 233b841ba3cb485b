/*
 * Declares four constants, Mrp, PkgMonth, PkgYear and Qty, with ordinals zero to three.
 */
package app.util;

public enum SalesMetric {
    Mrp,
    PkgMonth,
    PkgYear,
    Qty
}
