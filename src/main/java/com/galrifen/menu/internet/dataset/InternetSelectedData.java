/*
 * A device entry for the internet menu lists, which adds a reserved IP to BaseSelectedData and
 * reuses the base IP field as the dynamic IP. Equality and hashing depend on the MAC alone, so two
 * entries with the same MAC count as one in sets and lookups whatever their name or addresses.
 * Parcelling writes name, MAC, reserved IP, dynamic IP, device type and the selected flag, and
 * readFromParcel reads them back in that exact order. Connection status is not parcelled, so a
 * restored entry keeps the value 2 given by the Parcel constructor.
 */
package com.galrifen.menu.internet.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.galrifen.menu.selected.data.BaseSelectedData;

public class InternetSelectedData extends BaseSelectedData implements Parcelable, Cloneable {

    private String reserveIP;

    public InternetSelectedData(int type, String name, String MAC, int connectionStatus, String ip) {

        super(type, name, MAC, connectionStatus, false, ip);
    }

    public InternetSelectedData(Parcel in) {
        // Starts from type 6 and connection status 2; readFromParcel then replaces name, MAC, IPs,
        // type and selection, but connection status stays 2.
        super(6, null, null, 2, false, null);
        readFromParcel(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InternetSelectedData)) {
            return false;
        }

        InternetSelectedData ruleDataSet = (InternetSelectedData) obj;
        // Only the MAC decides equality, which keeps equals consistent with hashCode below.
        return this.getMAC().equals(ruleDataSet.getMAC());

    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.getMAC());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("Name : ", this.getName())
                .add("Mac : ", this.getMAC())
                .add("ReserveI : ", this.getReserveIP())
                .add("Dynamic IP : ", this.getIp())
                .add("Type : ", this.getDeviceType())
                .toString();
    }

    /**
     * Returns this so calls can be chained, e.g. setReserveIP(...).setDynamicIP(...).
     */
    public InternetSelectedData setReserveIP(String reserveIP) {
        this.reserveIP = reserveIP;

        return this;
    }

    public InternetSelectedData setDynamicIP(String dynamicIP) {
        this.setIp(dynamicIP);

        return this;
    }

    public String getReserveIP() {
        return reserveIP;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.getName());
        parcel.writeString(this.getMAC());
        parcel.writeString(this.getReserveIP());
        parcel.writeString(this.getIp());
        parcel.writeInt(this.getDeviceType());
        // The selected flag is stored as byte 1 or 0, and readFromParcel treats exactly 1 as true.
        parcel.writeByte((byte) (this.isSelected() ? 1 : 0));
    }

    /**
     * Reads must stay in the same order and with the same types as writeToParcel, or fields will
     * be filled with the wrong values.
     */
    private void readFromParcel(Parcel in) {
        this.setName(in.readString());
        this.setMAC(in.readString());
        this.setReserveIP(in.readString());
        this.setIp(in.readString());
        this.setDeviceType(in.readInt());
        this.setSelected(in.readByte() == 1);
    }

    public final static Creator<InternetSelectedData> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<InternetSelectedData>() {
        @Override
        public InternetSelectedData createFromParcel(Parcel in, ClassLoader loader) {
            return new InternetSelectedData(in);
        }

        @Override
        public InternetSelectedData[] newArray(int size) {
            return new InternetSelectedData[size];
        }

    });

}
