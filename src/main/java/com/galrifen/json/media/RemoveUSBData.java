/*
 * Binds a JSON reply with a result code, a token, a state flag and two disconnection indicators
 * into private fields. Only the two disconnection fields have setters, so the rest change only
 * through Gson.
 */
package com.galrifen.json.media;

import com.google.gson.annotations.SerializedName;

public class RemoveUSBData {

    /**
     * Initialized to -1, which remains when "result" is missing.
     */
    @SerializedName("result")
    private int result = -1;

    @SerializedName("token")
    private String token;

    @SerializedName("state")
    private boolean state;

    @SerializedName("internet_disconnected")
    private int internetDisconnected;

    @SerializedName("slave_disconnected")
    private boolean slaveDisconnected;

    public int getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public boolean isState() {
        return state;
    }

    public int getInternetDisconnected() {
        return internetDisconnected;
    }

    /**
     * Named with get rather than is, unlike the getter for the same flag in the sibling reply
     * classes.
     */
    public boolean getSlaveDisconnected() {
        return slaveDisconnected;
    }

    public void setInternetDisconnected(int internetDisconnected) {
        this.internetDisconnected = internetDisconnected;
    }

    public void setSlaveDisconnected(boolean slaveDisconnected) {
        this.slaveDisconnected = slaveDisconnected;
    }
}
