/*
 * Holds a settings reply decoded by Gson into thirteen fields, each bound to its JSON key by
 * @SerializedName. Fields missing from the JSON keep the Java defaults of 0, false or null, so a
 * caller cannot tell an absent count from a real zero. Only reservedCount, parentalCount and
 * qosCount lack setters, so those three keep whatever value deserialization gave them.
 */
package com.galrifen.json.home;

import com.google.gson.annotations.SerializedName;

public class DeviceClientSettingData {


    @SerializedName("blockedCount")
    private int blockedCount;
    @SerializedName("reservedCount")
    private int reservedCount;
    @SerializedName("parentalCount")
    private int parentalCount;
    @SerializedName("qosCount")
    private int qosCount;
    @SerializedName("connectStatus")
    private int connectStatus;
    @SerializedName("internet_disconnected")
    private int internet_disconnected;
    @SerializedName("ip")
    private String ip;
    @SerializedName("qosPriority")
    private int qosPriority;
    /**
     * qosStatus is read as a String, so the field is null when the key is absent, and a JSON
     * boolean arriving here is stored as the text true or false. In ConnectedListData the same key
     * is a real boolean.
     */
    @SerializedName("qosStatus")
    private String qosStatus;
    @SerializedName("reservedIP")
    private String reservedIP;
    @SerializedName("slave_disconnected")
    private boolean slave_disconnected;
    @SerializedName("timeLeft")
    private int timeLeft;
    @SerializedName("type")
    private int type;

    public int getBlockedCount() {
        return blockedCount;
    }

    public int getReservedCount() {
        return reservedCount;
    }

    public int getParentalCount() {
        return parentalCount;
    }

    public int getQosCount() {
        return qosCount;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public int getInternet_disconnected() {
        return internet_disconnected;
    }

    public String getIp() {
        return ip;
    }

    public int getQosPriority() {
        return qosPriority;
    }

    public String getQosStatus() {
        return qosStatus;
    }

    public String getReservedIP() {
        return reservedIP;
    }

    public boolean isSlave_disconnected() {
        return slave_disconnected;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public int getType() {
        return type;
    }

    public void setBlockedCount(int blockedCount) {
        this.blockedCount = blockedCount;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public void setInternet_disconnected(int internet_disconnected) {
        this.internet_disconnected = internet_disconnected;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setQosPriority(int qosPriority) {
        this.qosPriority = qosPriority;
    }

    public void setQosStatus(String qosStatus) {
        this.qosStatus = qosStatus;
    }

    public void setReservedIP(String reservedIP) {
        this.reservedIP = reservedIP;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSlave_disconnected(boolean slave_disconnected) {
        this.slave_disconnected = slave_disconnected;
    }
}
