package pelvatia.kdc.sdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * IC cash card read by the POS reader: terminal id, card serial number, PIN block and the KSN
 * length with its KSN PIN block, parcelled through one Bundle.
 */
public class KPOSICCashCard implements Parcelable {
	public byte[] terminalId;
	public byte[] serialNumber;
	public byte[] pinBlock;
	public byte[] ksnLength;
	public byte[] ksnPinBlock;

	/**
	 * Stores the arrays by reference, so the caller's arrays are not copied.
	 */
	public KPOSICCashCard(byte[] terminalId, byte[] serialNumber, byte[] pinBlock, byte[] ksnLength, byte[] ksnPinBlock) {
		this.terminalId = terminalId;
		this.serialNumber = serialNumber;
		this.pinBlock = pinBlock;
		this.ksnLength = ksnLength;
		this.ksnPinBlock = ksnPinBlock;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Bundle bundle = new Bundle();

		bundle.putByteArray("_terminalId", terminalId);
		bundle.putByteArray("_serialNumber", serialNumber);
		bundle.putByteArray("_pinBlock", pinBlock);
		bundle.putByteArray("_ksnLength", ksnLength);
		bundle.putByteArray("_ksnPinBlock", ksnPinBlock);

		dest.writeBundle(bundle);
	}

	public final static Parcelable.Creator<KPOSICCashCard> CREATOR = new Creator<KPOSICCashCard>() {

		@Override
		public KPOSICCashCard createFromParcel(Parcel src) {
			return new KPOSICCashCard(src);
		}

		@Override
		public KPOSICCashCard[] newArray(int size) {
			return new KPOSICCashCard[size];
		}
	};

	public KPOSICCashCard(Parcel src) {
		Bundle bundle = src.readBundle(KPOSICCashCard.class.getClassLoader());

		terminalId = bundle.getByteArray("_terminalId");
		serialNumber = bundle.getByteArray("_serialNumber");
		pinBlock = bundle.getByteArray("_pinBlock");
		ksnLength = bundle.getByteArray("_ksnLength");
		ksnPinBlock = bundle.getByteArray("_ksnPinBlock");
	}
}
