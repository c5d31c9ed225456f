/*
 * One element of the firmware "fwVersion_slave" list, holding a version string and a serial
 * number.
 */
package com.galrifen.json.system;

import com.google.gson.annotations.SerializedName;

public class FirmwareStatusSlaveData {

    /**
     * Java names differ from the JSON keys "version" and "serial_number".
     */
    @SerializedName("version")
    private String fwVersion;
    @SerializedName("serial_number")
    private String serialNum;

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }
}
