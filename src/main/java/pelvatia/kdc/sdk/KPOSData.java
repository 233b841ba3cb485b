/*
 * Holds one reader event together with any card, NFC, barcode, PIN, EMV, contactless and
 * cash-purse values that come with it, as public fields that callers fill and read directly. The
 * byte-array constructor reads a received frame: it takes the command and event codes from fixed
 * offsets, renumbers a few event codes according to the command, and keeps the payload in rawData.
 * parseFields then decodes one payload report, either into the encryption fields or into
 * encodedPanData and cardDataEncSpec2List. writeToParcel packs every field into one Bundle under
 * string keys, and the Parcel constructor, reached through CREATOR, reads the same keys back, so
 * the two must stay in step.
 */
package pelvatia.kdc.sdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.io.data.util.DocumentInfo;

import java.util.Arrays;

public class KPOSData implements Parcelable {

    /**
     * Both codes come from the frame header in the byte-array constructor, and eventCode may be
     * rewritten there according to commandCode.
     */
    public short commandCode;
    public short eventCode;
    public byte[] eventData;
    public byte[] rawData;

    public String nfcUid;
    public String nfcUidReversed;
    public String nfcData;
    public byte[] nfcRawData;
    public byte[] barcodeData;
    public short nfcType;

    /**
     * The fixed-size buffers here and below are allocated when the object is built, but the Parcel
     * constructor replaces each one with whatever array the Bundle holds, which is null if the key
     * is absent.
     */
    public byte[] track1Data = new byte[256];
    public byte[] track2Data = new byte[256];
    public byte[] track3Data = new byte[256];
    public byte[] pinBlockData;
    public byte[] ksnPinBlock;
    public short errorCode;
    public byte[] deviceSerialNumber;

    // Encryption data
    public short encryptionSpec = 0x01;
    public short encryptionType;

    public int encryptedDataSize;
    public byte[] ksnCardData;
    public short unencryptedTrack1Length;
    public short unencryptedTrack2Length;
    public short unencryptedTrack3Length;
    public short unencryptedPanLength;

    public byte[] maskedTrack1Data = new byte[256];
    public byte[] maskedTrack2Data = new byte[256];
    public byte[] maskedTrack3Data = new byte[256];

    public short encryptedTrack1Length;
    public short encryptedTrack2Length;
    public short encryptedTrack3Length;
    public short encryptedPanLength;

    /**
     * parseFields copies at most 255 bytes into each of these, because every length comes from a
     * single byte, so the 512-byte capacity always fits.
     */
    public byte[] encryptedTrack1Data = new byte[512];
    public byte[] encryptedTrack2Data = new byte[512];
    public byte[] encryptedTrack3Data = new byte[512];
    public byte[] encryptedPanData = new byte[512];

    public short digestType;
    public short track1DigestLength;
    public short track2DigestLength;
    public short track3DigestLength;
    public short panDigestLength;

    /**
     * parseFields copies digests of up to 255 bytes into these 128-byte arrays; a digest length
     * above 128 makes the copy throw, and parseFields then returns false.
     */
    public byte[] track1Digest = new byte[128];
    public byte[] track2Digest = new byte[128];
    public byte[] track3Digest = new byte[128];
    public byte[] panDigest = new byte[128];

    public short posEntryMode = 0x90;
    public byte[] valueEntered;

    public boolean autoAppSelection;
    public short numberOfAids;
    public KPOSEMVApplication[] emvApps;

    public KPOSEMVTagList tagList;

    public short emvResultCode;
    public short emvFallbackType = -1;

    public char keyPressed;
    public short batteryStatus;


    // PayPass / payWave data
    public short paypassUIRequestDataLength;
    public byte[] paypassUIRequestData = new byte[128];

    public short paypassOutcomeDataLength;
    public byte[] paypassOutcomeData = new byte[128];

    public short paypassDataRecordLength;
    public KPOSEMVTagList paypassDataRecord;

    public short paypassDiscretionaryDataLength;
    public KPOSEMVTagList paypassDiscretionaryData;

    public short paywaveTransactionResult;

    /**
     * Report 0x02 fills this with the 32 bytes that follow the first 41 bytes of the report.
     */
    public byte[] encodedPanData = new byte[32];
    /**
     * Sized from the count byte of report 0x02; it stays null when the size field or the count is
     * zero.
     */
    public KPOSCardDataEncSpec2[] cardDataEncSpec2List;

	// IC cash purse
    public short numberOfAccounts;
    public KPOSICCashAccount[] icCashAccounts;
    public KPOSICCashCard icCashCard;

	public short selectItemIdx;

    /**
     * Reads a frame of len bytes from rdata, which must hold at least len bytes; the defaults set
     * first stay in place whatever the frame contains.
     */
    public KPOSData(byte[] rdata, int len) {
        // Encryption data
        encryptionSpec = 0x00;
        encryptionType = 0x00;

        // Encrypted card data block
        digestType = 0x01;

        // EMV data
        emvFallbackType = -1;

        posEntryMode = 0x90;

        // A frame shorter than 14 bytes leaves commandCode and eventCode at zero and rawData null.
        if (len < 14) return;

        // One two-byte buffer is reused for both codes: offsets 8 and 9 give the command and
        // offsets 10 and 11 give the event, and each arraycopy overwrites the buffer fully before
        // DocumentInfo.toShort reads it.
        byte[] tmp = new byte[2];

        // command
        System.arraycopy(rdata, 8, tmp, 0, 2);
        commandCode = DocumentInfo.toShort(tmp);

        // event
        System.arraycopy(rdata, 10, tmp, 0, 2);
        eventCode = DocumentInfo.toShort(tmp);

        // Events 0x0101 and 0x0102 are renumbered by command. Command 0x5003 puts 0x02 in the high
        // byte and command 0x5005 puts 0x03, and the low byte is kept. For example, command 0x5005
        // with event 0x0102 gives 0x0302. Every other pair is kept as read.
        if (eventCode == 0x0101 && commandCode == 0x5003) {
            eventCode = 0x0201;
        } else if (eventCode == 0x0101 && commandCode == 0x5005) {
            eventCode = 0x0301;
        } else if (eventCode == 0x0102 && commandCode == 0x5003) {
            eventCode = 0x0202;
        } else if (eventCode == 0x0102 && commandCode == 0x5005) {
            eventCode = 0x0302;
        }

        // data
        int l = len - 14;

        if (l > 0) {
            rawData = new byte[l];
            System.arraycopy(rdata, 12, rawData, 0, l);
        }
    }

    /**
     * Decodes one report from data starting at startIdx and returns true only for a fully read
     * report 0x01 or 0x02. Any other reportId returns false and changes nothing. Fields are
     * written as the parse goes, so a false result after a partial read can leave some of them
     * already set.
     */
    public final boolean parseFields(byte[] data, int startIdx, int reportId) {

        try {

            int idx = startIdx;
            if (reportId == 0x01) {
                // Encrypted card data block
                encryptionType = (short) (data[idx++] & 0xFF);
                unencryptedTrack1Length = (short) (data[idx++] & 0xFF);
                unencryptedTrack2Length = (short) (data[idx++] & 0xFF);
                unencryptedTrack3Length = (short) (data[idx++] & 0xFF);
                unencryptedPanLength = (short) (data[idx++] & 0xFF);
                encryptedTrack1Length = (short) (data[idx++] & 0xFF);
                encryptedTrack2Length = (short) (data[idx++] & 0xFF);
                encryptedTrack3Length = (short) (data[idx++] & 0xFF);
                encryptedPanLength = (short) (data[idx++] & 0xFF);
                digestType = (short) (data[idx++] & 0xFF);
                track1DigestLength = (short) (data[idx++] & 0xFF);
                track2DigestLength = (short) (data[idx++] & 0xFF);
                track3DigestLength = (short) (data[idx++] & 0xFF);
                panDigestLength = (short) (data[idx++] & 0xFF);

                // A 20-byte KSN follows the 14 single-byte fields, so the first encrypted block
                // starts at startIdx + 34.
                ksnCardData = new byte[20];
                System.arraycopy(data, idx, ksnCardData, 0, ksnCardData.length);
                idx += ksnCardData.length;

                // The blocks follow in a fixed order: track 1, 2, 3 and PAN, then the four digests
                // in the same order. Each block is present only when its length is non-zero. For
                // example, with encryptedTrack1Length 40 and encryptedTrack2Length 24, track 2
                // starts at startIdx + 74. The unencrypted lengths are only recorded and do not
                // move idx.
                if (encryptedTrack1Length > 0) {
                    System.arraycopy(data, idx, encryptedTrack1Data, 0, encryptedTrack1Length);
                    idx += encryptedTrack1Length;
                }

                if (encryptedTrack2Length > 0) {
                    System.arraycopy(data, idx, encryptedTrack2Data, 0, encryptedTrack2Length);
                    idx += encryptedTrack2Length;
                }

                if (encryptedTrack3Length > 0) {
                    System.arraycopy(data, idx, encryptedTrack3Data, 0, encryptedTrack3Length);
                    idx += encryptedTrack3Length;
                }

                if (encryptedPanLength > 0) {
                    System.arraycopy(data, idx, encryptedPanData, 0, encryptedPanLength);
                    idx += encryptedPanLength;
                }

                if (track1DigestLength > 0) {
                    System.arraycopy(data, idx, track1Digest, 0, track1DigestLength);
                    idx += track1DigestLength;
                }

                if (track2DigestLength > 0) {
                    System.arraycopy(data, idx, track2Digest, 0, track2DigestLength);
                    idx += track2DigestLength;
                }

                if (track3DigestLength > 0) {
                    System.arraycopy(data, idx, track3Digest, 0, track3DigestLength);
                    idx += track3DigestLength;
                }

                if (panDigestLength > 0) {
                    System.arraycopy(data, idx, panDigest, 0, panDigestLength);
                    idx += panDigestLength;
                }

                // The end offset in idx is not returned, so callers cannot tell from this call how
                // many bytes the report used.
                return true;
            } else if (reportId == 0x02) {
                // Report 0x02 skips its first 41 bytes, which are not decoded here, and reads the
                // 32-byte encoded PAN at startIdx + 41.
                int dbIdx = startIdx + 41;
                System.arraycopy(data, dbIdx, encodedPanData, 0, 32);
                dbIdx += 32;

                // A two-byte size follows at startIdx + 73. Only its sign matters here: zero or a
                // negative value means no account records are read, and the method still returns
                // true.
                short decSpec2Size = DocumentInfo.toShort(new byte[]{data[dbIdx], data[dbIdx + 1]});
                dbIdx += 2;
                if (decSpec2Size > 0) {
                    // One count byte (0 to 255) gives the number of records. Each record takes 100
                    // bytes, 4 skipped and 96 parsed, so the 96 bytes of record i start at
                    // startIdx + 80 + 100 * i.
                    short accts = (short) (data[dbIdx++] & 0xFF);
                    if (accts > 0) {
                        cardDataEncSpec2List = new KPOSCardDataEncSpec2[accts];
                        // The same 96-byte buffer is refilled for each record before it is handed
                        // to parseCardData.
                        byte[] accBuf = new byte[96];
                        for (int i = 0; i < accts; i++) {
                            dbIdx += 4; // skip 4 bytes
                            System.arraycopy(data, dbIdx, accBuf, 0, 96);
                            dbIdx += 96;

                            cardDataEncSpec2List[i] = new KPOSCardDataEncSpec2();
                            // A record that fails to parse ends the whole call with false, and the
                            // array slots after it stay null.
                            if (!cardDataEncSpec2List[i].parseCardData(accBuf)) {
                                return false;
                            }
                        }
                    }
                }

                return true;
            }

        } catch (Exception e) {
            // Any exception, such as an index past the end of data or a length larger than its
            // destination array, is printed and falls through to return false.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Zero marks that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field goes into one Bundle, which is written as a single parcel value. The key
     * strings, not the field names, are what the Parcel constructor matches, and several of them
     * differ from the field names, such as _nfcUID, _pinblockData, _isAutoAppSelection and
     * _SSG_encodedPanData. A field added or renamed here needs the same key on the reading side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();

        bundle.putShort("_commandCode", commandCode);
        bundle.putShort("_eventCode", eventCode);
        bundle.putByteArray("_eventData", eventData);
        bundle.putByteArray("_rawData", rawData);

        bundle.putString("_nfcUID", nfcUid);
        bundle.putString("_nfcUIDReversed", nfcUidReversed);
        bundle.putString("_nfcData", nfcData);
        bundle.putByteArray("_nfcRawData", nfcRawData);
        bundle.putByteArray("_barcodeData", barcodeData);
        bundle.putShort("_nfcType", nfcType);

        bundle.putByteArray("_track1Data", track1Data);
        bundle.putByteArray("_track2Data", track2Data);
        bundle.putByteArray("_track3Data", track3Data);
        bundle.putByteArray("_pinblockData", pinBlockData);
        bundle.putByteArray("_ksnPINBlock", ksnPinBlock);
        bundle.putShort("_errorCode", errorCode);
        bundle.putByteArray("_deviceSerialNumber", deviceSerialNumber);

        bundle.putShort("_encryptionSpec", encryptionSpec);
        bundle.putShort("_encryptionType", encryptionType);
        bundle.putInt("_encryptedDataSize", encryptedDataSize);

        bundle.putByteArray("_ksnCardData", ksnCardData);
        bundle.putShort("_unencryptedTrack1Length", unencryptedTrack1Length);
        bundle.putShort("_unencryptedTrack2Length", unencryptedTrack2Length);
        bundle.putShort("_unencryptedTrack3Length", unencryptedTrack3Length);
        bundle.putShort("_unencryptedPANLength", unencryptedPanLength);

        bundle.putByteArray("_maskedTrack1Data", maskedTrack1Data);
        bundle.putByteArray("_maskedTrack2Data", maskedTrack2Data);
        bundle.putByteArray("_maskedTrack3Data", maskedTrack3Data);

        bundle.putShort("_encryptedTrack1Length", encryptedTrack1Length);
        bundle.putShort("_encryptedTrack2Length", encryptedTrack2Length);
        bundle.putShort("_encryptedTrack3Length", encryptedTrack3Length);
        bundle.putShort("_encryptedPANLength", encryptedPanLength);

        bundle.putByteArray("_encryptedTrack1Data", encryptedTrack1Data);
        bundle.putByteArray("_encryptedTrack2Data", encryptedTrack2Data);
        bundle.putByteArray("_encryptedTrack3Data", encryptedTrack3Data);
        bundle.putByteArray("_encryptedPANData", encryptedPanData);

        bundle.putShort("_digestType", digestType);
        bundle.putShort("_track1DigestLength", track1DigestLength);
        bundle.putShort("_track2DigestLength", track2DigestLength);
        bundle.putShort("_track3DigestLength", track3DigestLength);
        bundle.putShort("_panDigestLength", panDigestLength);

        bundle.putByteArray("_track1Digest", track1Digest);
        bundle.putByteArray("_track2Digest", track2Digest);
        bundle.putByteArray("_track3Digest", track3Digest);
        bundle.putByteArray("_panDigest", panDigest);

        bundle.putShort("_posEntryMode", posEntryMode);
        bundle.putByteArray("_valueEntered", valueEntered);
        bundle.putBoolean("_isAutoAppSelection", autoAppSelection);
        bundle.putShort("_numberOfAIDs", numberOfAids);
        // Element arrays are stored with putParcelableArray and come back as Parcelable[], which
        // the reading side converts with toArray.
        bundle.putParcelableArray("_emvApps", emvApps);

        bundle.putParcelable("_tagList", tagList);

        bundle.putShort("_emvResultCode", emvResultCode);
        bundle.putShort("_emvFallbackType", emvFallbackType);

        bundle.putChar("_keyPressed", keyPressed);
        bundle.putShort("_batteryStatus", batteryStatus);

        // PayPass / payWave data
        bundle.putShort("_paypassUIRequestDataLength", paypassUIRequestDataLength);
        bundle.putByteArray("_paypassUIRequestData", paypassUIRequestData);
        bundle.putShort("_paypassOutcomeDataLength", paypassOutcomeDataLength);
        bundle.putByteArray("_paypassOutcomeData", paypassOutcomeData);
        bundle.putShort("_paypassDataRecordLength", paypassDataRecordLength);
        bundle.putParcelable("_paypassDataRecord", paypassDataRecord);
        bundle.putShort("_paypassDiscretionaryDataLength", paypassDiscretionaryDataLength);
        bundle.putParcelable("_paypassDiscretionaryData", paypassDiscretionaryData);
        bundle.putShort("_paywaveTransactionResult", paywaveTransactionResult);

        bundle.putByteArray("_SSG_encodedPanData", encodedPanData);
        bundle.putParcelableArray("_cardDataEncSpec2List", cardDataEncSpec2List);

        // IC cash purse
        bundle.putShort("_numberOfAccounts", numberOfAccounts);
        bundle.putParcelableArray("_icCashAccounts", icCashAccounts);
        bundle.putParcelable("_icCashCard", icCashCard);

        bundle.putShort("_selectItemIdx", selectItemIdx);
        dest.writeBundle(bundle);
    }

    /**
     * Android uses CREATOR to rebuild a KPOSData from a parcel; newArray returns an array of nulls
     * of the requested size.
     */
    public final static Parcelable.Creator<KPOSData> CREATOR = new Creator<KPOSData>() {

        @Override
        public KPOSData createFromParcel(Parcel src) {
            return new KPOSData(src);
        }

        @Override
        public KPOSData[] newArray(int size) {
            return new KPOSData[size];
        }
    };

    /**
     * Rebuilds an instance from what writeToParcel wrote. The class loader given to readBundle
     * lets the Bundle unmarshal the nested parcelable values such as KPOSEMVTagList and
     * KPOSEMVApplication. Every field is assigned here, including those with initial values, and a
     * missing key gives 0, false or null.
     */
    public KPOSData(Parcel src) {
        Bundle bundle = src.readBundle(KPOSData.class.getClassLoader());

        commandCode = bundle.getShort("_commandCode");
        eventCode = bundle.getShort("_eventCode");
        eventData = bundle.getByteArray("_eventData");
        rawData = bundle.getByteArray("_rawData");

        nfcUid = bundle.getString("_nfcUID");
        nfcUidReversed = bundle.getString("_nfcUIDReversed");
        nfcData = bundle.getString("_nfcData");
        nfcRawData = bundle.getByteArray("_nfcRawData");
        barcodeData = bundle.getByteArray("_barcodeData");
        nfcType = bundle.getShort("_nfcType");

        track1Data = bundle.getByteArray("_track1Data");
        track2Data = bundle.getByteArray("_track2Data");
        track3Data = bundle.getByteArray("_track3Data");
        pinBlockData = bundle.getByteArray("_pinblockData");
        ksnPinBlock = bundle.getByteArray("_ksnPINBlock");
        errorCode = bundle.getShort("_errorCode");
        deviceSerialNumber = bundle.getByteArray("_deviceSerialNumber");

        encryptionSpec = bundle.getShort("_encryptionSpec");
        encryptionType = bundle.getShort("_encryptionType");
        encryptedDataSize = bundle.getInt("_encryptedDataSize");

        ksnCardData = bundle.getByteArray("_ksnCardData");
        unencryptedTrack1Length = bundle.getShort("_unencryptedTrack1Length");
        unencryptedTrack2Length = bundle.getShort("_unencryptedTrack2Length");
        unencryptedTrack3Length = bundle.getShort("_unencryptedTrack3Length");
        unencryptedPanLength = bundle.getShort("_unencryptedPANLength");

        maskedTrack1Data = bundle.getByteArray("_maskedTrack1Data");
        maskedTrack2Data = bundle.getByteArray("_maskedTrack2Data");
        maskedTrack3Data = bundle.getByteArray("_maskedTrack3Data");

        encryptedTrack1Length = bundle.getShort("_encryptedTrack1Length");
        encryptedTrack2Length = bundle.getShort("_encryptedTrack2Length");
        encryptedTrack3Length = bundle.getShort("_encryptedTrack3Length");
        encryptedPanLength = bundle.getShort("_encryptedPANLength");

        encryptedTrack1Data = bundle.getByteArray("_encryptedTrack1Data");
        encryptedTrack2Data = bundle.getByteArray("_encryptedTrack2Data");
        encryptedTrack3Data = bundle.getByteArray("_encryptedTrack3Data");
        encryptedPanData = bundle.getByteArray("_encryptedPANData");

        digestType = bundle.getShort("_digestType");
        track1DigestLength = bundle.getShort("_track1DigestLength");
        track2DigestLength = bundle.getShort("_track2DigestLength");
        track3DigestLength = bundle.getShort("_track3DigestLength");
        panDigestLength = bundle.getShort("_panDigestLength");

        track1Digest = bundle.getByteArray("_track1Digest");
        track2Digest = bundle.getByteArray("_track2Digest");
        track3Digest = bundle.getByteArray("_track3Digest");
        panDigest = bundle.getByteArray("_panDigest");

        posEntryMode = bundle.getShort("_posEntryMode");
        valueEntered = bundle.getByteArray("_valueEntered");
        autoAppSelection = bundle.getBoolean("_isAutoAppSelection");
        numberOfAids = bundle.getShort("_numberOfAIDs");
        emvApps = toArray(bundle.getParcelableArray("_emvApps"), KPOSEMVApplication[].class);

        tagList = bundle.getParcelable("_tagList");

        emvResultCode = bundle.getShort("_emvResultCode");
        emvFallbackType = bundle.getShort("_emvFallbackType");

        keyPressed = bundle.getChar("_keyPressed");
        batteryStatus = bundle.getShort("_batteryStatus");

        // PayPass / payWave data
        paypassUIRequestDataLength = bundle.getShort("_paypassUIRequestDataLength");
        paypassUIRequestData = bundle.getByteArray("_paypassUIRequestData");
        paypassOutcomeDataLength = bundle.getShort("_paypassOutcomeDataLength");
        paypassOutcomeData = bundle.getByteArray("_paypassOutcomeData");
        paypassDataRecordLength = bundle.getShort("_paypassDataRecordLength");
        paypassDataRecord = bundle.getParcelable("_paypassDataRecord");
        paypassDiscretionaryDataLength = bundle.getShort("_paypassDiscretionaryDataLength");
        paypassDiscretionaryData = bundle.getParcelable("_paypassDiscretionaryData");
        paywaveTransactionResult = bundle.getShort("_paywaveTransactionResult");

        encodedPanData = bundle.getByteArray("_SSG_encodedPanData");
        cardDataEncSpec2List = toArray(bundle.getParcelableArray("_cardDataEncSpec2List"), KPOSCardDataEncSpec2[].class);

        // IC cash purse
        numberOfAccounts = bundle.getShort("_numberOfAccounts");
        icCashAccounts = toArray(bundle.getParcelableArray("_icCashAccounts"), KPOSICCashAccount[].class);
        icCashCard = bundle.getParcelable("_icCashCard");

        selectItemIdx = bundle.getShort("_selectItemIdx");
    }

    /**
     * A Bundle gives back a parcelled array as Parcelable[], so it is copied into an array of the
     * element type.
     */
    private static <T> T[] toArray(Parcelable[] array, Class<T[]> type) {
        // A null array, such as one from a field that was never set, stays null. Otherwise
        // Arrays.copyOf builds a new array of the requested type and throws ArrayStoreException if
        // an element is of another type.
        return (array == null) ? null : Arrays.copyOf(array, array.length, type);
    }
}
