/*
 * Switches UPnP on or off with one boolean sent under the key enable, the same key SetDlnaCommand
 * uses for its flag.
 */
package com.galrifen.http.module.advance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetUpnpCommand extends ConfigureCommand {
    @SerializedName("enable")
    @Expose
    private boolean upnpEnable;

    public SetUpnpCommand(boolean upnpEnable) {
        this.upnpEnable = upnpEnable;
    }

    @Override
    protected String getCommandName() {
        return "set_upnp";
    }

    public void setUpnpEnable(boolean upnpEnable) {
        this.upnpEnable = upnpEnable;
    }
}
