/*
 * Builds a set_bark command with one boolean under the key enable. The constructor sets it, and
 * setEnable can change it afterwards.
 */
package com.galrifen.http.module.parental;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetBarkCommand extends ConfigureCommand {

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public SetBarkCommand(boolean enable) {
        this.enable = enable;
    }

    @Expose
    @SerializedName("enable")
    private boolean enable;

    @Override
    protected String getCommandName() {
        return "set_bark";
    }
}
