/*
 * Maps a JSON reply with a result code, a token, two disconnection indicators and a named device's
 * available and total amounts. The last three fields have getters but no setters, so they are
 * filled only by Gson or by assigning the public fields directly.
 */
package com.galrifen.json.media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetUSBData {

    @Expose
    @SerializedName("result")
    public int result;

    @Expose
    @SerializedName("token")
    public String token;

    @Expose
    @SerializedName("internet_disconnected")
    public int internetDisconnected;

    @Expose
    @SerializedName("slave_disconnected")
    public boolean slaveDisconnected;

    /**
     * available and total are doubles, so fractional JSON numbers such as 12.5 are kept as sent;
     * their unit is whatever the JSON carries.
     */
    @Expose
    @SerializedName("available")
    public double available;

    @Expose
    @SerializedName("total")
    public double total;

    /**
     * Null when the JSON has no "name" key.
     */
    @Expose
    @SerializedName("name")
    public String name;

    public int getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public int getInternetDisconnected() {
        return internetDisconnected;
    }

    public boolean isSlaveDisconnected() {
        return slaveDisconnected;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setInternetDisconnected(int internetDisconnected) {
        this.internetDisconnected = internetDisconnected;
    }

    public void setSlaveDisconnected(boolean slaveDisconnected) {
        this.slaveDisconnected = slaveDisconnected;
    }

    public double getAvailable() {
        return available;
    }

    public double getTotal() {
        return total;
    }

    public String getName() {
        return name;
    }
}
