/*
 * Maps a JSON reply holding a result code, a token, two disconnection indicators and a list of
 * strings under "list". None of its fields has an initializer, so absent keys leave the numbers at
 * 0, the boolean false and the references null.
 */
package com.galrifen.json.media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFolderData {

    @Expose
    @SerializedName("result")
    public int result;

    @Expose
    @SerializedName("token")
    public String token;

    /**
     * An int, unlike slaveDisconnected, so the JSON must supply a number here rather than true or
     * false.
     */
    @Expose
    @SerializedName("internet_disconnected")
    public int internetDisconnected;

    @Expose
    @SerializedName("slave_disconnected")
    public boolean slaveDisconnected;

    /**
     * Null when the "list" key is missing.
     */
    @Expose
    @SerializedName("list")
    public List<String> list;

    public int getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public int getInternetDisconnected() {
        return internetDisconnected;
    }

    public boolean isSlaveDisconnected() {
        return slaveDisconnected;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setInternetDisconnected(int internetDisconnected) {
        this.internetDisconnected = internetDisconnected;
    }

    public void setSlaveDisconnected(boolean slaveDisconnected) {
        this.slaveDisconnected = slaveDisconnected;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> recommend) {
        this.list = recommend;
    }
}
