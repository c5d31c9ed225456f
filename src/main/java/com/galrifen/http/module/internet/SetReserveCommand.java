/*
 * Builds a set_reserved command from five fields that callers fill through setters, since the
 * class has only the default constructor. Each field is written under its own JSON key, and
 * reservedIP keeps its camel case.
 */
package com.galrifen.http.module.internet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetReserveCommand extends ConfigureCommand {

    @Expose
    @SerializedName("mac")
    private String mac;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Until setType is called this stays 0, and the string fields stay null until their setters
     * run.
     */
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("reservedIP")
    private String reservedIP;
    @Expose
    @SerializedName("time")
    private String time;

    public void setName(String name) {
        this.name = name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReservedIP(String reservedIP) {
        this.reservedIP = reservedIP;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    protected String getCommandName() {
        return "set_reserved";
    }
}
