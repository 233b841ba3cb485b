package com.fenvilia.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.fenvilia.services.CommonService;
import com.fenvilia.util.LogService;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jpos.JavaPOSContext;
import jpos.events.JposEvent;

/**
 * The Class ConnectivityManager.
 * 
 * <p>
 * Manages connection type.
 */
public class ConnectivityManager
{

	/** The instance. */
	public static ConnectivityManager instance = null;

	/** The Constant TAG. */
	public static final String TAG = ConnectivityManager.class.getSimpleName();

	public int bluetoothLEInterval = 20;

	/** The timeout. */
	public int timeout;

	/**
	 * Instantiates a new connectivity manager.
	 */
	public ConnectivityManager()
	{
		this.connectionType = ConnectionType.NONE;
	}

	/** The executor service. */
	public ExecutorService executorService;

	/** The connection type. */
	public ConnectionType connectionType = ConnectionType.NONE;

	/** The bluetooth service. */
	public BluetoothService bluetoothService = null;

	/** The network service. */
	public NetworkService networkService = null;

	/** The usb service. */
	public UsbService usbService = null;

	/** The wifi p2p service. */
	public WifiP2pService wifiP2pService = null;

	/** The bluetooth le service. */
	public BluetoothLEService bluetoothLEService = null;

	/**
	 * Gets the single instance of ConnectivityManager.
	 * 
	 * @return single instance of ConnectivityManager
	 */
	public static synchronized ConnectivityManager getInstance()
	{
		// Created on first use under the class lock, so concurrent callers share one instance.
		if (instance == null)
		{
			instance = new ConnectivityManager();
		}
		return instance;
	}

	/**
	 * Connect.
	 *
	 * @param services the services
	 * @param rReadQueue the r read queue
	 * @param rEventQueue the r event queue
	 * @param connection the connection
	 * @param remoteId the remote id
	 * @param emulate the emulate
	 * @param millis the millis
	 * @param serviceName the service name
	 * @throws Exception the exception
	 */
	public void connect(CommonService services, BlockingQueue<byte[]> rReadQueue, BlockingQueue<JposEvent> rEventQueue, String connection, String remoteId, boolean emulate, int millis, String serviceName) throws Exception
	{
		// The timeout is kept for the Wi-Fi Direct connect and for the wait step in disconnect().
		this.timeout = millis;
		Callable<Void> connectionFunction = null;
		
		if (connection.equals("USB"))
		{
			// connectionType is set before the task runs, so a disconnect() after a failed attempt
			// tears down the matching service.
			connectionType = ConnectionType.USB;
			connectionFunction = new Callable<Void>()
			{
				@Override
				public Void call() throws Exception
				{
					// A service left over from an earlier connect of the same kind is closed
					// first, so at most one instance per transport is held.
					if (usbService != null)
					{
						usbService.disconnect();
						usbService = null;
					}
					usbService = new UsbService(JavaPOSContext.getInstance().getContext(), services, rReadQueue);
					usbService.connect();
					return null;
				}
			};
		}
		else if (connection.equals("Bluetooth"))
		{
			connectionType = ConnectionType.BLUETOOTH;
			connectionFunction = new Callable<Void>()
			{
				@Override
				public Void call() throws IOException, InterruptedException, ExecutionException
				{
					if (bluetoothService != null)
					{
						bluetoothService.stop();
						bluetoothService = null;
					}
					bluetoothService = new BluetoothService(JavaPOSContext.getInstance().getContext(), services, rReadQueue);
					BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					// getRemoteDevice accepts only upper-case hardware addresses, hence the
					// conversion.
					BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(remoteId.toUpperCase(Locale.getDefault()));
					bluetoothService.connect(device, emulate);
					return null;
				}
			};
		}
		else if (connection.equals("Ethernet") || connection.equals("Wi-Fi"))
		{
			connectionType = ConnectionType.NETWORK;
			connectionFunction = new Callable<Void>()
			{
				@Override
				public Void call() throws InterruptedException, ExecutionException
				{
					if (networkService != null)
					{
						networkService.stop();
						networkService = null;
					}
					networkService = new NetworkService(services, rReadQueue);

					// "host:9000" connects to "host" on port 9000. Without a colon, the whole
					// remoteId is the host and port 9100 is used.
					String[] splitStr = remoteId.split(":");

					if (splitStr.length > 1)
						networkService.connect((splitStr[0]).toString(), Integer.valueOf(splitStr[1]));
					else
						networkService.connect(remoteId, 9100);

					return null;
				}
			};
		}
		else if (connection.equals("Wi-Fi Direct"))
		{
			connectionType = ConnectionType.WIFI_DIRECT;
			connectionFunction = new Callable<Void>()
			{
				@Override
				public Void call()
				{
					if (wifiP2pService != null)
					{
						wifiP2pService.disconnect();
						wifiP2pService = null;
					}
					wifiP2pService = new WifiP2pService(JavaPOSContext.getInstance().getContext(), services, rReadQueue, rEventQueue);
					// The Wi-Fi Direct address is lower-cased, and port 9100 is always used.
					wifiP2pService.connect(remoteId.toLowerCase(Locale.getDefault()), 9100, timeout);
					return null;
				}
			};
		}
		else if (connection.equals("Bluetooth Low Energy"))
		{
			connectionType = ConnectionType.BLUETOOTH_LE;
			connectionFunction = new Callable<Void>()
			{
				@Override
				public Void call() throws InterruptedException
				{
					if (bluetoothLEService != null)
					{
						bluetoothLEService.disconnect();
						bluetoothLEService = null;
					}
					bluetoothLEService = new BluetoothLEService(JavaPOSContext.getInstance().getContext(), services, rReadQueue);
					bluetoothLEService.connect(remoteId.toUpperCase(Locale.getDefault()));
					// wait until the LE service reports the connected state (2)
					while (bluetoothLEService.getState() != 2)
					{
						Thread.sleep(500);
					}
					return null;
				}
			};
		}

		// Only the five recognised connection strings build a task. Any other string leaves
		// connectionType unchanged and returns without connecting or throwing.
		if (connectionFunction != null)
		{
			// The connect task runs on its own single-thread executor so the caller's wait can be
			// bounded by millis. disconnect() shuts this executor down.
			if (executorService != null)
				executorService.shutdown();
			executorService = Executors.newSingleThreadExecutor();
			try
			{
				// A value of zero or less waits with no limit. For example, 3000 gives up after
				// three seconds with a TimeoutException.
				if (millis > 0)
				{
					executorService.submit(connectionFunction).get(millis, TimeUnit.MILLISECONDS);
				}
				else
				{
					executorService.submit(connectionFunction).get();
				}
			} catch (InterruptedException | TimeoutException e)
			{
				LogService.e(TAG, "connect", e);
				// A timed-out or interrupted attempt is torn down, and connectionType is reset to
				// NONE, before the exception is rethrown.
				disconnect();
				throw e;
			} catch (ExecutionException e)
			{
				LogService.e(TAG, "connect", e);
				disconnect();
				// Unwraps the executor's wrapper so callers see the transport's own exception,
				// such as an IOException from the socket connect.
				throw (Exception) e.getCause();
			}
		}
	}

	/**
	 * Disconnect.
	 */
	public void disconnect()
	{
		switch (connectionType)
		{
			case USB:
				usbService.disconnect();
				usbService = null;
				break;
				
			case BLUETOOTH:
				bluetoothService.stop();
				// Busy-waits without sleeping until the service reports state 0.
				while (bluetoothService.getState() != BluetoothService.STATE_NONE)
					;
				bluetoothService = null;
				break;
				
			case NETWORK:
				networkService.stop();
				while (networkService.getState() != NetworkService.STATE_NONE)
					;
				networkService = null;
				break;
				
			case BLUETOOTH_LE:
				bluetoothLEService.stop();
				while (bluetoothLEService.getState() != 0)
					;
				bluetoothLEService = null;
				break;
				
			case WIFI_DIRECT:
				wifiP2pService.disconnect();
				wifiP2pService = null;
				break;
				
			case NONE:
		}
		connectionType = ConnectionType.NONE;
		if (executorService != null)
		{
			executorService.shutdownNow();
			try
			{
				// Repeats until the executor has terminated, waiting timeout ms per step, or 100
				// ms when no timeout was given.
				while (!executorService.awaitTermination(timeout > 0 ? timeout : 100, TimeUnit.MILLISECONDS))
					;
			} catch (InterruptedException e)
			{
				LogService.e(TAG, "disconnect", e);
			}
			executorService = null;
		}
	}

	/**
	 * Write.
	 * 
	 * @param data the data
	 */
	public void write(byte[] data)
	{
		// With NONE, the data is dropped without error.
		switch (connectionType)
		{
			case USB:

				usbService.write(data);
				break;
				
			case BLUETOOTH:
				bluetoothService.write(data);
				break;
				
			case BLUETOOTH_LE:
				bluetoothLEService.write(data);
				break;
				
			case NETWORK:
				networkService.write(data);
				break;
				
			case WIFI_DIRECT:
				wifiP2pService.write(data);

			case NONE:
		}
	}

	/**
	 * Gets the connection type.
	 * 
	 * @return the connection type
	 */
	public ConnectionType getConnectionType()
	{
		return connectionType;
	}

	/**
	 * Sets the connection flag.
	 * 
	 * @param bConnectionFlag the new connection flag
	 */
	public void setConnectionFlag(boolean bConnectionFlag)
	{
		// Only the USB, Bluetooth and network services take the flag. Other types ignore it.
		switch (connectionType)
		{
			case USB:
				if (usbService != null)
					usbService.setConnectionFlag(bConnectionFlag);
				break;
				
			case BLUETOOTH:
				if (bluetoothService != null)
					bluetoothService.setConnectionFlag(bConnectionFlag);
				break;
				
			case NETWORK:
				if (networkService != null)
					networkService.setConnectionFlag(bConnectionFlag);
				break;
		}
	}

	/**
	 * Gets the device name.
	 * 
	 * @return the device name
	 */
	public String getDeviceName()
	{
		// A name is only available for Bluetooth and Bluetooth LE. Every other type returns null.
		switch (connectionType)
		{
			case BLUETOOTH:
				LogService.d(TAG, "Bluetooth device name: " + bluetoothService.getDeviceName());
				return bluetoothService.getDeviceName();
				
			case BLUETOOTH_LE:
				LogService.d(TAG, "Bluetooth LE device name: " + bluetoothLEService.getDeviceName());
				return bluetoothLEService.getDeviceName();
				
		}
		return null;

	}

	/**
	 * Gets the Bluetooth LE interval time.
	 *
	 * @return the interval time (ms)
	 */
	public int getBleIntervalTime()
	{
		return bluetoothLEInterval;
	}

	/**
	 * Sets the Bluetooth LE interval time.
	 *
	 * @param ms the interval time (ms)
	 */
	public void setBleIntervalTime(int ms)
	{
		LogService.d(TAG, "Bluetooth LE Interval Time : " + ms);
		this.bluetoothLEInterval = ms;
	}



	/**
	 * <p>
	 * The Enum ConnectionType.
	 */

	public enum ConnectionType
	{

		/** The none. */
		NONE,
		/** The bluetooth. */
		BLUETOOTH,
		/** The bluetooth LE. */
		BLUETOOTH_LE,
		/** The network. */
		NETWORK,
		/** The usb. */
		USB,
		/** The wifi direct. */
		WIFI_DIRECT;
	}
}
