/*
 * Sets the DMZ host address and whether DMZ is on, sending the address as ip and the flag as
 * enable.
 */
package com.galrifen.http.module.advance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetDmzIPCommand extends ConfigureCommand {
    /**
     * A plain string with no format check here, so the receiving side gets whatever the caller
     * passed.
     */
    @SerializedName("ip")
    @Expose
    private String dmzIP;
    @SerializedName("enable")
    @Expose
    private boolean dmzEnable;

    public SetDmzIPCommand(String dmzIP, boolean dmzEnable) {
        this.dmzIP = dmzIP;
        this.dmzEnable = dmzEnable;
    }

    @Override
    protected String getCommandName() {
        return "set_dmz";
    }

    public void setDmzEnable(boolean dmzEnable) {
        this.dmzEnable = dmzEnable;
    }

    public void setDmzIP(String dmzIP) {
        this.dmzIP = dmzIP;
    }
}
