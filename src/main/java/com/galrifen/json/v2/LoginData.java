/*
 * Gson model of a login reply. All six fields carry @Expose, and there are no setters, so values
 * come only from deserialization or the initializers.
 */
package com.galrifen.json.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginData {
    @Expose
    @SerializedName("internet_disconnected")
    private int internet_disconnected;
    /**
     * The Java name clientCount reads the "deviceCount" key.
     */
    @Expose
    @SerializedName("deviceCount")
    private int clientCount;
    /**
     * The no-arg construction keeps these defaults when keys are missing. For example, a reply
     * without "dispatchPort" gives getPort() 0, and a missing "result" gives -1.
     */
    @Expose
    @SerializedName("result")
    private int result = -1;
    @Expose
    @SerializedName("currentTime")
    private String currentTime = "";
    @Expose
    @SerializedName("dispatchPort")
    private int port = 0;
    @Expose
    @SerializedName("token")
    private String token;

    public int getResult() {
        return result;
    }

    /**
     * Returns the raw "internet_disconnected" int under a different name.
     */
    public int getInternetState() {
        return internet_disconnected;
    }

    public int getClientCount() {
        return clientCount;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public int getPort() {
        return port;
    }

    public String getToken() {
        return token;
    }

}
