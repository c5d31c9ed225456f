/*
 * Holds member login and DDNS details whose fields map to JSON keys through Gson annotations, for
 * example serialNume to serial and ddnsPort to port.
 */
package com.galrifen.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberBaseInfo {
    /**
     * Expose matters only when Gson is built to exclude fields lacking it; all six fields here
     * carry it.
     */
    @Expose
    @SerializedName("name")
    public String memberName;
    @Expose
    @SerializedName("password")
    public String password;
    @Expose
    @SerializedName("remember")
    public String remember;
    @Expose
    @SerializedName("serial")
    public String serialNume;
    @Expose
    @SerializedName("ddns")
    public String ddnsName = "";

    /**
     * Gson runs the implicit no-argument constructor, so JSON without a port key leaves this at
     * 8090; neither DDNS field has a setter.
     */
    @Expose
    @SerializedName("port")
    public int ddnsPort = 8090;


    public String getMemberName() {
        return memberName;
    }

    public String getPassword() {
        return password;
    }

    public String getRemember() {
        return remember;
    }

    public String getSerialNum() {
        return serialNume;
    }

    public String getDdnsName() {
        return ddnsName;
    }

    public int getDdnsPort() {
        return ddnsPort;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }


    public void setPassword(String password) {
        this.password = password;
    }

    public void setRemember(String remember) {
        this.remember = remember;
    }

    public void setSerialNume(String serialNume) {
        this.serialNume = serialNume;
    }

}
