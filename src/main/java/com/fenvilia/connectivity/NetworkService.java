package com.fenvilia.connectivity;

import android.os.Process;

import com.fenvilia.services.CommonService;
import com.fenvilia.util.BXLUtility;
import com.fenvilia.util.LogService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import jpos.JposConst;

/**
 * This class does all the work for setting up and managing network connections with other devices.
 */
public class NetworkService
{
	/** The TAG. */
	public static final String TAG = NetworkService.class.getSimpleName();

	/**
	 * Set while the connection to the printer is established.
	 */
	public static boolean bIsConnected = false;

	/** The state. */
	public int state;

	/** The connected address. */
	public String connectedAddress = null;

	/** Indicates that the connection is not yet established. */
	public static final int STATE_NONE = 0;
	/** Indicates that connection is being initiated. */
	public static final int STATE_CONNECTING = 1;
	/** Indicates that the connection is established. */
	public static final int STATE_CONNECTED = 2;

	/** The service. */
	public final CommonService service;

	/** The read queue. */
	public final BlockingQueue<byte[]> readQueue;

	/** The connect callable. */
	public ConnectCallable connectCallable;

	/** The connected thread. */
	public ConnectedThread connectedThread;

	/** The executor service. */
	public final ExecutorService executorService;

	/**
	 * The Class ConnectedThread.
	 */
	public class ConnectedThread extends Thread
	{
		/** The socket. */
		public final Socket socket;
		
		/** The input stream. */
		public final InputStream inputStream;
		
		/** The output stream. */
		public final OutputStream outputStream;

		/**
		 * Instantiates a new connected thread.
		 *
		 * @param s the s
		 */
		public ConnectedThread(Socket s)
		{
			LogService.v(TAG, "create ConnectedThread");
			socket = s;
			InputStream tmpIn = null;
			OutputStream tmpOut = null;
			try
			{
				tmpIn = socket.getInputStream();
				tmpOut = socket.getOutputStream();
			} catch (IOException e)
			{
				LogService.e(TAG, "temp sockets not created", e);
			}
			inputStream = tmpIn;
			outputStream = tmpOut;
			// bIsConnected is static, so every NetworkService instance shares it.
			bIsConnected = true;
		}

		/**
		 * Cancel.
		 */
		public void cancel()
		{
			try
			{
				socket.close();
			} catch (IOException e)
			{
				LogService.e(TAG, "close() of connect socket failed", e);
			}
		}

		public void run()
		{
			LogService.i(TAG, "BEGIN connectedThread");
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			// stop() calls shutdownNow, which interrupts this thread. Closing the socket makes a
			// blocked read throw, which ends the loop through the catch.
			while (!Thread.currentThread().isInterrupted())
			{
				try
				{
					// The streams stay null when the constructor failed to obtain them. The thread
					// then reports offline and ends immediately.
					if (inputStream == null)
					{
						bIsConnected = false;
						service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
						return;
					}
					int readOneChar = inputStream.read();
					// -1 means the peer closed the stream, so the service is reported offline and
					// the thread ends.
					if (readOneChar == -1)
					{
						bIsConnected = false;
						service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
						return;
					}
					byte[] buffer;
					int bytesAvailable = inputStream.available();
					// One blocking single-byte read, then whatever is already available joins the
					// same chunk. For example, with 5 more bytes available, a 6-byte buffer is
					// built with the first byte at index 0.
					buffer = new byte[bytesAvailable + 1];
					buffer[0] = (byte) readOneChar;
					int bytesRead = 0;
					int total = 0;
					do
					{
						// Fills from index 1 until bytesAvailable bytes have arrived. A -1 here is
						// treated as the peer closing the stream.
						bytesRead = inputStream.read(buffer, total + 1, bytesAvailable - total);
						if (bytesRead == -1)
						{
							bIsConnected = false;
							service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
							return;
						}
						total += bytesRead;
					} while (total < bytesAvailable);
					LogService.v(TAG, connectedAddress + ": " + BXLUtility.toHexString(buffer));
					readQueue.put(buffer);
					// setConnectionFlag(false) or stop() makes the loop end after the current
					// chunk has been queued.
					if (!bIsConnected)
						return;
				} catch (IOException | InterruptedException e)
				{
					LogService.e(TAG, "disconnected", e);
					LogService.v(TAG, "Device connection was lost");
					LogService.v(TAG, "setPowerState(JposConst.JPOS_PS_OFF_OFFLINE)"); //$NON-NLS-1$
					bIsConnected = false;
					service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
					return;
				}
			}
		}

		/**
		 * Write.
		 *
		 * @param buffer the buffer
		 */
		public void write(byte[] buffer)
		{
			try
			{
				LogService.v(TAG, "Me: [" + buffer.length + "] " + BXLUtility.toHexString(buffer));
				// Data goes out in pieces of at most 2048 bytes, with a flush after each. For
				// example, 5000 bytes are sent as 2048, 2048 and 904. An empty buffer makes one
				// zero-length write.
				final int MaxWrite = 2048;
				int offset = 0;
				while (true)
				{
					if ((buffer.length - offset) > MaxWrite)
					{
						outputStream.write(buffer, offset, MaxWrite);
						outputStream.flush();
						offset += MaxWrite;
					}
					else
					{
						outputStream.write(buffer, offset, buffer.length - offset);
						outputStream.flush();
						offset += buffer.length - offset;
					}
					if (offset >= buffer.length)
						break;
					Thread.sleep(0);
				}
			} catch (IOException | InterruptedException e)
			{
				LogService.e(TAG, "Exception during write", e);
				// A failed write marks the link down and reports the service offline. The
				// exception does not reach the caller.
				bIsConnected = false;
				service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
			}
		}
	}

	/**
	 * The Class ConnectCallable.
	 */
	public class ConnectCallable implements Callable<Socket>
	{
		/** The socket. */
		public final Socket socket;
		
		/** The address. */
		public final String address;
		
		/** The port. */
		public final int port;

		/**
		 * Instantiates a new connect callable.
		 * 
		 * @param address the address
		 * @param port the port
		 */
		public ConnectCallable(String address, int port)
		{
			this.address = address;
			this.port = port;
			// The socket exists from construction, so cancel() has something to close even before
			// call() runs.
			this.socket = new Socket();
		}

		/**
		 * Cancel.
		 */
		public void cancel()
		{
			try
			{
				socket.close();
			} catch (IOException e)
			{
				LogService.e(TAG, "close() of connect socket failed", e);
			}
		}

		@Override
		public Socket call() throws IOException
		{
			LogService.i(TAG, "BEGIN connectCallable: " + socket);
			try
			{
				InetSocketAddress endpoint = new InetSocketAddress(address, port);
				// There is no connect timeout here. The call blocks until the connect completes or
				// fails, or until cancel() closes the socket.
				socket.connect(endpoint);
			} catch (IOException e)
			{
				LogService.e(TAG, e.toString());
				try
				{
					socket.close();
				} catch (IOException e2)
				{
					LogService.e(TAG, "unable to close() socket during connection failure", e2);
				}
				LogService.v(TAG, "Unable to connect device");
				throw e;
			}
			return socket;
		}
	}

	/**
	 * Constructor. Prepares a new network session.
	 *
	 * @param s the service
	 * @param queue the read queue
	 */
	public NetworkService(CommonService s, BlockingQueue<byte[]> queue)
	{
		state = STATE_NONE;
		service = s;
		readQueue = queue;
		executorService = Executors.newSingleThreadExecutor();
		// Resets the shared static flag for the new session.
		bIsConnected = false;
	}

	/**
	 * Connected.
	 *
	 * @param socket the socket
	 */
	private synchronized void connected(Socket socket)
	{
		LogService.v(TAG, "connected: " + socket); //$NON-NLS-1$
		if (connectCallable != null)
		{
			connectCallable = null;
		}
		if (connectedThread != null)
		{
			connectedThread.cancel();
			connectedThread = null;
		}
		connectedThread = new ConnectedThread(socket);
		// Runs on the same single-thread executor as the connect task, which has already finished
		// because get() returned.
		executorService.execute(connectedThread);
		connectedAddress = socket.getInetAddress().toString();
		LogService.v(TAG, "Connected to " + connectedAddress);
		setState(STATE_CONNECTED);
	}

	/**
	 * Gets the state.
	 *
	 * @return the state
	 */
	public synchronized int getState()
	{
		return state;
	}

	/**
	 * Sets the state.
	 *
	 * @param s the new state
	 */
	private synchronized void setState(int s)
	{
		LogService.v(TAG, "setState() " + state + " -> " + s); //$NON-NLS-1$ //$NON-NLS-2$
		state = s;

		switch (state)
		{
			case STATE_NONE:
				{
					LogService.v(TAG, "not connected");
					break;
				}
			case STATE_CONNECTED:
				{
					LogService.v(TAG, "connected to " + connectedAddress);
					break;
				}
			case STATE_CONNECTING:
				{
					LogService.v(TAG, "connecting...");
					break;
				}
		}
	}

	/**
	 * Connect to the printer with the given address.
	 *
	 * @param address the address
	 * @param port the port
	 * @throws InterruptedException the interrupted exception
	 * @throws ExecutionException the execution exception
	 */
	public void connect(String address, int port) throws InterruptedException, ExecutionException
	{
		ConnectCallable callable;
		Future<Socket> future;
		synchronized (this)
		{
			LogService.v(TAG, "connect to: " + address + ":" + port); //$NON-NLS-1$ //$NON-NLS-2$
			if (state == STATE_CONNECTING)
			{
				if (connectCallable != null)
				{
					connectCallable.cancel();
					connectCallable = null;
				}
			}

			if (connectedThread != null)
			{
				connectedThread.cancel();
				connectedThread = null;
			}
			setState(STATE_CONNECTING);
			connectCallable = new ConnectCallable(address, port);
			callable = connectCallable;
			future = executorService.submit(callable);
		}
		Socket socket = null;
		try
		{
			// Blocks the caller, without holding this object's lock, until the connect task ends.
			socket = future.get();
		} catch (InterruptedException | ExecutionException e)
		{
			LogService.e(TAG, e.toString());
			// stop() shuts the executor down for good, so this instance cannot connect again.
			// ConnectivityManager creates a new one for each connect.
			stop();
			throw e;
		}
		synchronized (this)
		{
			if (connectCallable != callable)
			{
				callable.cancel();
				return;
			}
			connectCallable = null;
			connected(socket);
		}
	}

	/**
	 * Stop all threads.
	 */
	public synchronized void stop()
	{
		LogService.v(TAG, "stop");
		bIsConnected = false;
		if (connectCallable != null)
		{
			connectCallable.cancel();
			connectCallable = null;
		}
		if (connectedThread != null)
		{
			connectedThread.cancel();
			connectedThread = null;
		}
		executorService.shutdownNow();
		try
		{
			// Waits in 100 ms steps until the reader thread has ended, so STATE_NONE is only set
			// once it is gone.
			while (!executorService.awaitTermination(100, TimeUnit.MILLISECONDS))
				;
		} catch (InterruptedException e)
		{
			LogService.e(TAG, e.toString());
		}
		setState(STATE_NONE);
	}

	/**
	 * Write to the ConnectedThread while holding this service's lock.
	 *
	 * @param out the out
	 * @see ConnectedThread
	 */
	public void write(byte[] out)
	{
		synchronized (this)
		{
			// Writes are dropped unless connected. Holding the lock keeps stop() from clearing
			// connectedThread during a write.
			if (state != STATE_CONNECTED)
				return;
			connectedThread.write(out);
		}
	}

	/**
	 * Sets the connection flag.
	 *
	 * @param bFlag the new connection flag
	 */
	public void setConnectionFlag(boolean bFlag)
	{
		bIsConnected = bFlag;
	}
}
