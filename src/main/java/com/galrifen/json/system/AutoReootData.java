/*
 * Gson model with three @Expose fields: time, enable and week. A Gson instance set to exclude
 * unexposed fields still reads and writes all three.
 */
package com.galrifen.json.system;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoReootData {
    @Expose
    @SerializedName("time")
    private int time;
    @Expose
    @SerializedName("enable")
    private boolean enable;

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * The field sits below its accessors, but it is still bound to "week" like the others.
     */
    @Expose
    @SerializedName("week")
    private int week;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Returns the same field as getEnable; either accessor can be used.
     */
    public boolean isEnable() {
        return enable;
    }
}
