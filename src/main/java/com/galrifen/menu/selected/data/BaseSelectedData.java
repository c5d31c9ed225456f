/*
 * Adds a mutable selected flag to the device data set. Either constructor sets it, and setSelected
 * changes it later. The two constructors differ only in whether an ip string is also passed to the
 * superclass.
 */
package com.galrifen.menu.selected.data;

import com.galrifen.menu.BaseDeviceDataSet;

public abstract class BaseSelectedData extends BaseDeviceDataSet {
    private boolean selected = false;

    public BaseSelectedData(int type, String name, String model, int isMaster, boolean selected) {
        super(type, name, model, isMaster);
        this.selected = selected;
    }

    public BaseSelectedData(int type, String name, String model, int isMaster, boolean selected,String ip) {
        super(type, name, model, isMaster,ip);
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
