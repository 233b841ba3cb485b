/*
 * Stand-in for the printer vendor's JavaPOS SDK (com.fenvilia): UnifiedPOS properties of the receipt
 * printer service.
 */
package com.fenvilia.services.posprinter;

import com.fenvilia.services.CommonProperties;

public class POSPrinterProperties extends CommonProperties {
    /** Printable dots per receipt line; set from the printer model when the printer is claimed. */
    private int recLineWidth = 832;
    private String pageModeArea = "";
    private boolean asyncMode;

    public int getRecLineWidth() {
        return recLineWidth;
    }

    public void setRecLineWidth(int recLineWidth) {
        this.recLineWidth = recLineWidth;
    }

    /** "x,y,width,height" of the page mode print area. */
    public void setPageModeArea(String pageModeArea) {
        this.pageModeArea = pageModeArea;
    }

    public boolean getAsyncMode() {
        return asyncMode;
    }

    public void setAsyncMode(boolean asyncMode) {
        this.asyncMode = asyncMode;
    }
}
