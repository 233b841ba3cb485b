/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not on any registry): a classic
 * Bluetooth connection over the serial port profile (RFCOMM).
 */
package com.rt.printerlibrary.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.rt.printerlibrary.bean.BluetoothEdrConfigBean;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothEdrInterface implements PrinterInterface {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private Object configObject;
    private BluetoothSocket socket;
    private OutputStream out;

    @Override
    public void setConfigObject(Object configObject) {
        this.configObject = configObject;
    }

    @Override
    public void connect(Object configObject) throws Exception {
        BluetoothEdrConfigBean config = (BluetoothEdrConfigBean) configObject;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
        socket = config.mBluetoothDevice.createRfcommSocketToServiceRecord(SPP_UUID);
        socket.connect();
        out = socket.getOutputStream();
    }

    @Override
    public void writeMsg(byte[] data) throws IOException {
        if (out == null) {
            throw new IOException("Printer not connected");
        }
        out.write(data);
        out.flush();
    }

    @Override
    public void disConnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
        out = null;
    }
}
