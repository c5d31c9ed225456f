/*
 * Models a reply whose deviceList array Gson turns into a list of DeviceListBean, one bean per
 * JSON object, read through getDeviceList. The outer class has no setter, so the list is assigned
 * only by reflective deserialization. If the key is missing, the getter returns null rather than
 * an empty list, so callers must check before iterating.
 */
package com.galrifen.json.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConnectedListData {


    @SerializedName("deviceList")
    private List<DeviceListBean> deviceList;

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }


    /**
     * Declared static so Gson can build each element with the default constructor and without an
     * enclosing ConnectedListData instance; a non-static inner class would need an extra instance
     * creator.
     */
    public static class DeviceListBean {

        @SerializedName("name")
        private String name;
        @SerializedName("connectStatus")
        private int connectStatus;
        @SerializedName("connectTime")
        private int connectTime;
        @SerializedName("type")
        private int type;
        @SerializedName("ip")
        private String ip;
        @SerializedName("reservedIP")
        private String reservedIP;
        @SerializedName("mac")
        private String mac;
        /**
         * internetPause, qosStatus and parentalStatus are booleans, so the payload must carry JSON
         * true or false at these keys; a number such as 1 fails to parse instead of being read as
         * true.
         */
        @SerializedName("internetPause")
        private boolean internetPause;
        /**
         * qosStatus is a boolean here but a String in DeviceClientSettingData, so a value taken
         * from one cannot be assigned to the other without conversion.
         */
        @SerializedName("qosStatus")
        private boolean qosStatus;
        @SerializedName("qosPriority")
        private int qosPriority;
        @SerializedName("parentalStatus")
        private boolean parentalStatus;
        @SerializedName("blockedCount")
        private int blockedCount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getConnectStatus() {
            return connectStatus;
        }

        public void setConnectStatus(int connectStatus) {
            this.connectStatus = connectStatus;
        }

        public int getConnectTime() {
            return connectTime;
        }

        public void setConnectTime(int connectTime) {
            this.connectTime = connectTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getReservedIP() {
            return reservedIP;
        }

        public void setReservedIP(String reservedIP) {
            this.reservedIP = reservedIP;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public boolean isInternetPause() {
            return internetPause;
        }

        public void setInternetPause(boolean internetPause) {
            this.internetPause = internetPause;
        }

        public boolean isQosStatus() {
            return qosStatus;
        }

        public void setQosStatus(boolean qosStatus) {
            this.qosStatus = qosStatus;
        }

        public int getQosPriority() {
            return qosPriority;
        }

        public void setQosPriority(int qosPriority) {
            this.qosPriority = qosPriority;
        }

        public boolean isParentalStatus() {
            return parentalStatus;
        }

        public void setParentalStatus(boolean parentalStatus) {
            this.parentalStatus = parentalStatus;
        }

        public int getBlockedCount() {
            return blockedCount;
        }

        public void setBlockedCount(int blockedCount) {
            this.blockedCount = blockedCount;
        }
    }
}
