/*
 * Holds system info, firmware status, auto-reboot data and a time-zone list. Only the list is
 * guarded, by locking on the list itself in each of its three methods; the other fields are plain
 * references.
 */
package com.galrifen.data;

import com.galrifen.json.system.AutoReootData;
import com.galrifen.json.system.FirmwareStatusData;
import com.galrifen.json.system.SystemInfoData;

import java.util.ArrayList;
import java.util.List;

public class SystemData {
    private SystemInfoData systemInfoData;
    private FirmwareStatusData firmwareStatusData;
    private AutoReootData autoReootData;
    private final List<String> timeZoneList = new ArrayList<>();

    /**
     * Returns a copy made under the lock, so callers can iterate or change it while another thread
     * clears or updates the shared list.
     */
    public List<String> getTimeZoneList() {
        synchronized (timeZoneList) {
            List<String> list = new ArrayList<>();
            list.addAll(timeZoneList);
            return list;
        }
    }

    public void clearTimeZoneList() {
        synchronized (timeZoneList) {
            timeZoneList.clear();
        }
    }

    /**
     * Appends rather than replaces: with [A] stored, updating with [B] leaves [A, B], duplicates
     * included, so call clearTimeZoneList first to reload, knowing another thread can act between
     * the two locked calls.
     */
    public void updateTimeZoneList(List<String> list) {
        synchronized (timeZoneList) {
            timeZoneList.addAll(list);
        }
    }

    public SystemInfoData getSystemInfoData() {
        return systemInfoData;
    }

    public void setSystemInfoData(SystemInfoData systemInfoData) {
        this.systemInfoData = systemInfoData;
    }

    public FirmwareStatusData getFirmwareStatusData() {
        return firmwareStatusData;
    }

    public void setFirmwareStatusData(FirmwareStatusData firmwareStatusData) {
        this.firmwareStatusData = firmwareStatusData;
    }

    public AutoReootData getAutoReootData() {
        return autoReootData;
    }

    public void setAutoReootData(AutoReootData autoReootData) {
        this.autoReootData = autoReootData;
    }
}
