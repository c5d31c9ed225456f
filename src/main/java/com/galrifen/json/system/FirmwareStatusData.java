/*
 * Gson model of a firmware status reply. It holds the main unit's current and latest version
 * strings, a check status, a build time, a download progress and an internet flag. Per-unit slave
 * versions arrive as a nested list of FirmwareStatusSlaveData. Ints left absent in the JSON stay
 * 0, and strings and the list stay null.
 */
package com.galrifen.json.system;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FirmwareStatusData {

    /**
     * Held as an int, not a boolean, so callers compare it against numbers.
     */
    @SerializedName("internet_disconnected")
    private int internetDisconnected;

    @SerializedName("fwVersion")
    private String fwVersion;

    @SerializedName("checkFwStatus")
    private int checkFwStatus;

    @SerializedName("latestFwVersion")
    private String latestFwVersion;

    @SerializedName("buildTime")
    private String buildTime;

    /**
     * Bound to "fwVersion_slave"; it is null, not empty, when the reply has no such key.
     */
    @SerializedName("fwVersion_slave")
    private List<FirmwareStatusSlaveData> slaver;

    /**
     * The Java name differs from the JSON key "download_progress"; renaming one does not rename
     * the other.
     */
    @SerializedName("download_progress")
    private int progress;

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getLatestFwVersion() {
        return latestFwVersion;
    }

    public void setLatestFwVersion(String latestFwVersion) {
        this.latestFwVersion = latestFwVersion;
    }

    public int getCheckFwStatus() {
        return checkFwStatus;
    }

    public void setCheckFwStatus(int checkFwStatus) {
        this.checkFwStatus = checkFwStatus;
    }

    public List<FirmwareStatusSlaveData> getSlaver() {
        return slaver;
    }

    public void setSlaver(List<FirmwareStatusSlaveData> slaver) {
        this.slaver = slaver;
    }

    public int getInternetDisconnected() {
        return internetDisconnected;
    }

    public void setInternetDisconnected(int internetDisconnected) {
        this.internetDisconnected = internetDisconnected;
    }
}
