/*
 * Gson model of a generic reply. It has the same fields and accessors as CheckDDNSData, but no
 * recommend string. Result, token and the two disconnection values come from JSON. The four
 * unannotated flags start false and are meant to be set by callers as state moves on. With no
 * @Expose anywhere, a default Gson would also read or write those flags under their Java field
 * names.
 */
package com.galrifen.json.v2;

import com.google.gson.annotations.SerializedName;

public class ResultData {
    @SerializedName("internet_disconnected")
    private int internetDisconnected;
    /**
     * Stays -1 when the reply omits "result", because Gson uses the implicit no-arg constructor
     * and keeps field initializers. That lets -1 be told apart from a sent 0.
     */
    @SerializedName("result")
    private int result = -1;
    @SerializedName("token")
    private String token;
    /**
     * Gson reads this from a JSON boolean, while internetDisconnected above is an int.
     */
    @SerializedName("slave_disconnected")
    private boolean slaveDisconnected;
    /**
     * No JSON annotation on these four flags; they hold caller-side state and start false.
     */
    private boolean internetStillDisconnected = false;
    private boolean slaveStillAtAddStatus = false;
    private boolean internetWaitForDialog10min = false;
    private boolean slaveWaitForDialog10min = false;

    public int getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public int getInternetDisconnected() {
        return internetDisconnected;
    }

    /**
     * Uses a get prefix, unlike the is prefix of the four flag getters below.
     */
    public boolean getSlaveDisconnected() {
        return slaveDisconnected;
    }

    public boolean isInternetStillDisconnected() {
        return internetStillDisconnected;
    }

    public boolean isSlaveStillAtAddStatus() {
        return slaveStillAtAddStatus;
    }

    public boolean isInternetWaitForDialog10min() {
        return internetWaitForDialog10min;
    }

    public boolean isSlaveWaitForDialog10min() {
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

    /**
     * The parameter name differs from the field, but it assigns slaveStillAtAddStatus directly.
     */
    public void setSlaveStillAtAddStatus(boolean slaveStillAdd) {
        this.slaveStillAtAddStatus = slaveStillAdd;
    }

    public void setInternetWaitForDialog10min(boolean internetWaitForDialog10min) {
        this.internetWaitForDialog10min = internetWaitForDialog10min;
    }

    public void setSlaveWaitForDialog10min(boolean slaveWaitForDialog10min) {
        this.slaveWaitForDialog10min = slaveWaitForDialog10min;
    }


}
