/*
 * Holds a reply decoded by Gson whose fields are public and also exposed through getters, so
 * callers may read or write them either way; wscd_status has only a getter. @Expose matters only
 * when the Gson instance is built with excludeFieldsWithoutExposeAnnotation, and in that case the
 * fields without it, as in the other classes here, are skipped.
 */
package com.galrifen.json.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetWPSData {

    // Some keys carry a trailing space.
    @Expose
    @SerializedName("result")
    public int result;
    @Expose
    @SerializedName("wscd_status")
    public int wscd_status;
    @Expose
    @SerializedName("token")
    public String token;
    @Expose
    @SerializedName("internet_disconnected")
    public int internetDisconnected;
    @Expose
    @SerializedName("slave_disconnected")
    public boolean slaveDisconnected;

    public int getResult() {
        return result;
    }

    public int getWscd_status() {
        return wscd_status;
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
}
