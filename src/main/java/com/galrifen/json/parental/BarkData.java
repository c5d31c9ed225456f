/*
 * Binds a JSON object with an int status, a pairing code string and an enable flag, each read and
 * written through getters and setters. No field carries @Expose or an initializer, so missing keys
 * give 0, null and false.
 */
package com.galrifen.json.parental;

import com.google.gson.annotations.SerializedName;

public class BarkData {

    @SerializedName("status")
    private int status;

    @SerializedName("pairing_code")
    private String pairing_code;

    @SerializedName("enable")
    private boolean enable;

    public int getStatus() {
        return status;
    }

    public String getPairing_code() {
        return pairing_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPairing_code(String pairing_code) {
        this.pairing_code = pairing_code;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
