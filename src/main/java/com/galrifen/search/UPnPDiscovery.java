/*
 * Finds a router on the local Wi-Fi network by multicasting an SSDP M-SEARCH and turning the first
 * accepted reply into a QuantumDevice. getQuantumDevice runs getDiscovery through
 * ExecutorsUtils.Single and returns its result. getDiscovery holds a multicast lock during the
 * search, re-sends the request after each reply it does not accept, and parses header lines with
 * getValue and getPort. When no Wi-Fi manager is available or a receive times out, the result is
 * null.
 */
package com.galrifen.search;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.galrifen.data.ConstantClass;
import com.galrifen.service.MyService;
import com.galrifen.utils.EasyUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UPnPDiscovery {
	/**
	 * Per-receive wait in milliseconds; a single wait that passes with no reply ends the whole
	 * search with null.
	 */
	private static final int timeout = 4000;
	/** Text that a router's reply must contain. */
	public static final String REPLY_MARKER = "TRENDnet";
	/** Where the M-SEARCH goes: the SSDP group and port unless these system properties say otherwise. */
	public static final String ADDRESS_PROPERTY = "upnp.discovery.address";
	public static final String PORT_PROPERTY = "upnp.discovery.port";

	public static QuantumDevice getQuantumDevice(Context c){
		return (QuantumDevice) ExecutorsUtils.Single.INSTANCE.exeSingleForResult(() -> UPnPDiscovery.getDiscovery(c));
	}
	/**
	 * Keeps everything after the first colon, trimmed, so later colons survive: "Mac:
	 * 00:11:22:33:44:55" gives 00:11:22:33:44:55.
	 */
	private static String getValue(String line){
		return line.substring(line.indexOf(":")+1, line.length()).trim();
	}
	private static int getPort(String origin){
		String[] subStr = origin.split(":", 5);
		for(int i=0;i<subStr.length;i++){
			try {
				return Integer.parseInt(subStr[i].split("/")[0]);
			} catch (Exception e) {
				continue;
			}	
		}
		return 0;
	}
	public static QuantumDevice getDiscovery(Context c) {
		QuantumDevice device = null;
		if(EasyUtils.getWiFiManager(c)!= null){

			String mSearchHead =    "M-SEARCH * HTTP/1.1\r\n" +
									"HOST: 239.255.255.250:1900\r\n" +
									"MAN: \"ssdp:discover\"\r\n" +
									"MX: 4\r\n" +
									"ST: upnp:meshdevice\r\n\r\n";
			WifiManager.MulticastLock lock= EasyUtils.getWiFiManager(c).createMulticastLock("The Lock");
			lock.acquire();
			int port = Integer.getInteger(PORT_PROPERTY, 1900);
			InetAddress mSearchAddress = null;
			DatagramSocket mSearchSocket = null;
			long startTime = System.currentTimeMillis();

			try {
				mSearchAddress = InetAddress.getByName(System.getProperty(ADDRESS_PROPERTY, "239.255.255.250"));
				String mSearchMessage = mSearchHead;

				if (mSearchSocket == null) {
					mSearchSocket = new DatagramSocket();
					mSearchSocket.setReuseAddress(true);
					mSearchSocket.setBroadcast(true);
				}

				byte[] mByte = mSearchMessage.getBytes();
				DatagramPacket datapack = new DatagramPacket(mByte,
						mByte.length,
						mSearchAddress,
						port);
				long sendTime = System.currentTimeMillis();
				boolean findDevice =false;
				mSearchSocket.setSoTimeout(timeout);
				// keep searching past other devices' replies until the router answers; 4s of silence or 30s in all end it
				while(sendTime - startTime < 30*1000){
					mSearchSocket.send(datapack);
					byte[] buffer = new byte[2048];
					DatagramPacket receivePacket = new DatagramPacket(buffer, buffer.length);
					try {
						// On timeout the socket is closed, the lock released and null returned at
						// once, even if a device was partly filled.
						mSearchSocket.receive(receivePacket);
					} catch (Exception e) {
						e.printStackTrace();
						mSearchSocket.close();
						ConstantClass.printForLog("UPnPDiscovery","exception time="+(System.currentTimeMillis()-startTime));
						lock.release();
						return null;
					}

					String s = new String(receivePacket.getData(), 0, receivePacket.getLength());
					String[] sdata = s.split("\\r\\n");
					// A reply is accepted only if it contains REPLY_MARKER and its status line
					// mentions both HTTP and 200. Other replies just refresh sendTime for the
					// loop's 30-second check.
					if(s.contains(REPLY_MARKER)){
						if(sdata[0].contains("HTTP") && sdata[0].contains("200")){
							for(int i=0;i<sdata.length;i++){
								if(device==null){
									device = new QuantumDevice();

								}
								if(sdata[i].contains(":")){
									// The header name is the text before the first colon, matched
									// case-sensitively and untrimmed; names outside the switch are
									// ignored but still set findDevice.
									String field = sdata[i].substring(0, sdata[i].indexOf(":"));
									// Records the SSID of the phone's current connection, not a
									// value taken from the reply.
									device.setMasterSSID(EasyUtils.getWiFiManager(c).getConnectionInfo().getSSID());
									switch (field) {
									case "Mac":
										device.setMAC(getValue(sdata[i]));
										break;
									case "Model":
										device.setModel(getValue(sdata[i]));
										break;
									case "FirmwareVersion":
										device.setFirmwareVersion(getValue(sdata[i]));
										break;
									case "IP":
										device.setIp(getValue(sdata[i]));
										break;
									case "SerialNumber":
										device.setDeviceSerial(getValue(sdata[i]));
										break;
									case "LOCATION":
										try{
											int origin = getPort(sdata[i]);
											ConstantClass.printForLog("UPnPDiscovery","port="+origin);
											if (origin!=0){
											device.setPort(origin);
											}
										} catch (Exception e){
											e.getStackTrace();
										}
										break;
									case "Default":
										ConstantClass.printForLog("Default","Default="+sdata[i]);
										//需判斷防呆。
										try {
											// A non-numeric Default value is printed and leaves
											// defaultStatus unchanged.
											device.setDefaultStatus(Integer.parseInt(getValue(sdata[i])));
										} catch (Exception e) {
											e.printStackTrace();
										}

									    break;
									}
									findDevice = true;
								}
							}
						}

						sendTime = System.currentTimeMillis();
						ConstantClass.printForLog("UPnPDiscovery","sdata length="+sdata.length+",resultOK="+findDevice+",WifiType"+MyService.getWifiType()+"===>s = "+s);
						if(findDevice){
							device.setWifiType(MyService.getWifiType());
							break;
						}
					} else {
						sendTime = System.currentTimeMillis();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(mSearchSocket!=null){
					mSearchSocket.close();
				}
			}
			lock.release();
		}

		return device;
	}

}
