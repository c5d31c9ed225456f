/*
 * Abstract record of a device's type, name, MAC, IP and connection status. It keeps the MAC in
 * whatever form it was given and normalizes it on each read, so callers can ask for it with or
 * without colon separators.
 */
package com.galrifen.menu;

import com.galrifen.utils.EasyUtils;

public abstract class BaseDeviceDataSet {
	private int deviceType;
	private String name;
	/**
	 * Stored as passed, with or without colons; getMAC and getMACnoColon convert on every read and
	 * never change this field.
	 */
	private String mac;
	private String ip;
	private int connectionStatus;
	
	/**
	 * This constructor leaves ip null until setIp is called.
	 */
	public BaseDeviceDataSet(int deviceType,String name,String mac,int connectionStatus){
		this.deviceType = deviceType;
		this.name = name;
		this.mac = mac;
		this.connectionStatus = connectionStatus;
	}
	
	public BaseDeviceDataSet(int deviceType,String name,String mac,int connectionStatus,String ip){
		this.deviceType = deviceType;
		this.name = name;
		this.mac = mac;
		this.connectionStatus = connectionStatus;
		this.ip = ip;
	}
	
	public void setDeviceType(int deviceType){
		this.deviceType = deviceType;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public void setMAC(String mac){
		this.mac = mac;
	}
	
	public void setConnectionStatus(int status){
		this.connectionStatus = status;
	}

	public void setIp(String ip){
		this.ip = ip;
	}

	public int getDeviceType(){
		return deviceType;
	}
	
	public String getName(){
		return name;
	}

	public String getIp(){
		return ip;
	}

	/**
	 * Any colon at all counts as already formatted, so the value is returned unchanged; otherwise
	 * EasyUtils inserts the separators. A null mac throws NullPointerException at contains.
	 */
	public String getMAC(){
		if(mac.contains(":"))
			return mac;
		else
			return EasyUtils.getMacWithColon(mac);
	}
	
	/**
	 * The mirror of getMAC: a value without colons is returned as is, otherwise EasyUtils strips
	 * them.
	 */
	public String getMACnoColon(){
		if(!mac.contains(":"))
			return mac;
		else
			return EasyUtils.removeColonSign(mac);
	}
	
	public int getConnectionStatus(){
		return connectionStatus;
	}
}
