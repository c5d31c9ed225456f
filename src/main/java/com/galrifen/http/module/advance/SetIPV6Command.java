/*
 * Configures IPv6 with an enable flag plus WAN and LAN type codes, sent as set_ipv6 and settable
 * through the constructor or the setters.
 */
package com.galrifen.http.module.advance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

/**
 * Not final: SetIPV6RDCommand extends it, keeps the same command name and adds its own fields to
 * the same JSON object.
 */
public class SetIPV6Command extends ConfigureCommand {
    @SerializedName("ipv6Enable")
    @Expose
    private boolean ipv6Enable;
    /**
     * Raw int code, with no range check here; the same holds for ipv6LanType.
     */
    @SerializedName("ipv6WanType")
    @Expose
    private int ipv6WanType;
    @SerializedName("ipv6LanType")
    @Expose
    private int ipv6LanType;

    public SetIPV6Command(boolean ipv6Enable, int ipv6WanType, int ipv6LanType) {
        this.ipv6Enable = ipv6Enable;
        this.ipv6WanType = ipv6WanType;
        this.ipv6LanType = ipv6LanType;
    }

    @Override
    protected String getCommandName() {
        return "set_ipv6";
    }

    public void setIpv6Enable(boolean ipv6Enable) {
        this.ipv6Enable = ipv6Enable;
    }

    public void setIpv6WanType(int ipv6WanType) {
        this.ipv6WanType = ipv6WanType;
    }

    public void setIpv6LanType(int ipv6LanType) {
        this.ipv6LanType = ipv6LanType;
    }

}
