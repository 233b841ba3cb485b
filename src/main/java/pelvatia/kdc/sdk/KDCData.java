/*
 * Carries one reader scan result and turns its raw bytes into readable fields. The parsers read
 * rawData, data, dataType and isEncrypted, which must be set first. parseGpsData strips a location
 * block from data, parseUhfData splits rawData into tag records, decryptMsrData fills the MSR
 * fields, and decodeNfcData separates an NFC UID from its payload using a KDCDeviceInfo. The
 * object is parcelled as one Bundle whose keys the Parcel constructor reads back, with enums
 * stored as ordinals.
 */
package pelvatia.kdc.sdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import norribex.service.BarcodeSymbology;
import norribex.service.ComplianceLevel;
import norribex.service.DeviceCategory;
import norribex.service.DeviceModel;
import norribex.service.EpcType;
import norribex.service.TagType;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class KDCData implements Parcelable {
	/**
	 * Position matters for lookups by index: EAN13 is at 0, and slots 12, 13 and 18 hold
	 * UNDEFINED, so reordering shifts what each index resolves to.
	 */
	public static final BarcodeSymbology[] BARCODE_SYMBOLOGY_MAP = {BarcodeSymbology.EAN13,
                                                                              BarcodeSymbology.EAN8,
                                                                              BarcodeSymbology.UPCA,
                                                                              BarcodeSymbology.UPCE,
                                                                              BarcodeSymbology.CODE39,
                                                                              BarcodeSymbology.ITF14,
                                                                              BarcodeSymbology.CODE128,
                                                                              BarcodeSymbology.I2OF5,
                                                                              BarcodeSymbology.CODABAR,
                                                                              BarcodeSymbology.GS1128,
                                                                              BarcodeSymbology.CODE93,
                                                                              BarcodeSymbology.CODE35,
                                                                              BarcodeSymbology.UNDEFINED,
                                                                              BarcodeSymbology.UNDEFINED,
                                                                              BarcodeSymbology.BOOKLANDEAN,
                                                                              BarcodeSymbology.GS1_OMNI,
                                                                              BarcodeSymbology.GS1_LIMITED,
                                                                              BarcodeSymbology.GS1_EXPANDED,
                                                                              BarcodeSymbology.UNDEFINED,
                                                                              };
    /**
     * Ordered differently from BARCODE_SYMBOLOGY_MAP (EAN13 is index 21 here), so an index from
     * one table does not fit the other.
     */
    public static final BarcodeSymbology[] BARCODE_SYMBOLOGY_LIST = {
            BarcodeSymbology.CODE32,
            BarcodeSymbology.TRIOPTIC,
            BarcodeSymbology.KOREA_POST,
            BarcodeSymbology.AUSTRALIAN_POST,
            BarcodeSymbology.BRITISH_POST,
            BarcodeSymbology.CANADIAN_POST,
            BarcodeSymbology.EAN8,
            BarcodeSymbology.UPCE,
            BarcodeSymbology.GS1128,
            BarcodeSymbology.JAPANESE_POST,
            BarcodeSymbology.KIX_POST,
            BarcodeSymbology.PLANET_CODE,
            BarcodeSymbology.OCR,
            BarcodeSymbology.POSTNET,
            BarcodeSymbology.CHINA_POST,
            BarcodeSymbology.MICROPDF417,
            BarcodeSymbology.TLC39,
            BarcodeSymbology.POSICODE,
            BarcodeSymbology.CODABAR,
            BarcodeSymbology.CODE39,
            BarcodeSymbology.UPCA,
            BarcodeSymbology.EAN13,
            BarcodeSymbology.I2OF5,
            BarcodeSymbology.S2OF5IATA,
            BarcodeSymbology.MSI,
            BarcodeSymbology.CODE11,
            BarcodeSymbology.CODE93,
            BarcodeSymbology.CODE128,
            BarcodeSymbology.CODE49,
            BarcodeSymbology.MATRIX2OF5,
            BarcodeSymbology.PLESSEY_CODE,
            BarcodeSymbology.CODE16K,
            BarcodeSymbology.CODABLOCK_F,
            BarcodeSymbology.PDF417,
            BarcodeSymbology.QR_CODE,
            BarcodeSymbology.TELEPEN,
            BarcodeSymbology.VERICODE,
            BarcodeSymbology.DATA_MATRIX,
            BarcodeSymbology.MAXICODE,
            BarcodeSymbology.GS1_OMNI,
            BarcodeSymbology.GS1_LIMITED,
            BarcodeSymbology.AZTEC_CODE,
            BarcodeSymbology.GS1_EXPANDED,
            BarcodeSymbology.HANXIN,
            BarcodeSymbology.UNDEFINED,
            BarcodeSymbology.DRIVER_LICENSE
    };

    /**
     * Indexes into this table differ from TagType ordinals, which are what writeToParcel stores
     * for nfcTag.
     */
    public static final TagType[] NFC_TAG_TYPES = {
            TagType.NDEF_TYPE1,
            TagType.NDEF_TYPE2,
            TagType.RFID,
            TagType.CALYPSO,
            TagType.MIFARE_4K,
            TagType.TYPE_A,
            TagType.TYPE_B,
            TagType.FELICA,
            TagType.JEWEL,
            TagType.MIFARE_1K,
            TagType.MIFARE_UL_C,
            TagType.MIFARE_UL,
            TagType.MIFARE_DESFIRE,
            TagType.ISO15693,
            TagType.UNDEFINED,
    };


    /**
     * Gives every enum field a value and every UHF list an empty list, because writeToParcel calls
     * ordinal() and size() on them and parseUhfData appends to the lists.
     */
    public KDCData() {
        isEncrypted = false;
        dataType = DeviceCategory.UNKNOWN;
        appDataType = ComplianceLevel.UNKNOWN;
        barcodeSymbology = BarcodeSymbology.UNDEFINED;
        nfcTag = TagType.UNDEFINED;

        uhfDataType = EpcType.EPC;
        uhfList = new ArrayList<>();
        uhfRssiList = new ArrayList<>();
        uhfFrequencyList = new ArrayList<>();
    }

    /**
     * Reads the Bundle that writeToParcel wrote, so the keys here must match the keys there.
     * Missing keys give false, 0 or null. Enums come back by ordinal, so an absent key gives the
     * first constant and an ordinal past the end throws.
     */
    public KDCData(Parcel in) {
        Bundle bundle = in.readBundle(KDCData.class.getClassLoader());

        isEncrypted = bundle.getBoolean("_isEncrypted");
        dataLength = bundle.getInt("_dataLength");
        rawData = bundle.getByteArray("_rawData");
        data = bundle.getString("_data");
        gpsData = bundle.getString("_gpsData");
        record = bundle.getString("_record");
        nfcUid = bundle.getString("_nfcUID");
        nfcUidReversed = bundle.getString("_nfcUIDReversed");
        nfcData = bundle.getString("_nfcData");
        nfcRawData = bundle.getByteArray("_nfcRawData");
        msrData = bundle.getString("_msrData");
        msrRawData = bundle.getByteArray("_msrRawData");

        timestamp = (Date) bundle.getSerializable("_timestamp");
        dataType = DeviceCategory.values()[bundle.getInt("_dataType")];
        barcodeSymbology = BarcodeSymbology.values()[bundle.getInt("_barcodeSymbology")];
        nfcTag = TagType.values()[bundle.getInt("_nfcTag")];
        keyEvent = bundle.getString("_keyEvent");

        appStep = bundle.getInt("_appStep");
        appDataType = ComplianceLevel.values()[bundle.getInt("_appDataType")];
        appQuantity = bundle.getInt("_appQuantity");

        longitude = bundle.getFloat("_longitude");
        latitude = bundle.getFloat("_latitude");

        uhfDataType = EpcType.values()[bundle.getInt("_uhfDataType")];
        uhfList = bundle.getStringArrayList("_uhfList");
        uhfRssiList = bundle.getIntegerArrayList("_uhfRssiList");
        // Frequencies travel as a double[]. When writeToParcel skipped an empty list, the array is
        // null and the list stays empty.
        uhfFrequencyList = new ArrayList<>();
        double[] frequencyList = bundle.getDoubleArray("_uhfFrequencyList");
        if (frequencyList != null) {
            for (int i = 0; i < frequencyList.length; ++i) {
                uhfFrequencyList.add(frequencyList[i]);
            }
        }

    }


    /**
     * Expects data to be non-null and to end with a block such as "<G|P/S]3723.5,N;12158.3,W;",
     * with each separator present. That block is cut from data. Latitude becomes 37 + 23.5/60 ≈
     * 37.3917 and longitude −(121 + 58.3/60) ≈ −121.9717, and both are written to gpsData. Without
     * the marker nothing changes.
     */
    public void parseGpsData() {
        int nGPSDataStart = data.indexOf("<G|P/S]");
        if (nGPSDataStart > -1) {
            String strGPSData = data.substring(nGPSDataStart);

            // Remove the gps data from barcode string
            data = data.substring( 0, nGPSDataStart);

            // The first ']' is the marker's own, since strGPSData starts with the marker.
            strGPSData = strGPSData.substring( strGPSData.indexOf("]")+1 );
            int nComma = strGPSData.indexOf(",");
            String latitudetStr = strGPSData.substring(0, nComma);

            strGPSData = strGPSData.substring(nComma + 1);
            nComma = strGPSData.indexOf(";");

            // Any letter other than N counts as south, and only W flips the longitude.
            boolean isNorth = "N".equalsIgnoreCase(strGPSData.substring(0, nComma));

            strGPSData = strGPSData.substring(nComma + 1);
            nComma = strGPSData.indexOf(",");

            String longitudeStr = strGPSData.substring(0, nComma);
            strGPSData = strGPSData.substring(nComma + 1);
            nComma = strGPSData.indexOf(";");
            boolean isWest = "W".equalsIgnoreCase(strGPSData.substring(0, nComma));

            latitude = parseCoordinate(latitudetStr);
            longitude = parseCoordinate(longitudeStr);

            if (!isNorth) latitude = -1 * latitude;
            if (isWest) longitude = -1 * longitude;

            // Locale.US keeps a period as the decimal mark, so the comma separates the two values
            // unambiguously.
            gpsData = String.format(Locale.US, "%f,%f", latitude, longitude);
        }
    }

    /**
     * Treats the value as DDMM.mmm: whole hundreds are degrees, and the remainder is minutes over
     * 60. For "12158.3", nIntVal is 121 and the result is 121 + 58.3/60 ≈ 121.9717. A null string
     * gives 0, and non-numeric text throws NumberFormatException.
     */
    public final float parseCoordinate(String coor) {
        float fCoor = 0;
        if (coor != null)
            fCoor = Float.valueOf(coor.trim());
        int nIntVal = ((int) fCoor) / 100;
        fCoor = nIntVal + ((fCoor - nIntVal * 100) / 60);
        return fCoor;
    }

    /**
     * Byte 0 is the tag type, followed by repeated records: a length byte, one RSSI byte, a
     * big-endian two-byte frequency and the UID, where the length counts RSSI, frequency and UID.
     * For {0x01, 0x07, 0xC8, 0x03, 0x84, 0xE2, 0x00, 0x12, 0x34} the type becomes the EpcType with
     * ordinal 1, and RSSI -56, frequency 900 (0x0384) and UID "E2001234" are appended. The lists
     * are only appended to, so a second call adds each tag again.
     */
    public void parseUhfData() {
        if (rawData == null)
            return;

        // RawData[0] = TagType
        if (rawData.length >= 1) {
            int nTagType = 0x00FF & rawData[0];

            // A byte that matches no EpcType ordinal keeps the current uhfDataType, which is EPC
            // after the default constructor.
            EpcType findType = null;
            for (EpcType type : EpcType.values()) {
                if (nTagType == type.ordinal()) {
                    findType = type;
                }
            }
            uhfDataType = (findType != null) ? findType : uhfDataType;
        }

        // RawData[1~ remain] tag data ( field length + RSSI + Frequency + tag UID )
        int nPos = 1;
        while (nPos < rawData.length) {
            // Field length includes RSSI and frequency (3 bytes)
            int nTagUidLen = rawData[nPos] - 3; ++nPos;
            // Stops at the first record whose body would overrun the array or whose length byte is
            // under 3. Bytes of 0x80 and up count as under 3 because they are negative as signed
            // bytes. Records read before the stop stay in the lists.
            if (nTagUidLen < 0 || nPos + nTagUidLen + 3 > rawData.length)
                break;

            // 0xFF is stored as 0; other values stay signed, so 0xC8 becomes -56.
            int nRssi = (rawData[nPos] != (byte)0xFF) ? (int) rawData[nPos] : 0; ++nPos;
            uhfRssiList.add(nRssi);

            int nFrequency = (((rawData[nPos] & 0xff) << 8) + (rawData[nPos+1] & 0xff)); nPos += 2;
            uhfFrequencyList.add((double) nFrequency);

            byte[] tagUidBuf = rawData;
            StringBuilder builder = new StringBuilder();
            if (tagUidBuf != null && (nPos + nTagUidLen <= tagUidBuf.length)) {
                for (int i = 0; i < nTagUidLen; i++) {
                    // A UID of length zero still adds an empty string, which keeps the three lists
                    // index-aligned.
                    builder.append(String.format("%02X", 0x000000FF & tagUidBuf[nPos + i]));
                }
            }
            String sTagUid = builder.toString();
            uhfList.add((sTagUid != null) ? sTagUid : "");

            nPos += nTagUidLen;
        }
    }

    /**
     * Only acts when dataType is MSR. With isEncrypted and bHasKey set, rawData is decrypted as
     * AES/ECB without padding, so its length must be a whole number of 16-byte blocks. If
     * getInstance, init or doFinal fails, the error is printed and decryptedBytes stays null.
     * msrRawData and msrData then take rawData and data unchanged.
     */
    public void decryptMsrData(boolean bHasKey, byte[] aesKey) {
        // Decrypt MSR data
        if (dataType == DeviceCategory.MSR) {
            boolean bEncrypted = false;

            if (isEncrypted && bHasKey) {
                SecretKeySpec sKey = new SecretKeySpec(aesKey, "AES");
                byte[] decryptedBytes = null;

                Cipher cipher = null;
                try {
                    cipher = Cipher.getInstance("AES/ECB/NoPadding");
                } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                    e.printStackTrace();
                }

                if (cipher != null) {
                    try {
                        cipher.init(Cipher.DECRYPT_MODE, sKey);
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    }

                    try {
                        decryptedBytes = cipher.doFinal(rawData);
                    } catch (IllegalBlockSizeException | BadPaddingException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                if (decryptedBytes != null) {
                    msrRawData = decryptedBytes;
                    msrData = new String(decryptedBytes);

                    // The marker and everything after it are cut only when the marker appears
                    // after the first character.
                    int nMsrDataEnd = msrData.indexOf("<M/S|R]");
                    if (nMsrDataEnd > 0) // Remove the mark<M/S|R]
                        msrData = msrData.substring(0, nMsrDataEnd);
                    bEncrypted = true;
                }
            }

            // If data is not encrypted
            if (!bEncrypted){
                msrRawData = rawData;
                msrData = data;
            }
        }
    }

    /**
     * Raw mode, for DeviceModel.KDC450UHF or an encrypted device, copies all of rawData to
     * nfcRawData and its hex to nfcData. Otherwise rawData[0] is the UID length, the UID starts at
     * byte 1, and the payload starts at fixed offset 16. For {0x04, 0x11, 0x22, 0x33, 0x44, ...}
     * nfcUid is "11223344" and nfcUidReversed is "44332211". A null devModel picks the second
     * layout, and rawData must be non-null.
     */
    public void decodeNfcData(KDCDeviceInfo devModel) {
        boolean bRawData = false;
        if( devModel != null )
            bRawData = (devModel.model==DeviceModel.KDC450UHF || devModel.encrypted);

        if( bRawData ) {
            nfcRawData = new byte[rawData.length];
            System.arraycopy( rawData, 0, nfcRawData, 0, rawData.length);
            nfcData = toHex(nfcRawData);
        }
        else {
            // [0]=UID Length
            byte[] uid = new byte[rawData[0]];
            System.arraycopy( rawData, 1, uid, 0, rawData[0]);
            nfcUid = toHex( uid );

            // NFC UID reversed
            for( int i = 0, j =  uid.length-1; i < j; i++, j-- ) {
                byte temp = uid[i];
                uid[i] = uid[j];
                uid[j] = temp;
            }
            nfcUidReversed = toHex( uid );

            // rawData.len == 16 ? "No data" : rawData
            if( rawData.length == 16) {
                return;
            }

            nfcRawData = new byte[rawData.length - 16];
            System.arraycopy( rawData, 16, nfcRawData, 0, rawData.length - 16);
            nfcData = toHex(nfcRawData);
        }
    }

    /**
     * Two uppercase hex digits per byte with no separator: {0x0A, 0xFF} gives "0AFF", and an empty
     * array gives an empty string.
     */
    public static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for(byte b : data) {
            String str = String.format("%02X", 0x000000FF & b);
            hex.append(str);
        }
        return hex.toString();
    }


    public boolean isEncrypted;
    public int dataLength;
    public byte[] rawData;
    public String data;
    public String gpsData;
    public String record;
    public String nfcUid;
    public String nfcUidReversed;
    public String nfcData;
    public byte[] nfcRawData;
    public String msrData;
    public byte[] msrRawData;
    public Date timestamp;
    public DeviceCategory dataType;
    public BarcodeSymbology barcodeSymbology;
    public TagType nfcTag;
    public String keyEvent;
    public int appStep;
    public ComplianceLevel appDataType;
    public int appQuantity;
    /**
     * Both start at -1 until parseGpsData sets them. A parcel read replaces them, with 0 if the
     * keys are absent.
     */
    public float longitude = -1.f;
    public float latitude = -1.f;
    public EpcType uhfDataType;
    /**
     * These three lists are parallel: index i in each describes the same tag record.
     */
    public ArrayList<String> uhfList;
    public ArrayList<Integer> uhfRssiList;
    public ArrayList<Double> uhfFrequencyList;


    public static final Creator<KDCData> CREATOR = new Creator<KDCData>() {
        @Override
        public KDCData createFromParcel(Parcel in) {
            return new KDCData(in);
        }

        @Override
        public KDCData[] newArray(int size) {
            return new KDCData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Bundle bundle = new Bundle();

        bundle.putBoolean("_isEncrypted", isEncrypted);
        bundle.putInt("_dataLength", dataLength);
        bundle.putByteArray("_rawData", rawData);
        bundle.putString("_data", data);
        bundle.putString("_gpsData", gpsData);
        bundle.putString("_record", record);
        bundle.putString("_nfcUID", nfcUid);
        bundle.putString("_nfcUIDReversed", nfcUidReversed);
        bundle.putString("_nfcData", nfcData);
        bundle.putByteArray("_nfcRawData", nfcRawData);
        bundle.putString("_msrData", msrData);
        bundle.putByteArray("_msrRawData", msrRawData);

        bundle.putSerializable("_timestamp", timestamp);
        bundle.putInt("_dataType", dataType.ordinal());
        bundle.putInt("_barcodeSymbology", barcodeSymbology.ordinal());
        bundle.putInt("_nfcTag", nfcTag.ordinal());
        bundle.putString("_keyEvent", keyEvent);

        bundle.putInt("_appStep", appStep);
        bundle.putInt("_appDataType", appDataType.ordinal());
        bundle.putInt("_appQuantity", appQuantity);

        bundle.putFloat("_longitude", longitude);
        bundle.putFloat("_latitude", latitude);

        bundle.putInt("_uhfDataType", uhfDataType.ordinal());
        bundle.putStringArrayList("_uhfList", uhfList);
        bundle.putIntegerArrayList("_uhfRssiList", uhfRssiList);
        // An empty list writes no key at all; the Parcel constructor turns the missing array back
        // into an empty list.
        if( uhfFrequencyList.size() > 0 ) {
            double[] frequencyList = new double[uhfFrequencyList.size()];
            for( int j = 0; j < uhfFrequencyList.size(); j++ )
                frequencyList[j] = uhfFrequencyList.get(j);
            bundle.putDoubleArray("_uhfFrequencyList", frequencyList);
        }

        parcel.writeBundle(bundle);
    }
}
