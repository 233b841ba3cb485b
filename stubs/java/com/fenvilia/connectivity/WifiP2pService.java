/*
 * Stand-in for the printer vendor's JavaPOS SDK Wi-Fi Direct link (com.fenvilia.connectivity, not on
 * any registry): joins the printer's Wi-Fi Direct group through Android's WifiP2pManager, then talks
 * to the group owner over TCP with the SDK's NetworkService.
 */
package com.fenvilia.connectivity;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import com.fenvilia.services.CommonService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import jpos.events.JposEvent;

public class WifiP2pService {
    private final Context context;
    private final CommonService service;
    private final BlockingQueue<byte[]> readQueue;
    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;
    private NetworkService networkService;

    public WifiP2pService(Context context, CommonService service, BlockingQueue<byte[]> readQueue, BlockingQueue<JposEvent> eventQueue) {
        this.context = context;
        this.service = service;
        this.readQueue = readQueue;
    }

    /** Throws IllegalStateException when the group cannot be joined within timeoutMs. */
    public void connect(String macAddress, int port, int timeoutMs) {
        manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        if (manager == null) {
            throw new IllegalStateException("Wi-Fi Direct is not available");
        }
        channel = manager.initialize(context, Looper.getMainLooper(), null);
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = macAddress;
        manager.connect(channel, config, null);
        long end = System.currentTimeMillis() + (timeoutMs > 0 ? timeoutMs : 30000);
        try {
            while (System.currentTimeMillis() < end) {
                final AtomicReference<WifiP2pInfo> info = new AtomicReference<>();
                final CountDownLatch answered = new CountDownLatch(1);
                manager.requestConnectionInfo(channel, new WifiP2pManager.ConnectionInfoListener() {
                    @Override
                    public void onConnectionInfoAvailable(WifiP2pInfo wifiP2pInfo) {
                        info.set(wifiP2pInfo);
                        answered.countDown();
                    }
                });
                answered.await(1, TimeUnit.SECONDS);
                if (info.get() != null && info.get().groupFormed && info.get().groupOwnerAddress != null) {
                    networkService = new NetworkService(service, readQueue);
                    networkService.connect(info.get().groupOwnerAddress.getHostAddress(), port);
                    return;
                }
                Thread.sleep(500);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot connect to " + macAddress, e);
        }
        throw new IllegalStateException("Cannot connect to " + macAddress);
    }

    public void write(byte[] data) {
        if (networkService != null) {
            networkService.write(data);
        }
    }

    public void disconnect() {
        if (networkService != null) {
            networkService.stop();
            networkService = null;
        }
        if (manager != null && channel != null) {
            manager.removeGroup(channel, null);
        }
    }
}
