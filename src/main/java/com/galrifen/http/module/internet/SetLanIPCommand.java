/*
 * Builds a set_lan command that carries one address string. The string is set only in the
 * constructor and is written under the JSON key ip.
 */
package com.galrifen.http.module.internet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetLanIPCommand extends ConfigureCommand {

    public SetLanIPCommand(String ip) {
        this.ip = ip;
    }

    @Expose
    @SerializedName("ip")
    private String ip;

    @Override
    protected String getCommandName() {
        return "set_lan";
    }
}
