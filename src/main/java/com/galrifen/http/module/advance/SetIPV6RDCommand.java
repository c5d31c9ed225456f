/*
 * Extends the IPv6 request with four extra settings, two strings and two ints, sent in the same
 * set_ipv6 command. The constructor takes only the base IPv6 values, so the extra settings come
 * through setters called before json().
 */
package com.galrifen.http.module.advance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetIPV6RDCommand extends SetIPV6Command {

    /**
     * Until its setter is called, each of these four fields holds null or 0.
     */
    @SerializedName("ipv6rdprefix")
    @Expose
    private String ipv6rdprefix;
    @SerializedName("ipv6rdserver")
    @Expose
    private String ipv6rdserver;
    @SerializedName("ipv6rdprefixlen")
    @Expose
    private int ipv6rdprefixlen;
    @SerializedName("ipv6rdipv4prefixlen")
    @Expose
    private int ipv6rdipv4prefixlen;

    public SetIPV6RDCommand(boolean ipv6Enable, int ipv6WanType, int ipv6LanType) {
        super(ipv6Enable, ipv6WanType, ipv6LanType);
    }

    @Override
    protected String getCommandName() {
        return "set_ipv6";
    }

    public void setIpv6rdprefix(String ipv6rdprefix) {
        this.ipv6rdprefix = ipv6rdprefix;
    }

    public void setIpv6rdserver(String ipv6rdserver) {
        this.ipv6rdserver = ipv6rdserver;
    }

    public void setIpv6rdprefixlen(int ipv6rdprefixlen) {
        this.ipv6rdprefixlen = ipv6rdprefixlen;
    }

    public void setIpv6rdipv4prefixlen(int ipv6rdipv4prefixlen) {
        this.ipv6rdipv4prefixlen = ipv6rdipv4prefixlen;
    }
}
