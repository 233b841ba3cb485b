package com.fenvilia.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import com.fenvilia.services.CommonService;
import com.fenvilia.util.BXLUtility;
import com.fenvilia.util.LogService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jpos.JposConst;

/**
 * This class does all the work for setting up and managing Bluetooth
 * connections with other devices. It has a callable for connecting
 * with a device, and a thread for performing data transmissions when
 * connected.
 */
public class BluetoothService {
	/** The constant of tag. */
	public static final String TAG = "BluetoothService";

	/** SPP UUID service. */
	public final static UUID SERIAL_PORT_PROFILE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/** Not connected. */
	public static final int STATE_NONE = 0;
	
	/** Now initiating an outgoing connection */
	public static final int STATE_CONNECTING = 1;

	/** Now connected to a remote device */
	public static final int STATE_CONNECTED = 2;

	/** The flag of connection. */
	public static boolean bIsConnected = false;

	/** The Jpos service of common. */
	public final CommonService service;
	
	/** The context. */
	public final Context context;
	
	/** The bluetooth adapter. */
	public BluetoothAdapter bluetoothAdapter;
	
	/** The device name. */
	public String connectedDeviceName = null;
	
	/** The device address. */
	public String connectedDeviceAddr = null;

	/** The connected thread. */
	public ConnectedThread connectedThread;

	/** The connect callable. */
	public ConnectCallable connectCallable;

	/** The queue of read. */
	public final BlockingQueue<byte[]> readQueue;

	/** The state. */
	public int state;

	/** The thread executor. */
	public final ExecutorService executorService;

	/**
	 * Constructs BluetoothService
	 * 
	 * @param context The context.
	 * @param service The service of common.
	 * @param readQueue The read queue.
	 */
	public BluetoothService (Context context, CommonService service, BlockingQueue<byte[]> readQueue) {
		super();
		
		// bIsConnected is static and shared by every instance. Constructing a new service resets
		// it for all of them.
		bIsConnected = false;
		
		this.state = STATE_NONE;
		this.executorService = Executors.newSingleThreadExecutor();
		
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		this.context = context;
		this.service = service;
		this.readQueue = readQueue;
	}

	/**
	 * Start the ConnectedThread to begin managing a Bluetooth connection
	 * 
	 * @param socket The BluetoothSocket on which the connection was made
	 * @param device The BluetoothDevice that has been connected
	 * @param socketType The socket type (Secure or Insecure)
	 */
	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device, String socketType) {
		LogService.v(TAG, "connected, Socket Type: " + socketType);

		// Cancel any thread currently running a connection
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		
		// Start the thread to manage the connection and perform transmissions
		connectedThread = new ConnectedThread(socket, socketType);
		
		// The connection loop runs on the same single-thread executor as the connect callables, so
		// it holds that thread until its loop exits. connect() cancels the previous
		// ConnectedThread before submitting a new callable; closing its streams ends its read
		// loop, which frees the thread.
		this.executorService.execute(connectedThread);
		
		// Remember the name and address of the connected device
		connectedDeviceName = device.getName();
		connectedDeviceAddr = device.getAddress();
		
		LogService.v(TAG, "Connected to " + connectedDeviceName);
		
		// Register for ACL disconnect broadcasts
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		// The receiver is registered only after a successful connection. stop() catches the
		// IllegalArgumentException that unregistering raises when no connection was ever made.
		this.context.registerReceiver(mReceiver, filter);

		// The state is set last and under the same lock that write() checks. write() therefore
		// sees STATE_CONNECTED only once connectedThread is assigned.
		setState(STATE_CONNECTED);
	}

	/**
	 * Set the current state of the connection
	 * @param state An integer defining the current connection state
	 */
	private synchronized void setState(int state) {
		LogService.v(TAG, "setState() " + this.state + " -> " + state);
		this.state = state;
		
		switch (state) {
		case STATE_NONE:
			LogService.v(TAG, "not connected");
			
			break;
		case STATE_CONNECTING:
			LogService.v(TAG, "connecting...");
			
			break;
		case STATE_CONNECTED:
			LogService.v(TAG, "connected to " + connectedDeviceName + " : " + connectedDeviceAddr);
			
			break;
		default:
			break;
		}
		
	}

	/**
	 * Create a connect thread and connect.
	 *
	 * @param device The BluetoothDevice to connect
	 * @param secure Whether to use a secure socket
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws InterruptedException The Interrupted Exception.
	 * @throws ExecutionException The Execution Exception.
	 */
	public void connect(BluetoothDevice device, boolean secure) throws IOException, InterruptedException, ExecutionException {
		ConnectCallable callable;
		Future<ConnectionInfo> result;
		synchronized (this) {
		LogService.v(TAG, "connect to: " + device);

		// Cancel any thread attempting to make a connection
		if (this.state == STATE_CONNECTING) {
			if (connectCallable != null) {
				connectCallable.cancel();
				connectCallable = null;
			}
		}

		// Cancel any thread currently running a connection
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		
		setState(STATE_CONNECTING);
		
		// Start the thread to connect with the given device
		connectCallable = new ConnectCallable(device, secure);
		callable = connectCallable;
		result = executorService.submit(callable);
		}

		ConnectionInfo ConnInfo;
		try {
			// This blocks without holding this object's monitor, so stop() from another thread
			// can cancel the connect.
			ConnInfo = result.get();
		} catch (InterruptedException | ExecutionException e) {
			LogService.e(TAG, "connect : ", e);

			// stop() closes any pending socket and resets the state to STATE_NONE before the
			// original exception is rethrown to the caller.
			stop();
			throw e;
		}
				
		synchronized (this) {
		// A stop() or a newer connect() while waiting replaced the callable: drop this socket.
		if (connectCallable != callable) {
			callable.cancel();
			return;
		}
		// Cleared before connected() so that a later stop() cannot close the socket through the
		// callable. ConnectCallable.cancel() closes the same socket that ConnectedThread now owns.
		connectCallable = null;
		
		connected(ConnInfo.socket, ConnInfo.device, ConnInfo.socketType);
		}
	}
	
	/**
	 * Create a connect thread and connect.
	 *
	 * @param device The BluetoothDevice to connect
	 * @param secure Whether to use a secure socket
	 * @param waitTimeMills The time to wait.
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws InterruptedException The Interrupted Exception.
	 * @throws ExecutionException The Execution Exception.
	 * @throws TimeoutException The Timeout Exception.
	 */
	public synchronized void connect(BluetoothDevice device, boolean secure, int waitTimeMills) throws IOException, InterruptedException, ExecutionException, TimeoutException {
		LogService.v(TAG, "connect to: " + device);

		// Cancel any thread attempting to make a connection
		if (this.state == STATE_CONNECTING) {
			if (connectCallable != null) {
				connectCallable.cancel();
				connectCallable = null;
			}
		}

		// Cancel any thread currently running a connection
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		
		setState(STATE_CONNECTING);
		
		// Start the thread to connect with the given device
		connectCallable = new ConnectCallable(device, secure);

		ConnectionInfo ConnInfo;
		Future<ConnectionInfo> result = null;
		try {
			result = executorService.submit(connectCallable);
			
			// On timeout, stop() closes the pending socket through connectCallable.cancel().
			// Closing it is what ends a socket.connect() still blocked in the executor thread.
			ConnInfo = result.get(waitTimeMills, TimeUnit.MILLISECONDS);
		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			LogService.e(TAG, "connect : ", e);

			stop();
			throw e;
		}
				
		connectCallable = null;
		
		connected(ConnInfo.socket, ConnInfo.device, ConnInfo.socketType);
	}

	/**
	 * Get the device name.
	 * @return name of Bluetooth device
	 */
	public String getDeviceName() {
		return connectedDeviceName;
	}

	/**
	 * Return the current connection state
	 * @return current connection state
	 */
	public synchronized int getState() {
		return state;
	}

	/**
	 * Set the connection state.
	 *
	 * @param flag current connection state
	 */
	public void setConnectionFlag(boolean flag) {
		bIsConnected = flag;
	}

	/**
	 * Stop and close all Bluetooth thread and connection.
	 */
	public synchronized void stop() {
		LogService.v(TAG, "stop");

		// The flag is cleared before the executor shuts down so that ConnectedThread.run() leaves
		// its loop at its next check. When idle, that is within about one 50 ms sleep, well inside
		// the 1000 ms wait.
		setConnectionFlag(false);
		
		try {
			executorService.shutdown();
			executorService.awaitTermination(1000L, TimeUnit.MILLISECONDS);
		} catch (InterruptedException exception) {
			LogService.e(TAG, "stop : ", exception);
		} finally {
			if (!executorService.isTerminated()) {
				// shutdownNow() interrupts the worker, which ends a Thread.sleep() in the read
				// loop.
				executorService.shutdownNow();
			}
		}
		
		if (connectCallable != null) {
			connectCallable.cancel();
			connectCallable = null;
		}

		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		
		bluetoothAdapter = null;
		
		try {
			this.context.unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException exception) {
			LogService.e(TAG, "stop : ", exception);
		}

		connectedDeviceName = null;
		connectedDeviceAddr = null;
		
		setState(STATE_NONE);
	}

	/**
	 * Write to the ConnectedThread while connected.
	 *
	 * @param buffer The bytes to write
	 * @see ConnectedThread#write(byte[])
	 */
	public void write(byte[] buffer) {
		synchronized (this) {
			// Writes are dropped without any error unless the state is STATE_CONNECTED.
			if (state != STATE_CONNECTED) return;
			
			// The chunked write, including its sleeps between chunks, runs on the caller's thread
			// while holding this object's lock.
			connectedThread.write(buffer);
		}
	}

	/**
	 * The Broadcast Receiver that manages the states of ACL
	 */
	public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			
			// ACL broadcasts arrive for every remote device. Only those matching the connected
			// device's address are acted on.
			if (!connectedDeviceAddr.equals(device.getAddress())) return;
			
			if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
				LogService.v(TAG, "mReceiver action : " + BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				LogService.v(TAG, "mReceiver action : " + BluetoothDevice.ACTION_ACL_DISCONNECTED);
				LogService.v(TAG, "Device Address : " + device.getAddress());
				LogService.v(TAG, "Device connection was lost");
				LogService.v(TAG, "setPowerState(JposConst.JPOS_PS_OFF_OFFLINE)");

				// Clearing the shared flag stops the read loop at its next pass.
				bIsConnected = false;

				service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
			}
		}
	};

	/**
	 * This thread runs during a connection with a remote device.
	 * It handles all incoming and outgoing transmissions.
	 */
	public class ConnectedThread extends Thread {
		
		/** The Bluetooth Socket. */
		public BluetoothSocket socket;
		
		/** The InputStream. */
		public InputStream inputStream;
		
		/** The OutputStream. */
		public OutputStream outputStream;

		/** Time of sleep which was set to 50 millisecond. */
		public final int SLEEP_TIME = 50;
		
		/** Max size of a sent packet. */
		public int MAX_PACKET_SIZE = 500;

		/**
		 * The ConnectedThread Constructs.
		 * 
		 * @param socket The BluetoothSocket on which the connection was made.
		 * @param socketType The socket type (Secure or Insecure)
		 */
		public ConnectedThread(BluetoothSocket socket, String socketType) {
			LogService.v(TAG, "create ConnectedThread: " + socketType);
			this.socket = socket;
			InputStream tmpIn = null;
			OutputStream tmpOut = null;

			// Get the BluetoothSocket input and output streams
			try {
				tmpIn = this.socket.getInputStream();
				tmpOut = this.socket.getOutputStream();
			} catch (IOException e) {
				LogService.e(TAG, "temp sockets not created", e);
			}

			inputStream = tmpIn;
			// Either stream stays null if getting it failed. The connection flag is set to true
			// regardless.
			outputStream = tmpOut;
			// Flow to connection state
			bIsConnected = true;
		}

		/**
		 * Close the streams and the socket.
		 */
		public void cancel() {
			// Clearing the flag ends the read loop at its next pass, which frees the executor thread.
			bIsConnected = false;
			try {
				LogService.d(TAG, "ConnectedThread");
				LogService.d(TAG, "socket.isConnected() : " + socket.isConnected());
				try {
					LogService.d(TAG, "socket.getInputStream().available() : " + socket.getInputStream().available());
				} catch (IOException e) {
					LogService.e(TAG, "available() of connect socket failed", e);
				}
				LogService.d(TAG, "Thread.currentThread().isInterrupted() : " + Thread.currentThread().isInterrupted());
				LogService.d(TAG, "Thread.activeCount() : " + Thread.activeCount());
				
				// Each stream and the socket are set to null after closing, so a repeated close of
				// these fields is skipped.
				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}
				if (outputStream != null) {
					outputStream.close();
					outputStream = null;
				}
				if (socket != null) {
					socket.close();
					socket = null;
				}
			} catch (IOException e) {
				LogService.e(TAG, "close() of connect socket failed", e);
			}
		}

		/**
		 * Execute thread.
		 */
		public void run() {
			int availableSize = 0;
			byte[] inStream = null;

			LogService.i(TAG, "BEGIN connectedThread");
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			while (!Thread.currentThread().isInterrupted()) {
				try {
					// Reads exactly the bytes reported as available. For example, if 10 bytes are
					// available and the first read returns 6, the next read fills offsets 6 to 9.
					availableSize = inputStream != null ? inputStream.available() : 0;
					if (inputStream != null && availableSize > 0) {
						inStream = new byte[availableSize];
						int loopCount = 0;
						while (true) {
							int read = inputStream.read(inStream, loopCount, availableSize - loopCount);
							// -1: the stream has ended, which ends the loop like a failed read.
							if (read < 0) throw new IOException("Stream closed");
							loopCount += read;
							if (loopCount >= availableSize) break;
						}
						LogService.v(TAG, connectedDeviceName + ": " + BXLUtility.toHexString(inStream) + " (" + new String(inStream) + ")");
						// put() waits for room if readQueue is bounded and full.
						readQueue.put(inStream);
					} else {
						// With nothing to read, the loop polls every SLEEP_TIME (50 ms).
						Thread.sleep(SLEEP_TIME);
					}

					if (!bIsConnected) break;
				} catch (IOException | InterruptedException e) {
					e.printStackTrace();

					break;
				}
			}
		}

		/**
		 * Write to the connected OutStream.
		 * @param buffer The bytes to write
		 */
		public void write(byte[] buffer) {
			int loopCount = 0;

			try {
				while (true) {
					int sendDataSize = 0;
					// Sends the buffer in chunks of at most MAX_PACKET_SIZE bytes, each followed
					// by a flush. For example, 1200 bytes go out as 500, 500 and 200, with a 50 ms
					// pause between chunks and none after the last. An empty buffer writes zero
					// bytes once and ends.
					if (buffer.length - loopCount > MAX_PACKET_SIZE) {
						sendDataSize = MAX_PACKET_SIZE;
					} else {
						sendDataSize = buffer.length - loopCount;
					}
					
					outputStream.write(buffer, loopCount, sendDataSize);
					outputStream.flush();
					
					loopCount += sendDataSize;
					if (loopCount >= buffer.length) {
						// Log the sent data
						LogService.v(TAG, "Me: [" + buffer.length + "] " + BXLUtility.toHexString(buffer));
						
						break;
					} else {
						Thread.sleep(SLEEP_TIME);
					}
				}
			} catch (IOException | InterruptedException e) {
				LogService.e(TAG, "Exception during write", e);
				
				// Any failed write marks the link as lost and reports the device offline to the
				// service.
				bIsConnected = false;
				service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
			}
		}
	}

	/**
	* This runs while attempting to make an outgoing connection
	* with a device. It runs straight through; the connection either
	* succeeds or fails.
	*/
	public class ConnectCallable implements Callable<ConnectionInfo> {
		/** The socket object of BluetoothSocket. */
		public final BluetoothSocket socket;
		
		/** The Bluetooth Device object of BluetoothDevice. */
		public final BluetoothDevice device;
		
		/** The type of Socket. */
		public String socketType;

		/**
		 * Constructs ConnectCallable
		 * 
		 * @param device The BluetoothDevice information
		 * @param secure Socket Security type - Secure (true) , Insecure (false)
		 * @throws IOException Signals that an I/O exception has occurred.
		 */
		public ConnectCallable(BluetoothDevice device, boolean secure) throws IOException {
			super();
			
			BluetoothSocket tmp = null;
			this.device = device;
			// The socket type label is used only in log messages and in ConnectionInfo.
			socketType = secure ? "Secure" : "Insecure";

			// Get a BluetoothSocket for given BluetoothDevice
			try {
				if (secure) {
					// The secure variant asks for an authenticated and encrypted RFCOMM link. The
					// insecure variant does not, and both target the SPP service record.
					tmp = device.createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE_UUID);
				} else {
					tmp = device.createInsecureRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE_UUID);
				}
			} catch (IOException e) {
				LogService.e(TAG, "Socket Type: " + socketType + " create() failed", e);
				
				// A socket creation failure is thrown from the constructor, before connect()
				// submits anything to the executor.
				throw e;
			}
			socket = tmp;
		}

		/**
		 * Execute connecting thread.
		 */
		@Override
		public ConnectionInfo call() throws IOException {
			LogService.i(TAG, "BEGIN connectCallable socketType: " + socketType);
			
			// Always cancel discovery because it will slow down a connection
			bluetoothAdapter.cancelDiscovery();

			// Make a connection to the BluetoothSocket
			try {
				// This is a blocking call and will only return on a
				// successful connection or an exception
				socket.connect();
				
				return new ConnectionInfo(socket, device, socketType);
			} catch (IOException e) {
				LogService.e(TAG, "ConnectionInfo call : ", e);
				
				// Close the socket
				try {
					// The socket is closed on failure so that no half-opened socket is left
					// behind. A failure to close is only logged.
					socket.close();
				} catch (IOException e2) {
					LogService.e(TAG, "unable to close() " + socketType + " socket during connection failure", e2);
				}
				
				LogService.v(TAG, "Unable to connect device");

				// Rethrown so that Future.get() in connect() raises it wrapped in an
				// ExecutionException.
				throw e;
			}
		}

		/**
		 * Cancel the socket and cause the thread to finish.
		 */
		public void cancel() {
			try {
				// Closing the socket makes a socket.connect() blocked in call() fail with an
				// IOException.
				socket.close();
			} catch (IOException e) {
				LogService.e(TAG, "close() of connect " + socketType + " socket failed", e);
			}
		}
	}

	/**
	 * The connection information class.
	 */
	public class ConnectionInfo {
		
		/** The socket object of BluetoothSocket. */
		public final BluetoothSocket socket;
		
		/** The Bluetooth Device object of BluetoothDevice. */
		public final BluetoothDevice device;
		
		/** The type of Socket. */
		public final String socketType;

		/**
		 * Constructs ConnectionInfo.
		 *
		 * @param socket The BluetoothSocket
		 * @param device The BluetoothDevice
		 * @param socketType The type of Socket
		 */
		public ConnectionInfo(BluetoothSocket socket, BluetoothDevice device, String socketType) {
			super();
			
			this.socket = socket;
			this.device = device;
			this.socketType = socketType;
		}
	}
}
