/*
 * Connects to a USB device listed in supportedDevices through a UsbCdcSerial, drains pending
 * input, and starts a ReadThread that passes received bytes to the DataListener. State is an int
 * changed through setState2: 2 while connecting, 3 once the reader runs, 5 when opening fails, and
 * on stop 0 after disconnect(true) or 4 otherwise. connected follows it, and the state listener
 * hears each change in order on a background thread. write sends one byte at a time under rwLock's
 * write lock. disconnect and release stop the reader and close the serial link; release also drops
 * dataListener and the serial object.
 */
package norribex.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import pelvatia.kdc.sdk.KDCDevice;
import pelvatia.kdc.sdk.KDCDeviceInfo;

@TargetApi(12)
public class UsbConnection implements DeviceConnection 
{
	/**
	 * Maps each vendor ID to the product IDs it accepts; a device with vendor 0x1c40 and product
	 * 0x0439 passes, and any other product makes connect return false without a state change.
	 */
	public static final Map<Integer, int[]> supportedDevices = new LinkedHashMap<Integer, int[]>();
	public KDCDevice<UsbDevice> device;

	/**
	 * Only the write side is taken in this class, which keeps concurrent writeData calls from
	 * interleaving their bytes.
	 */
	public final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

	static
	{
		supportedDevices.put(0x1c40, new int[] { 0x0439 });
	}

	public int state;
	/**
	 * Volatile because the reader thread polls it in its loop while setState2 changes it from
	 * other threads.
	 */
	public volatile boolean connected;
	/**
	 * Checked when each queued notification runs, not when setState2 queues it, so turning it off
	 * also suppresses changes already queued.
	 */
	public boolean autoNotify = true;

	public ConnectionCallback stateListener;
	public DataListener   dataListener;

	public ReadThread readThread;

	/** Runs the state listener's calls one at a time, in order; its thread ends when idle. */
	private final ExecutorService stateNotifier = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	public UsbSerialBase connection;

	public boolean disconnectRequested;

	public static void onReadStopped(final UsbConnection device)
	{
		if (device.disconnectRequested)
		{
			device.setState2(0);
		}
		else
		{
			device.setState2(4);
		}

		device.disconnectRequested = false;
	}

	public UsbConnection(final Context context,
						 final ConnectionCallback stateListener,
						 final DataListener dataListener,
						 final ReaderConfig config)
	{
		new WeakReference<Context>(context);

		connection = new UsbCdcSerial(context);

		this.stateListener = stateListener;
		this.dataListener = dataListener;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
	}

	@Override
	public void disconnect(boolean requested)
	{
		// Set before the reader is stopped, because onReadStopped reads it to pick state 0 or 4.
		this.disconnectRequested = requested;

		if (this.readThread != null)
		{
			if (this.readThread.isAlive())
			{
				this.readThread.interrupt();
			}

			this.readThread.stopReading();
		}

		this.readThread = null;

		if (this.connection != null)
		{
			this.connection.close();
		}

		this.device = null;
	}

	@Override
	public boolean connect(KDCDevice kdcDevice)
	{
		boolean success = false;
		// Any device whose type is not "USB", or a null device, makes connect return false with no
		// state change.
		if (kdcDevice != null && kdcDevice.type.equals("USB"))
		{
			UsbDevice usbDevice = (UsbDevice)kdcDevice.device;
			if (usbDevice != null)
			{
				int[] productIds = supportedDevices.get(usbDevice.getVendorId());
				boolean supported = false;
				if (productIds != null)
				{
					int productId = usbDevice.getProductId();
					int[] ids = productIds;
					int count = productIds.length;

					for(int index = 0; index < count; ++index)
					{
						int id = ids[index];
						if (productId == id)
						{
							supported = true;
							break;
						}
					}
				}

				if (supported)
				{
					this.device = kdcDevice;
					// State 2 is set before open, so the listener hears it even when opening
					// fails.
					this.setState2(2);

					try
					{
						success = this.connection.open(usbDevice);

						if (success)
						{
							// Flush out stale data

							byte[] buf = new byte[2048];
							int bytesRead;

							// Reads with a 100 ms timeout until one read returns 0, discarding
							// bytes that arrived before the reader starts; a device that keeps
							// sending keeps this loop running.
							while ((bytesRead = ((UsbCdcSerial)connection).read(buf, 100)) > 0)
							{
								Log2.log(LogCategory.KDC_USB_CDC, "KDCCdcSerial", "Flushed : " + bytesRead);
							}

							this.startReadThread();
						}
						else
						{
							if (this.connection != null)
							{
								this.connection.close();
							}

							this.setState2(5);
						}
					}
					catch (IOException e)
					{
						// Only IOException is caught; the IllegalArgumentException that
						// UsbCdcSerial.open throws for bad stopBits or parity reaches the caller.
						e.printStackTrace();

						if (this.connection != null)
						{
							this.connection.close();
						}

						this.setState2(5);
					}
				}
			}
		}

		return success;
	}

	@Override
	public KDCDeviceInfo getDeviceInfo()
	{
		return null;
	}

	@Override
	public void onBinderReceived(String name, IBinder binder)
	{
	}

	@Override
	public void onDeviceInfo(KDCDeviceInfo info)
	{
	}

	@Override
	public boolean isBusy()
	{
		return false;
	}

	@Override
	public boolean isConnected()
	{
		return this.connected;
	}

	@Override
	public boolean write(byte[] data) throws IOException, InterruptedException
	{
		return this.writeData(data, true);
	}

	@Override
	public boolean writeData(byte[] data, boolean byteByByte) throws IOException, InterruptedException
	{
		boolean success = false;
		// Each byte is sent as its own transfer, and the lock is held through a 10 ms sleep, so 5
		// bytes take at least 50 ms. The result is true if any byte was written, and an
		// InterruptedException from the sleep leaves after the lock is released.
		if (byteByByte)
		{
			byte[] bytes = new byte[1];
			int i = 0;

			while(i < data.length)
			{
				int wrote;

				rwLock.writeLock().lock();

				try
				{
					bytes[0] = data[i];

					if (Log2.isLogEnabled(LogCategory.KDC_USB_WRITE))
					{
						Log.d("KDCUsbConn", String.format(Locale.US, "Write: [%d][%d:0x%x]", i, data[i], data[i]));
					}

					wrote = this.connection.write(bytes, 200);

					if (wrote > 0)
					{
						success = true;
					}

					Thread.sleep(10);
				}
				finally
				{
					rwLock.writeLock().unlock();
				}

				i += wrote;
			}
		}
		else
		{
			if (Log2.isLogEnabled(LogCategory.KDC_USB_WRITE))
			{
				for (int i = 0; i < data.length; ++i)
				{
					Log.d("KDCUsbConn", String.format(Locale.US, "write: [%d][%d:0x%x]", i, data[i], data[i]));
				}
			}

			try
			{
				rwLock.writeLock().lock();

				int wrote = this.connection.write(data, 200);

				if (wrote > 0)
				{
					success = true;
				}
			}
			finally
			{
				rwLock.writeLock().unlock();
			}
		}

		return success;
	}

	@Override
	public KDCDevice getDevice()
	{
		return this.device;
	}

	@Override
	public void flush()
	{
	}

	// State 3 marks the link as up; 0, 4 and 5 mark it as down.
	public final synchronized void setState2(final int newState)
	{
		Log2.log(LogCategory.KDC_USB, "KDCUsbConn", "setState() "+this.state+" -> "+newState);

		if (newState != 0)
		{
			if (newState == 3)
			{
				connected = true;
			}
			else if (newState == 4 || newState == 5)
			{
				connected = false;
			}
		}
		else
		{
			connected = false;
		}

		// Listeners are called off this thread, so setState2 never waits on them, and one change at
		// a time, in the order they were set.
		state = newState;

		final KDCDevice<UsbDevice> notifyDevice = this.device;

		stateNotifier.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// device is taken when the state changes, so a later disconnect does not alter
				// what is delivered.
				if (UsbConnection.this.stateListener != null && UsbConnection.this.autoNotify)
				{
					UsbConnection.this.stateListener.onStateChanged(notifyDevice, newState);
				}
			}
		});
	}

	public final synchronized void startReadThread()
	{
		Log2.log(LogCategory.KDC_USB, "KDCUsbConn", "connected");

		// Any previous reader still running is stopped first so only one thread reads the connection.
		if (this.readThread != null)
		{
			if (this.readThread.isAlive())
			{
				this.readThread.interrupt();

				this.readThread.stopReading();
			}
		}

		this.readThread = null;
		// The new thread sets state 3 itself when it runs, so connected turns true on the reader's
		// thread, after start.
		this.readThread = new ReadThread(connection);
		this.readThread.start();
	}

	@Override
	public void release()
	{
		// Cleared first, because the reader checks dataListener before each delivery and stops
		// handing data on once it is null.
		this.dataListener = null;

		if (this.readThread != null)
		{
			if (this.readThread.isAlive())
			{
				this.readThread.interrupt();
			}

			this.readThread.stopReading();
		}

		this.readThread = null;

		if (this.connection != null)
		{
			this.connection.close();
		}

		this.connection = null;
		this.device = null;
	}

	@Override
	public void setCallback(ConnectionCallback listener, DataListener dataListener)
	{
		this.stateListener = listener;
		this.dataListener = dataListener;
	}

	@Override
	public boolean isPaused()
	{
		return false;
	}

	@Override
	public void onPause()
	{
	}

	public class ReadThread extends Thread 
	{
		/**
		 * Reused for every read, so a listener must copy the bytes it keeps before onData returns;
		 * the next read overwrites them.
		 */
		public final byte[] readBuffer = new byte[2048];

		public final UsbSerialBase connection;
		public int bytesRead;

		public ReadThread(UsbSerialBase connection)
		{
			this.setName("UsbReadThread");
			this.connection = connection;
		}

		public void stopReading()
		{
			if (this.connection != null)
			{
				this.connection.close();
			}

			// Once connected is false, a repeated stop only closes the link again and sends no
			// further state change.
			if (UsbConnection.this.connected)
			{
				onReadStopped(UsbConnection.this);
			}
		}

		@Override
		public void run()
		{
			Log2.log(LogCategory.KDC_USB, "KDCUsbConn", "BEGIN UsbReadThread");

			UsbConnection.this.setState2(3);

			// The loop ends when setState2 clears connected or the thread is interrupted; a read
			// that times out with 0 bytes just starts the next 300 ms read.
			while(UsbConnection.this.connected && !this.isInterrupted())
			{
				try
				{
					this.bytesRead = connection.read(this.readBuffer, 300);

					if (Log2.isLogEnabled(LogCategory.KDC_USB_READ))
					{
						for (int i = 0; i < bytesRead; ++i)
						{
							Log.d("KDCUsbConn", String.format(Locale.US, "read: [%d][%d:0x%x]", i, this.readBuffer[i], this.readBuffer[i]));
						}
					}

					if (this.bytesRead > 0 && UsbConnection.this.dataListener != null)
					{
						UsbConnection.this.dataListener.onData(this.readBuffer, this.bytesRead);
					}
				}
				catch (Exception e)
				{
					// Any exception, including one thrown by the listener, ends the thread with
					// state 4 unless a disconnect was requested.
					UsbConnection.onReadStopped(UsbConnection.this);
					e.printStackTrace();
					break;
				}
			}

			Log2.log(LogCategory.KDC_USB, "KDCUsbConn", "END UsbReadThread");
		}
	}
}
