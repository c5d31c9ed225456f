/*
 * Gson-mapped holder for a wireless network's settings (main and guest network names and
 * passwords, hidden and guest flags, security type) plus a result code and token. Each public
 * field is bound to a JSON key by its annotations. The getters and setters read and write those
 * same fields, so direct field access and accessor calls see the same values.
 */
package com.galrifen.json.wifi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WiFIData{	
	@Expose
	@SerializedName("ssid")
	public
	String strSsid = "";
	
	@Expose
	@SerializedName("password")
	public
	String strPassword ="";
	
	/**
	 * Primitive booleans start false, so this flag and nHideSSID stay false when their keys are
	 * absent from parsed JSON.
	 */
	@Expose
	@SerializedName("guestNetwork")
	public
	boolean nGuestNetwork;
	
	@Expose
	@SerializedName("hideSSID")
	public
	boolean nHideSSID;
	
	@Expose
	@SerializedName("guestSSID")
	public
	String strGuestSSID = "";
	
	@Expose
	@SerializedName("guestPwd")
	public
	String strGuestPwd = "";
	
	/**
	 * Starts at -1, so an object never set, or parsed from JSON with no "result" key, reads -1
	 * rather than 0.
	 */
	@Expose
	@SerializedName("result")
	public
	int nresult = -1;
	
	@Expose
	@SerializedName("token")
	public
	String strtoken = "";

	/**
	 * Defaults to 1 when not set or absent from parsed JSON; the meaning of each number is not
	 * defined in this class.
	 */
	@Expose
	@SerializedName("securityType")
	public
	int securityType = 1;
	
	public String getStrSsid() {
		return strSsid;
	}
	public String getStrPassword() {
		return strPassword;
	}
	public boolean getnHideSSID() {
		return nHideSSID;
	}
	public boolean getnGuestNetwork() {
		return nGuestNetwork;
	}
	public String getStrGuestSSID() {
		return strGuestSSID;
	}
	public String getStrGuestPwd() {
		return strGuestPwd;
	}
	public int getNresult() {
		return nresult;
	}
	public String getStrtoken() {
		return strtoken;
	}
	public int getSecurityType() {
		return securityType;
	}

	public void setStrSsid(String strSsid) {
		this.strSsid = strSsid;
	}

	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
	}

	public void setnHideSSID(boolean nHideSSID) {
		this.nHideSSID = nHideSSID;
	}

	public void setnGuestNetwork(boolean nGuestNetwork) {
		this.nGuestNetwork = nGuestNetwork;
	}

	public void setStrGuestSSID(String strGuestSSID) {
		this.strGuestSSID = strGuestSSID;
	}

	public void setStrGuestPwd(String strGuestPwd) {
		this.strGuestPwd = strGuestPwd;
	}

	public void setNresult(int nresult) {
		this.nresult = nresult;
	}

	public void setStrtoken(String strtoken) {
		this.strtoken = strtoken;
	}

	public void setSecurityType(int securityType) {
		this.securityType = securityType;
	}
}
