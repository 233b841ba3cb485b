/*
 * Forwards each ReaderConnection call to the remote service and delivers the service's callbacks
 * on two private handler threads, one for state events and one for data. setService moves the
 * shared callback registration to a new binder; binding null drops queued work and wakes any
 * binder thread waiting in ServiceCallbacks.onDataReceived. lock and serviceCondition pair with
 * that method, which holds a binder thread until its data has been delivered. release unbinds and
 * quits both threads, after which the object is not reusable.
 */
package norribex.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import pelvatia.kdc.sdk.KDCDevice;
import pelvatia.kdc.sdk.KDCDeviceInfo;

/**
 * ReaderConnection backed by a bound NorriBexService, with every call going over binder. While no
 * service is bound, calls return false or null, or do nothing.
 */
public class NorribexConnection implements ReaderConnection {
	/**
	 * Guards posting to notifyHandler and the wait that follows; serviceCondition is signalled
	 * after each data delivery, on unbind and on release.
	 */
	public final ReentrantLock lock = new ReentrantLock();
	public final Condition serviceCondition = lock.newCondition();

	/**
	 * notifyEnabled gates state callbacks and dataEnabled gates data callbacks; ServiceCallbacks
	 * reads both when a queued task runs.
	 */
	public boolean notifyEnabled = true;
	public boolean dataEnabled = true;

	public NorriBexService service;
	public ConnectionCallback listener;
	public DataListener dataListener;

	public Handler stateHandler;
	public Handler notifyHandler;

	public HandlerThread stateThread;
	public HandlerThread notifyThread;

	public NorriBexCallback serviceCallback;

	public NorribexConnection(ConnectionCallback listener, DataListener dataListener) {
		this.listener = listener;
		this.dataListener = dataListener;

		// Separate threads keep a slow state listener from delaying data delivery, and the other
		// way round.
		stateThread = new HandlerThread("VspStateThread");
		notifyThread = new HandlerThread("VspNotifyThread");
		stateThread.start();
		notifyThread.start();

		stateHandler = new Handler(stateThread.getLooper());
		notifyHandler = new Handler(notifyThread.getLooper());

		// One callback object is used for every binding, so unregistering on the old service
		// removes exactly what was registered.
		serviceCallback = new ServiceCallbacks(this);
	}

	@Override
	public KDCDeviceInfo getDeviceInfo() {

		KDCDeviceInfo result = null;

		if (service != null) {
			try {
				result = service.getDeviceInfo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public void setService(String packageName, IBinder binder) {

		if (service != null) {
			// The old registration is removed only while its binder is alive; a call into a dead
			// process would just throw RemoteException.
			if (service.asBinder().isBinderAlive()) {
				try {
					service.unregisterCallback(serviceCallback);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		if (binder != null) {
			 service = NorriBexService.Stub.asInterface(binder);
			try {
				service.registerNamedCallback(packageName, serviceCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			Log2.log(LogCategory.KDC_SERVICE, "KDCServiceConn", "setService with null");

			service = null;

			// Queued state events for the lost service are dropped.
			if (stateHandler != null) {
				stateHandler.removeCallbacksAndMessages(null);
			}

			// Clearing the data queue removes tasks that onDataReceived callers are waiting on, so
			// signalAll under the same lock wakes them; without it they would wait forever.
			lock.lock();
			try {
				if (notifyHandler != null) {
					notifyHandler.removeCallbacksAndMessages(null);
				}

				serviceCondition.signalAll();
			} finally {
				lock.unlock();
			}
		}
	}

	@Override
	public void setDeviceInfo(KDCDeviceInfo deviceInfo) {
		if (service != null) {
			try {
				service.setDeviceInfo(deviceInfo);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setCallback(ConnectionCallback listener, DataListener dataListener) {
		this.listener = listener;
		this.dataListener = dataListener;
	}

	@Override
	public void stop(boolean isUserAction) {
		if (service != null) {
			try {
				service.setEnabled(isUserAction);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean connect(KDCDevice device) {
		boolean result = false;
		if (service != null) {
			try {
				result = service.connect(device);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public boolean write(byte[] data) throws RemoteException {
		return (write(data, true));
	}

	@Override
	public boolean write(byte[] data, boolean byteByByte) throws RemoteException {
		boolean result = false;

		if (service != null) {
			result = service.sendData(data, byteByByte);
		}

		return result;
	}

	@Override
	public KDCDevice getDevice() {
		KDCDevice result = null;

		if (service != null) {
			try {
				result = service.getDevice();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public void setSecure(boolean secure) {
		if (service != null) {
			try {
				// Forwards to the service's setActive.
				service.setActive(secure);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void start2() {
		if (service != null) {
			try {
				// Forwards to the service's reset.
				service.reset();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isAvailable() {
		return (true);
	}

	@Override
	public boolean isSecure() {
		boolean result = false;
		if (service != null) {
			try {
				// Reports the service's isAvailable result; false while unbound or when the call
				// fails.
				result = service.isAvailable();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public void reset() {
	}

	@Override
	public boolean isConnected() {
		boolean result = false;
		if (service != null) {
			try {
				result = service.isConnected();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public void release() {
		Log2.log(LogCategory.KDC_SERVICE, "KDCServiceConn", "release");

		// Unregisters from the service, clears queued state events and wakes data waiters before
		// the threads are shut down.
		setService(null, null);

		dataListener = null;

		if (stateHandler != null) {
			stateHandler.removeCallbacksAndMessages(null);
		}

		// quit ends the looper and discards any messages still queued.
		if ((stateThread != null) && (stateThread.isAlive())) {
			stateThread.interrupt();
			stateThread.quit();
		}

		// The notify thread quits under the lock, so no onDataReceived call can post and start
		// waiting in between; once quit, post returns false and the caller skips the wait.
		lock.lock();
		try {
			if (notifyHandler != null) {
				notifyHandler.removeCallbacksAndMessages(null);
			}

			if ((notifyThread != null) && (notifyThread.isAlive())) {
				notifyThread.interrupt();
				notifyThread.quit();
			}

			serviceCondition.signalAll();
		} finally {
			lock.unlock();
		}
	}
}
