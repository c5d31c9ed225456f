/*
 * Gson reads the get_parental reply into these fields by their @SerializedName keys. The classes
 * offer getters only, apart from DeviceListBean.setName.
 */
package com.galrifen.json.parental;

import com.google.gson.annotations.SerializedName;
import com.galrifen.utils.EasyUtils;

import java.util.List;

/**
 * Reply of get_parental: the master switch, the counts and the clients that have a rule.
 */
public class ParentalListData {
    /**
     * Primitive fields fall back to false or 0 when the reply leaves out their key.
     */
    @SerializedName("enable")
    private boolean enable;
    @SerializedName("blockedCount")
    private int blockedCount;
    @SerializedName("deviceCount")
    private int deviceCount;
    /**
     * When the reply has no deviceList key, getDeviceList returns null.
     */
    @SerializedName("deviceList")
    private List<DeviceListBean> deviceList;

    public boolean isEnable() {
        return enable;
    }

    public int getBlockedCount() {
        return blockedCount;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    /**
     * A client's rule; the MAC comes without colons and is read with them.
     */
    public static class DeviceListBean {
        @SerializedName("name")
        private String name;
        @SerializedName("mac")
        private String mac;
        @SerializedName("type")
        private int type;
        @SerializedName("blockedStatus")
        private boolean blockedStatus;
        @SerializedName("scheduleStatus")
        private boolean scheduleStatus;
        @SerializedName("parentalEnable")
        private boolean parentalEnable;

        public String getName() {
            return name;
        }

        /**
         * The only setter; it changes this object alone and sends nothing to the router.
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Spelled getMAC. The colons are added by EasyUtils.getMacWithColon on each call, so the
         * stored field keeps the form the reply used.
         */
        public String getMAC() {
            return EasyUtils.getMacWithColon(mac);
        }

        public int getType() {
            return type;
        }

        public boolean getBlockedStatus() {
            return blockedStatus;
        }

        public boolean getScheduleStatus() {
            return scheduleStatus;
        }

        public boolean getParentalEnable() {
            return parentalEnable;
        }
    }
}
