/*
 * Command "switch_led" with one boolean under the JSON key "enable"; getEnable and setEnable read
 * and write it, and it stays false until setEnable is called.
 */
package com.galrifen.http.module.system;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetLEDEconCommand extends ConfigureCommand {
    @Expose
    @SerializedName("enable")
    private boolean enable;

    @Override
    protected String getCommandName() {
        return "switch_led";
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
