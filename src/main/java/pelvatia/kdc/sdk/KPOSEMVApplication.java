/*
 * Carries one EMV application entry, made of an index, a priority and the raw name bytes. It is
 * filled through the setters or the public fields, and it crosses a parcel inside a Bundle under
 * three keys.
 */
package pelvatia.kdc.sdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class KPOSEMVApplication implements Parcelable {

    public short index;
    public short priority;
    public byte[] name;

    /**
     * Leaves both shorts at 0 and name null until a setter or a caller assigns them.
     */
    public KPOSEMVApplication() {
    }

    public void setIndex(short index) {
        this.index = index;
    }

    public void setPriority(short priority) {
        this.priority = priority;
    }

    public void setName(byte[] name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();

        bundle.putShort("_index", index);
        bundle.putShort("_priority", priority);
        bundle.putByteArray("_name", name);

        dest.writeBundle(bundle);
    }

    public final static Parcelable.Creator<KPOSEMVApplication> CREATOR = new Creator<KPOSEMVApplication>() {

        @Override
        public KPOSEMVApplication createFromParcel(Parcel src) {
            return new KPOSEMVApplication(src);
        }

        @Override
        public KPOSEMVApplication[] newArray(int size) {
            return new KPOSEMVApplication[size];
        }
    };

    /**
     * Reads back the three keys that writeToParcel writes; a missing key gives 0 or null.
     */
    public KPOSEMVApplication(Parcel src) {
        Bundle bundle = src.readBundle(KPOSEMVApplication.class.getClassLoader());

        index = bundle.getShort("_index");
        priority = bundle.getShort("_priority");
        name = bundle.getByteArray("_name");
    }
}
