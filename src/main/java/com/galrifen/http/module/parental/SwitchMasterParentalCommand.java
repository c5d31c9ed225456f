/*
 * Builds a switch_parental command with one boolean under the key enable. The flag starts false,
 * so unless setEnable(true) is called it serializes as false.
 */
package com.galrifen.http.module.parental;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SwitchMasterParentalCommand extends ConfigureCommand {
    @Override
    protected String getCommandName() {
        return "switch_parental";
    }

    @Expose
    @SerializedName("enable")
    private boolean enable = false;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
