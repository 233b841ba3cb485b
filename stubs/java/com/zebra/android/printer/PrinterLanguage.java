/*
 * Stand-in for the legacy Zebra Android SDK (com.zebra.android.printer): the command languages.
 */
package com.zebra.android.printer;

public enum PrinterLanguage {
   ZPL, CPCL
}
