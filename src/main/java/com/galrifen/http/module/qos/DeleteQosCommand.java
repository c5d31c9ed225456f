/*
 * Request for delete_qos that names one client by its name and mac, both written under their
 * @SerializedName keys.
 */
package com.galrifen.http.module.qos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class DeleteQosCommand extends ConfigureCommand {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("mac")
    private String mac;

    @Override
    protected String getCommandName() {
        return "delete_qos";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
