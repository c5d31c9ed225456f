/*
 * Static-address variant of SetWANTypeCommand. Its constructor fixes the WAN type to STATIC
 * through the parent, and the class adds the address, mask, gateway and three DNS servers, each
 * with a setter and a getter.
 */
package com.galrifen.http.module.internet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetStaticTypeCommand extends SetWANTypeCommand {
    public SetStaticTypeCommand() {
        super(SetWANTypeCommand.STATIC);
    }

    @Expose
    @SerializedName("ip")
    private String ip;

    @Expose
    @SerializedName("mask")
    private String mask;

    @Expose
    @SerializedName("gw")
    private String gw;

    @Expose
    @SerializedName("dns1")
    private String dns1;

    @Expose
    @SerializedName("dns2")
    private String dns2;

    /**
     * DNS entries that are never set stay null. JsonHelper's writer is built without
     * serializeNulls, so it leaves null fields out of the JSON rather than sending empty values.
     */
    @Expose
    @SerializedName("dns3")
    private String dns3;


    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getMask() {
        return mask;
    }

    public void setGw(String gw) {
        this.gw = gw;
    }

    public String getGw() {
        return gw;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public String getDns1() {
        return dns1;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public String getDns2() {
        return dns2;
    }

    public void setDns3(String dns3) {
        this.dns3 = dns3;
    }

    public String getDns3() {
        return dns3;
    }
}
