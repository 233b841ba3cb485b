/*
 * Receives a device and its numeric connection state on each change.
 */
package norribex.service;

import pelvatia.kdc.sdk.KDCDevice;

public interface ConnectionCallback {
	void onStateChanged(KDCDevice device, int connectionState);
}
