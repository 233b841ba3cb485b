/*
 * Turns a list of tag entries, each with a two-byte tag, a one-byte length and a value, into a
 * compact TLV array in which tags whose first byte is zero shrink to one byte. While scanning, the
 * value of the entry tagged 00 84 is passed to detectCardBrand to set cardBrand. The list crosses
 * a parcel as a Bundle holding its length, its bytes and its brand.
 */
package pelvatia.kdc.sdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class KPOSEMVTagList implements Parcelable {

	public short tlvsLength;
	public byte[] tlvs;
	public char cardBrand; // 'M', 'V' or 'C'

	/**
	 * A first pass counts the zero-led tags so tlvs can be sized as len minus that count, and a
	 * second pass copies. For example, 00 5A 01 11 12 34 02 22 33 (len 9) has one such tag, so
	 * tlvs becomes the 8 bytes 5A 01 11 12 34 02 22 33. Null data or len 0 leaves tlvs null and
	 * cardBrand the char zero.
	 */
	public KPOSEMVTagList(byte[] data, short len) {
		if (data == null || len == 0)
			return;

		try {
			int cnt = 0;

			int idx = 0;
			int tmpLen, len2;
			while (idx < len) {

				if (data[idx] == 0) {
					cnt++;
				}

				// The mask keeps lengths 128 to 255 positive. 0x84 is also compared after masking,
				// because a signed byte never equals it.
				tmpLen = data[idx + 2] & 0xFF;
				
				if(data[idx] == 0 && (data[idx+1] & 0xFF) == 0x84){
					detectCardBrand(data, idx+3, tmpLen);
				}

				idx = idx + 3 + tmpLen;
			}

			tlvsLength = (short) (len - cnt);

			tlvs = new byte[tlvsLength];

			idx = 0;
			int idx2 = 0;
			// tags with a leading zero byte are stored as one-byte tags
			while (idx < len) {

				if (data[idx] == 0) {
					tlvs[idx2++] = data[idx + 1];
					idx += 2;
				} else {
					tlvs[idx2++] = data[idx];
					idx++;
					tlvs[idx2++] = data[idx];
					idx++;
				}

				len2 = data[idx] & 0xFF;
				idx++;

				tlvs[idx2++] = (byte) len2;
				System.arraycopy(data, idx, tlvs, idx2, len2);
				idx += len2;
				idx2 += len2;

			}

		} catch (Exception e) {
			// An index exception in either pass leaves the list empty, though cardBrand may
			// already be set.
			e.printStackTrace();
			tlvsLength = 0;
			tlvs = null;
		}
	}

	/**
	 * The empty list starts with brand 'M', the same brand detectCardBrand picks for an unmatched
	 * identifier.
	 */
	public KPOSEMVTagList() {
		tlvsLength = 0;
		tlvs = null;
		cardBrand = 'M';
	}

	/**
	 * Fewer than 5 value bytes leave cardBrand unchanged. Otherwise, fixed leading bytes select
	 * 'V' or 'C', and anything else, or an exception, gives 'M'. 0xA0 and 0xD4 are compared after
	 * masking because they are negative as signed bytes.
	 */
	public final void detectCardBrand(byte[] data, int idx, int len){
		try {
			if(len < 5)
				return;
			
			// the card brand follows from the leading bytes of the application identifier
			if(((data[idx] & 0xFF) == 0xA0 && data[idx+1] == 0x00 && data[idx+2] == 0x00 && data[idx+3] == 0x00 && data[idx+4] == 0x03)
			|| ((data[idx] & 0xFF) == 0xD4 && data[idx+1] == 0x10 && data[idx+2] == 0x00 && data[idx+3] == 0x00 && data[idx+4] == 0x01 && data[idx+5] == 0x10)){
				cardBrand = 'V';
			}
			else if((data[idx] & 0xFF) == 0xA0 && data[idx+1] == 0x00 && data[idx+2] == 0x00 && data[idx+3] == 0x03 && data[idx+4] == 0x33){
				cardBrand = 'C';
			}
			else {
				cardBrand = 'M';
			}
		} catch (Exception e) {
			e.printStackTrace();
			cardBrand = 'M';
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Bundle bundle = new Bundle();

		bundle.putShort("_tlvsLength", tlvsLength);
		bundle.putByteArray("_tlvs", tlvs);
		bundle.putChar("_cardBrand", cardBrand);

		dest.writeBundle(bundle);
	}

	public final static Parcelable.Creator<KPOSEMVTagList> CREATOR = new Creator<KPOSEMVTagList>() {

		@Override
		public KPOSEMVTagList createFromParcel(Parcel src) {
			return new KPOSEMVTagList(src);
		}

		@Override
		public KPOSEMVTagList[] newArray(int size) {
			return new KPOSEMVTagList[size];
		}
	};

	public KPOSEMVTagList(Parcel src) {
		Bundle bundle = src.readBundle(KPOSEMVTagList.class.getClassLoader());

		tlvsLength = bundle.getShort("_tlvsLength");
		tlvs = bundle.getByteArray("_tlvs");
		cardBrand = bundle.getChar("_cardBrand");
	}
}
