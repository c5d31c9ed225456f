package com.galrifen.menu.qos.dataset;

/**
 * A row of the QoS priority list: a group header or a device.
 */
public abstract class BasePriorityDataSet {
    private final String name;
    private final String mac;

    public BasePriorityDataSet(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }
}
