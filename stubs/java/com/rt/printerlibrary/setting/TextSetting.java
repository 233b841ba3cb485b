/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not on any registry): how text
 * is printed.
 */
package com.rt.printerlibrary.setting;

import com.rt.printerlibrary.enumerate.ESCFontTypeEnum;

public class TextSetting {
    /** Null: the printer's default font. */
    private ESCFontTypeEnum escFontType;

    public ESCFontTypeEnum getEscFontType() {
        return escFontType;
    }

    public void setEscFontType(ESCFontTypeEnum escFontType) {
        this.escFontType = escFontType;
    }
}
