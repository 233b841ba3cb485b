/*
 * Declares the two colour modes for printing a bitmap.
 */
package com.rt.printerlibrary.enumerate;

public enum BmpPrintMode {
    MODE_SINGLE_COLOR,
    MODE_MULTI_COLOR,
}
