/*
 * Holds a reader's identity and settings: serial number, names, versions, model and an encrypted
 * flag that KDCData.decodeNfcData consults. reset() supplies empty strings, PACKET_DATA, UNKNOWN
 * and false, and both constructors run it first, so a fresh object has no null fields. Parcelling
 * is a fixed sequence with no keys, so writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package pelvatia.kdc.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import norribex.service.DeviceModel;
import norribex.service.OutputMode;

public class KDCDeviceInfo implements Parcelable {
    public String serialNumber;
    public String bluetoothName;
    public String deviceLabel;
    public String firmwareVersion;
    public String hardwareVersion;
    public String modelCode;
    public OutputMode dataPacketType;
    public DeviceModel model;
    public boolean encrypted;

    /**
     * Accepts only a serial of exactly 10 characters; its third character is the model code,
     * matched against DeviceModel.code. For a serial whose third character is "5", modelCode is
     * "5" and model is the first DeviceModel with that code, or stays UNKNOWN if none matches. Any
     * other input, null included, keeps every reset default, so serialNumber ends up empty.
     */
    public KDCDeviceInfo(String  serialNumber) {
        reset();
        String msg = "";
        if( serialNumber != null && serialNumber.length() == 10 ) {
            this.serialNumber = serialNumber;
            // Model code is the third character of the serial number
            modelCode = serialNumber.substring(2, 3);

            DeviceModel[] models = DeviceModel.values();
            for (DeviceModel model : models) {
                if (model.code.equals(modelCode)) {
                    this.model = model;
                    break;
                }
            }
            msg = "KDCDeviceInfo:Found model " + model.modelName;
        }else {
            msg = "KDCDeviceInfo:Invalid Serial Number: " + serialNumber;
        }

        Log.d("KDCDeviceInfo", msg);
    }

    /**
     * Final, so the constructors that call it always run this body.
     */
    public final void reset() {
        serialNumber = "";
        bluetoothName = "";
        deviceLabel = "";
        firmwareVersion = "";
        hardwareVersion = "";
        modelCode = "";
        dataPacketType = OutputMode.PACKET_DATA;
        model = DeviceModel.UNKNOWN;
        encrypted = false;
    }

    /**
     * Each string is preceded by a presence byte. When that byte is 0 the field keeps its reset
     * value, so a null written by writeToParcel comes back as an empty string. The two trailing
     * ints are enum ordinals and must index the same enum order on both ends.
     */
    public KDCDeviceInfo(Parcel parcel)
    {
        reset();

        if( parcel.readByte() == 1 )
            serialNumber = parcel.readString();
        if( parcel.readByte() == 1 )
            bluetoothName = parcel.readString();
        if( parcel.readByte() == 1 )
            deviceLabel = parcel.readString();
        if( parcel.readByte() == 1 )
            firmwareVersion = parcel.readString();
        if( parcel.readByte() == 1 )
            hardwareVersion = parcel.readString();
        if( parcel.readByte() == 1 )
            modelCode = parcel.readString();
        encrypted = (parcel.readByte() == 1);
        dataPacketType = OutputMode.values()[parcel.readInt()];
        model = DeviceModel.values()[parcel.readInt()];
    }

    public static final Creator<KDCDeviceInfo> CREATOR = new Creator<KDCDeviceInfo>() {
        @Override
        public KDCDeviceInfo createFromParcel(Parcel in) {
            return new KDCDeviceInfo(in);
        }

        @Override
        public KDCDeviceInfo[] newArray(int size) {
            return new KDCDeviceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * String fields may be null and then write only a 0 flag. dataPacketType and model must be
     * non-null because their ordinals are written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if( serialNumber != null ) {
            parcel.writeByte((byte) 1);
            parcel.writeString(serialNumber);
        } else {
            parcel.writeByte((byte) 0);
        }
        if( bluetoothName != null ) {
            parcel.writeByte((byte) 1);
            parcel.writeString(bluetoothName);
        } else {
            parcel.writeByte((byte) 0);
        }
        if( deviceLabel != null ) {
            parcel.writeByte((byte) 1);
            parcel.writeString(deviceLabel);
        } else {
            parcel.writeByte((byte) 0);
        }
        if( firmwareVersion != null ) {
            parcel.writeByte((byte) 1);
            parcel.writeString(firmwareVersion);
        } else {
            parcel.writeByte((byte) 0);
        }
        if( hardwareVersion != null ) {
            parcel.writeByte((byte) 1);
            parcel.writeString(hardwareVersion);
        } else {
            parcel.writeByte((byte) 0);
        }
        if( modelCode != null ) {
            parcel.writeByte((byte) 1);
            parcel.writeString(modelCode);
        } else {
            parcel.writeByte((byte) 0);
        }
        parcel.writeByte( (byte) (encrypted ? 1 : 0));
        parcel.writeInt( dataPacketType.ordinal() );
        parcel.writeInt( model.ordinal() );
    }
}
