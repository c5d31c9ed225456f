/*
 * Binds a JSON object whose "deviceList" array holds device entries, each decoded by Gson into a
 * DeviceListBean with a name, MAC, connection status, reserved address and type. No field carries
 * @Expose, so these classes bind only under a Gson that does not exclude unannotated fields.
 */
package com.galrifen.json.internet;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReservedListData {

    /**
     * Stays null when the JSON has no "deviceList" key, so callers must check it before iterating.
     */
    @SerializedName("deviceList")
    private List<DeviceListBean> deviceList;

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceListBean> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * Static nested, so Gson can create entries without an outer instance; its int fields read 0
     * when their keys are missing.
     */
    public static class DeviceListBean {

        @SerializedName("name")
        private String name;
        @SerializedName("mac")
        private String mac;
        @SerializedName("connectStatus")
        private int connectStatus;
        @SerializedName("reservedIP")
        private String reservedIP;
        @SerializedName("type")
        private int type;

        public String getName() {
            return name;
        }

        public String getMac() {
            return mac;
        }

        public int getConnectStatus() {
            return connectStatus;
        }

        public String getReservedIP() {
            return reservedIP;
        }

        public int getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setConnectStatus(int connectStatus) {
            this.connectStatus = connectStatus;
        }

        public void setReservedIP(String reservedIP) {
            this.reservedIP = reservedIP;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
