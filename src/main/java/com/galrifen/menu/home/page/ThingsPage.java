/*
 * Displays the connected-device list held in the home data of DeviceInformation. Data arrives two
 * ways: getConfiguration fetches it once with GetConnectedListCommand behind the waiting page, and
 * startScanner registers the same command with TimerUp, which hands results to onScan. Both paths
 * parse the JSON, store the result in the shared home data and call updateListView. That method
 * rebuilds ConnectedDevice items from the shared copy for the adapter and the count label. Leaving
 * through either title button or a row tap removes updateDataTask from TimerUp before a navigation
 * action is broadcast.
 */
package com.galrifen.menu.home.page;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.normerel.mobile.meshsystem.R;
import com.ns.greg.library.fasthook.BaseThreadTask;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.home.GetConnectedListCommand;
import com.galrifen.json.home.ConnectedListData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.home.adapter.ThingsAdapter;
import com.galrifen.menu.home.dataset.ConnectedDevice;
import com.galrifen.thread.scanner.ScannerListener;
import com.galrifen.thread.scanner.TimerUp;
import com.galrifen.utils.EasyUtils;
import com.galrifen.widget.refresh_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import lib.utils.BroadcastUtils;
import lib.widget.recyclerview.CustomRecyclerView;
import lib.widget.recyclerview.basic.BaseAdapterHelper;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class ThingsPage extends BasePage implements BaseRecyclerViewHolder.OnItemClickListener, OverTheAir, ScannerListener {
    private String TAG = "ThingsPage";

    /**
     * Milliseconds before the pull-to-refresh spinner is dismissed; each refresh adds 1000, so the
     * first pull waits 5000 ms and the second 6000 ms.
     */
    private int REFRESH_DELAY = 5000;

    /**
     * Removed from TimerUp and set to null before every navigation away from this page.
     */
    private BaseThreadTask updateDataTask;
    private CustomRecyclerView connectedRV;

    private TextView things_count;

    private PullToRefreshView mPullToRefreshView;

    public ThingsPage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId(){
        return R.layout.home_things;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout layout, ImageButton backBtn, ImageButton functionBtn, TextView titleTextView) {
        layout.setVisibility(VISIBLE);
        layout.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(backBtn,R.drawable.btn_back, View.VISIBLE,true);
        EasyUtils.buttonSetting(functionBtn, R.drawable.topology, View.VISIBLE,true);
        titleTextView.setTextColor(getResources().getColor(R.color.mainTextColor));
        titleTextView.setText(getResources().getString(R.string.things));
    }

    @Override
    protected void onBackgroundChangeImp(View changeColorView) {
        changeColorView.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    public void findView() {
        initRecyclerView();

        mPullToRefreshView = findViewById(R.id.things_to_refresh);

        // Pulling to refresh only dismisses the spinner after REFRESH_DELAY; this listener
        // requests no data.
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        REFRESH_DELAY = REFRESH_DELAY + 1000;
                        mPullToRefreshView.setRefreshing(false);
                    }
                }, REFRESH_DELAY);
            }
        });

        // A Korean locale gets the middle text size for the subtitle and count; every other
        // language gets the extra-large size.
        Configuration config=getContext().getResources().getConfiguration();
        String lan = config.locale.getLanguage();

        TextView thing_txt = findViewById(R.id.thing_2nd_title_txt);
        TextView thing_cnt = findViewById(R.id.things_count);
        if(!lan.equalsIgnoreCase("ko"))
        {
            thing_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.txt_xlarge_size));
            thing_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.txt_xlarge_size));
        }else{
            thing_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.txt_middle_size));
            thing_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.txt_middle_size));
        }
    }

    /**
     * Starts with an empty adapter; items arrive later through updateListView.
     */
    private void initRecyclerView() {
        connectedRV = findViewById(R.id.things_list);
        connectedRV.setScrollable(true);
        List<ConnectedDevice> list = new ArrayList<>();
        ThingsAdapter adapter = new ThingsAdapter(this, getContext(), list);
        connectedRV.setAdapter(adapter);
        connectedRV.setLayoutManager(new LinearLayoutManager(getContext()));
        connectedRV.setHasFixedSize(true);
    }

    /**
     * Never returns null: a missing view or adapter throws instead, and both callers here catch
     * and print the exception.
     */
    private ThingsAdapter getThingsAdapter() throws Exception {
        if (connectedRV == null || connectedRV.getAdapter() == null)
            throw new Exception("xx adapter is null");
        return (ThingsAdapter) connectedRV.getAdapter();
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        TimerUp.getInstance().removeWork(updateDataTask);
        updateDataTask = null;
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
        TimerUp.getInstance().removeWork(updateDataTask);
        updateDataTask = null;
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
                .putExtra("page.key",14)
                .broadcast(getContext());
    }

    @Override
    public void onClickedOthersImp(int buttonViewId) {

    }

    @Override
    public void onRootViewClick(int position) {
    }

    @Override
    public void onSpecificViewClick(int id, int position) {
        try {
            ThingsAdapter adapter = getThingsAdapter();
            if (adapter == null)
                return;

            switch (id) {
                case R.id.device_list_line:
                    // Looks up the tapped row's ConnectedDevice; a null item leaves the tap
                    // ignored.
                    ConnectedDevice deviceSet = (ConnectedDevice) BaseAdapterHelper.getListItem((List) adapter.getCollection(), position);
                    if (deviceSet != null) {
                        // Returns while getIsSetting is true. Otherwise startSetting runs before
                        // the detail-page broadcast (page.key 1 with the device), and the reset
                        // timer starts after it.
                        if (getIsSetting())
                            return;

                        startSetting();
                        TimerUp.getInstance().removeWork(updateDataTask);
                        updateDataTask = null;
                        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
                                .putExtra("page.key", 1)
                                .putExtra("personal.device", deviceSet)
                                .broadcast(getContext());
                        startResetSettingFalseChangePageTimer();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getConfiguration() {
        GetConnectedListCommand();
    }

    @Override
    public void startScanner() {
        // Registers the connected-list command with TimerUp, using 10000L and this page as the
        // listener whose onScan receives the data.
        TimerUp.getInstance().setScannerListener(new GetConnectedListCommand(),this,10000L);
    }

    /**
     * Only results for GetConnectedListCommand are used; a null parse result leaves the shared
     * home data and the list unchanged.
     */
    @Override
    public void onScan(String data, Class classType) {
        ConstantClass.printForLog(getClass(),"Things GetConnectedListCommand=" + data);

        if (classType.equals(GetConnectedListCommand.class)) {
            ConnectedListData connectedListData = JsonHelper.parseJson(data, ConnectedListData.class);
            if(connectedListData!=null) {
                DeviceInformation.getInstance().getHomeData().setConnectedListData(connectedListData);
                updateListView();
            }
        }
    }

    /**
     * Fetches the list once. The waiting page gets 0 before the request and 4 afterwards, on
     * failure and on success, even when parsing yields null.
     */
    public void GetConnectedListCommand() {
        EasyUtils.sendWaitingPageConfig(0,getContext());
        OkHttpManager.getInstance().configure(new GetConnectedListCommand(), new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                ConstantClass.printForLog(ThingsPage.this.getClass(),"GetConnectedListCommand returnData=" + returnData );

                ConnectedListData connectedListData = JsonHelper.parseJson(returnData, ConnectedListData.class);
                if(connectedListData != null) {
                    DeviceInformation.getInstance().getHomeData().setConnectedListData(connectedListData);
                    updateListView();
                }
                EasyUtils.sendWaitingPageConfig(4,getContext());
            }

            @Override
            public void onFailure(OkHttpException error) {
                EasyUtils.sendWaitingPageConfig(4,getContext());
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
     * Rebuilds every item from the shared home data rather than from a response, so entries
     * patched elsewhere, such as a rename on DeviceNamePage, show up too. Nothing happens when no
     * data has been stored.
     */
    public void updateListView() {
        ConnectedListData connectedListData = DeviceInformation.getInstance().getHomeData().getConnectedListData();
        if (connectedListData != null) {
            List<ConnectedDevice> list = new ArrayList<>();
            for (ConnectedListData.DeviceListBean device : connectedListData.getDeviceList()) {
                list.add(
                        new ConnectedDevice(
                                device.getType(),
                                device.getName(),
                                device.getMac(),
                                device.getConnectStatus(),
                                device.getIp()
                        )
                                .setQosPriority(device.getQosPriority())
                                .setInternetPause(device.isInternetPause())
                                .setQosStatus(device.isQosStatus())
                                .setParentalEnable(device.isParentalStatus())
                                .setReserveEnable(!device.getReservedIP().equals("0.0.0.0"))
                );
            }

            // The count label is set through post, which queues the change on the view's UI
            // thread; with three devices it shows '3'.
            post(new Runnable() {
                @Override
                public void run() {
                    TextView count = findViewById(R.id.things_count);
                    count.setText(String.valueOf(list.size()));

                }
            });

            try {
                getThingsAdapter().updateList(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the window Y of things_new_line in the inherited LabelY while the page is visible; a
     * missing view leaves it 0.
     */
    @Override
    public void onGlobalLayout() {
        if (getVisibility() == VISIBLE) {
            int[] location = {0, 0};
            View label = findViewById(R.id.things_new_line);
            if (label != null)
                label.getLocationInWindow(location);
            LabelY = location[1];
        }
    }
}
