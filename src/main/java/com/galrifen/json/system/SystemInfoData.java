/*
 * Gson model of system settings. It holds a time zone number, the current time as an int, and four
 * boolean switches for daylight saving, the LED, noDST and power saving. A boolean missing from
 * the JSON reads as false, and a missing int reads as 0.
 */
package com.galrifen.json.system;

import com.google.gson.annotations.SerializedName;

public class SystemInfoData {
    /**
     * The zone is carried as an int, not a zone ID string, so any conversion happens wherever it
     * is read.
     */
    @SerializedName("timeZoneInt")
    private int timeZoneInt;
    @SerializedName("daylightEnable")
    private boolean daylightEnable;
    @SerializedName("ledEnable")
    private boolean ledEnable;
    @SerializedName("noDST")
    private boolean noDST;
    @SerializedName("savePower")
    private boolean savePower;
    @SerializedName("currentTime")
    private int currentTime;

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getTimeZoneInt() {
        return timeZoneInt;
    }

    public void setTimeZoneInt(int timeZoneInt) {
        this.timeZoneInt = timeZoneInt;
    }

    /**
     * Boolean getters use the get prefix, not is, so code that expects isX accessors will not find
     * them.
     */
    public boolean getDaylightEnable() {
        return daylightEnable;
    }

    public void setDaylightEnable(boolean daylightEnable) {
        this.daylightEnable = daylightEnable;
    }

    public boolean getNoDST() {
        return noDST;
    }

    public void setNoDST(boolean noDST) {
        this.noDST = noDST;
    }

    public boolean getLedEnable() {
        return ledEnable;
    }

    public void setLedEnable(boolean ledEnable) {
        this.ledEnable = ledEnable;
    }

    public boolean getSavePower() {
        return savePower;
    }

    public void setSavePower(boolean savePower) {
        this.savePower = savePower;
    }
}
