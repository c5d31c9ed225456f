package com.galrifen.json.qos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_qos: the switch and the prioritised clients, in the bean of NonQosListData.
 */
public class QosListData {
    @SerializedName("enable")
    private boolean enable;
    @SerializedName("deviceList")
    private List<NonQosListData.DeviceListBean> deviceList;

    public boolean getEnable() {
        return enable;
    }

    public List<NonQosListData.DeviceListBean> getDeviceList() {
        return deviceList;
    }
}
