/*
 * Carries a time zone name and its router index as a Parcelable. writeToParcel writes the string
 * then the int, and createFromParcel must read them back in that same order.
 */
package com.galrifen.menu.system.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A time zone picked from the router's list; the index is 1-based, as the router counts.
 */
public class TimeZoneData implements Parcelable {
    private final String timeZone;
    private final int timeZoneIndex;

    public TimeZoneData(String timeZone, int timeZoneIndex) {
        this.timeZone = timeZone;
        this.timeZoneIndex = timeZoneIndex;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public int getTimeZoneIndex() {
        return timeZoneIndex;
    }

    @Override
    public int describeContents() {
        // Only a string and an int are written, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(timeZone);
        parcel.writeInt(timeZoneIndex);
    }

    public static final Creator<TimeZoneData> CREATOR = new Creator<TimeZoneData>() {
        @Override
        public TimeZoneData createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so readString runs before readInt and
            // matches the write order.
            return new TimeZoneData(in.readString(), in.readInt());
        }

        @Override
        public TimeZoneData[] newArray(int size) {
            return new TimeZoneData[size];
        }
    };
}
