/*
 * Describes one device entry by name, profile, signal, IP, serial number, connection, pairing,
 * location and card status, plus band and internet flags. Identity is the device name: equals
 * compares names exactly and hashCode derives only from the name, so instances keyed by name work
 * in sets and maps. Setters return the object for chaining. A parcel round trip restores eleven
 * fields in a fixed order, while band, internet status and the two public fields fall back to
 * defaults.
 */
package com.galrifen.menu.home.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.google.common.base.MoreObjects;

public class QuantumSet implements Parcelable, Cloneable {
    private int deviceConnectStatus;
    private String deviceName;
    private int deviceProfile;
    private int deviceSignal;
    private String deviceIP;
    private String deviceSerialNo;
    private boolean band;
    private int deviceNew;
    private int deviceMaster;
    private int deviceCardStatus;
    private int pairStatus;
    private int locationRoom;
    private boolean internetStatus;

    /**
     * Public fields that callers read and write directly; they are not parceled, printed or used
     * for equality.
     */
    public int firstComplete;
    public boolean firstVisibile;

    public QuantumSet(String deviceName) {
        this.deviceSerialNo = "";
        // A fixed default IP and an empty serial stay in place until setIP or setSerialNo replaces
        // them; internet status starts false.
        this.deviceIP = "192.168.1.1";
        this.internetStatus = false;
        this.deviceName = deviceName;
    }

    public QuantumSet(Parcel parcel) {
        // Defaults are set before reading, but readFromParcel overwrites the IP and serial again.
        // Only internetStatus keeps its false default, and band stays false because it is never
        // parceled.
        this.deviceIP = "192.168.1.1";
        this.deviceSerialNo = "";
        this.internetStatus = false;
        readFromParcel(parcel);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QuantumSet)) return false;
        // Names are compared exactly, case included, so "Room" and "room" are different entries.
        return ((QuantumSet) o).getDeviceName().equals(deviceName);

    }

    @Override
    public int hashCode() {
        // For example, a name whose hashCode is 100 gives 131; since only the name counts, this
        // agrees with equals.
        int result = 31;
        result = result + deviceName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Band, card status and internet status are left out of this output.
        return MoreObjects.toStringHelper(this)
                .add("Name : ", deviceName)
                .add("Profile : ", deviceProfile)
                .add("Signal : ", deviceSignal)
                .add("IP : ", deviceIP)
                .add("SerialNo : ", deviceSerialNo)
                .add("ConnectStatus : ", deviceConnectStatus)
                .add("New : ", deviceNew)
                .add("Master : ", deviceMaster)
                .add("Pair : ", pairStatus)
                .add("Location : ", locationRoom)
                .toString();
    }

    public QuantumSet setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public QuantumSet setProfile(int Profile) {
        this.deviceProfile = Profile;
        return this;
    }

    public QuantumSet setSignal(int Signal) {
        this.deviceSignal = Signal;
        return this;
    }

    public QuantumSet setIP(String IP) {
        this.deviceIP = IP;
        return this;
    }

    public QuantumSet setSerialNo(String SerialNo) {
        this.deviceSerialNo = SerialNo;
        return this;
    }


    public QuantumSet setDeviceConnectStatus(int connectStatus) {
        this.deviceConnectStatus = connectStatus;
        return this;
    }

    public QuantumSet setDeviceInternetStatus(boolean useinternet) {
        this.internetStatus = useinternet;
        return this;
    }


    public QuantumSet setNew(int New) {
        this.deviceNew = New;
        return this;
    }

    public QuantumSet setMaster(int Master) {
        this.deviceMaster = Master;
        return this;
    }

    public QuantumSet setCardStatus(int CardStatus) {
        this.deviceCardStatus = CardStatus;
        return this;
    }


    public QuantumSet setPairStatus(int pairStatus) {
        this.pairStatus = pairStatus;
        return this;
    }

    public QuantumSet setLocationRoom(int location) {
        this.locationRoom = location;
        return this;
    }

    public QuantumSet setBand(boolean band) {
        this.band = band;
        return this;
    }


    public String getDeviceName() {
        return deviceName;
    }

    public int getProfile() {
        return deviceProfile;
    }

    public int getSignal() {
        return deviceSignal;
    }

    public String getIP() {
        return deviceIP;
    }

    public String getSerialNo() {
        return deviceSerialNo;
    }


    public boolean getBand() {
        return band;
    }

    public int getDeviceConnectStatus() {
        return deviceConnectStatus;
    }

    public int getNew() {
        return deviceNew;
    }

    public int getMaster() {
        return deviceMaster;
    }

    public int getDeviceCardStatus() {
        return deviceCardStatus;
    }


    public int getPairStatus() {
        return this.pairStatus;
    }

    public int getLocationRoom() {
        return locationRoom;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match readFromParcel field for field; band and internetStatus are
        // not written.
        parcel.writeString(deviceName);
        parcel.writeInt(deviceProfile);
        parcel.writeInt(deviceSignal);
        parcel.writeString(deviceIP);
        parcel.writeString(deviceSerialNo);
        parcel.writeInt(deviceConnectStatus);
        parcel.writeInt(deviceNew);
        parcel.writeInt(deviceMaster);
        parcel.writeInt(deviceCardStatus);
        parcel.writeInt(pairStatus);
        parcel.writeInt(locationRoom);
    }

    private void readFromParcel(Parcel parcel) {
        // Reads back in exactly the write order; moving any line would put values into the wrong
        // fields.
        this.deviceName = parcel.readString();
        this.deviceProfile = parcel.readInt();
        this.deviceSignal = parcel.readInt();
        this.deviceIP = parcel.readString();
        this.deviceSerialNo = parcel.readString();
        this.deviceConnectStatus = parcel.readInt();
        this.deviceNew = parcel.readInt();
        this.deviceMaster = parcel.readInt();
        this.deviceCardStatus = parcel.readInt();
        this.pairStatus = parcel.readInt();
        this.locationRoom = parcel.readInt();
    }


    /**
     * Rebuilds through the Parcel constructor, so defaults are set before the fields are read; the
     * class loader argument is unused.
     */
    public static final Creator<QuantumSet> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<QuantumSet>() {
        @Override
        public QuantumSet createFromParcel(Parcel in, ClassLoader loader) {
            return new QuantumSet(in);
        }

        @Override
        public QuantumSet[] newArray(int size) {
            return new QuantumSet[size];
        }
    });
}
