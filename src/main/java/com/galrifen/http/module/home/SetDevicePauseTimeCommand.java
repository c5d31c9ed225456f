/*
 * Request for pause_device that holds the client's name and mac, an internetPause flag and two
 * integer times, each written under its @SerializedName key. The class has setters only, so a
 * field that is never set is sent at its Java default of false or 0.
 */
package com.galrifen.http.module.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

/**
 * timePeriod is the pause in minutes, 255 for always and 0 to resume.
 */
public class SetDevicePauseTimeCommand extends ConfigureCommand {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("mac")
    private String mac;

    /**
     * internetPause and the two times are primitives and so are always written, whereas a null
     * name or mac is dropped by Gson's default writer.
     */
    @Expose
    @SerializedName("internetPause")
    private boolean internetPause;

    @Expose
    @SerializedName("pauseTime")
    private int pauseTime;

    @Expose
    @SerializedName("timePeriod")
    private int timePeriod;

    @Override
    protected String getCommandName() {
        return "pause_device";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setInternetPause(boolean internetPause) {
        this.internetPause = internetPause;
    }

    public void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setTimePeriod(int timePeriod) {
        this.timePeriod = timePeriod;
    }
}
