/*
 * Command "set_wifi" whose seven Gson-exposed fields are all fixed at construction: the only
 * constructor takes every value and there are no setters, so changing one setting means building a
 * new instance. Strings are stored as passed, null included.
 */
package com.galrifen.http.module.wifi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetWiFiCommand extends ConfigureCommand {
    @Expose
    @SerializedName("ssid")
    private String ssid;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("hideSSID")
    private boolean hideSSID;

    @Expose
    @SerializedName("guestNetwork")
    private boolean guestNetwork;

    @Expose
    @SerializedName("guestSSID")
    private String guestSSID;

    @Expose
    @SerializedName("guestPwd")
    private String guestPwd;

    /**
     * Passed through unchanged from the constructor; the shown code neither checks nor maps this
     * integer.
     */
    @Expose
    @SerializedName("securityType")
    private int securityType;

    /**
     * Argument order matters: the main SSID and password, the two booleans, then the guest SSID
     * and password, and finally the integer security type.
     */
    public SetWiFiCommand(String ssid, String password, boolean hideSSID, boolean guestNetwork, String guestSSID,
                          String guestPwd, int securityType) {
        this.ssid = ssid;
        this.password = password;
        this.hideSSID = hideSSID;
        this.guestNetwork = guestNetwork;
        this.guestSSID = guestSSID;
        this.guestPwd = guestPwd;
        this.securityType = securityType;
    }

    @Override
    protected String getCommandName() {
        return "set_wifi";
    }
}
