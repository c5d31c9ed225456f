/*
 * Standalone Gson-mapped holder for four 6rd values, kept in private fields reached only through
 * plain getters and setters with no checks. It mirrors the matching fields of AdvanceData, but its
 * prefix key is "pv6rdprefix" where AdvanceData reads "ipv6rdprefix", so the two cannot fill that
 * value from the same JSON.
 */
package com.galrifen.json.advance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdvanceIPv6RDTemp {
  @Expose
  @SerializedName("pv6rdprefix")
  private String pv6rdprefix;

  @Expose
  @SerializedName("ipv6rdserver")
  private String ipv6rdserver;

  @Expose
  @SerializedName("ipv6rdprefixlen")
  private int ipv6rdprefixlen;

  @Expose
  @SerializedName("ipv6rdipv4prefixlen")
  private int ipv6rdipv4prefixlen;

  public String getPv6rdprefix() {
    return pv6rdprefix;
  }

  public void setPv6rdprefix(String pv6rdprefix) {
    this.pv6rdprefix = pv6rdprefix;
  }

  public String getIpv6rdserver() {
    return ipv6rdserver;
  }

  public void setIpv6rdserver(String ipv6rdserver) {
    this.ipv6rdserver = ipv6rdserver;
  }

  public int getIpv6rdprefixlen() {
    return ipv6rdprefixlen;
  }

  public void setIpv6rdprefixlen(int ipv6rdprefixlen) {
    this.ipv6rdprefixlen = ipv6rdprefixlen;
  }

  public int getIpv6rdipv4prefixlen() {
    return ipv6rdipv4prefixlen;
  }

  public void setIpv6rdipv4prefixlen(int ipv6rdipv4prefixlen) {
    this.ipv6rdipv4prefixlen = ipv6rdipv4prefixlen;
  }
}
