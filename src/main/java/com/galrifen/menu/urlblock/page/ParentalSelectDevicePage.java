/*
 * Fetches the devices that are not yet under parental control and shows them as connected and
 * disconnected lists, then forwards the device the user picks. getConfiguration and
 * reConfiguration each show the waiting overlay and send GetNonParentalDevicesCommand through the
 * OkHttpManager singleton. On success they cache the parsed result in DeviceInformation and pass
 * its device list to updateData, which turns each entry into a ParentalSelectedData for the base
 * page's two lists. doSettings broadcasts the chosen device to the main frame, guarded by the base
 * class's setting flag.
 */
package com.galrifen.menu.urlblock.page;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.parental.GetNonParentalDevicesCommand;
import com.galrifen.json.parental.NonParentalListData;
import com.galrifen.menu.selected.BaseSelectedPage;
import com.galrifen.menu.urlblock.dataset.ParentalSelectedData;
import com.galrifen.utils.EasyUtils;

import java.util.ArrayList;
import java.util.List;

import lib.utils.BroadcastUtils;

public class ParentalSelectDevicePage extends BaseSelectedPage<ParentalSelectedData> {

    public ParentalSelectDevicePage(Context context) {
        super(context);
        init();
    }

    @Override
    public void getConfiguration() {
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        OkHttpManager.getInstance().configure(new GetNonParentalDevicesCommand()
                , new OkHttpListener() {
                    @Override
                    public void onSuccess(String returnData) {
                        ConstantClass.printForLog(ParentalSelectDevicePage.this.getClass()
                                , "returnData=" + returnData);
                        final NonParentalListData data = JsonHelper.parseJson(returnData
                                , NonParentalListData.class);

                        // The parsed result is cached even when it is null, replacing whatever
                        // list an earlier request stored.
                        DeviceInformation.getInstance().setNonParentalListData(data);
                        // A failed parse or a missing device list leaves the displayed lists
                        // unchanged; the overlay below is still hidden.
                        if (data != null && data.getDeviceList() != null)
                            updateData(data.getDeviceList());
                        EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        // The overlay is hidden on failure as well, so a failed request does not
                        // leave the page blocked.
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
     * Repeats the same request to refresh the lists. The rebuild goes through post so it runs on
     * the view's UI thread.
     */
    public void reConfiguration(final ParentalSelectedData userdefine) {
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        OkHttpManager.getInstance().configure(new GetNonParentalDevicesCommand()
                , new OkHttpListener() {
                    @Override
                    public void onSuccess(String returnData) {
                        ConstantClass.printForLog(ParentalSelectDevicePage.this.getClass()
                                , "re GetNonParentalDevicesCommand returnData=" + returnData);
                        final NonParentalListData data = JsonHelper.parseJson(returnData
                                , NonParentalListData.class);

                        DeviceInformation.getInstance().setNonParentalListData(data);
                        if (data != null && data.getDeviceList() != null) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    updateData(data.getDeviceList());
                                }
                            });
                        }
                        EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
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
     * Drops entries whose MAC equals the given device's MAC from the list cached in
     * DeviceInformation, then rebuilds both visible lists from what is left.
     */
    private void checkIsDuplicate(final ParentalSelectedData define) {
        Log.e("ParentalSelectedData", " mac = " + define.getMAC());
        List<NonParentalListData.DeviceListBean> nonParentalData = DeviceInformation.getInstance().getNonParentalListData().getDeviceList();
        for (int i = 0; i < nonParentalData.size(); i++) {
            Log.e("ParentalSelectedData", " nonParentalData.get(" + i + ").getMac() = " + nonParentalData.get(i).getMac());
            if (nonParentalData.get(i).getMac().equals(define.getMAC())) {
                Log.e("parentalselect", "duplicate mac = " + nonParentalData.get(i).getMac());
                nonParentalData.remove(i);
            }
        }
        updateData(nonParentalData);
    }

    /**
     * Splits the devices by connection status into two fresh lists and hands both to the base
     * class. Each entry starts unselected (the final false argument).
     */
    private void updateData(final List<NonParentalListData.DeviceListBean> deviceList) {
        List<ParentalSelectedData> connectedList = new ArrayList<>();
        List<ParentalSelectedData> disconnectedList = new ArrayList<>();
        for (final NonParentalListData.DeviceListBean mData : deviceList) {
            // A reported type of -1 is replaced by a type that EasyUtils derives from the device
            // name; any other type, for example 3, is used as is.
            int deviceType = mData.getType() == -1 ? EasyUtils.getDeviceType(mData.getName(), getContext()) : mData.getType();
            // Only status 2 goes to the disconnected list; every other value, such as 0 or 1,
            // counts as connected.
            if (mData.getConnectStatus() == 2) {
                disconnectedList.add(new ParentalSelectedData(deviceType, mData.getName(), mData.getMac(), mData.getConnectStatus(), false));
            } else {
                connectedList.add(new ParentalSelectedData(deviceType, mData.getName(), mData.getMac(), mData.getConnectStatus(), false));
            }
        }
        updateConnectedList(connectedList);
        updateDisconnectedList(disconnectedList);
    }

    @Override
    protected void doSettings(final ParentalSelectedData target) {
        if (getIsSetting())
            return;
        startSetting();

        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.next")
                .putExtra("page.key", 405)
                .putExtra("select.device", target)
                .broadcast(getContext());

        startResetSettingFalseChangePageTimer();
    }
}
