/*
 * Carries a waiting page's visibility int and message string across Parcels; writeToParcel writes
 * the int then the string, and the Parcel constructor, reached through CREATOR, reads them back in
 * that order. The one-argument constructor supplies an empty message.
 */
package com.galrifen.widget.waitingpage;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WaitingData implements Parcelable{

    private int visibility;
    private String message;

    public WaitingData(@Visibility int visibility){
        this(visibility, "");
    }

    public WaitingData(@Visibility int visibility, String message){
        this.visibility = visibility;
        this.message = message;
    }

    protected WaitingData(Parcel in) {
        readFromParcel(in);

    }

    /**
     * Rebuilds instances for Parcel readers; newArray returns a null-filled array of the requested
     * size.
     */
    public static final Creator<WaitingData> CREATOR = new Creator<WaitingData>() {
        @Override
        public WaitingData createFromParcel(Parcel in) {
            return new WaitingData(in);
        }

        @Override
        public WaitingData[] newArray(int size) {
            return new WaitingData[size];
        }
    };

    @Visibility
    public int getVisibility() {
        return visibility;
    }

    public String getMessage() {
        return message;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility{}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.visibility);
        dest.writeString(this.message);
    }

    /**
     * Must read in the same order writeToParcel writes, int then string, or each field gets the
     * other's data.
     */
    private void readFromParcel(Parcel in){
        this.visibility = in.readInt();
        this.message = in.readString();
    }
}
