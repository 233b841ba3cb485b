/*
 * Stand-in for the printer vendor's JavaPOS SDK (com.fenvilia): the model object of the 2-inch mobile
 * printer with a built-in smart card reader; it keeps the card reader devices claimed on it.
 */
package com.fenvilia.printer;

import com.fenvilia.services.localsmartcardrw.LocalSmartCardRWProperties;

import java.util.ArrayList;
import java.util.List;

public class SPP_R215 {
    public static final String PRODUCT_NAME = "SPP-R215";
    /** Printable dots per line of the 2-inch head. */
    public static final int LINE_WIDTH = 384;

    public final List<LocalSmartCardRWProperties> localSmartCardRWs = new ArrayList<>();

    public void addLocalSmartCardRW(LocalSmartCardRWProperties properties) {
        if (!localSmartCardRWs.contains(properties)) {
            localSmartCardRWs.add(properties);
        }
    }
}
