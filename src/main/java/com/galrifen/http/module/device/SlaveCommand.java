/*
 * Shared base for slave requests that identify a device by model and serial number, sent as
 * modelName and serialNum.
 */
package com.galrifen.http.module.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public abstract class SlaveCommand extends ConfigureCommand {
    @SerializedName("modelName")
    @Expose
    private String modelName = "";
    @SerializedName("serialNum")
    @Expose
    private String serialNumber = "";

    /**
     * The empty-string initializers are replaced here, so a null argument is stored as null.
     */
    public SlaveCommand(String model, String serialNumber) {
        this.modelName = model;
        this.serialNumber = serialNumber;
    }
}
