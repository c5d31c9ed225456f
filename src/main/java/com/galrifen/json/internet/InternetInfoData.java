/*
 * Holds one JSON object of addressing fields, a connection type, a result code and a token, mapped
 * by Gson through @SerializedName keys and readable or writable through plain getters and setters.
 * The class keeps its implicit no-argument constructor, so Gson runs the field initializers, and
 * any key missing from the JSON leaves its field at the value set here.
 */
package com.galrifen.json.internet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InternetInfoData {

    @Expose
    @SerializedName("wan_ip")
    public String strWanIP = "";

    @Expose
    @SerializedName("lan_ip")
    public String strLanIP = "";

    @Expose
    @SerializedName("startIP")
    public String strStartIP = "";

    @Expose
    @SerializedName("endIP")
    public String strEndIP = "";

    @Expose
    @SerializedName("connectType")
    public int nConnectType = 0;

    /**
     * Starts at -1, so an object whose JSON lacked "result" can be told apart from one that
     * carried any other code.
     */
    @Expose
    @SerializedName("result")
    public int nresult = -1;

    @Expose
    @SerializedName("token")
    public String strtoken = "";

    /**
     * Has no initializer, so a missing "bridge_fail" key leaves it false.
     */
    @Expose
    @SerializedName("bridge_fail")
    public boolean bridgeFail;

    public String getStrWanIP() {
        return strWanIP;
    }

    public String getStrLanIP() {
        return strLanIP;
    }

    public String getStrStartIP() {
        return strStartIP;
    }

    public String getStrEndIP() {
        return strEndIP;
    }

    public int getnConnectType() {
        return nConnectType;
    }

    public int getNresult() {
        return nresult;
    }

    public String getStrtoken() {
        return strtoken;
    }

    public boolean isBridgeFail() {
        return bridgeFail;
    }

    public void setStrWanIP(String strWanIP) {
        this.strWanIP = strWanIP;
    }

    public void setStrLanIP(String strLanIP) {
        this.strLanIP = strLanIP;
    }

    public void setStrStartIP(String strStartIP) {
        this.strStartIP = strStartIP;
    }

    public void setStrEndIP(String strEndIP) {
        this.strEndIP = strEndIP;
    }

    public void setnConnectType(int nConnectType) {
        this.nConnectType = nConnectType;
    }

    public void setNresult(int nresult) {
        this.nresult = nresult;
    }

    public void setStrtoken(String strtoken) {
        this.strtoken = strtoken;
    }

    public void setBridgeFail(boolean bridgeFail) {
        this.bridgeFail = bridgeFail;
    }
}
