/*
 * Builds a switch_qos command with one boolean under the key enable, read through getEnable and
 * written through setEnable. With no constructor, the flag starts at Java's default, false.
 */
package com.galrifen.http.module.qos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SwitchQosCommand extends ConfigureCommand {
    @Expose
    @SerializedName("enable")
    private boolean enable;

    @Override
    protected String getCommandName() {
        return "switch_qos";
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
