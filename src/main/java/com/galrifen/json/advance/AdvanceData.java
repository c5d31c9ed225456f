/*
 * Gson-mapped response record for advanced network settings: a header of result, token and two
 * disconnect indicators, followed by DDNS, remote access, DMZ, UPnP, DLNA and IPv6 and 6rd values.
 * Every field is public and also has a plain getter and setter that copy it without checks, so
 * callers can use either. Nothing is derived; each value comes straight from the JSON key named in
 * @SerializedName, and absent keys leave Java defaults.
 */
package com.galrifen.json.advance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The same four header fields appear in CheckHostData and DDNSData, each class keeping its own
 * copies rather than sharing a base type.
 */
public class AdvanceData {

  @Expose
  @SerializedName("result")
  public int result;

  @Expose
  @SerializedName("token")
  public String token;

  /**
   * Kept as an int, while slave_disconnected is a boolean; its getter isInternetDisconnected also
   * returns this int.
   */
  @Expose
  @SerializedName("internet_disconnected")
  public int internetDisconnected;

  @Expose
  @SerializedName("slave_disconnected")
  public boolean slaveDisconnected;

  @Expose
  @SerializedName("ddnsEnable")
  public boolean ddnsEnable;

  @Expose
  @SerializedName("serviceType")
  public int serviceType;

  @Expose
  @SerializedName("username")
  public String username;

  @Expose
  @SerializedName("password")
  public String password;

  /**
   * Separate from password above; both are plain strings read from the response and returned as
   * they are.
   */
  @Expose
  @SerializedName("ddnsToken")
  public String ddnsToken;

  @Expose
  @SerializedName("domainName")
  public String domainName;

  @Expose
  @SerializedName("domainName_humax")
  public String domainName_humax;

  @Expose
  @SerializedName("ip")
  public String ip;

  @Expose
  @SerializedName("remoteEnable")
  public boolean remoteEnable;

  /**
   * Integer port with no range enforced here; 0 is also what remains when the key is absent, since
   * Gson leaves an int field at its default.
   */
  @Expose
  @SerializedName("remotePort")
  public int remotePort;

  @Expose
  @SerializedName("dmzEnable")
  public boolean dmzEnable;

  @Expose
  @SerializedName("dmzIP")
  public String dmzIP;

  @Expose
  @SerializedName("upnpEnable")
  public boolean upnpEnable;

  @Expose
  @SerializedName("dlnaEnable")
  public boolean dlnaEnable;

  @Expose
  @SerializedName("ipv6Enable")
  public boolean ipv6Enable;

  /**
   * The IPv6 type codes are kept as raw integers and returned unchanged.
   */
  @Expose
  @SerializedName("ipv6WanType")
  public int ipv6WanType;

  @Expose
  @SerializedName("ipv6LanType")
  public int ipv6LanType;

  /**
   * The Java field is named pv6rdprefix but its JSON key is "ipv6rdprefix"; AdvanceIPv6RDTemp maps
   * its own pv6rdprefix to the key "pv6rdprefix", so JSON moved between the two classes does not
   * carry this value across.
   */
  @Expose
  @SerializedName("ipv6rdprefix")
  public String pv6rdprefix;

  @Expose
  @SerializedName("ipv6rdserver")
  public String ipv6rdserver;

  /**
   * Both 6rd prefix lengths are plain ints with no bound check.
   */
  @Expose
  @SerializedName("ipv6rdprefixlen")
  public int ipv6rdprefixlen;

  @Expose
  @SerializedName("ipv6rdipv4prefixlen")
  public int ipv6rdipv4prefixlen;


  /**
   * Accessors follow; each getter returns its field and each setter assigns it with no validation
   * or conversion.
   */
  public int getResult() {
    return result;
  }

  public String getToken() {
    return token;
  }

  /**
   * Returns the raw int read from "internet_disconnected"; callers compare it themselves.
   */
  public int isInternetDisconnected() {
    return internetDisconnected;
  }

  public boolean isSlaveDisconnected() {
    return slaveDisconnected;
  }

  public boolean isDdnsEnable() {
    return ddnsEnable;
  }

  public int getServiceType() {
    return serviceType;
  }

  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }

  public String getDdnsToken() {
    return ddnsToken;
  }

  public String getDomainName() {
    return domainName;
  }

  public String getDomainNameHumax() {
    return domainName_humax;
  }

  public String getIp() {
    return ip;
  }

  public boolean isRemoteEnable() {
    return remoteEnable;
  }

  public int getRemotePort() {
    return remotePort;
  }

  public boolean isDmzEnable() {
    return dmzEnable;
  }

  public String getDmzIP() {
    return dmzIP;
  }

  public boolean isUpnpEnable() {
    return upnpEnable;
  }

  public boolean isDlnaEnable() {
    return dlnaEnable;
  }

  public boolean isIpv6Enable() {
    return ipv6Enable;
  }

  public int getIpv6WanType() {
    return ipv6WanType;
  }

  public int getIpv6LanType() {
    return ipv6LanType;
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

  public void setDdnsEnable(boolean ddnsEnable) {
    this.ddnsEnable = ddnsEnable;
  }

  public void setServiceType(int serviceType) {
    this.serviceType = serviceType;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setDdnsToken(String ddnsToken) {
    this.ddnsToken = ddnsToken;
  }

  public void setDomainName(String domainName) {
    this.domainName = domainName;
  }

  public void setDomainNameHumax(String domainName_humax) {
    this.domainName_humax = domainName_humax;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public void setRemoteEnable(boolean remoteEnable) {
    this.remoteEnable = remoteEnable;
  }

  public void setRemotePort(int remotePort) {
    this.remotePort = remotePort;
  }

  public void setDmzEnable(boolean dmzEnable) {
    this.dmzEnable = dmzEnable;
  }

  public void setDmzIP(String dmzIP) {
    this.dmzIP = dmzIP;
  }

  public void setUpnpEnable(boolean upnpEnable) {
    this.upnpEnable = upnpEnable;
  }

  public void setDlnaEnable(boolean dlnaEnable) {
    this.dlnaEnable = dlnaEnable;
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

  /**
   * The 6rd accessors come after the other setters and follow the field name pv6rdprefix, not its
   * JSON key.
   */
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
