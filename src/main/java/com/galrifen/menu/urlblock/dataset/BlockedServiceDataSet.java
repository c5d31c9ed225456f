package com.galrifen.menu.urlblock.dataset;

/**
 * A service that a parental rule can block, and whether it is blocked.
 */
public class BlockedServiceDataSet {
    private final String name;
    private boolean enable;

    public BlockedServiceDataSet(String name, boolean enable) {
        this.name = name;
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
