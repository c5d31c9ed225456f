/*
 * Keeps one lazily created, shared DeviceInformation whose constructor builds each data holder
 * once, so every caller going through getInstance reads and fills the same objects. Most getters
 * hand out those live objects rather than copies, and callers update them in place. The QoS list,
 * the bark data fields and the static search and list fields are the ones changed through setters
 * of this class. The static fields start as null and stay so until their setters run, so code that
 * may run earlier must check their getters for null.
 */
package com.galrifen.data;

import com.galrifen.json.LoginData;
import com.galrifen.json.advance.AdvanceData;
import com.galrifen.json.advance.AdvanceIPv6RDTemp;
import com.galrifen.json.advance.DDNSData;
import com.galrifen.json.home.AddSlaveData;
import com.galrifen.json.home.MasterSlaveData;
import com.galrifen.json.home.SlaverListData;
import com.galrifen.json.internet.InternetInfoData;
import com.galrifen.json.internet.NonReservedListData;
import com.galrifen.json.internet.ReservedListData;
import com.galrifen.json.internet.WANInfoData;
import com.galrifen.json.media.MediaInfoData;
import com.galrifen.json.media.ServerInfoData;
import com.galrifen.json.parental.BarkData;
import com.galrifen.json.parental.NonParentalListData;
import com.galrifen.json.qos.NonQosListData;
import com.galrifen.json.qos.QosListData;
import com.galrifen.json.urlblocking.URLBlockingData;
import com.galrifen.json.v2.ResultData;
import com.galrifen.json.wifi.WiFIData;
import com.galrifen.search.QuantumDevice;

/**
 * This data for wifi global parameters and device configuration
 * set/get
 */

public class DeviceInformation {

    /**
     * Volatile so a thread taking the unlocked fast path in getInstance sees a fully constructed
     * object, not a reference published before its constructor finished.
     */
    private static volatile DeviceInformation instance;
    /**
     * Each final holder is created once in the constructor and never replaced, so a reference a
     * caller keeps stays current for the life of the singleton.
     */
    private final LoginData loginData;
    private final HomeData homeData;
    private final SlaverListData slaverListData;
    private final AddSlaveData addSlaveData;
    private final MasterSlaveData masterSlaveData;
    private final MemberBaseInfo memberBaseInfo;
    private final InternetData internetData;
    private final InternetInfoData internetInfoData;
    private final WANInfoData wanInfoData;
    private final MediaInfoData mediaInfoData;
    private final ServerInfoData serverInfoData;
    private final ServerInfoData sambaInfoData;
    private final WiFIData wiFIData;
    private final ParentalData parentalData;
    private final BarkData barkData;
    private final URLBlockingData urlBlockingData;
    private final AdvanceData advanceData;
    private final AdvanceIPv6RDTemp advanceIPv6RDTemp;
    private final DDNSData ddnsData;
    private final ResultData resultData;
    private SystemData systemData;
    /**
     * Replaced wholesale by setQosData, so a caller still holding the object from an earlier
     * getQosData keeps the old one.
     */
    private QosListData qosListData;

    /**
     * Static rather than per instance but set through the singleton's methods; each starts null
     * and is stored by reference, not copied, on every set call.
     */
    private static QuantumDevice quantumDevice;
    private static SlaverListData searchSlaverDevice;
    private static NonQosListData nonQosListData;
    private static NonReservedListData nonReservedListData;
    private static NonParentalListData nonParentalListData;
    private static ReservedListData reservedListData;

    /**
     * Private so getInstance is the only way to get an object; two separate ServerInfoData objects
     * are built here for the FTP and Samba views.
     */
    private DeviceInformation(){
        loginData = new LoginData();
        homeData = new HomeData();
        slaverListData = new SlaverListData();
        addSlaveData = new AddSlaveData();
        masterSlaveData = new MasterSlaveData();
        memberBaseInfo = new MemberBaseInfo();
        internetData = new InternetData();
        internetInfoData = new InternetInfoData();
        wanInfoData = new WANInfoData();
        mediaInfoData = new MediaInfoData();
        serverInfoData = new ServerInfoData();
        sambaInfoData = new ServerInfoData();
        wiFIData = new WiFIData();
        qosListData = new QosListData();
        parentalData = new ParentalData();
        barkData = new BarkData();
        urlBlockingData = new URLBlockingData();
        advanceData = new AdvanceData();
        advanceIPv6RDTemp = new AdvanceIPv6RDTemp();
        ddnsData = new DDNSData();
        systemData = new SystemData();
        resultData = new ResultData();
    }


    /**
     * Double-checked locking: the outer null test skips the lock once the object exists, and the
     * inner test under the class lock stops two threads that both saw null from each building one.
     */
    public static DeviceInformation getInstance() {
        if (instance == null) {
            synchronized (DeviceInformation.class) {
                if (instance == null) instance = new DeviceInformation();
            }
        }
        return instance;
    }

    public void setQuantumDevice(QuantumDevice quantumDevice) {
        DeviceInformation.quantumDevice = quantumDevice;
    }

    public void setSearchSlaverDevice(SlaverListData slaverDevice) {
        searchSlaverDevice = slaverDevice;
    }

    public void setNonReserveListData(NonReservedListData list){
        nonReservedListData = list;
    }

    public void setNonQosListData(NonQosListData list){
        nonQosListData = list;
    }

    public void setNonParentalListData(NonParentalListData list){
        nonParentalListData = list;
    }

    public void setReserveListData(ReservedListData list){
        reservedListData = list;
    }


    /**
     * Copies status, pairing code and enable flag into the existing barkData instead of storing
     * data, so objects already returned by getBarkData see the new values; other fields of data
     * are not copied, and a null data throws NullPointerException.
     */
    public void setBarkData(BarkData data) {
        this.barkData.setStatus(data.getStatus());
        this.barkData.setPairing_code(data.getPairing_code());
        this.barkData.setEnable(data.isEnable());
    }

    public HomeData getHomeData() {
        return homeData;
    }

    public SlaverListData getSlaverListData() {
        return slaverListData;
    }

    public AddSlaveData getAddSlaveData() {
        return addSlaveData;
    }

    public MasterSlaveData getMasterSlaveData() {
        return masterSlaveData;
    }

    /**
     * Returns the InternetInfoData built in the constructor, not the InternetData holder.
     */
    public InternetInfoData getInternetData() {
        return internetInfoData;
    }

    public WANInfoData getWANData() {
        return wanInfoData;
    }

    public MediaInfoData getMediaInfoData() {
        return mediaInfoData;
    }

    /**
     * true selects the FTP holder and false the Samba one; they are distinct objects, so writes to
     * one never show in the other.
     */
    public ServerInfoData getFtpInfoData(boolean isFTP) {
        if (isFTP) {
            return serverInfoData;
        } else {
            return sambaInfoData;
        }
    }

    public WiFIData getWiFIData() {
        return wiFIData;
    }

    public LoginData getLoginData() { return loginData; }

    public QosListData getQosData() {
        return qosListData;
    }

    public void setQosData(QosListData qosData) {
        this.qosListData = qosData;
    }

    public ParentalData getParentalData() {
        return parentalData;
    }

    public BarkData getBarkData() {
        return barkData;
    }

    public URLBlockingData getUrlBlockingData() {
        return urlBlockingData;
    }

    public AdvanceData getAdvanceData() {
        return advanceData;
    }

    public AdvanceIPv6RDTemp getAdvanceIPv6RDTemp() {
        return advanceIPv6RDTemp;
    }


    public DDNSData getDdnsData() {
        return ddnsData;
    }

    public SystemData getSystemData() { return systemData; }

    public QuantumDevice getQuantumDevice() { return quantumDevice; }

    public SlaverListData getSearchSlaverDevice(){ return searchSlaverDevice;}

    /**
     * Static, so callable without getInstance; returns null until setNonQosListData has run.
     */
    public static NonQosListData getNonQosListData(){ return nonQosListData;}

    public static NonReservedListData getNonReservedListData(){ return nonReservedListData;}

    public static NonParentalListData getNonParentalListData(){ return nonParentalListData;}

    public static ReservedListData getReservedListData(){ return reservedListData;}

    public MemberBaseInfo getMemberBaseInfo() {
        return memberBaseInfo;
    }

    public ResultData getResultData() {
        return resultData;
    }
}
