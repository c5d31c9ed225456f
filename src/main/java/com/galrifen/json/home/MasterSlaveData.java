/*
 * Decodes a reply with a master object and a slaver array: Gson maps the first into a MasterBean
 * and the second into a list of SlaverBean, alongside the top-level deviceCount, result, token and
 * two disconnect flags. The nested beans are static so Gson can create them without an outer
 * instance. Any part missing from the JSON stays null or zero, so getMaster and getSlaver can
 * return null.
 */
package com.galrifen.json.home;

import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MasterSlaveData {


    @SerializedName("deviceCount")
    private int deviceCount;
    @SerializedName("result")
    private int result;
    @SerializedName("master")
    private MasterBean master;
    @SerializedName("internet_disconnected")
    private int internetDisconnected;
    @SerializedName("token")
    private String token;
    @SerializedName("slave_disconnected")
    private boolean slaveDisconnected;
    /**
     * deviceCount is a separate field, so it holds whatever the reply sent and is never computed
     * from the size of this list; the two can disagree.
     */
    @SerializedName("slaver")
    private List<SlaverBean> slaver;


    /**
     * Builds text through Guava's helper in the form MasterSlaveData{Device Count=2, Token=abc},
     * listing just these two fields in this order. A null token prints as Token=null, and the
     * master and slaver details never appear.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("Device Count",deviceCount)
                .add("Token",token)
                .toString();
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public MasterBean getMaster() {
        return master;
    }

    public void setMaster(MasterBean master) {
        this.master = master;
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

    public boolean isSlaveDisconnected() {
        return slaveDisconnected;
    }

    public void setSlaveDisconnected(boolean slaveDisconnected) {
        this.slaveDisconnected = slaveDisconnected;
    }

    public List<SlaverBean> getSlaver() {
        return slaver;
    }

    public void setSlaver(List<SlaverBean> slaver) {
        this.slaver = slaver;
    }

    public static class MasterBean {

        @SerializedName("modelName")
        private String modelName;
        @SerializedName("IP")
        private String IP;
        @SerializedName("serialNum")
        private String serialNum;
        @SerializedName("connectStatus")
        private int connectStatus;
        @SerializedName("rssi")
        private int rssi;
        @SerializedName("location")
        private int location;

        /**
         * band is a boolean and MasterBean has no setter for it, so its value comes only from
         * deserialization and defaults to false when the key is absent.
         */
        @SerializedName("band")
        private boolean band;


        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getIP() {
            return IP;
        }

        public void setIP(String IP) {
            this.IP = IP;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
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

        public boolean getBand() {
            return band;
        }

        public void setLocation(int location) {
            this.location = location;
        }
    }

    /**
     * Reads every key that MasterBean reads, plus pairState, addTime and internetStatus.
     * connectStatus, band and internetStatus have getters but no setters, so code outside
     * deserialization can read them but not change them.
     */
    public static class SlaverBean {

        @SerializedName("modelName")
        private String modelName;
        @SerializedName("serialNum")
        private String serialNum;
        @SerializedName("connectStatus")
        private int connectStatus;
        @SerializedName("rssi")
        private int rssi;
        @SerializedName("location")
        private int location;
        @SerializedName("IP")
        private String IP;

        @SerializedName("band")
        private boolean band;

        /**
         * The field is named PairState but bound to the lowercase key pairState. Gson matches keys
         * case-sensitively, so only that exact key fills it.
         */
        @SerializedName("pairState")
        private int PairState;
        /**
         * addTime is an int, so the payload must send a whole number within int range here; a
         * larger value or a non-integral number such as 1.5 fails to parse.
         */
        @SerializedName("addTime")
        private int addTime;
        @SerializedName("internetStatus")
        private boolean internetStatus;

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public int getAddTime() {
            return addTime;
        }

        public void setAddTime(int addTime) {
            this.addTime = addTime;
        }

        public String getIP() {
            return IP;
        }

        public boolean getBand() {
            return band;
        }

        public void setIP(String IP) {
            this.IP = IP;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public int getConnectStatus() {
            return connectStatus;
        }


        public boolean getInternetStatus() {
            return internetStatus;
        }


        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public int getPairState() {
            return PairState;
        }

        public void setPairState(int PairState) {
            this.PairState = PairState;
        }

        public int getLocation() {
            return location;
        }

        public void setLocation(int location) {
            this.location = location;
        }
    }
}
