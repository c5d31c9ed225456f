/*
 * Carries a WAN setup as JSON: a result code and token, plus a type, PPP credentials, an IP, mask,
 * gateway and up to three DNS servers, each field mapped by @SerializedName and exposed through
 * getters and setters. String fields start as empty strings, so a key absent from the JSON reads
 * back as "" rather than null, while result starts at -1 and type at 0.
 */
package com.galrifen.json.internet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WANInfoData {

    /**
     * Defaults to -1, which stays in place whenever the JSON omits "result".
     */
    @Expose
    @SerializedName("result")
    public int result = -1;

    @Expose
    @SerializedName("token")
    public String strtoken = "";

    /**
     * Has no initializer, so it reads 0 when "type" is absent.
     */
    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("pppUser")
    public String pppUser = "";

    @Expose
    @SerializedName("pppPass")
    public String pppPass = "";

    @Expose
    @SerializedName("ip")
    public String ip = "";

    @Expose
    @SerializedName("mask")
    public String mask = "";

    @Expose
    @SerializedName("gw")
    public String gw = "";

    /**
     * dns1 to dns3 are independent strings; nothing here orders them or checks that they hold
     * valid addresses.
     */
    @Expose
    @SerializedName("dns1")
    public String dns1 = "";

    @Expose
    @SerializedName("dns2")
    public String dns2 = "";

    @Expose
    @SerializedName("dns3")
    public String dns3 = "";

    public int getResult() {
        return result;
    }

    public String getStrtoken() {
        return strtoken;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setStrtoken(String strtoken) {
        this.strtoken = strtoken;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPppUser() {
        return pppUser;
    }

    public void setPppUser(String pppUser) {
        this.pppUser = pppUser;
    }

    public String getPppPass() {
        return pppPass;
    }

    public void setPppPass(String pppPass) {
        this.pppPass = pppPass;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getGw() {
        return gw;
    }

    public void setGw(String gw) {
        this.gw = gw;
    }

    public String getDns1() {
        return dns1;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public String getDns3() {
        return dns3;
    }

    public void setDns3(String dns3) {
        this.dns3 = dns3;
    }
}
