/*
 * Command "set_system_time" carrying an integer under "timeZoneInt" and a boolean under
 * "daylightEnable", each with a plain getter and setter. Nothing is validated, so an instance
 * whose setters were never called holds 0 and false.
 */
package com.galrifen.http.module.system;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetSystemTimeCommand extends ConfigureCommand {
    /**
     * Stored exactly as given; the shown code applies no range or mapping to this integer.
     */
    @Expose
    @SerializedName("timeZoneInt")
    private int timeZoneInt;

    @Expose
    @SerializedName("daylightEnable")
    private boolean daylightEnable;

    @Override
    protected String getCommandName() {
        return "set_system_time";
    }

    public int getTimeZoneInt() {
        return timeZoneInt;
    }

    public void setTimeZoneInt(int timeZoneInt) {
        this.timeZoneInt = timeZoneInt;
    }

    public boolean getDaylightEnable() {
        return daylightEnable;
    }

    public void setDaylightEnable(boolean daylightEnable) {
        this.daylightEnable = daylightEnable;
    }
}
