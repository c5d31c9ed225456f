/*
 * Carries one device's selection state for the parental-control screens, plus a nested
 * blocked-service map and a schedule string. Both the map and the schedule are kept twice: a
 * working value and an original value, each with its own getter and setter. The map is keyed by
 * two strings down to a Boolean per entry. Parcelable support moves the whole set, both maps and
 * both schedules included, between Android components, so writeToParcel and readFromParcel must
 * keep the same field order. ruleEnable is set only at construction or while reading a parcel,
 * because its setter is private.
 */
package com.galrifen.menu.urlblock.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.MoreObjects;
import com.galrifen.menu.selected.data.BaseSelectedData;

import java.util.Map;

public class ParentalSelectedData extends BaseSelectedData implements Parcelable, Cloneable {

    /**
     * A plain Creator; createFromParcel goes through the parcel constructor, which fills every
     * field from the parcel.
     */
    public static final Creator<ParentalSelectedData> CREATOR = new Creator<ParentalSelectedData>() {

        @Override
        public ParentalSelectedData createFromParcel(Parcel parcel) {
            return new ParentalSelectedData(parcel);
        }

        @Override
        public ParentalSelectedData[] newArray(int size) {
            return new ParentalSelectedData[size];
        }
    };


    private int blockedCount = 0;
    private Map<String, Map<String, Boolean>> blockedServiceBean,blockedOriginalServiceBean;

    private String timeScheduled, originalTimeScheduled;

    private boolean ruleEnable;

    public ParentalSelectedData(int deviceType, String name, String mac, int color, boolean
            ruleEnable) {
        super(deviceType, name, mac, color, false);
        this.ruleEnable = ruleEnable;
    }

    public ParentalSelectedData(Parcel parcel) {
        // readFromParcel replaces the device type, name and MAC given to the base here; the 2 and
        // true arguments are not read back from the parcel.
        super(0, null, null, 2, true);
        readFromParcel(parcel);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("NAME", getName())
                .add("MAC", getMAC())
                .toString();
    }

    public int getBlockedCount() {
        return blockedCount;
    }

    public void setBlockedCount(int blockedCount) {
        this.blockedCount = blockedCount;
    }

    public Map<String, Map<String, Boolean>> getBlockedServiceBean() {
        return blockedServiceBean;
    }

    public void setBlockedServiceBean(Map<String, Map<String, Boolean>> blockedServiceBean) {
        // Stores the caller's map reference without copying, so later changes to that map show
        // through the getter.
        this.blockedServiceBean = blockedServiceBean;
    }

    public void setBlockedOriganlServiceBean(Map<String, Map<String, Boolean>> blockedServiceBean) {
        // Both branches store the argument as given, either the reference or null; as with the
        // working map, no copy is made.
        if (blockedServiceBean != null) {
            blockedOriginalServiceBean = blockedServiceBean;
        } else {
            blockedOriginalServiceBean = null;
        }
    }

    public Map<String, Map<String, Boolean>> getBlockedOriganlServiceBean() {
        return blockedOriginalServiceBean;
    }

    public String getTimeScheduled() {
        return timeScheduled;
    }

    public void setTimeScheduled(String timeScheduled) {
        this.timeScheduled = timeScheduled;
    }

    public void setOriginalTimeScheduled(String timeScheduled) {
        this.originalTimeScheduled = timeScheduled;
    }

    public String getOriginalTimeScheduled() {
        return originalTimeScheduled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getDeviceType());
        dest.writeString(getName());
        dest.writeString(getMAC());
        dest.writeByte((byte)(isSelected() ? 1 : 0));
        dest.writeInt(blockedCount);
        // The selected and rule flags go out as 1 or 0; the reader treats only exactly 1 as true.
        dest.writeByte((byte)(isRuleEnable() ? 1: 0));
        // writeMap writes the map or a null marker, and readHashMap turns it back into a HashMap
        // or null.
        dest.writeMap(blockedServiceBean);
        dest.writeMap(blockedOriginalServiceBean);
        dest.writeString(timeScheduled);
        dest.writeString(originalTimeScheduled);
    }


    /**
     * Must read in exactly the order writeToParcel writes: device type, name, MAC, selected,
     * count, rule flag, two maps, two schedule strings; any mismatch shifts every later field.
     */
    public void readFromParcel(Parcel in){
        setDeviceType(in.readInt());
        setName(in.readString());
        setMAC(in.readString());
        setSelected(in.readByte() == 1);
        setBlockedCount(in.readInt());
        setRuleEnable(in.readByte() == 1);
        // The nested maps come back as HashMaps whatever map type was written, using this class's
        // loader to resolve the values.
        blockedServiceBean = in.readHashMap(ParentalSelectedData.class.getClassLoader());
        blockedOriginalServiceBean = in.readHashMap(ParentalSelectedData.class.getClassLoader());
        timeScheduled = in.readString();
        originalTimeScheduled = in.readString();
    }

    public boolean isRuleEnable() {
        return ruleEnable;
    }

    private void setRuleEnable(boolean ruleEnable) {
        this.ruleEnable = ruleEnable;
    }
}
