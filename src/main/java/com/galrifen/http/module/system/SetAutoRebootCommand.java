/*
 * Command "set_autoreboot" carrying three Gson-exposed values under the keys "enable", "time" and
 * "week", each filled only by its own setter. Any setter left uncalled leaves its field at the
 * Java default, false or 0.
 */
package com.galrifen.http.module.system;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetAutoRebootCommand extends ConfigureCommand {
    @Expose
    @SerializedName("enable")
    private boolean enable;

    @Expose
    @SerializedName("time")
    private  int time;

    @Expose
    @SerializedName("week")
    private int week;

    @Override
    protected String getCommandName() {
        return "set_autoreboot";
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }


    /**
     * The parameter is named hour but is stored unchanged in time, under the key "time"; no range
     * check is made.
     */
    public void setTime(int hour) {
        this.time = hour;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
