package norribex.service;

import pelvatia.kdc.sdk.KDCDevice;

/**
 * Hands a device to the reader's device callback, if one is set.
 */
public class DeviceDispatcher implements Runnable {
    public final KdcReader owner;
    public final KDCDevice device;

    public DeviceDispatcher(KdcReader owner, KDCDevice device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void run() {
        DeviceCallback2 cb = owner.bleHandler;
        if (cb != null) {
            cb.onDeviceReady(device);
        }
    }
}
