/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not on any registry): makes the
 * printer object of an impact (pin) printer.
 */
package com.rt.printerlibrary.factory.printer;

import com.rt.printerlibrary.printer.RTPrinter;

public class PinPrinterFactory {
    public RTPrinter create() {
        return new RTPrinter();
    }
}
