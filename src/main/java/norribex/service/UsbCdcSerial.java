/*
 * Drives a USB CDC serial device. open claims the device's last interface and takes that
 * interface's endpoint 0 for writing and endpoint 1 for reading, chosen by position; it then sends
 * a CDC SET_LINE_CODING request built from the four line fields. read and write move bytes by bulk
 * transfer through the inherited 2048-byte buffers under readLock and writeLock, after a
 * successful open. close releases the interface and clears connection and dataInterface, so open
 * can run again on the same object.
 */
package norribex.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.os.Build;
import android.util.Log;

import java.io.IOException;

@TargetApi(12)
public class UsbCdcSerial extends UsbSerialBase
{
	public UsbInterface dataInterface = null;

	// Default interface settings
	public int baudRate = 115200;
	public int dataBits = 8;
	public int stopBits = 1;
	/**
	 * These four fields are read only during open: stopBits must be 1 to 3 and parity 0 to 4, or
	 * open throws IllegalArgumentException after the interface is already claimed.
	 */
	public int parity = 0;

	public UsbCdcSerial(final Context context)
	{
		super(context);

		int sdk = Build.VERSION.SDK_INT;
	}

	@Override
	public boolean open(final UsbDevice device) throws IOException
	{
		boolean success = false;

		if (device != null)
		{
			// Without permission, open only logs an error and returns false, and no fields change.
			if (this.usbManager.hasPermission(device))
			{
				this.usbDevice = device;
				this.connection = this.usbManager.openDevice(device);

				if (this.connection != null)
				{
					Log2.log(LogCategory.KDC_USB_CDC, "KDCCdcSerial", "claiming interfaces, count=" + device.getInterfaceCount());

					// The highest-index interface is taken as the data interface; with two
					// interfaces that is index 1.
					int index = device.getInterfaceCount()-1;
					this.dataInterface = device.getInterface(index);
					Log2.log(LogCategory.KDC_USB_CDC, "KDCCdcSerial", "Claiming data interface. " + dataInterface);

					if (this.connection.claimInterface(this.dataInterface, true))
					{
						this.writeEndpoint = this.dataInterface.getEndpoint(0);
						Log2.log(LogCategory.KDC_USB_CDC, "KDCCdcSerial", "Write endpoint direction: " + this.writeEndpoint.getDirection());

						this.readEndpoint = this.dataInterface.getEndpoint(1);
						Log2.log(LogCategory.KDC_USB_CDC, "KDCCdcSerial", "Read endpoint direction: " + this.readEndpoint.getDirection());

						success = true;
					}
					else
					{
						// The device connection opened above stays open here;
						// UsbConnection.connect closes it when it catches this exception.
						throw new IOException("Could not claim data interface.");
					}

					// Set line coding

					Log2.log(LogCategory.KDC_USB_CDC, "KDCCdcSerial", "Setting line coding to 115200/8N1");

					int baudRate = this.baudRate;
					int dataBits = this.dataBits;
					int stopBits = this.stopBits;
					int parity = this.parity;

					int _stopBits = 0;
					// Maps stopBits to the CDC stop-bit code: 1 gives 0, 2 gives 2 and 3 gives 1.
					switch (stopBits)
					{
						case 1:
							_stopBits = 0;
							break;
						case 2:
							_stopBits = 2;
							break;
						case 3:
							_stopBits = 1;
							break;
						default:
							throw new IllegalArgumentException("Bad value for stopBits: " + stopBits);
					}

					int _parity = 0;
					switch (parity)
					{
						case 0:
							_parity = 0;
							break;
						case 1:
							_parity = 1;
							break;
						case 2:
							_parity = 2;
							break;
						case 3:
							_parity = 3;
							break;
						case 4:
							_parity = 4;
							break;
						default:
							throw new IllegalArgumentException("Bad value for parity: " + parity);
					}

					// Seven-byte CDC line coding: the rate as four little-endian bytes, then the
					// stop-bit code, parity code and data bits; 115200 is 0x0001C200, sent as 00
					// C2 01 00.
					byte[] msg = {
							(byte) (baudRate & 0xff),
							(byte) ((baudRate >> 8) & 0xff),
							(byte) ((baudRate >> 16) & 0xff),
							(byte) ((baudRate >> 24) & 0xff),
							(byte) _stopBits,
							(byte) _parity,
							(byte) dataBits
					};

					int CTRL_LINE_CODING = 0x20;

					int usbRequestType = 0x21;

					// A failed request is only logged, and open still returns true because the
					// interface was claimed.
					int bytesCompleted2 = this.connection.controlTransfer(usbRequestType, CTRL_LINE_CODING, 0, 0, msg, 7, 1000);
					if (bytesCompleted2<0){Log2.log(LogCategory.KDC_USB_CDC, "KDCCdcSerial", "Control transfer failed : " + bytesCompleted2);}

				}
			}
			else
			{
				Log.e("KDCCdcSerial", "User has not given permission to the usb device");
			}
		}

		return success;
	}

	@Override
	public void close()
	{
		if (this.connection != null)
		{
			if (this.dataInterface != null)
			{
				this.connection.releaseInterface(this.dataInterface);
			}

			this.connection.close();
		}

		this.connection = null;
		this.dataInterface = null;
	}

	@Override
	public int read(byte[] dst, int timeoutMillis)
	{
		byte[] wholeBuffer = this.readBuffer;

		synchronized (this.readLock)
		{
			int offset = 0;
			int remaining = Math.min(dst.length, wholeBuffer.length);
			int n = remaining;
			byte[] b = wholeBuffer;
			int bytesRead = 0;
			if (this.connection == null)
			{
				bytesRead = 0;
			}
			else
			{
				// A negative result, from a timeout or an error, is reported as 0, so callers see
				// no data rather than a failure.
				bytesRead = this.connection.bulkTransfer(readEndpoint, wholeBuffer, n, timeoutMillis);

				if (bytesRead < 0)
				{
					bytesRead = 0;
				}
				else
				{
					System.arraycopy(b, 0, dst, offset, bytesRead);
				}
			}
			return bytesRead;
		}
	}

	@Override
	public int write(byte[] src, int timeoutMillis) throws IOException
	{
		// Loops until every byte is sent, taking writeLock for each chunk of at most writeBuffer's
		// length; a 3000-byte src goes out as 2048 and then 952 bytes when each transfer
		// completes.
		int offset = 0;

		while (offset < src.length)
		{
			int writeLength = 0;
			int amtWritten = 0;

			synchronized (writeLock)
			{
				byte[] writeBuffer = this.writeBuffer;
				writeLength = Math.min(src.length - offset, writeBuffer.length);
				byte[] sendBuffer = writeBuffer;

				if (offset == 0)
				{
					sendBuffer = src;
				}
				else
				{
					// bulkTransfer is given no offset here, so copy the remainder to the buffer start.
					System.arraycopy(src, offset, writeBuffer, 0, writeLength);
				}

				if (this.connection != null)
				{
					amtWritten = this.connection.bulkTransfer(this.writeEndpoint, sendBuffer, writeLength, timeoutMillis);
				}
				else
				{
					amtWritten = 0;
				}
			}

			// A zero or negative count, including the null-connection case, throws; a short
			// positive count only advances offset, and the loop sends the rest.
			if (amtWritten <= 0)
			{
				throw new IOException("Error attempted: " + writeLength + " bytes at offset: " + offset + " length: " + src.length + " Written: " + amtWritten);
			}
			Log2.log(LogCategory.KDC_USB_CDC, "KDCCdcSerial", "Written: " + amtWritten + " attempted: " + writeLength);
			offset += amtWritten;
		}

		return offset;
	}
}
