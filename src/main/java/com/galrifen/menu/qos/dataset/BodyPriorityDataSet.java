/*
 * Holds one device row for the priority list: the base class keeps the name and MAC, this class
 * keeps priority, device type and connection status, and only priority can change after
 * construction.
 */
package com.galrifen.menu.qos.dataset;

public class BodyPriorityDataSet extends BasePriorityDataSet {
    private int priority;
    private int deviceType;
    private int connectionStatus;

    public BodyPriorityDataSet(String deviceName, String mac, int paramPriority, int deviceType, int connectionStatus) {
        super(deviceName, mac);
        priority = paramPriority;
        this.deviceType = deviceType;
        this.connectionStatus = connectionStatus;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }


    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public int getDeviceType() {
        return deviceType;
    }


}
