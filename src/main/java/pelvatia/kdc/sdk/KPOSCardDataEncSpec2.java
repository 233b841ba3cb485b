/*
 * Reformats raw card data into a fixed 127-byte record and keeps the four bytes that head the
 * input as vanCode. parseCardData fills both fields, and writeToParcel and the Parcel constructor
 * carry them through a Bundle under matching keys.
 */
package pelvatia.kdc.sdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class KPOSCardDataEncSpec2 implements Parcelable {
    public static final byte[] HEADER_PREFIX_1 = { 0x53, 0x45, 0x43, 0x55};    //SECU
    public static final byte[] HEADER_PREFIX_2 = { 0x4B, 0x35, 0x30, 0x30 };    //K500

    public String vanCode;
    public byte[] cardData;

    public KPOSCardDataEncSpec2() {
        vanCode = null;
        cardData = null;
    }

    public KPOSCardDataEncSpec2(Parcel in) {
        Bundle bundle = in.readBundle(KPOSCardDataEncSpec2.class.getClassLoader());

        vanCode = bundle.getString("_vanCode");
        cardData = bundle.getByteArray("_cardData");
    }

    /**
     * Raw bytes 0–3 become vanCode. Raw 4–7 go to record 8–11, raw 8–9 to 12–13, raw 12–31 to
     * 16–35 and raw 32–95 to 36–99. Record bytes 0–7 hold the two prefixes, and 14–15 and 100–126
     * stay spaces. rawData needs at least 96 bytes. A shorter array throws inside the try and
     * returns false after cardData, and possibly vanCode, has already been replaced. Null input
     * returns false without touching either field.
     */
    public boolean parseCardData(byte[] rawData) {
        if( rawData == null )
            return false;

        try {

            // Card data buffer of 127 bytes, filled with spaces
            cardData = new byte[127];
            Arrays.fill(cardData, (byte) 32);


            // Copy van code
            byte[] tempBuf = new byte[4];
            System.arraycopy( rawData, 0, tempBuf, 0, 4);
            vanCode = new String(tempBuf);

            // SECU & K500
            System.arraycopy(HEADER_PREFIX_1, 0, cardData, 0, 4);    // Header prefix
            System.arraycopy(HEADER_PREFIX_2, 0, cardData, 4, 4);    // Header prefix

            // Remaining fields after the van code
            System.arraycopy( rawData, 4, cardData, 8, 4);

            System.arraycopy( rawData, 8, cardData, 12, 2);


            System.arraycopy( rawData, 12, cardData, 16, 20);
            System.arraycopy( rawData, 32, cardData, 36, 64);
        } catch( Exception e ) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Bundle bundle = new Bundle();

        bundle.putString("_vanCode", vanCode);
        bundle.putByteArray("_cardData", cardData);

        parcel.writeBundle(bundle);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public KPOSCardDataEncSpec2 createFromParcel(Parcel in) {
            return new KPOSCardDataEncSpec2(in);
        }

        @Override
        public KPOSCardDataEncSpec2[] newArray(int size) {
            return new KPOSCardDataEncSpec2[size];
        }
    };
}
