/*
 * Holds the connected-client list, the Wi-Fi topology status and a list of slave topology beans;
 * each starts null, and setters store the given references without copying them.
 */
package com.galrifen.data;

import com.galrifen.json.home.ConnectedListData;
import com.galrifen.json.home.TopoWifiStatusData;

import java.util.ArrayList;

public class HomeData {
    private ConnectedListData connectedListData;
    private TopoWifiStatusData topoWifiStatusData;
    /**
     * Public as well as exposed through getSlave and setSlave, so other code can replace it
     * without the setter.
     */
    public ArrayList<TopoWifiStatusData.MasterTopoBean> slave;

    public ConnectedListData getConnectedListData() {
        return connectedListData;
    }

    public void setConnectedListData(ConnectedListData connectedListData) {
        this.connectedListData = connectedListData;
    }


    public TopoWifiStatusData getTopoWifiStatusData() {
        return topoWifiStatusData;
    }

    public void setTopoWifiStatusData(TopoWifiStatusData topoWifiStatusData) {
        this.topoWifiStatusData = topoWifiStatusData;
    }

    public ArrayList<TopoWifiStatusData.MasterTopoBean> getSlave() {
        return slave;
    }

    public void setSlave(ArrayList<TopoWifiStatusData.MasterTopoBean> slave) {
        this.slave = slave;
    }
}
