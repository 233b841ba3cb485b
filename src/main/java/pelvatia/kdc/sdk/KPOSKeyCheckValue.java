/*
 * Holds a slot number with the byte arrays kcv and vanCode, and passes them across a parcel inside
 * a Bundle under three keys.
 */
package pelvatia.kdc.sdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class KPOSKeyCheckValue implements Parcelable {

	public short slotNumber;
	public byte[] kcv;
	public byte[] vanCode;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Bundle bundle = new Bundle();

		bundle.putShort("_slotNumber", slotNumber);
		bundle.putByteArray("_kcv", kcv);
		bundle.putByteArray("_vanCode", vanCode);

		dest.writeBundle(bundle);
	}

	public final static Parcelable.Creator<KPOSKeyCheckValue> CREATOR = new Creator<KPOSKeyCheckValue>() {

		@Override
		public KPOSKeyCheckValue createFromParcel(Parcel src) {
			return new KPOSKeyCheckValue(src);
		}

		@Override
		public KPOSKeyCheckValue[] newArray(int size) {
			return new KPOSKeyCheckValue[size];
		}
	};

	/**
	 * This is the only constructor, so every instance is built from a Parcel, usually through
	 * CREATOR. A missing key gives 0 or null.
	 */
	public KPOSKeyCheckValue(Parcel src) {
		Bundle bundle = src.readBundle(KPOSKeyCheckValue.class.getClassLoader());

		slotNumber = bundle.getShort("_slotNumber");
		kcv = bundle.getByteArray("_kcv");
		vanCode = bundle.getByteArray("_vanCode");
	}
}
