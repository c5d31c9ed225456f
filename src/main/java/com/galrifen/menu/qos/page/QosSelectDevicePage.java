/*
 * Lists devices that have no QoS priority yet, split into connected and disconnected, and opens
 * the priority page for the one the user picks. getConfiguration fetches the list with
 * GetNonQosDevicesCommand and caches it in DeviceInformation. It then passes the list to
 * updateData, which wraps each entry in QosSelectedData and fills the base page's two lists.
 * reConfiguration fetches again, then through post drops entries whose MAC matches a given device
 * before redrawing.
 */
package com.galrifen.menu.qos.page;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.qos.GetNonQosDevicesCommand;
import com.galrifen.json.qos.NonQosListData;
import com.galrifen.menu.qos.dataset.QosSelectedData;
import com.galrifen.menu.selected.BaseSelectedPage;
import com.galrifen.utils.EasyUtils;

import java.util.ArrayList;
import java.util.List;

import lib.utils.BroadcastUtils;

public class QosSelectDevicePage extends BaseSelectedPage<QosSelectedData> {

    public QosSelectDevicePage(Context context) {
        super(context);
        init();
    }

    @Override
    protected void doSettings(QosSelectedData selected) {
        // A tap that arrives while the setting flag is set is dropped, so a quick double tap opens
        // one page.
        if (getIsSetting())
            return;

        startSetting();
        startResetSettingFalseChangePageTimer();

        // Asks the main frame for the next page, key 302, and passes the chosen device along.
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 302)
                .putExtra("select.device", selected).broadcast(getContext());
    }

    @Override
    public void getConfiguration() {
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        GetNonQosDevicesCommand command = new GetNonQosDevicesCommand();

        OkHttpManager.getInstance().configure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                ConstantClass.printForLog(QosSelectDevicePage.this.getClass(), "GetNonQosDevicesCommand returnData=" + returnData);
                NonQosListData nonQosData = JsonHelper.parseJson(returnData, NonQosListData.class);

                // The parse result is cached even when it is null.
                DeviceInformation.getInstance().setNonQosListData(nonQosData);

                if (nonQosData != null && nonQosData.getDeviceList() != null) {
                    // A null result or list leaves the shown lists as they were.
                    updateData(nonQosData.getDeviceList());
                }
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
            }

            @Override
            public void onFailure(OkHttpException exception) {
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
            }

            @Override
            public void onMasterDisconnected() {
            }

            @Override
            public void onSlaveDisconnected() {
            }
        });

    }

    public void reConfiguration(QosSelectedData define) {
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        GetNonQosDevicesCommand command = new GetNonQosDevicesCommand();
        // A final local so the anonymous listener can capture it.
        final QosSelectedData userdefine = define;
        OkHttpManager.getInstance().configure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                NonQosListData object = JsonHelper.parseJson(returnData, NonQosListData.class);

                DeviceInformation.getInstance().setNonQosListData(object);

                if (object != null && object.getDeviceList() != null) {
                    // post runs the filter later on the view's message queue, not inside the HTTP
                    // callback.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            checkIsDuplicate(userdefine);
                        }
                    });
                }

                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
            }

            @Override
            public void onFailure(OkHttpException exception) {
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
            }

            @Override
            public void onMasterDisconnected() {
            }

            @Override
            public void onSlaveDisconnected() {
            }
        });
    }

    /**
     * check & remove duplicated mac address
     */
    private void checkIsDuplicate(QosSelectedData define) {
        List<NonQosListData.DeviceListBean> nonQosData;
        String mac = define.getMAC();
        Log.e("nonQosData", " mac = " + mac);
        DeviceInformation.getInstance();
        // Reads the list that reConfiguration has just cached and edits it in place, so removed
        // entries also leave the cached data.
        nonQosData = DeviceInformation.getNonQosListData().getDeviceList();
        for (int i = 0; i < nonQosData.size(); ++i) {
            Log.e("nonQosData", " nonQosData.get(i).getMac() = " + nonQosData.get(i).getMac());
            // The given MAC has its colons removed before an exact, case-sensitive compare with
            // each entry. For example, "AA:BB:CC:DD:EE:FF" is compared as "AABBCCDDEEFF".
            if (nonQosData.get(i).getMac().equals(EasyUtils.removeColonSign(mac))) {
                Log.e("nonQosData", "duplicate mac = " + nonQosData.get(i).getMac());
                nonQosData.remove(i);
            }
        }
        updateData(nonQosData);

    }

    private void updateData(List<NonQosListData.DeviceListBean> deviceList) {
        List<QosSelectedData> connected = new ArrayList<>();
        List<QosSelectedData> dis_connected = new ArrayList<>();
        for (NonQosListData.DeviceListBean device : deviceList) {
            // Status 2 goes to the disconnected list, and any other status goes to the connected
            // list.
            if (device.getConnectStatus() == 2) // disconnect
                dis_connected.add(new QosSelectedData(device.getType(), device.getName(), device.getMac(), device.getConnectStatus()));
            else
                connected.add(new QosSelectedData(device.getType(), device.getName(), device.getMac(), device.getConnectStatus()));
        }
        updateConnectedList(connected);
        updateDisconnectedList(dis_connected);
    }
}
