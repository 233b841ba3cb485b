/*
 * Stand-in for the printer vendor's JavaPOS SDK Bluetooth Low Energy link (com.fenvilia, not on any
 * registry). The printer's GATT service is not known, so it writes to the first characteristic that
 * takes writes and listens on the first that notifies.
 */
package com.fenvilia.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.fenvilia.services.CommonService;

import java.util.concurrent.BlockingQueue;

import jpos.JposConst;

public class BluetoothLEService {
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    private final Context context;
    private final CommonService service;
    private final BlockingQueue<byte[]> readQueue;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private volatile int state = STATE_NONE;
    private String deviceName;

    public BluetoothLEService(Context context, CommonService service, BlockingQueue<byte[]> readQueue) {
        this.context = context;
        this.service = service;
        this.readQueue = readQueue;
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasConnected = state == STATE_CONNECTED;
                state = STATE_NONE;
                if (wasConnected) {
                    service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            for (BluetoothGattService gattService : g.getServices()) {
                for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    if (writeCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writeCharacteristic = characteristic;
                    }
                    if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        g.setCharacteristicNotification(characteristic, true);
                    }
                }
            }
            if (writeCharacteristic != null) {
                state = STATE_CONNECTED;
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            readQueue.offer(value.clone());
        }
    };

    public void connect(String address) throws InterruptedException {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        deviceName = device.getName();
        state = STATE_CONNECTING;
        gatt = device.connectGatt(context, false, callback);
    }

    public int getState() {
        return state;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** Sends 20-byte packets, the interval set on ConnectivityManager apart. */
    public void write(byte[] data) {
        if (state != STATE_CONNECTED) {
            return;
        }
        try {
            for (int offset = 0; offset < data.length; offset += 20) {
                byte[] packet = new byte[Math.min(20, data.length - offset)];
                System.arraycopy(data, offset, packet, 0, packet.length);
                gatt.writeCharacteristic(writeCharacteristic, packet, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                Thread.sleep(ConnectivityManager.getInstance().getBleIntervalTime());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stop() {
        if (gatt != null) {
            gatt.disconnect();
        }
        state = STATE_NONE;
    }

    public void disconnect() {
        stop();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }
}
