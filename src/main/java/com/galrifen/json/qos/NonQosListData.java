/*
 * Gson model of a device list: the outer object holds the "deviceList" array, and each element is
 * bound to a DeviceListBean. A key missing from the JSON leaves its field at the Java default:
 * null for the list and strings, 0 for the ints.
 */
package com.galrifen.json.qos;

import com.google.gson.annotations.SerializedName;
import com.galrifen.utils.EasyUtils;

import java.util.List;

public class NonQosListData {
    @SerializedName("deviceList")
    private List<DeviceListBean> deviceList;

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceListBean> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * One device entry. Each setter returns this, so calls can be chained, as in new
     * DeviceListBean().setName(n).setMac(m).setPriority(p).
     */
    public static class DeviceListBean {
        @SerializedName("name")
        private String name;
        @SerializedName("mac")
        private String mac;
        @SerializedName("connectStatus")
        private int connectStatus;
        @SerializedName("type")
        private int type;
        @SerializedName("priority")
        private int priority;

        public int getPriority() {
            return priority;
        }

        public DeviceListBean setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public String getName() {
            return name;
        }

        public DeviceListBean setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * The stored mac is passed through EasyUtils.getMacWithColon instead of being returned
         * raw, so the value read here may not match the string given to setMac or the JSON value.
         */
        public String getMac() {
            return EasyUtils.getMacWithColon(mac);
        }

        public DeviceListBean setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public int getConnectStatus() {
            return connectStatus;
        }

        public DeviceListBean setConnectStatus(int connectStatus) {
            this.connectStatus = connectStatus;
            return this;
        }

        public int getType() {
            return type;
        }

        public DeviceListBean setType(int type) {
            this.type = type;
            return this;
        }
    }
}
