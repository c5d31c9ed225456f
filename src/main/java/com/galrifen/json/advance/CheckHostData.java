/*
 * Gson-mapped response with the common header of result, token and the two disconnect indicators,
 * plus a list of strings under "recommend". Fields are public yet also reachable through plain
 * getters and setters that neither check nor copy.
 */
package com.galrifen.json.advance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckHostData {

  @Expose
  @SerializedName("result")
  public int result;

  @Expose
  @SerializedName("token")
  public String token;

  @Expose
  @SerializedName("internet_disconnected")
  public int internetDisconnected;

  @Expose
  @SerializedName("slave_disconnected")
  public boolean slaveDisconnected;

  /**
   * The list is stored and returned by reference: getRecommend hands out the same List, so a
   * caller's changes show up in this object. It stays null when the key is missing.
   */
  @Expose
  @SerializedName("recommend")
  public List<String> recommend;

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

  public List<String> getRecommend() {
    return recommend;
  }

  public void setRecommend(List<String> recommend) {
    this.recommend = recommend;
  }
}
