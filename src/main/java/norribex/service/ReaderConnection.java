package norribex.service;

import android.os.IBinder;
import android.os.RemoteException;

import java.io.IOException;

import pelvatia.kdc.sdk.KDCDevice;
import pelvatia.kdc.sdk.KDCDeviceInfo;

/**
 * Shared interface of the Bluetooth Classic and the service-backed connections. State changes and
 * incoming data go to the callbacks each is built with.
 */
public interface ReaderConnection {

	void release();

	/**
	 * Stop/Disable
	 */
	void stop(boolean byUserAction);

	/**
	 * Connect the given device
	 */
	boolean connect(KDCDevice device);

	/**
	 * write bytes data to device
	 */
	boolean write(byte[] data) throws IOException, InterruptedException, RemoteException;

    /**
     * A true byteByByte sends one byte at a time. In both implementations the one-argument write
     * passes true.
     */
    boolean write(byte[] data, boolean byteByByte) throws IOException, InterruptedException, RemoteException;

    /**
	 * Returns device object
	 */
	KDCDevice getDevice();

	/**
	 * Turn on or off the secure mode of connection, Bluetooth only
	 */
	void setSecure(boolean value);

	/**
	 * Start/Reset the connection
	 */
	void start2();

	/**
	 * Check if the reader connection type is supported
	 */
	boolean isAvailable();

	boolean isSecure();

	void reset();

	/**
	 * Check if reader connection is connected.
	 */
	boolean isConnected();

	KDCDeviceInfo getDeviceInfo();

	void setService(String name, IBinder service);

	void setDeviceInfo(KDCDeviceInfo deviceInfo);

	/**
	 * Replaces the state and data callbacks; null detaches them.
	 */
	void setCallback(ConnectionCallback listener, DataListener dataListener);
}
