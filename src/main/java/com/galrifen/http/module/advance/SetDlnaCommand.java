/*
 * Turns DLNA on or off with one boolean sent under the key enable.
 */
package com.galrifen.http.module.advance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetDlnaCommand extends ConfigureCommand {
    /**
     * The Java name is spelled dlanEnable, as is its setter, while the JSON key stays enable.
     */
    @SerializedName("enable")
    @Expose
    private boolean dlanEnable;

    public SetDlnaCommand(boolean dlanEnable) {
        this.dlanEnable = dlanEnable;
    }

    @Override
    protected String getCommandName() {
        return "set_dlna";
    }

    public void setDlanEnable(boolean dlanEnable) {
        this.dlanEnable = dlanEnable;
    }
}
