/*
 * Request for set_device_type: the client's name and mac plus an integer type, each written under
 * its @SerializedName key. getType reads back the value that was set, or 0 if none was.
 */
package com.galrifen.http.module.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetDeviceTypeCommand extends ConfigureCommand {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("mac")
    private String mac;

    @Expose
    @SerializedName("type")
    private int type;

    @Override
    protected String getCommandName() {
        return "set_device_type";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
