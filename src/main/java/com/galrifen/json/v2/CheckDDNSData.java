/*
 * Gson model of a reply that carries result, token, internet and slave disconnection values, and a
 * recommend string. Four extra boolean flags have no JSON annotation and start false. Callers set
 * them to track later states: still disconnected, still adding, or waiting on a dialog. The class
 * has no @Expose annotations, so a default Gson also maps these flags by their Java field names.
 */
package com.galrifen.json.v2;

import com.google.gson.annotations.SerializedName;

public class CheckDDNSData {

    @SerializedName("internet_disconnected")
    private int internetDisconnected;
    /**
     * The initializer survives when "result" is missing, because Gson builds the object through
     * the implicit no-arg constructor. So -1 means no result was sent, unlike the 0 that other
     * ints get.
     */
    @SerializedName("result")
    private int result = -1;
    @SerializedName("token")
    private String token;
    /**
     * A boolean here, while internetDisconnected above is an int.
     */
    @SerializedName("slave_disconnected")
    private boolean slaveDisconnected;
    /**
     * Not in the reply under these names. The values come from the setters below.
     */
    private boolean internetStillDisconnected = false;
    private boolean slaveStillAtAddStatus = false;
    private boolean internetWaitForDialog10min = false;
	private boolean slaveWaitForDialog10min = false;

    /**
     * Read-only: there is a getter but no setter, so only deserialization fills it.
     */
    @SerializedName("recommend")
    private String recommend;

    public int getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public int getInternetDisconnected() {
        return internetDisconnected;
    }

    public boolean getSlaveDisconnected(){
        return slaveDisconnected;
    }
    public boolean isInternetStillDisconnected() {
        return internetStillDisconnected;
    }

    public boolean isSlaveStillAtAddStatus(){
        return slaveStillAtAddStatus;
    }

    public boolean isInternetWaitForDialog10min() {
        return internetWaitForDialog10min;
    }

    public boolean isSlaveWaitForDialog10min(){
        return slaveWaitForDialog10min;
    }
    public void setInternetDisconnected(int internetDisconnected) {
        this.internetDisconnected = internetDisconnected;
    }

    public void setSlaveDisconnected(boolean slaveDisconnected) {
        this.slaveDisconnected = slaveDisconnected;
    }
    public void setInternetStillDisconnected(boolean internetStillDisconnected) {
        this.internetStillDisconnected = internetStillDisconnected;
    }

    public void setSlaveStillAtAddStatus(boolean slaveStillAdd){
        this.slaveStillAtAddStatus = slaveStillAdd;
    }

    public void setInternetWaitForDialog10min(boolean internetWaitForDialog10min) {
        this.internetWaitForDialog10min = internetWaitForDialog10min;
    }

    public void setSlaveWaitForDialog10min(boolean slaveWaitForDialog10min) {
        this.slaveWaitForDialog10min = slaveWaitForDialog10min;
    }

    public String getRecommend() {
        return recommend;
    }


}
