/*
 * Sets a slave device's location, sent as an int under location next to the device's model and
 * serial number.
 */
package com.galrifen.http.module.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

/**
 * Extends ConfigureCommand rather than SlaveCommand, so it declares its own modelName and
 * serialNum keys matching that class.
 */
public class SetSlaveCommand extends ConfigureCommand {
    @SerializedName("modelName")
    @Expose
    private String modelName;
    @SerializedName("serialNum")
    @Expose
    private String serialNum;
    @SerializedName("location")
    @Expose
    private int locationType;

    public SetSlaveCommand(String model, String serialNumber, int location) {
        modelName = model;
        serialNum = serialNumber;
        locationType = location;
    }

    @Override
    protected String getCommandName() {
        return "set_slave";
    }

}
