/*
 * Holds one decoded JSON reply as plain fields that Gson fills by reflection. Each field is bound
 * to a fixed key through @SerializedName, so the Java names can change without touching the wire
 * format. A key absent from the payload leaves its field at the Java default: 0 for the ints and
 * null for token and IP.
 */
package com.galrifen.json.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddSlaveData {

    // Some keys carry a trailing space.
    @Expose
    @SerializedName("result")
    private int result;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("internet_disconnected")
    private int internetDisconnected;
    /**
     * slave_disconnected is typed int here, while GetWPSData and MasterSlaveData read the same key
     * as boolean. This class therefore parses only a numeric value, and a JSON true or false at
     * this key makes Gson reject the whole reply.
     */
    @Expose
    @SerializedName("slave_disconnected")
    private int slaveDisconnected;
    @Expose
    @SerializedName("IP")
    private String IP;
    @Expose
    @SerializedName("connectStatus")
    private int connectStatus;
    @Expose
    @SerializedName("rssi")
    private int rssi;
    @Expose
    @SerializedName("location")
    private int location;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getInternetDisconnected() {
        return internetDisconnected;
    }

    public void setInternetDisconnected(int internetDisconnected) {
        this.internetDisconnected = internetDisconnected;
    }

    public int getSlaveDisconnected() {
        return slaveDisconnected;
    }

    public void setSlaveDisconnected(int slaveDisconnected) {
        this.slaveDisconnected = slaveDisconnected;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
