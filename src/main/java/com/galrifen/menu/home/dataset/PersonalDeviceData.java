/*
 * Carries per-device settings on top of the base device fields: QoS priority, reserved and paused
 * flags, a blocked-service count and map, pause timing, a schedule string and an IP. Setters and
 * getters store and return values without checks. Equality goes by MAC ignoring case. Parceling
 * carries only the type, name and MAC, so every other field comes back at its Java default after a
 * round trip.
 */
package com.galrifen.menu.home.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.google.common.base.MoreObjects;
import com.galrifen.menu.BaseDeviceDataSet;

import java.util.Map;

public class PersonalDeviceData extends BaseDeviceDataSet implements Parcelable, Cloneable {
    private int qosPriority;
    private boolean isReserved;
    private boolean internetPause;
    private int blockedCount;
    private int pauseTime;
    private int pausePeriod;
    private int currentTime;
    /**
     * A nested map from strings down to a Boolean per entry, stored as the reference passed to the
     * setter.
     */
    private Map<String, Map<String, Boolean>> blockedServiceBean;
    private String timeScheduled;

    private String ip;

    public PersonalDeviceData (int type, String name, String mac) {
        // Passes connection status 0 to the four-argument base constructor; unlike
        // ConnectedDevice, no IP goes to the base.
        super(type, name, mac, 0);
    }

    public PersonalDeviceData(Parcel parcel) {
        // The placeholders (type -1, status 2, null name and MAC) are replaced by readFromParcel,
        // except the status, which stays 2.
        super(-1, null, null, 2);
        readFromParcel(parcel);
    }

    @Override
    public String toString() {
        // Only the name, MAC and blocked count are printed.
        return MoreObjects.toStringHelper(this)
                .add("Name", getName())
                .add("MAC", getMAC())
                .add("Blocked count", blockedCount)
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PersonalDeviceData)) return false;
        // Names and all settings are ignored; a device is identified by its MAC alone.
        return getMAC().equalsIgnoreCase(((PersonalDeviceData) o).getMAC());
    }

    public void setQosPriority(int qosPriority) {
        this.qosPriority = qosPriority;
    }

    /**
     * The IP lives in this class's own field, overriding the base setter, and getIp reads the same
     * field.
     */
    @Override
    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setReserved(boolean reserved) {
        isReserved = reserved;
    }

    public void setCurrentTime(int currentTime) { this.currentTime = currentTime; }

    public void setInternetPause(boolean internetPause) { this.internetPause = internetPause; }

    public void setBlockedCount(int blockedCount) { this.blockedCount = blockedCount; }

    public void setPauseTime(int pauseTime) { this.pauseTime = pauseTime; }

    public void setPausePeriod(int pausePeriod) { this.pausePeriod = pausePeriod; }

    public void setBlockedServiceBean(Map<String, Map<String, Boolean>> serviceBean) { this.blockedServiceBean = serviceBean; }

    public void setTimeScheduled(String timeScheduled) { this.timeScheduled = timeScheduled; }


    public int getQosPriority() {
        return qosPriority;
    }

    @Override
    public String getIp() { return ip; }

    public boolean isReserved() {
        return isReserved;
    }

    public boolean isInternetPause() { return internetPause; }

    public int getBlockedCount() { return blockedCount; }

    public int getPauseTime() {
        return pauseTime;
    }

    public int getPausePeriod() {
        return pausePeriod;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public Map<String, Map<String, Boolean>> getBlockedServiceBean() {
        return blockedServiceBean;
    }

    public String getTimeScheduled() {
        return timeScheduled;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these three values travel, in this order, and readFromParcel reads them back in the
        // same order. Priority, pause data, the blocked map and the IP are dropped.
        dest.writeInt(getDeviceType());
        dest.writeString(getName());
        dest.writeString(getMAC());
    }

    /**
     * Being public, it can also be called on an existing object to overwrite its type, name and
     * MAC from a parcel positioned at this record.
     */
    public void readFromParcel(Parcel parcel) {
        setDeviceType(parcel.readInt());
        setName(parcel.readString());
        setMAC(parcel.readString());
    }

    /**
     * Rebuilds each instance through the Parcel constructor, ignoring the class loader.
     */
    public static final Creator<PersonalDeviceData> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<PersonalDeviceData>() {
        @Override
        public PersonalDeviceData createFromParcel(Parcel in, ClassLoader loader) {
            return new PersonalDeviceData(in);
        }

        @Override
        public PersonalDeviceData[] newArray(int size) {
            return new PersonalDeviceData[size];
        }
    });

}
