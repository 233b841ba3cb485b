/*
 * Wraps a Parcelable device handle with string labels for its connection kind, so a Bluetooth or
 * USB device can be passed around and parcelled the same way. The single-argument constructor
 * inspects the handle's class to fill type, subtype and names, while the other constructors take
 * them as given. writeToParcel packs the five fields into one Bundle whose keys the Parcel
 * constructor reads back.
 */
package pelvatia.kdc.sdk;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import norribex.service.ClassicConnection;
import norribex.service.Log2;
import norribex.service.LogCategory;

public class KDCDevice<T extends Parcelable> implements Parcelable {
    public String type = "UNKNOWN";
    public String subtype = "UNKNOWN";
    public String deviceName;
    public String kdcName;
    public T device;

    public KDCDevice() {
    }

    /**
     * Reads the Bundle written by writeToParcel. The device comes back through getParcelable and
     * is assigned to T without a type check.
     */
    public KDCDevice(Parcel in) {
        Bundle bundle = in.readBundle(KDCDevice.class.getClassLoader());
        type = bundle.getString("type");
        subtype = bundle.getString("subtype");
        deviceName = bundle.getString("deviceName");
        kdcName = bundle.getString("kdcName");
        device = bundle.getParcelable("device");
    }

    /**
     * Leaves deviceName and kdcName null.
     */
    public KDCDevice(String type, String subtype, T device)
    {
        this.type   = type;
        this.subtype = subtype;

        this.device = device;
    }

    /**
     * A BluetoothDevice gets type BLUETOOTH, both names from getName() and subtype CLASSIC. On API
     * 18 and later the subtype becomes SMART when getType() reports LE or DUAL. Below API 18 it
     * stays CLASSIC, since getType() is not available there. A UsbDevice sets deviceName but
     * leaves kdcName null. A null or other object leaves both labels UNKNOWN and device null.
     */
    public KDCDevice( T obj )
    {
        if( obj != null)
        {
            if( obj instanceof BluetoothDevice) {
                BluetoothDevice dev = (BluetoothDevice) obj;
                type = "BLUETOOTH";
                device = obj;

                deviceName = dev.getName();
                kdcName = dev.getName();

                subtype = "CLASSIC";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    int devType = dev.getType();
                    Log2.log(LogCategory.KDC_DEVICE,"KDCDevice", "Bluetooth Type: " + devType);
                    boolean bSmart;
                    switch( dev.getType() ) {
                        case BluetoothDevice.DEVICE_TYPE_UNKNOWN:
                            // Unknown type: treat as smart unless it is known to be classic
                            bSmart = !ClassicConnection.hasSppUuid(dev);
                            break;
                        case BluetoothDevice.DEVICE_TYPE_LE:
                        case BluetoothDevice.DEVICE_TYPE_DUAL:
                            bSmart = true;
                            break;
                        default:
                            bSmart = false;
                            break;
                    }

                    if( bSmart )
                        subtype = "SMART";
                }

            } else if( obj instanceof UsbDevice) {
                UsbDevice dev = (UsbDevice) obj;
                type = "USB";
                subtype = "USBDEVICE";
                device = obj;

                deviceName = dev.getDeviceName();
            }
        }
    }

    public static final Creator<KDCDevice> CREATOR = new Creator<KDCDevice>() {
        @Override
        public KDCDevice createFromParcel(Parcel in) {
            return new KDCDevice(in);
        }

        @Override
        public KDCDevice[] newArray(int size) {
            return new KDCDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("subtype", subtype);
        bundle.putString("deviceName", deviceName);
        bundle.putString("kdcName", kdcName);
        bundle.putParcelable("device", device);

        parcel.writeBundle(bundle);
    }
}
