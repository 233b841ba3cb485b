/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not on any registry): makes
 * classic Bluetooth printer connections.
 */
package com.rt.printerlibrary.factory.connect;

import com.rt.printerlibrary.connect.BluetoothEdrInterface;
import com.rt.printerlibrary.connect.PrinterInterface;

public class BluetoothFactory {
    public PrinterInterface create() {
        return new BluetoothEdrInterface();
    }
}
