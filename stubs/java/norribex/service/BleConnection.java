/*
 * Stand-in for the reader SDK's Bluetooth Low Energy connection. The reader's GATT service and
 * characteristics are not known here, so this connection never links: connect reports state 2
 * (connecting) and then 5 (connection failed) to the state callback, as a failed link does.
 */
package norribex.service;

import android.content.Context;
import android.os.IBinder;

import pelvatia.kdc.sdk.KDCDevice;
import pelvatia.kdc.sdk.KDCDeviceInfo;

public class BleConnection implements ReaderConnection {
	public ConnectionCallback listener;
	public DataListener dataListener;
	public KDCDevice device;

	public BleConnection(Context context, ConnectionCallback listener, DataListener dataListener, ByteCallback byteCallback, ReaderConfig config) {
		this.listener = listener;
		this.dataListener = dataListener;
	}

	@Override
	public boolean connect(KDCDevice device) {
		this.device = device;
		if (listener != null) {
			listener.onStateChanged(device, 2);
			listener.onStateChanged(device, 5);
		}
		return false;
	}

	@Override
	public void release() {
		listener = null;
		dataListener = null;
	}

	@Override
	public void stop(boolean byUserAction) {
	}

	@Override
	public boolean write(byte[] data) {
		return false;
	}

	@Override
	public boolean write(byte[] data, boolean byteByByte) {
		return false;
	}

	@Override
	public KDCDevice getDevice() {
		return device;
	}

	@Override
	public void setSecure(boolean value) {
	}

	@Override
	public void start2() {
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean isSecure() {
		return false;
	}

	@Override
	public void reset() {
	}

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public KDCDeviceInfo getDeviceInfo() {
		return null;
	}

	@Override
	public void setService(String name, IBinder service) {
	}

	@Override
	public void setDeviceInfo(KDCDeviceInfo deviceInfo) {
	}

	@Override
	public void setCallback(ConnectionCallback listener, DataListener dataListener) {
		this.listener = listener;
		this.dataListener = dataListener;
	}
}
