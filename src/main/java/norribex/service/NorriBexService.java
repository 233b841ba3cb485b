/*
 * Defines the reader service's binder interface and the marshalling for both ends. A client turns
 * the service's IBinder into this interface with Stub.asInterface, which gives the service object
 * itself in the same process or a Proxy otherwise. Each Proxy call writes the interface token and
 * arguments into a Parcel, makes a blocking transact with the method's code, and reads back a
 * possible exception and then the result. On the service side Stub.onTransact checks the token,
 * reads the arguments in the same order, calls the implementing method and writes the reply.
 */
package norribex.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pelvatia.kdc.sdk.KDCDevice;
import pelvatia.kdc.sdk.KDCDeviceInfo;

/**
 * A reader service that holds the link to a reader for its clients, written as the aidl tool
 * generates it from:
 * <pre>
 * interface NorriBexService {
 *     KDCDeviceInfo getDeviceInfo();
 *     void setDeviceInfo(in KDCDeviceInfo deviceInfo);
 *     void registerNamedCallback(String packageName, NorriBexCallback callback);
 *     void unregisterCallback(NorriBexCallback callback);
 *     void setEnabled(boolean enabled);
 *     boolean connect(in KDCDevice device);
 *     boolean sendData(in byte[] data, boolean byteByByte);
 *     KDCDevice getDevice();
 *     void setActive(boolean active);
 *     void reset();
 *     boolean isAvailable();
 *     boolean isConnected();
 * }
 * </pre>
 */
public interface NorriBexService extends IInterface {
	/**
	 * A null result crosses the binder as null, since the typed-object encoding marks its absence.
	 */
	KDCDeviceInfo getDeviceInfo() throws RemoteException;

	void setDeviceInfo(KDCDeviceInfo deviceInfo) throws RemoteException;

	/**
	 * The callback crosses as a binder, so the service can call back into the client through it.
	 */
	void registerNamedCallback(String packageName, NorriBexCallback callback) throws RemoteException;

	void unregisterCallback(NorriBexCallback callback) throws RemoteException;

	void setEnabled(boolean enabled) throws RemoteException;

	boolean connect(KDCDevice device) throws RemoteException;

	boolean sendData(byte[] data, boolean byteByByte) throws RemoteException;

	KDCDevice getDevice() throws RemoteException;

	void setActive(boolean active) throws RemoteException;

	void reset() throws RemoteException;

	boolean isAvailable() throws RemoteException;

	boolean isConnected() throws RemoteException;

	/**
	 * The service side: extended by the implementation, whose methods onTransact calls for each
	 * incoming call.
	 */
	abstract class Stub extends Binder implements NorriBexService {
		/**
		 * Written as the interface token by every Proxy call, checked by enforceInterface on every
		 * incoming one, and used by asInterface to find a local object.
		 */
		static final String DESCRIPTOR = "norribex.service.NorriBexService";
		/**
		 * Codes follow the interface's method order from FIRST_CALL_TRANSACTION. The Stub switch
		 * and the Proxy calls share these constants, so renumbering one changes what the other
		 * side runs.
		 */
		static final int TRANSACTION_getDeviceInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_setDeviceInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_registerNamedCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_setEnabled = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_sendData = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_getDevice = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_setActive = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_isAvailable = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 11;

		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface in this process
			// returns it directly.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The local object when the binder lives in this process, else a proxy that marshals the
		 * calls.
		 */
		public static NorriBexService asInterface(IBinder obj) {
			// A null binder gives a null interface rather than a Proxy.
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Same process: calls go straight to the object, with no Parcel work.
			if (iin instanceof NorriBexService) {
				return (NorriBexService) iin;
			}
			// Other process: every call is marshalled through transact.
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// Answers the binder's interface query with the descriptor string.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;

				case TRANSACTION_getDeviceInfo: {
					// Throws SecurityException if the caller's token is not DESCRIPTOR, so a call
					// meant for another interface is refused.
					data.enforceInterface(DESCRIPTOR);
					KDCDeviceInfo _result = getDeviceInfo();
					// writeNoException goes before any result, since the proxy reads the exception
					// header first and only then the value.
					reply.writeNoException();
					// A null result is written as a 0 marker and is read back as null on the proxy
					// side.
					reply.writeTypedObject(_result, 0);
					return true;
				}

				case TRANSACTION_setDeviceInfo: {
					data.enforceInterface(DESCRIPTOR);
					// Reads the marker that the proxy's writeTypedObject wrote, then the info
					// through KDCDeviceInfo.CREATOR, or gives null.
					KDCDeviceInfo _arg0 = data.readTypedObject(KDCDeviceInfo.CREATOR);
					setDeviceInfo(_arg0);
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_registerNamedCallback: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					// The callback arrives as a binder. asInterface gives the client's own object
					// in this process or a NorriBexCallback proxy otherwise, and a null binder
					// gives null.
					NorriBexCallback _arg1 = NorriBexCallback.Stub.asInterface(data.readStrongBinder());
					registerNamedCallback(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_unregisterCallback: {
					data.enforceInterface(DESCRIPTOR);
					NorriBexCallback _arg0 = NorriBexCallback.Stub.asInterface(data.readStrongBinder());
					unregisterCallback(_arg0);
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_setEnabled: {
					data.enforceInterface(DESCRIPTOR);
					// Booleans travel as ints; any nonzero value reads as true.
					boolean _arg0 = (0 != data.readInt());
					setEnabled(_arg0);
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_connect: {
					data.enforceInterface(DESCRIPTOR);
					KDCDevice _arg0 = data.readTypedObject(KDCDevice.CREATOR);
					boolean _result = connect(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}

				case TRANSACTION_sendData: {
					data.enforceInterface(DESCRIPTOR);
					// createByteArray reads the length and then the bytes; a null array, written
					// with length -1, comes back null.
					byte[] _arg0 = data.createByteArray();
					boolean _arg1 = (0 != data.readInt());
					boolean _result = sendData(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}

				case TRANSACTION_getDevice: {
					data.enforceInterface(DESCRIPTOR);
					KDCDevice _result = getDevice();
					reply.writeNoException();
					reply.writeTypedObject(_result, 0);
					return true;
				}

				case TRANSACTION_setActive: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = (0 != data.readInt());
					setActive(_arg0);
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_reset: {
					data.enforceInterface(DESCRIPTOR);
					reset();
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_isAvailable: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = isAvailable();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}

				case TRANSACTION_isConnected: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = isConnected();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes not handled here, including the binder's own system codes, go to Binder, which
			// returns false for an unknown one.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * The client side: holds the remote binder and turns each method into one transact.
		 */
		static class Proxy implements NorriBexService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public KDCDeviceInfo getDeviceInfo() throws RemoteException {
				Parcel _data = Parcel.obtain();
				// Both parcels come from the pool and are recycled in finally, also when transact
				// or readException throws.
				Parcel _reply = Parcel.obtain();
				KDCDeviceInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes this a two-way call: the thread blocks until the service has
					// replied.
					remote.transact(TRANSACTION_getDeviceInfo, _data, _reply, 0);
					// Rethrows any exception the service side wrote into the reply, before the
					// result is read.
					_reply.readException();
					_result = _reply.readTypedObject(KDCDeviceInfo.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void setDeviceInfo(KDCDeviceInfo deviceInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeTypedObject(deviceInfo, 0);
					remote.transact(TRANSACTION_setDeviceInfo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerNamedCallback(String packageName, NorriBexCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packageName);
					// A null callback is sent as a null binder, which the Stub side turns back
					// into null.
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					remote.transact(TRANSACTION_registerNamedCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterCallback(NorriBexCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					remote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setEnabled(boolean enabled) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// true is sent as 1 and false as 0, matching the Stub's nonzero test.
					_data.writeInt(enabled ? 1 : 0);
					remote.transact(TRANSACTION_setEnabled, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean connect(KDCDevice device) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeTypedObject(device, 0);
					remote.transact(TRANSACTION_connect, _data, _reply, 0);
					_reply.readException();
					// Any nonzero reply reads as true; the Stub writes 1 or 0.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean sendData(byte[] data, boolean byteByByte) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sent as a length followed by the bytes, in the order the Stub reads them:
					// the array first, then the flag.
					_data.writeByteArray(data);
					_data.writeInt(byteByByte ? 1 : 0);
					remote.transact(TRANSACTION_sendData, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public KDCDevice getDevice() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				KDCDevice _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_getDevice, _data, _reply, 0);
					_reply.readException();
					// A 0 marker in the reply yields null, so a null device from the service comes
					// back as null.
					_result = _reply.readTypedObject(KDCDevice.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void setActive(boolean active) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(active ? 1 : 0);
					remote.transact(TRANSACTION_setActive, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void reset() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_reset, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean isAvailable() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_isAvailable, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isConnected() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_isConnected, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
