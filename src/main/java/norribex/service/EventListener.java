/*
 * Receives a Bluetooth device together with its new numeric connection state.
 */
package norribex.service;

import android.bluetooth.BluetoothDevice;

public interface EventListener {
	void onStateChanged(BluetoothDevice device, int connectionState);
}
