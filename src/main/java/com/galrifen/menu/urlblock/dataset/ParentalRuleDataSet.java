/*
 * Holds one device's parental-control rule state (whether the rule is on, whether it blocks, and
 * whether it is scheduled) on top of the base device data, and lets it travel between Android
 * components as a Parcelable. Identity rests on the MAC address alone: equals and hashCode both
 * use it, so two objects with the same MAC but different flags count as equal in sets and maps.
 * The parcel format is name, MAC, then three flag bytes, and readFromParcel must consume them in
 * that exact order.
 */
package com.galrifen.menu.urlblock.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.galrifen.menu.BaseDeviceDataSet;

public class ParentalRuleDataSet extends BaseDeviceDataSet implements Parcelable, Cloneable {
    private boolean ruleEnable;
    private boolean isBlocked;
    private boolean isScheduled;
    /**
     * Built through ParcelableCompat, so rebuilding from a parcel always goes through the parcel
     * constructor; the supplied class loader is not used.
     */
    public static final Creator<ParentalRuleDataSet> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<ParentalRuleDataSet>() {

        @Override
        public ParentalRuleDataSet createFromParcel(Parcel parcel, ClassLoader loader) {
            return new ParentalRuleDataSet(parcel);
        }

        @Override
        public ParentalRuleDataSet[] newArray(int size) {
            return new ParentalRuleDataSet[size];
        }
    });

    public ParentalRuleDataSet(int deviceType, String name, String mac, String ipAddress) {
        super(deviceType, name, mac, 0, ipAddress);
    }

    public ParentalRuleDataSet(Parcel parcel) {
        // Starts the base with empty values, then overwrites name, MAC and the flags from the
        // parcel; device type and IP address keep these initial values because the parcel does not
        // carry them.
        super(0,null,null,0,null);
        readFromParcel(parcel);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ParentalRuleDataSet)) return false;

        ParentalRuleDataSet set = (ParentalRuleDataSet) obj;
        return this.getMAC().equals(set.getMAC());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getMAC());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("Name", getName())
                .add("MAC", getMAC())
                .add("Enable",ruleEnable)
                .add("Blocked",isBlocked)
                .add("Scheduled",isScheduled)
                .toString();
    }

    @Override
    public Object clone() {
        try {
            // Delegates to the superclass clone; if cloning is refused, the stack trace is printed
            // and null is returned instead.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Setters return this so calls can be chained, e.g. new ParentalRuleDataSet(type, name, mac,
     * ip).setRuleEnable(true).setBlocked(false).
     */
    public ParentalRuleDataSet setRuleEnable(boolean enable){
        ruleEnable = enable;
        return this;
    }
    public ParentalRuleDataSet setBlocked(boolean block){
        isBlocked = block;
        return this;
    }
    public ParentalRuleDataSet setScheduled(boolean schedule){
        isScheduled = schedule;
        return this;
    }
    public boolean isRuleEnable(){
        return ruleEnable;
    }
    public boolean isBlocked(){
        return isBlocked;
    }
    public boolean isScheduled(){
        return isScheduled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getName());
        dest.writeString(getMAC());
        // Each boolean goes out as one byte, 1 for true and 0 for false; readFromParcel treats any
        // nonzero byte as true.
        dest.writeByte((byte) (ruleEnable ? 1 : 0));
        dest.writeByte((byte) (isBlocked ? 1 : 0));
        dest.writeByte((byte) (isScheduled ? 1 : 0));
    }

    private void readFromParcel(Parcel in){
        setName(in.readString());
        setMAC(in.readString());
        ruleEnable = in.readByte() != 0;
        isBlocked = in.readByte() != 0;
        isScheduled = in.readByte() != 0;
    }
}
