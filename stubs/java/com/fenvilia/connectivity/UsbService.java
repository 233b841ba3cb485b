/*
 * Stand-in for the printer vendor's JavaPOS SDK USB link (com.fenvilia.connectivity.UsbService, not
 * on any registry): talks to the first attached USB printer-class device through Android's USB host
 * API, bulk OUT for writes and a reader thread on bulk IN.
 */
package com.fenvilia.connectivity;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.fenvilia.services.CommonService;
import com.fenvilia.util.LogService;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;

import jpos.JposConst;

public class UsbService {
    public static final String TAG = "UsbService";

    private final Context context;
    private final CommonService service;
    private final BlockingQueue<byte[]> readQueue;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint endpointOut;
    private UsbEndpoint endpointIn;
    private Thread readThread;
    private volatile boolean connected;

    public UsbService(Context context, CommonService service, BlockingQueue<byte[]> readQueue) {
        this.context = context;
        this.service = service;
        this.readQueue = readQueue;
    }

    public void connect() throws Exception {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface candidate = device.getInterface(i);
                if (candidate.getInterfaceClass() != UsbConstants.USB_CLASS_PRINTER) {
                    continue;
                }
                if (!manager.hasPermission(device)) {
                    throw new IOException("No permission for USB device " + device.getDeviceName());
                }
                open(manager, device, candidate);
                return;
            }
        }
        throw new IOException("No USB printer attached");
    }

    private void open(UsbManager manager, UsbDevice device, UsbInterface candidate) throws IOException {
        for (int e = 0; e < candidate.getEndpointCount(); e++) {
            UsbEndpoint endpoint = candidate.getEndpoint(e);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    endpointOut = endpoint;
                } else {
                    endpointIn = endpoint;
                }
            }
        }
        connection = manager.openDevice(device);
        if (connection == null || endpointOut == null || !connection.claimInterface(candidate, true)) {
            throw new IOException("Cannot open USB device " + device.getDeviceName());
        }
        usbInterface = candidate;
        connected = true;
        if (endpointIn != null) {
            readThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buffer = new byte[endpointIn.getMaxPacketSize()];
                    while (connected) {
                        int n = connection.bulkTransfer(endpointIn, buffer, buffer.length, 100);
                        if (n > 0) {
                            byte[] chunk = new byte[n];
                            System.arraycopy(buffer, 0, chunk, 0, n);
                            readQueue.offer(chunk);
                        }
                    }
                }
            }, TAG);
            readThread.start();
        }
    }

    public void write(byte[] data) {
        if (!connected) {
            return;
        }
        int offset = 0;
        while (offset < data.length) {
            int size = Math.min(16384, data.length - offset);
            byte[] block = new byte[size];
            System.arraycopy(data, offset, block, 0, size);
            if (connection.bulkTransfer(endpointOut, block, size, 5000) < 0) {
                LogService.e(TAG, "USB write failed");
                connected = false;
                service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
                return;
            }
            offset += size;
        }
    }

    public void setConnectionFlag(boolean flag) {
        connected = flag && connection != null;
    }

    public void disconnect() {
        connected = false;
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
        if (connection != null) {
            if (usbInterface != null) {
                connection.releaseInterface(usbInterface);
            }
            connection.close();
            connection = null;
        }
    }
}
