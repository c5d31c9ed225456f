/*
 * Request for get_client_settings that names one client by its name and mac. Both are @Expose
 * fields, which JsonHelper.createJson writes under their @SerializedName keys.
 */
package com.galrifen.http.module.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class GetClientSettingsCommand extends ConfigureCommand {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("mac")
    private String mac;

    @Override
    protected String getCommandName() {
        return "get_client_settings";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
