package norribex.service;

import android.os.IBinder;

import java.io.IOException;

import pelvatia.kdc.sdk.KDCDevice;
import pelvatia.kdc.sdk.KDCDeviceInfo;

/**
 * ReaderConnection under the member names the USB connection uses. The ReaderConnection members
 * hand on to them, so KdcReader drives a UsbConnection like the other connections.
 */
public interface DeviceConnection extends ReaderConnection {
	void setEnabled(boolean enabled);

	void disconnect(boolean requested);

	boolean connect(KDCDevice device);

	KDCDeviceInfo getDeviceInfo();

	void onBinderReceived(String name, IBinder binder);

	void onDeviceInfo(KDCDeviceInfo info);

	boolean isBusy();

	boolean isConnected();

	boolean write(byte[] data) throws IOException, InterruptedException;

	boolean writeData(byte[] data, boolean byteByByte) throws IOException, InterruptedException;

	KDCDevice getDevice();

	void flush();

	void release();

	boolean isPaused();

	void onPause();

	@Override
	default void stop(boolean byUserAction) {
		disconnect(byUserAction);
	}

	@Override
	default boolean write(byte[] data, boolean byteByByte) throws IOException, InterruptedException {
		return writeData(data, byteByByte);
	}

	@Override
	default void setService(String name, IBinder service) {
		onBinderReceived(name, service);
	}

	@Override
	default void setDeviceInfo(KDCDeviceInfo deviceInfo) {
		onDeviceInfo(deviceInfo);
	}

	/**
	 * Secure mode is Bluetooth only, and a USB link has nothing to start or reset.
	 */
	@Override
	default void setSecure(boolean value) {
	}

	@Override
	default boolean isSecure() {
		return false;
	}

	@Override
	default void start2() {
	}

	@Override
	default void reset() {
	}

	@Override
	default boolean isAvailable() {
		return true;
	}
}
