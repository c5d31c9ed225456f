/*
 * Holds what discovery learns about one router, such as its MAC, model, firmware, IP, port,
 * serial, SSID, Wi-Fi type and default status, together with login credentials and a token. It
 * also turns a command name into an HTTPS URL. UPnPDiscovery fills an instance through the
 * setters, several of which return this so calls can be chained. getCommandUrl reloads the current
 * user on every call and, depending on loginType, addresses either the device's own IP and port or
 * the user's dynamic DNS host and port.
 */
package com.galrifen.search;

import com.google.common.base.MoreObjects;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.MemberBaseInfo;
import com.galrifen.http.annotations.Definitions;
import com.galrifen.utils.SPJsonUtil;

public class QuantumDevice {
    public static final int DEFAULT_DDNS_PORT = 8090;


    private String memberName;
    private String password;
    private String mac;
    private String model;
    private String firmwareVersion;
    private int internetState;
    private int deviceCount;
    private String deviceSerial;
    private String masterSSID;
    private int wifiType;
    private int loginWifiType;
    private String ip;
    private int loginType;
    /**
     * Starts at LOGIN_PORT, 8090, and changes only through setPort, for example to the port
     * discovery reads from a reply's LOCATION header.
     */
    private int port=LOGIN_PORT;
    private String token;
    private static final String HTTPS_PREFIX = "https://";
    private static final int LOGIN_PORT = 8090;
    private static final String COLON_SYMBOL = ":";
    private static final String SLASH_SYMBOL = "/";
    private int defaultStatus=0;
    public String getCommandUrl(String cmd){
         userInfo = SPJsonUtil.getCurrentUser();

        int loginPort = port;
        if (cmd.equals("Login")){
            loginPort = port;
        }

        String commandUrl = null;
        if (loginType!=1){
            commandUrl = HTTPS_PREFIX + ip + COLON_SYMBOL + loginPort + SLASH_SYMBOL + cmd;
        }else {
            ConstantClass.printForLog(getClass(),"userInfo.getDdnsName() = "+(userInfo==null?"null":(userInfo.getDdnsName()+",getDdnsPort="+userInfo.getDdnsPort())));
            //if have other ddns log in use other ddns address else use humax ddns address.    
            if(SPJsonUtil.enableOtherDDNSLogin){
            // With the global enableOtherDDNSLogin switch on, the user's DDNS name is the whole
            // host name and no suffix is appended.
            commandUrl = "https://"+userInfo.getDdnsName()+COLON_SYMBOL+userInfo.getDdnsPort()+"/"+cmd;
           } else {
               // Otherwise the host is the DDNS name when it is non-null and non-empty, else the
               // serial number, followed by the suffix held in Definitions. For example, an empty
               // name and serial ABC123 yield ABC123 plus that suffix.
               commandUrl = HTTPS_PREFIX+(userInfo.getDdnsName() != null && userInfo.getDdnsName().length() != 0 ? userInfo.getDdnsName():userInfo.getSerialNum())
                            + Definitions.HUMAXDDNS +COLON_SYMBOL+userInfo.getDdnsPort()
                            + SLASH_SYMBOL + cmd;
            }
        }

        ConstantClass.printForLog(getClass(),"connectURL = "+commandUrl);

        return commandUrl;
    }
    /**
     * Refreshed at the start of each getCommandUrl call; only the DDNS branch reads its name, port
     * and serial number.
     */
    private MemberBaseInfo userInfo;


	@Override
	public String toString() {
		return MoreObjects.toStringHelper(QuantumDevice.class)
				.add("MemberName", memberName)
				.add("MemberPwd", password)
				.add("MAC", mac)
				.add("MODEL", model)
				.add("FW", firmwareVersion)
				.add("Status", internetState)
				.add("Count", deviceCount)
				.add("SerialNumber", deviceSerial)
				.add("SSID", masterSSID)
				.add("WiFIType",wifiType)
                .add("LoginType",loginType)
				.add("IP",ip).add("default",defaultStatus).
				toString();
	}
	public String getMemberName() {
		return memberName;
	}
	
	public String getMAC() {
		return mac;
	}
	public String getModel() {
		return model;
	}
	public String getFirmwareVersion() {
		return firmwareVersion;
	}
	public String getDeviceSerial() {
		return deviceSerial;
	}
	
	public String getIp() {
		return ip;
	}
	public int getPort() {
		return port;
	}
	public int isInternetState() {
		return internetState;
	}
	public int getDeviceCount() {
		return deviceCount;
	}
	public int getWifiType() {
		return wifiType;
	}
	public String getMasterSSID() {
		return masterSSID;
	}
    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public QuantumDevice setMAC(String mac) {
        this.mac = mac;
        return this;
    }

    public QuantumDevice setModel(String model) {
        this.model = model;
        return this;
    }

    public QuantumDevice setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
        return this;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public QuantumDevice setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public void setInternetState(int internetState) {
        this.internetState = internetState;
    }

    public void setMasterSSID(String masterSSID) {
        this.masterSSID = masterSSID;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public QuantumDevice setPassword(String password) {
        this.password = password;
        return this;
    }

    public QuantumDevice setToken(String token) {
        this.token = token;
        return this;
    }
    /**
     * Discovery calls this only when the LOCATION header yields a non-zero port, so a missing or
     * unparsable port keeps 8090.
     */
    public QuantumDevice setPort(int port) {
        this.port = port;
        return this;
    }
    /**
     * Writes loginWifiType despite the parameter name; loginType is set only by setLoginType.
     */
    public void setLoginWifiType (int loginType){
        this.loginWifiType = loginType;
    }
    public int getLoginWifiType(){
        return loginWifiType;
    }
    public void setWifiType(int wifiType) {
        this.wifiType = wifiType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

	public int getDefaultStatus() {
		return defaultStatus;
	}

	/**
	 * Discovery passes the integer parsed from a reply's Default header; without a numeric header
	 * the value stays 0.
	 */
	public void setDefaultStatus(int defaultStatus) {
		this.defaultStatus = defaultStatus;
	}
    
}
