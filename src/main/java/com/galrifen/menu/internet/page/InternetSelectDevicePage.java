/*
 * Lists the devices in the non-reserved device list, split into connected and disconnected groups,
 * and lets the user pick one. getConfiguration fetches the list once behind the waiting page, and
 * startScanner registers the same request with TimerUp, whose results arrive in onScan. Both paths
 * store the parsed list in the shared DeviceInformation and rebuild the two groups through
 * updateData. Picking a device broadcasts a move to page key 20 with that device attached, guarded
 * by the base class's setting flag, and the add-custom button moves to page key 202.
 */
package com.galrifen.menu.internet.page;

import android.content.Context;
import android.util.Log;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.internet.GetNonReservedListData;
import com.galrifen.json.internet.NonReservedListData;
import com.galrifen.menu.internet.dataset.InternetSelectedData;
import com.galrifen.menu.selected.BaseSelectedPage;
import com.galrifen.thread.scanner.ScannerListener;
import com.galrifen.thread.scanner.TimerUp;
import com.galrifen.utils.EasyUtils;

import java.util.ArrayList;
import java.util.List;

import lib.utils.BroadcastUtils;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class InternetSelectDevicePage extends BaseSelectedPage<InternetSelectedData> implements BaseRecyclerViewHolder.OnItemClickListener, ScannerListener {
    private String Tag = "InternetSelectDevice";

    public InternetSelectDevicePage(Context context) {
        super(context);
        init();
    }

    @Override
    public void getConfiguration() {
        EasyUtils.sendWaitingPageConfig(0, getContext());
        OkHttpManager.getInstance().configure(new GetNonReservedListData(), new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                // The waiting page is closed before the body is parsed, so it closes whatever the
                // body holds.
                EasyUtils.sendWaitingPageConfig(4, getContext());
                ConstantClass.printForLog(InternetSelectDevicePage.this.getClass(), "returnData=" + returnData);
                NonReservedListData data = JsonHelper.parseJson(returnData, NonReservedListData.class);
                // The parsed result replaces the shared list even when it is null; the groups are
                // rebuilt only when both it and its device list are non-null.
                DeviceInformation.getInstance().setNonReserveListData(data);

                if (data != null && data.getDeviceList() != null)
                    updateData(data.getDeviceList());
            }

            @Override
            public void onFailure(OkHttpException okHttpException) {
                EasyUtils.sendWaitingPageConfig(4, getContext());
            }

            @Override
            public void onSlaveDisconnected() {

            }

            @Override
            public void onMasterDisconnected() {

            }
        });
    }

    /**
     * Removes from the shared list every entry whose MAC matches the given device, then rebuilds
     * the groups from that same list object, so the shared data changes too.
     */
    private void checkIsDuplicate(InternetSelectedData define) {
        Log.e("InternetSelectedData", " mac = " + define.getMAC());
        List<NonReservedListData.DeviceListBean> nonReserveData = DeviceInformation.getInstance().getNonReservedListData().getDeviceList();
        for (int i = 0; i < nonReserveData.size(); i++) {
            Log.e("InternetSelectedData", " nonReserveData.get(i).getMac() = " + nonReserveData.get(i).getMac());
            if (nonReserveData.get(i).getMac().equals(define.getMAC())) {
                Log.e("InternetSelectedData", "duplicate mac = " + nonReserveData.get(i).getMac());
                nonReserveData.remove(i);
            }
        }

        updateData(nonReserveData);
    }

    /**
     * Connect status 2 puts a device in the disconnected group; every other status, including
     * unknown values, puts it in the connected group. Both groups are handed to the base class on
     * each call, even when empty.
     */
    private void updateData(List<NonReservedListData.DeviceListBean> deviceList) {
        List<InternetSelectedData> connectedList = new ArrayList<>();
        List<InternetSelectedData> disconnectedList = new ArrayList<>();

        for (NonReservedListData.DeviceListBean device : deviceList) {
            InternetSelectedData internetSelectedData = new InternetSelectedData(device.getType(), device.getName(), device.getMac(), device.getConnectStatus(), device.getIp());
            if (device.getConnectStatus() == 2) {
                disconnectedList.add(internetSelectedData);
            } else {
                connectedList.add(internetSelectedData);
            }
        }

        updateConnectedList(connectedList);
        updateDisconnectedList(disconnectedList);
    }


    @Override
    protected void doSettings(InternetSelectedData target) {
        // A pick is ignored while the setting flag is raised; startSetting raises it before the
        // broadcast, and the change-page timer is started after it.
        if (getIsSetting())
            return;
        startSetting();

        BroadcastUtils
                .onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.next")
                .putExtra("page.key", 20)
                .putExtra("select.device", target)
                .broadcast(getContext());
        /**
         * Use change page timer
         */
        startResetSettingFalseChangePageTimer();
    }

    @Override
    public void onRootViewClick(int position) {

    }

    @Override
    public void onSpecificViewClick(int viewId, int position) {

    }

    @Override
    public void enablePage() {
        findViewById(R.id.select_device_add_custom).setOnClickListener(this);
    }

    @Override
    protected void onClickedOthersImp(int id) {
        if (id == R.id.select_device_add_custom) {
            BroadcastUtils
                    .onBroadcast()
                    .setAction("com.galrifen.mainframe.callback.action.next")
                    .putExtra("page.key", 202)
                    .broadcast(getContext());
            // The listener is removed once the page change is broadcast, and enablePage attaches
            // it again.
            findViewById(R.id.select_device_add_custom).setOnClickListener(null);
        }
    }

    @Override
    public void startScanner() {
        // Registers the non-reserved list request with the 10000L value, with this page as the
        // listener that onScan serves.
        TimerUp.getInstance().setScannerListener(new GetNonReservedListData(), this, 10000L);
    }

    @Override
    public void onScan(String moduleJson, Class module) {
        // Only results of GetNonReservedListData update this page's list; every result, this one
        // included, is still passed on to the base onScan.
        if (module.equals(GetNonReservedListData.class)) {
            NonReservedListData result = JsonHelper.parseJson(moduleJson, NonReservedListData.class);
            DeviceInformation.getInstance().setNonReserveListData(result);
            if (result != null && result.getDeviceList() != null)
                updateData(result.getDeviceList());
        }
        super.onScan(moduleJson, module);
    }
}
