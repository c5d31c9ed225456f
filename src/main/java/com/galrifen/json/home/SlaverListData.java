/*
 * Decodes a reply whose slaver array Gson maps into SlaverListBean objects holding only modelName
 * and serialNum, with result and two disconnect flags beside it. Any other keys in each slaver
 * object are ignored by Gson's default handling. The list has no setter, and getSlaverList returns
 * null when the key is absent.
 */
package com.galrifen.json.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SlaverListData {


    // Key carries a trailing space.
    @SerializedName("result")
    private int result;

    @SerializedName("internet_disconnected")
    private int internet_disconnected;

    @SerializedName("slave_disconnected")
    private boolean slave_disconnected;

    /**
     * The field name slaverList differs from the key slaver. Renaming the field is harmless, but
     * changing the annotation string breaks the mapping and leaves the list null.
     */
    @SerializedName("slaver")
    private List<SlaverListBean> slaverList;

    public int getResult() {
        return result;
    }

    public int getInternet_disconnected() {
        return internet_disconnected;
    }


    public void setResult(int result) {
        this.result = result;
    }


    public boolean isSlave_disconnected() {
        return slave_disconnected;
    }

    public void setInternet_disconnected(int internet_disconnected) {
        this.internet_disconnected = internet_disconnected;
    }

    public void setSlave_disconnected(boolean slave_disconnected) {
        this.slave_disconnected = slave_disconnected;
    }

    public List<SlaverListBean> getSlaverList() {
        return slaverList;
    }

    public static class SlaverListBean {


        @SerializedName("modelName")
        private String modelName;
        @SerializedName("serialNum")
        private String serialNum;


        public String getModelName() {
            return modelName;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }
    }
}
