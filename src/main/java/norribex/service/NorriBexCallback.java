package norribex.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pelvatia.kdc.sdk.KDCDevice;

/**
 * Callback a reader service calls in its client, written as the aidl tool generates it from:
 * <pre>
 * interface NorriBexCallback {
 *     void onDeviceEvent(in KDCDevice device, int state);
 *     void onDataReceived(in byte[] data, int length);
 * }
 * </pre>
 * Both calls are two-way, so the service waits until the client has taken each chunk.
 */
public interface NorriBexCallback extends IInterface {
	void onDeviceEvent(KDCDevice device, int state) throws RemoteException;

	void onDataReceived(byte[] data, int length) throws RemoteException;

	abstract class Stub extends Binder implements NorriBexCallback {
		static final String DESCRIPTOR = "norribex.service.NorriBexCallback";
		static final int TRANSACTION_onDeviceEvent = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onDataReceived = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The local object when the binder lives in this process, else a proxy that marshals the
		 * calls.
		 */
		public static NorriBexCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof NorriBexCallback) {
				return (NorriBexCallback) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;

				case TRANSACTION_onDeviceEvent: {
					data.enforceInterface(DESCRIPTOR);
					KDCDevice _arg0 = data.readTypedObject(KDCDevice.CREATOR);
					int _arg1 = data.readInt();
					onDeviceEvent(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_onDataReceived: {
					data.enforceInterface(DESCRIPTOR);
					byte[] _arg0 = data.createByteArray();
					int _arg1 = data.readInt();
					onDataReceived(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		static class Proxy implements NorriBexCallback {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onDeviceEvent(KDCDevice device, int state) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeTypedObject(device, 0);
					_data.writeInt(state);
					remote.transact(TRANSACTION_onDeviceEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onDataReceived(byte[] data, int length) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(data);
					_data.writeInt(length);
					remote.transact(TRANSACTION_onDataReceived, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
