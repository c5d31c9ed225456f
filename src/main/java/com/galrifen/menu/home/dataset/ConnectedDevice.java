/*
 * Holds one connected client's state on top of the base device fields: QoS priority and status,
 * reserve and parental flags, internet pause, block and schedule flags, and an IP. Setters return
 * the object so calls can be chained. Two instances are equal when their MACs match ignoring case,
 * and the hash is computed from the lower-cased MAC to agree. Parceling writes the base fields and
 * most flags in a fixed order that readFromParcel replays; the IP and the blocked and scheduled
 * flags are left out.
 */
package com.galrifen.menu.home.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.galrifen.menu.BaseDeviceDataSet;

import java.util.Locale;

public class ConnectedDevice extends BaseDeviceDataSet implements Parcelable, Cloneable {



    /**
     * -1 means no priority is set; in ThingsAdapter it leaves both the ultra and high labels
     * invisible.
     */
    private int deviceQosPriority = -1;
    private int deviceStatus;
    private boolean deviceReserve = false;
    private boolean deviceParental = false;
    // For internet reserve used
    private String deviceIP;
    private boolean isBlocked;
    private boolean isScheduled;
    private boolean internetPause;
    private boolean qosStatus = false;

    public ConnectedDevice(int deviceType, String name, String mac, int connectionStatus, String strIP) {
        super(deviceType, name, mac, connectionStatus, strIP);
    }


    public ConnectedDevice(Parcel parcel) {
        // The base receives placeholder values (type -1, status 2, null name, MAC and IP).
        // readFromParcel then replaces all of them except the IP passed to the base.
        super(-1, null, null, 2, null);
        readFromParcel(parcel);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConnectedDevice)) return false;
        // Only the MAC decides equality, so two entries for the same client with different names
        // or flags compare equal.
        return getMAC().equalsIgnoreCase(((ConnectedDevice) o).getMAC());
    }

    /**
     * Lower-casing with Locale.ROOT matches equalsIgnoreCase for ASCII MACs, so objects equal by
     * MAC share a hash. For example, "AA:BB" and "aa:bb" both hash as "aa:bb".
     */
    @Override
    public int hashCode() {
        // Guava's Objects.hashCode accepts a null MAC.
        return Objects.hashCode(getMAC() == null ? null : getMAC().toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        // The output covers every field except isBlocked and isScheduled.
        return MoreObjects.toStringHelper(this)
                .add("Name : ", getName())
                .add("ConnectStatus", getConnectionStatus())
                .add("Type : ", getDeviceType())
                .add("Mac : ", getMAC())
                .add("Status : ", deviceStatus)
                .add("Reserve : ",deviceReserve)
                .add("Parental : ",deviceParental)
                .add("IP : ", deviceIP)
                .add("Pause : ", internetPause)
                .add("QosPriority", deviceQosPriority)
                .add("qosStatus", qosStatus)
                .toString();
    }

    /**
     * The status code is stored as given; no range is checked.
     */
    public ConnectedDevice setStatus(int nStatus) {
        this.deviceStatus = nStatus;
        return this;
    }

    public ConnectedDevice setReserveEnable(boolean reserve) {
        this.deviceReserve = reserve;
        return this;
    }
    public ConnectedDevice setParentalEnable(boolean parental) {
        this.deviceParental = parental;
        return this;
    }
    public ConnectedDevice setReserveIP(String deviceIP) {
        this.deviceIP = deviceIP;
        return this;
    }

    public ConnectedDevice setBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
        return this;
    }

    public ConnectedDevice setScheduled(boolean isScheduled){
        this.isScheduled = isScheduled;
        return this;
    }

    public ConnectedDevice setQosPriority(int priority) {
        deviceQosPriority = priority;
        return this;
    }

    public ConnectedDevice setInternetPause(boolean pause) {
        this.internetPause = pause;
        return this;
    }

    public ConnectedDevice setQosStatus(boolean b) {
        qosStatus = b;
        return this;
    }

    public int getStatus() {
        return deviceStatus;
    }

    public boolean getReserve() {
        return deviceReserve;
    }
    public boolean getParental() {
        return deviceParental;
    }
    public String getIP() {
        return deviceIP;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isScheduled() { return isScheduled; }

    public int getQosPriority() {
        return deviceQosPriority;
    }

    public boolean isInternetPause() {
        return internetPause;
    }

    public boolean isQosStatus() {
        return qosStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is a contract with readFromParcel: booleans go out as single bytes 1 or 0,
        // and each value must be read back in the same position. The IP, isBlocked and isScheduled
        // are not written, so a copy rebuilt from a parcel has them null or false.
        parcel.writeString(getName());
        parcel.writeInt(getConnectionStatus());
        parcel.writeString(getMAC());
        parcel.writeInt(getDeviceType());
        parcel.writeInt(deviceStatus);
        parcel.writeByte((byte) (deviceReserve ? 1 : 0));
        parcel.writeByte((byte) (deviceParental ? 1 : 0));
        parcel.writeByte((byte) (internetPause ? 1 : 0));
        parcel.writeInt(deviceQosPriority);
        parcel.writeByte((byte) (qosStatus ? 1 : 0));
    }

    private void readFromParcel(Parcel parcel) {

        setName(parcel.readString());
        setConnectionStatus(parcel.readInt());
        setMAC(parcel.readString());
        setDeviceType(parcel.readInt());
        deviceStatus = parcel.readInt();
        // Any nonzero byte reads back as true.
        deviceReserve = parcel.readByte() != 0;
        deviceParental = parcel.readByte() != 0;
        internetPause = parcel.readByte() != 0;
        deviceQosPriority = parcel.readInt();
        qosStatus = parcel.readByte() != 0;
    }

    /**
     * Each parcel becomes a new instance through the Parcel constructor; the class loader argument
     * is not used.
     */
    public static final Creator<ConnectedDevice> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<ConnectedDevice>() {
        @Override
        public ConnectedDevice createFromParcel(Parcel in, ClassLoader loader) {
            return new ConnectedDevice(in);
        }

        @Override
        public ConnectedDevice[] newArray(int size) {
            return new ConnectedDevice[size];
        }
    });


}
