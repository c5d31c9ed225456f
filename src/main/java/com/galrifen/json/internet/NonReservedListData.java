package com.galrifen.json.internet;

import com.google.gson.annotations.SerializedName;
import com.galrifen.utils.EasyUtils;

import java.util.List;

/**
 * Reply of get_no_reserved: the clients that have no reserved IP.
 */
public class NonReservedListData {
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
        @SerializedName("ip")
        private String ip;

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

        public String getIp() {
            return ip;
        }
    }
}
