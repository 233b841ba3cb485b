/*
 * Notified with a device once it is ready; DeviceDispatcher calls it.
 */
package norribex.service;

import pelvatia.kdc.sdk.KDCDevice;

public interface DeviceCallback2 {

	void onDeviceReady(KDCDevice device);
}
