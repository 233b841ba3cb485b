/*
 * Maintains a Bluetooth Classic RFCOMM link to a reader, either by dialing out on a ConnectThread
 * or by listening on an AcceptThread. Whichever thread gets a socket hands it to connected(). That
 * method cancels every other thread and starts a ConnectedThread, which reads into the data
 * listener. setState records the numeric state, keeps the connected flag in step and queues the
 * listener call on a one-thread executor, so callbacks arrive in order and outside the monitor.
 * connect, start2, stop and connected are synchronized and cancel old threads by closing their
 * sockets before starting new ones. Writes go straight to the shared outputStream under writeLock.
 */
package norribex.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import pelvatia.kdc.sdk.KDCDevice;
import pelvatia.kdc.sdk.KDCDeviceInfo;

public class ClassicConnection implements ReaderConnection {
	/**
	 * Service UUID used both to dial (ConnectThread) and to listen (AcceptThread); hasSppUuid
	 * compares a device's advertised UUIDs against it.
	 */
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Serializes write calls so bytes from two callers never interleave on outputStream; it is
	 * separate from the object monitor, so a slow byte-by-byte write does not block connect or
	 * stop.
	 */
	public final ReentrantLock writeLock = new ReentrantLock();

	/**
	 * Picks the secure or insecure RFCOMM socket factory; it is only read when a ConnectThread or
	 * AcceptThread is constructed, so a change applies from the next dial or listen.
	 */
	public boolean secure = true;
	/**
	 * When false, setState still updates state and connected but skips the listener; it is read
	 * when the queued task runs, not when it is queued.
	 */
	public boolean notifyEnabled = true;

	public BluetoothAdapter bluetoothAdapter;

	/**
	 * Static, so it is shared by every instance; stop sets it, and connect, start2 and
	 * ConnectedThread clear it. It decides whether a read failure reports state 0 (expected) or 4
	 * (dropped by the other side).
	 */
	public static boolean intentionalDisconnect;

	public ConnectionCallback listener;
	public DataListener dataListener;

	/**
	 * Volatile because ConnectedThread and setState write it on different threads while
	 * isConnected reads it without the lock.
	 */
	public volatile boolean connected;
	/**
	 * True only while ConnectThread.run is executing.
	 */
	public volatile boolean connecting;

	public KDCDevice<BluetoothDevice> kdcDevice;

	/**
	 * Both streams are set in the ConnectedThread constructor and replaced on each new link; they
	 * stay null until the first link, or if fetching them failed.
	 */
	public InputStream inputStream;
	public OutputStream outputStream;

	public int state;

	public ConnectThread connectThread;
	public ConnectedThread connectedThread;
	public AcceptThread acceptThread;

	/** Runs the state listener's calls one at a time, in order; its thread ends when idle. */
	private final ExecutorService stateNotifier = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	/**
	 * The default adapter is null on hardware without Bluetooth; connect fetches it again if it is
	 * still null.
	 */
	public ClassicConnection(ConnectionCallback listener, DataListener dataListener, boolean secure) {
		this.secure = secure;

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		this.listener = listener;
		this.dataListener = dataListener;
	}

	/**
	 * Returns true only if the device's cached UUID list contains SPP_UUID; a null list gives
	 * false.
	 */
	public static boolean hasSppUuid(BluetoothDevice device) {
		boolean result = false;
		ParcelUuid[] parcelUuidArr = device.getUuids();
		if (null != parcelUuidArr) {
			for (ParcelUuid parcelUuid : parcelUuidArr) {
				if (0 == SPP_UUID.compareTo(parcelUuid.getUuid())) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	// states: 0 none, 1 listening, 2 connecting, 3 connected, 4 disconnected by the other side, 5 connection failed
	public final synchronized void setState(int state) {
		Log.d("KDCBTConn", "setState() " + this.state + " -> " + state);
		// Only 0, 3, 4 and 5 change connected; 1 (listening) and 2 (connecting) keep its previous
		// value, so a redial started from state 3 still reads as connected until it fails or
		// succeeds.
		switch (state) {
			case 3:
				connected = true;
				break;

			case 0:
			case 4:
			case 5:
				connected = false;
				break;
		}
		this.state = state;

		// The new state is captured now, but listener and kdcDevice are read when the task runs,
		// so it may report a newer device; the single worker thread keeps notifications in call
		// order.
		stateNotifier.execute(new Runnable() {
			@Override
			public void run() {
				if ((null != listener) && (notifyEnabled)) {
					listener.onStateChanged(kdcDevice, state);
				}
			}
		});
	}

	@Override
	public void setService(String name, IBinder binder) {
	}

	@Override
	public KDCDeviceInfo getDeviceInfo() {
		return null;
	}

	@Override
	public void setDeviceInfo(KDCDeviceInfo deviceInfo) {
	}

	@Override
	public void setCallback(ConnectionCallback listener, DataListener dataListener) {
		this.listener = listener;
		this.dataListener = dataListener;
	}

	@Override
	public synchronized void stop(boolean doNotReopen) {
		Log2.log(LogCategory.KDC_BT, "KDCBTConn", "stop");
		// Set before the sockets are closed, so the read failure this causes in ConnectedThread
		// reports 0 when doNotReopen is true and 4 otherwise.
		intentionalDisconnect = doNotReopen;
		if (connectThread != null) {
			// Interrupting alone does not end a blocked socket call; cancel closes the socket,
			// which makes the pending connect or read throw and the thread finish.
			if (connectThread.isAlive()) {
				connectThread.interrupt();
			}
			connectThread.cancel();
			connectThread = null;
		}

		if (connectedThread != null) {
			if (connectedThread.isAlive()) {
				connectedThread.interrupt();
			}
			connectedThread.cancel();
			connectedThread = null;
		}

		if (acceptThread != null) {
			if (acceptThread.isAlive()) {
				acceptThread.interrupt();
			}
			acceptThread.cancel();
			acceptThread = null;
		}
	}

	@Override
	public boolean write(byte[] out) throws IOException, InterruptedException {
		return write(out, true);
	}

	@Override
	public boolean write(byte[] out, boolean byteByByte) throws IOException, InterruptedException {
		boolean result = true;
		writeLock.lock();
		try {
			// Each byte is written on its own with a 10 ms pause, so a 5-byte command takes at
			// least 50 ms; this branch does not flush.
			if (byteByByte) {
				// send Byte by Byte!!
				for (byte v : out) {
					Log2.log(LogCategory.KDC_BT_WRITE, "KDCBTConnW", String.format(Locale.US, "write: [%d:0x%x]", v, v));
					outputStream.write(v);
					Thread.sleep(10);
				}
			}
			else {
				if (Log2.isLogEnabled(LogCategory.KDC_BT_WRITE)) {
					for (byte v : out) {
						Log.d("KDCBTConnW", String.format(Locale.US, "write: [%d:0x%x]", v, v));
					}
				}
				outputStream.write(out);
				outputStream.flush();
			}
		} catch (IOException | InterruptedException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			writeLock.unlock();
		}

		return result;
	}

	@Override
	public synchronized boolean connect(KDCDevice kdcDevice) {
		boolean result = false;

		try {
			this.kdcDevice = kdcDevice;
			// Cleared so that if this new link drops, ConnectedThread reports 4 rather than 0.
			intentionalDisconnect = false;

			// A non-Bluetooth device throws ClassCastException, which is caught so connect returns
			// false; this.kdcDevice has already been replaced by then.
			BluetoothDevice btDevice = (BluetoothDevice) kdcDevice.device;
			if (bluetoothAdapter == null) {
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			}

			Log2.log(LogCategory.KDC_BT, "KDCBTConn", "connect to: " + btDevice);
			// A previous dial is cancelled only while state is 2; in any other state the field is
			// simply overwritten by the new thread below.
			if (state == 2 && connectThread != null) {
				if (connectThread.isAlive()) {
					connectThread.interrupt();
				}
				connectThread.cancel();
				connectThread = null;
			}

			if (connectedThread != null) {
				if (connectedThread.isAlive()) {
					connectedThread.interrupt();
				}
				connectedThread.cancel();
				connectedThread = null;
			}

			// Any AcceptThread keeps running. true only means the dial thread started; the outcome
			// arrives later as state 3 through connected() or as state 5.
			connectThread = new ConnectThread(btDevice);
			connectThread.start();

			result = true;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public KDCDevice getDevice() {
		return this.kdcDevice;
	}

	@Override
	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	@Override
	public synchronized void start2() {
		Log2.log(LogCategory.KDC_BT, "KDCBTConn", "start");
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}

		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}

		if (acceptThread != null) {
			acceptThread.cancel();
			acceptThread = null;
		}

		acceptThread = new AcceptThread();
		acceptThread.start();

		intentionalDisconnect = false;
	}

	/**
	 * Called by ConnectThread after a successful dial and by AcceptThread after an accept. It
	 * cancels every thread so that only the new socket stays open; being synchronized, it cannot
	 * run alongside connect, stop or start2.
	 */
	public final synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		Log2.log(LogCategory.KDC_BT, "KDCBTConn", "connected");

		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}

		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}

		if (acceptThread != null) {
			acceptThread.cancel();
			acceptThread = null;
		}

		// The ConnectedThread constructor sets inputStream and outputStream right away, so write
		// can use them before run reports state 3.
		connectedThread = new ConnectedThread(socket);
		connectedThread.start();

		// Keeps the existing KDCDevice object and points it at the connected device; an incoming
		// link with no prior connect gets a new wrapper.
		if (kdcDevice != null) {
			kdcDevice.device = device;
		}
		else if (device != null) {
			kdcDevice = new KDCDevice<BluetoothDevice>(device);
		}
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean isSecure() {
		return this.secure;
	}

	@Override
	public void reset() {
	}

	public final synchronized int getState() {
		return state;
	}

	@Override
	public boolean isConnected() {
		return (connected);
	}

	@Override
	public void release() {
		// stop(false) leaves intentionalDisconnect false, so closing an open link reports state 4.
		stop(false);
		// Closing the server socket ends AcceptThread without changing state, so the listening
		// state 1 is reset to 0 here.
		if (state == 1) {
			setState(0);
		}

		dataListener = null;
		bluetoothAdapter = null;
	}

	/**
	 * Dials one device on its own thread and hands the socket to connected() on success, or
	 * reports state 5 on failure.
	 */
	public class ConnectThread extends Thread {
		public final BluetoothSocket socket;
		public final BluetoothDevice device;

		public ConnectThread(BluetoothDevice device) {
			super("BtConnectThread");
			this.device = device;
			BluetoothSocket tmp = null;
			if (kdcDevice != null) {
				kdcDevice.device = device;
			}

			try {
				// If socket creation fails, socket stays null; run then hits a
				// NullPointerException on connect, which the generic catch turns into state 5.
				if (secure) {
					tmp = device.createRfcommSocketToServiceRecord(SPP_UUID);
				}
				else {
					tmp = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			socket = tmp;
		}

		public void run() {
			Log2.log(LogCategory.KDC_BT, "KDCBTConn", "BEGIN mConnectThread");

			connecting = true;
			setState(2);

			try {
				// A running discovery scan slows down a connection attempt, so it is stopped
				// first; a failure here does not stop the dial.
				if ((bluetoothAdapter != null) && (bluetoothAdapter.isDiscovering())) {
					bluetoothAdapter.cancelDiscovery();
				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}

			boolean dialled = false;
			try {
				// Blocks until the link is up or fails; cancel() closing the socket from another
				// thread also lands in the IOException path and reports state 5.
				socket.connect();
				dialled = true;
			}
			catch (IOException e) {
				e.printStackTrace();
				setState(5);

				try {
					socket.close();
				}
				catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				setState(5);
			}

			synchronized (ClassicConnection.this) {
				// Cleared before calling connected(), so connected() does not cancel this thread
				// and close the socket it is handing over. A newer dial keeps its own reference.
				if (connectThread == this) {
					connectThread = null;
				}
			}

			// Only a dial that completed here hands its socket over. The shared state may
			// already be a newer dial's.
			if (dialled) {
				connected(socket, device);
			}

			Log2.log(LogCategory.KDC_BT, "KDCBTConn", "END mConnectThread");
			// Cleared only after the handover, so connecting stays true while connected() runs.
			connecting = false;
		}

		/**
		 * Closing the socket is what aborts a pending connect().
		 */
		public void cancel() {
			try {
				if (socket != null) {
					socket.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Owns one open socket and reads from it until it fails, reporting the result through
	 * setState.
	 */
	public class ConnectedThread extends Thread {
		public final BluetoothSocket socket;

		public ConnectedThread(BluetoothSocket socket) {
			super("BtConnectedThread");
			this.socket = socket;

			InputStream tmpIn = null;
			OutputStream tmpOut = null;

			try {
				tmpIn = socket.getInputStream();
				tmpOut = socket.getOutputStream();
			}
			catch (IOException e) {
				e.printStackTrace();
			}

			inputStream = tmpIn;
			outputStream = tmpOut;
		}

		public void run() {
			Log2.log(LogCategory.KDC_BT, "KDCBTConn", "BEGIN mConnectedThread");
			connected = true;
			// Cleared so that a later drop not preceded by stop reports 4.
			intentionalDisconnect = false;
			setState(3);

			// A single 2048-byte buffer is reused for every read, so a listener must copy any
			// bytes it keeps before onData returns; only the first `bytes` entries are new.
			byte[] buffer = new byte[2048];
			int bytes;

			while (true) {
				try {
					bytes = inputStream.read(buffer);
					if (Log2.isLogEnabled(LogCategory.KDC_BT_READ)) {
						for (int i = 0; i < bytes; i++) {
							Log.d("KDCBTConn", String.format(Locale.US, "read: [%d][%d:0x%x]", i, buffer[i], buffer[i]));
						}
					}
					if (dataListener != null) {
						dataListener.onData(buffer, bytes);
					}
				}
				catch (IOException e) {
					if (intentionalDisconnect) {
						setState(0);
					}
					else {
						setState(4);
					}
					intentionalDisconnect = false;
					break;
				}
				catch (Exception e) {
					if (intentionalDisconnect) {
						setState(0);
					}
					else {
						setState(4);
					}
					intentionalDisconnect = false;

					e.printStackTrace();
					break;
				}
			}

			Log.d("KDCBTConn", "END mConnectedThread");
			connected = false;
		}

		public void cancel() {
			try {
				if (socket != null) {
					socket.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Listens for incoming connections and hands the first accepted socket to connected() while
	 * the state is 1 or 2.
	 */
	public class AcceptThread extends Thread {
		public final BluetoothServerSocket serverSocket;

		public AcceptThread() {
			super("BtAcceptThread");
			BluetoothServerSocket tmp = null;

			try {
				// If the server socket cannot be created, serverSocket is null; accept then
				// throws, the loop ends, and state stays 1.
				if (secure) {
					tmp = bluetoothAdapter.listenUsingRfcommWithServiceRecord("BluetoothKDC", SPP_UUID);
				}
				else {
					tmp = bluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord("BluetoothKDC", SPP_UUID);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			serverSocket = tmp;
		}

		public void run() {
			Log2.log(LogCategory.KDC_BT, "KDCBTConn", "BEGIN AcceptThread" + this);
			BluetoothSocket socket = null;
			setState(1);

			// The loop keeps accepting until a link is up or the thread is interrupted.
			while ((3 != state) && !Thread.currentThread().isInterrupted()) {
				try {
					// accept blocks until a peer connects; closing serverSocket in cancel makes it
					// throw, which ends the loop without a state change.
					socket = serverSocket.accept();
				}
				catch (IOException e) {
					break;
				}
				catch (Exception e) {
					e.printStackTrace();
					break;
				}

				if (socket != null) {
					// This lock is the thread object, not the connection; connected() takes the
					// connection's monitor itself.
					synchronized (this) {
						// In state 1 or 2 the socket is handed over. connected() then cancels this
						// thread, so the next accept throws and the loop ends. In state 0 or 3 the
						// incoming socket is closed.
						switch (state) {
							case 1:
							case 2:
								connected(socket, socket.getRemoteDevice());
								break;

							case 0:
							case 3:
								try {
									socket.close();
								}
								catch (IOException e) {
								}
								catch (Exception e) {
									e.printStackTrace();
								}
								break;
						}
					}
				}
			}

			Log2.log(LogCategory.KDC_BT, "KDCBTConn", "END mAcceptThread");
		}

		public void cancel() {
			Log2.log(LogCategory.KDC_BT, "KDCBTConn", "cancel " + this);

			try {
				if (serverSocket != null) {
					serverSocket.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
