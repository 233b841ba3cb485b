/*
 * Pairs an account index with its raw info bytes and passes the pair across a parcel inside a
 * Bundle, read back under the same two keys by the Parcel constructor.
 */
package pelvatia.kdc.sdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class KPOSICCashAccount implements Parcelable {
	public short index;
	public byte[] info;

	/**
	 * info keeps the caller's array reference rather than a copy.
	 */
	public KPOSICCashAccount(short index, byte[] info) {
		this.index = index;
		this.info = info;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Bundle bundle = new Bundle();

		bundle.putShort("_index", index);
		bundle.putByteArray("_info", info);

		dest.writeBundle(bundle);
	}

	public final static Parcelable.Creator<KPOSICCashAccount> CREATOR = new Creator<KPOSICCashAccount>() {

		@Override
		public KPOSICCashAccount createFromParcel(Parcel src) {
			return new KPOSICCashAccount(src);
		}

		@Override
		public KPOSICCashAccount[] newArray(int size) {
			return new KPOSICCashAccount[size];
		}
	};

	public KPOSICCashAccount(Parcel src) {
		Bundle bundle = src.readBundle(KPOSICCashAccount.class.getClassLoader());

		index = bundle.getShort("_index");
		info = bundle.getByteArray("_info");
	}
}
