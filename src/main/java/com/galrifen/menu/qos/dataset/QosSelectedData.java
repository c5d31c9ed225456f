package com.galrifen.menu.qos.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.galrifen.menu.selected.data.BaseSelectedData;

/**
 * A device picked for QoS, with the priority chosen for it. It can be passed between components as
 * a Parcelable.
 */
public class QosSelectedData extends BaseSelectedData implements Parcelable {

    /** 0 Ultra, 1 High; -1 while the device is in no tier. */
    private int priority = -1;

    public QosSelectedData(int type, String name, String MAC, int connectionStatus) {
        super(type, name, MAC, connectionStatus, false);
    }

    public QosSelectedData(Parcel in) {
        // Connection status is not written to the parcel, so an unparcelled item has status 2.
        super(6, null, null, 2, false);
        setName(in.readString());
        setMAC(in.readString());
        setDeviceType(in.readInt());
        priority = in.readInt();
        setSelected(in.readByte() == 1);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getName());
        parcel.writeString(getMAC());
        parcel.writeInt(getDeviceType());
        parcel.writeInt(priority);
        parcel.writeByte((byte) (isSelected() ? 1 : 0));
    }

    public final static Creator<QosSelectedData> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<QosSelectedData>() {
        @Override
        public QosSelectedData createFromParcel(Parcel in, ClassLoader loader) {
            return new QosSelectedData(in);
        }

        @Override
        public QosSelectedData[] newArray(int size) {
            return new QosSelectedData[size];
        }
    });
}
