/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not on any registry): ESC/POS
 * character fonts.
 */
package com.rt.printerlibrary.enumerate;

public enum ESCFontTypeEnum {
    FONT_A_12x24,
    FONT_B_9x24,
}
