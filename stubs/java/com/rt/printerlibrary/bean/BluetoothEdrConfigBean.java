/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not on any registry): the
 * connection settings of a classic (BR/EDR) Bluetooth printer.
 */
package com.rt.printerlibrary.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothEdrConfigBean {
    public BluetoothDevice mBluetoothDevice;

    public BluetoothEdrConfigBean(BluetoothDevice bluetoothDevice) {
        this.mBluetoothDevice = bluetoothDevice;
    }
}
