/*
 * Adds a slave device, identified by the model and serial number held in SlaveCommand, and also
 * declares an addTime key.
 */
package com.galrifen.http.module.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddSlaveCommand extends SlaveCommand {
    @SerializedName("addTime")
    @Expose
    private int addTime;

    public AddSlaveCommand(String model, String serialNumber) {
        super(model, serialNumber);
    }

    @Override
    protected String getCommandName() {
        return "add_slave";
    }

}
