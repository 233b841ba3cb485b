/*
 * Abstract base for a USB serial link. Its constructor fetches the UsbManager and allocates
 * 2048-byte read and write buffers, while subclasses implement open, close, read and write over
 * the shared endpoints and device connection. readLock and writeLock are the monitors subclasses
 * hold while they use those buffers.
 */
package norribex.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;

import java.io.IOException;

@TargetApi(12)
public abstract class UsbSerialBase
{
	public final Object readLock = new Object();
	public final Object writeLock = new Object();

	public UsbEndpoint readEndpoint;
	public UsbEndpoint writeEndpoint;

	public UsbManager usbManager;
	public UsbDevice usbDevice;
	public UsbDeviceConnection connection;

	public byte[] readBuffer;
	public byte[] writeBuffer;

	public UsbSerialBase(final Context context)
	{
		this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		this.readBuffer = new byte[2048];
		this.writeBuffer = new byte[2048];
	}

	public abstract void close();
	public abstract boolean open(final UsbDevice device) throws IOException;
	public abstract int read(byte[] dst, int timeoutMillis);
	public abstract int write(byte[] src, int timeoutMillis) throws IOException;
}
