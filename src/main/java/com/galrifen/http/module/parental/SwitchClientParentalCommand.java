/*
 * Request for switch_parental_client that turns the parental rule of the client named by name and
 * mac on or off. enable is a primitive, so without setEnable it is written as false.
 */
package com.galrifen.http.module.parental;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SwitchClientParentalCommand extends ConfigureCommand {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("mac")
    private String mac;

    @Expose
    @SerializedName("enable")
    private boolean enable;

    @Override
    protected String getCommandName() {
        return "switch_parental_client";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
