/*
 * Gson-mapped response for DDNS, carrying the common header of result, token and disconnect
 * indicators, then an address under "ip", an error code and a UPnP flag. All fields are public and
 * also have plain getters and setters with no checks or conversion.
 */
package com.galrifen.json.advance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DDNSData {

  @Expose
  @SerializedName("result")
  public int result;

  @Expose
  @SerializedName("token")
  public String token;

  /**
   * As in the other response types, an int here while slave_disconnected is a boolean.
   */
  @Expose
  @SerializedName("internet_disconnected")
  public int internetDisconnected;

  @Expose
  @SerializedName("slave_disconnected")
  public boolean slaveDisconnected;

  @Expose
  @SerializedName("ip")
  public String ip;

  /**
   * The error code arrives as a string, unlike result, which is an int; it is returned exactly as
   * read.
   */
  @Expose
  @SerializedName("errorCode")
  public String errorCode;

  /**
   * False both when the response sends false and when the "upnp" key is absent, since Gson leaves
   * the default.
   */
  @Expose
  @SerializedName("upnp")
  public boolean upnp;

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

  public String getIp() {
    return ip;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public boolean isUpnp() {
    return upnp;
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

  public void setIp(String ip) {
    this.ip = ip;
  }

  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

  public void setUpnp(boolean upnp) {
    this.upnp = upnp;
  }
}
