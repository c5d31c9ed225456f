/*
 * Request for set_qos: a client's name and mac with an integer priority and type, each written
 * under its @SerializedName key.
 */
package com.galrifen.http.module.qos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetQosCommand extends ConfigureCommand {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("mac")
    private String mac;

    @Expose
    @SerializedName("priority")
    private int priority;

    @Expose
    @SerializedName("type")
    private int type;

    @Override
    protected String getCommandName() {
        return "set_qos";
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This setter is spelled setMAC here, where the other commands use setMac.
     */
    public void setMAC(String mac) {
        this.mac = mac;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(int type) {
        this.type = type;
    }
}
