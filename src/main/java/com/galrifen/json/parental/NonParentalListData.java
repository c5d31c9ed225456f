package com.galrifen.json.parental;

import com.google.gson.annotations.SerializedName;
import com.galrifen.utils.EasyUtils;

import java.util.List;

/**
 * Reply of get_no_parental: the clients that have no parental rule.
 */
public class NonParentalListData {
    @SerializedName("deviceList")
    private List<DeviceListBean> deviceList;

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    /**
     * The MAC comes without colons and is read with them, as in NonQosListData.
     */
    public static class DeviceListBean {
        @SerializedName("name")
        private String name;
        @SerializedName("mac")
        private String mac;
        @SerializedName("type")
        private int type;
        @SerializedName("connectStatus")
        private int connectStatus;

        public String getName() {
            return name;
        }

        public String getMac() {
            return EasyUtils.getMacWithColon(mac);
        }

        public int getType() {
            return type;
        }

        public int getConnectStatus() {
            return connectStatus;
        }
    }
}
