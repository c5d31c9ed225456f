/*
 * Shows and edits the device's time zone and daylight-saving flag, with a one-second clock for the
 * chosen zone. findView seeds the page from cached DeviceInformation through initData, which
 * stores the device's saved zone and DST in the setting* fields. updateView then holds the user's
 * choice in the current* fields, retargets the clock and shows Save only while checkSetting sees a
 * difference. getConfiguration refreshes the zone list and system info over HTTP, a confirm dialog
 * can copy the phone's zone, and Save sends both values before broadcasting back. The clock is
 * stopped before leaving, so a later visit starts it again from freshly cached device time.
 */
package com.galrifen.menu.system.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.ns.greg.library.fasthook.BaseRunnable;
import com.ns.greg.library.fasthook.BaseThreadTask;
import com.ns.greg.library.fasthook.functions.BaseRun;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.system.GetSystemInfoCommand;
import com.galrifen.http.module.system.GetTimeZonesCommand;
import com.galrifen.http.module.system.SetSystemTimeCommand;
import com.galrifen.json.system.SystemInfoData;
import com.galrifen.json.system.TimeZoneListData;
import com.galrifen.menu.BasePage;
import com.galrifen.thread.ILoveQuantumE;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.TimeUtils;
import com.galrifen.widget.dialog.OwnYesNoDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.TimeZone;

import lib.utils.BroadcastUtils;

public class SystemDate extends BasePage implements OverTheAir {

    /**
     * -1 means updateView has not picked a zone yet; the zone-row click then falls back to the
     * device's saved index.
     */
    private int currentTimeZoneIndex = -1;
    /**
     * Static so the static nested TimeCountRunnable reads them on every tick: flipping the DST
     * switch changes the clock text from the next second without touching the task.
     */
    private static boolean currentDST, hr24Mode;
    /**
     * The setting* values are the ones last reported by the device and filled by initData; the
     * zone index is 1-based into the cached zone list.
     */
    private boolean settingDST;
    private String currentTimeZone, settingTimeZone;
    private int settingTimeZoneIndex;
    private TextView currentTimeTxt, currentTimeTxt1, currentZoneTxt;
    private ImageView dstSwitch;
    private TextView saving_txt;
    private Dialog dialog;
    private View save;
    private FrameLayout sync_date_time;
    private ImageView system_format_switch;
    /**
     * Null while no clock is running; startTimer creates a task only in that case.
     */
    private BaseThreadTask timerTask;
    /**
     * Kept as an Activity because the confirm dialog is built from it.
     */
    private Activity context;

    public SystemDate(Activity context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_date;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView title) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, true);

        title.setText(R.string.date_and_time);
    }

    @Override
    protected void onBackgroundChangeImp(View rootView) {
        rootView.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    public void findView() {
        sync_date_time = findViewById(R.id.sync_date_time);
        currentTimeTxt = findViewById(R.id.system_date_time_current_txt);
        currentTimeTxt1 = findViewById(R.id.system_date_time_current_txt1);

        currentZoneTxt = findViewById(R.id.system_date_time_zone_txt);
        dstSwitch = findViewById(R.id.system_saving_switch);
        saving_txt = findViewById(R.id.saving_txt);
        save = findViewById(R.id.system_date_save_root);

        system_format_switch = findViewById(R.id.system_format_switch);
        system_format_switch.setOnClickListener(this);

        findViewById(R.id.system_date_time_zone_root).setOnClickListener(this);
        sync_date_time.setOnClickListener(this);
        dstSwitch.setOnClickListener(this);
        save.setOnClickListener(this);

        // A missing Hr24Int entry reads as 1, so the clock defaults to 24-hour mode; any other
        // stored value selects 12-hour.
        SharedPreferences get = getContext().getSharedPreferences("TimeZone", Context.MODE_PRIVATE);
        int result = get.getInt("Hr24Int", 1);
        hr24Mode = (result == 1) ? true : false;

        // Uses whatever is cached at this moment; fresher values arrive through getConfiguration
        // and getSystemInfoData, which call initData again.
        SystemInfoData systemInfoData = DeviceInformation.getInstance().getSystemData().getSystemInfoData();
        List<String> data = DeviceInformation.getInstance().getSystemData().getTimeZoneList();

        initData(systemInfoData, data);

        EasyUtils.setSwitch(dstSwitch, currentDST);
        EasyUtils.setElevation(sync_date_time, (int) getResources().getDimension(R.dimen.xsmall_space));
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        // Stops the clock before leaving.
        stopTimer();
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
    }

    @Override
    public void onClickedOthersImp(int id) {
        switch (id) {
            case R.id.sync_date_time:
                showCopyPhoneDialog();
                break;
            case R.id.system_date_time_zone_root:
                // Passes the pending choice when updateView has set one, otherwise the device's
                // saved index, as the time.zone.key extra beside page key 6.
                int sendTimeZoneIndex = (currentTimeZoneIndex > -1) ? currentTimeZoneIndex : settingTimeZoneIndex;

                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 6)
                        .putExtra("time.zone.key", sendTimeZoneIndex)
                        .broadcast(getContext());
                break;
            case R.id.system_saving_switch:
                // Only flips the pending value; nothing reaches the device until Save, and the
                // running clock picks up the new flag through the static field on its next tick.
                currentDST = !currentDST;
                ConstantClass.printForLog(getClass(), "system_saving_switch =" + currentDST);

                EasyUtils.setSwitch(dstSwitch, currentDST);
                // Save appears only while the pending DST or zone differs from what the device
                // reported.
                save.setVisibility(checkSetting() ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.system_date_save_root:
                sendSystemTimeCommand();
                break;
        }
    }

    private void showCopyPhoneDialog() {
        // On confirm, any failure while copying the phone's zone, such as a short zone list or no
        // matching entry, falls back to getData(true), which re-downloads the list only when the
        // cache is empty.
        dialog = (new OwnYesNoDialog(context, context.getString(R.string.alert_mobile_date), true, isConfirmed -> {
            if (isConfirmed) {
                try {
                    copyMobileTime();
                } catch (Exception e) {
                    ConstantClass.printForLog(getClass(), "system_date_sync_mobile_root fail,re-getSystem info");
                    getData(true);
                }
            }
        }));
        dialog.show();
    }

    private void copyMobileTime() throws Exception {
        // Copy Mobile
        String gmt = TimeUtils.getCurrentGMT();
        // A match needs both the phone's GMT text and its city name to appear in the same entry.
        String timeZoneCity = TimeUtils.getCurrentTimeZoneCity();
        int select = -1;
        List<String> allTimeZoneList = DeviceInformation.getInstance().getSystemData().getTimeZoneList();
        // Fewer than ten cached zones counts as failure and sends the caller into its recovery
        // path.
        if (allTimeZoneList.size() < 10) {
            throw new Exception();
        }
        for (int i = 0; i < allTimeZoneList.size(); i++) {
            String systemTimeZone = allTimeZoneList.get(i);
            ConstantClass.printForLog("getTimeZoneIndex", "allTimeZoneList " + i + "=" + systemTimeZone);

            // 找到和 android GMT Zone一樣的狀態顯示。
            if (systemTimeZone.contains(gmt) && systemTimeZone.contains(timeZoneCity)) {
                // select is 1-based like the device's zone numbers used in initData; a match at
                // list position 4 gives 5, and the lookup below reads position 4 again.
                select = i + 1;
                break;
            }
        }

        ConstantClass.printForLog(getClass(), "system_date_sync_mobile_root gmt=" + gmt + ",timeZoneCity=" + timeZoneCity + ",select=" + select);
        // With no match select stays -1, so this get with -2 throws and the caller's catch takes
        // over.
        updateView(allTimeZoneList.get(select - 1), select);
    }

    private void sendSystemTimeCommand() {
        // Send
        SetSystemTimeCommand command = new SetSystemTimeCommand();
        // The pending choices are sent; the cached setting values are updated only after success.
        command.setTimeZoneInt(currentTimeZoneIndex);
        command.setDaylightEnable(currentDST);

        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        OkHttpManager.getInstance().configure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                // update
                SystemInfoData systemInfoData = DeviceInformation.getInstance().getSystemData().getSystemInfoData();
                // Writing the sent values into the cached info before initData makes the setting*
                // values equal the current* ones, so checkSetting then reports no change.
                systemInfoData.setDaylightEnable(currentDST);
                systemInfoData.setTimeZoneInt(currentTimeZoneIndex);
                initData(systemInfoData,
                        DeviceInformation.getInstance().getSystemData().getTimeZoneList());

                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                // The clock is stopped before the back broadcast, as on the title-bar back button.
                stopTimer();
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
            }

            @Override
            public void onFailure(OkHttpException e) {
                // On failure only the waiting overlay is hidden; the pending values and Save
                // button stay as they were, so the user can try again.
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

    @Override
    public void getConfiguration() {
        getData(false);
    }

    /**
     * The zone list is downloaded only when the cache is empty; system info is always requested
     * afterwards. When send is true, the phone zone is copied once system info arrives after the list.
     */
    private void getData(final boolean send) {
        // The zone list is loaded before system info is applied, since initData and updateView
        // index into it.
        List<String> list = DeviceInformation.getInstance().getSystemData().getTimeZoneList();
        if (list.isEmpty()) {
            OkHttpManager.getInstance().configure(new GetTimeZonesCommand(), new OkHttpListener() {
                @Override
                public void onSuccess(String returnData) {
                    TimeZoneListData listData = JsonHelper.parseJson(returnData, TimeZoneListData.class);
                    if (listData != null) {
                        // Clearing first means the cache ends up holding only this response's
                        // list.
                        DeviceInformation.getInstance().getSystemData().clearTimeZoneList();
                        DeviceInformation.getInstance().getSystemData().updateTimeZoneList(listData.getTimezoneList());

                        getSystemInfoData(send);
                    }
                }

                @Override
                public void onFailure(OkHttpException e) {
                    // A failed list download ends the chain: no system info request follows, and
                    // no overlay was shown for this step.
                    e.getCode();
                }

                @Override
                public void onMasterDisconnected() {

                }

                @Override
                public void onSlaveDisconnected() {

                }
            });
        } else {
            // With a cached list the send flag is not forwarded, so getData(true) in this branch
            // only refreshes system info.
            getSystemInfoData(false);
        }
    }

    private void getSystemInfoData(final boolean send) {
        // Every success or failure path below hides this overlay again, including a response that
        // does not parse.
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        OkHttpManager.getInstance().configure(new GetSystemInfoCommand(), new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                SystemInfoData info = JsonHelper.parseJson(returnData, SystemInfoData.class);
                if (info != null) {
                    DeviceInformation.getInstance().getSystemData().setSystemInfoData(info);

                    initData(DeviceInformation.getInstance().getSystemData().getSystemInfoData(),
                            DeviceInformation.getInstance().getSystemData().getTimeZoneList());
                    // Shows the device's saved zone as the pending choice, so current* equals
                    // setting* and Save stays hidden until something changes.
                    updateView(settingTimeZone, settingTimeZoneIndex);

                    if(send) {
                        try {
                            // The copy runs after the saved zone is shown, so a matched phone zone
                            // replaces it and can reveal Save; any exception is dropped, leaving
                            // the saved zone on screen.
                            copyMobileTime();
                        } catch (Exception ignored) {

                        }
                    }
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

    private void initData(SystemInfoData systemInfoData, List<String> zoneList) {
        // Device zone numbers are 1-based: index 3 reads zoneList.get(2), and 0 or below is
        // clamped to the first entry.
        settingTimeZoneIndex = systemInfoData.getTimeZoneInt();
        settingDST = systemInfoData.getDaylightEnable();

        // The size check needs at least one entry even for index 0; when it fails, settingTimeZone
        // keeps its previous value.
        if (zoneList != null && zoneList.size() >= Math.max(settingTimeZoneIndex, 1)) {
            settingTimeZone = TimeUtils.removeBrackets(zoneList.get(settingTimeZoneIndex - 1 < 0 ? 0 : settingTimeZoneIndex - 1));
        }

        ConstantClass.printForLog(getClass(), "initData settingDST============" + settingDST);
        // Resetting currentDST discards any unsaved DST toggle whenever fresh device data is
        // applied.
        currentDST = settingDST;
    }

    public void updateView(String selectedTimeZone, int selectedIndex) {
        ConstantClass.printForLog(getClass(), "updateView selectedTimeZone=" + selectedTimeZone + ",selectedIndex=" + selectedIndex + ",settingTimeZone=" + settingTimeZone);
        // The zone text needs at least one space: the first token is the GMT part used for the
        // offset, and the second is the area checked for DST support.
        final String[] temp = selectedTimeZone.split(" ");

        // The device's saved zone and the selected GMT token both go into getGMTOffset, and its
        // result is the ID passed to TimeZone.getTimeZone, which returns GMT for an ID it does not
        // recognise.
        String gmtOffset = TimeUtils.getGMTOffset(settingTimeZone, temp[0]);
        ConstantClass.printForLog(getClass(), "temp[0] = " + temp[0] + ",temp[1] = " + temp[1] + ",settingTimeZone = " + settingTimeZone + ",gmtOffset = " + gmtOffset);
        currentTimeZone = selectedTimeZone;
        currentTimeZoneIndex = selectedIndex;

        // If first time, start time count thread
        TimeZone timeZone = TimeZone.getTimeZone(gmtOffset);
        ConstantClass.printForLog(getClass(), "timeZone = " + timeZone + ",temp[1] = " + temp[1]);

        startTimer(timeZone);

        post(new Runnable() {
            @Override
            public void run() {
                // Text size follows length: 50 characters or fewer get the middle size, 150 or
                // more the extra-small size, and, say, 80 characters the small size.
                if (currentTimeZone.length() <= 50) {
                    currentZoneTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_middle_size));
                } else if (currentTimeZone.length() >= 150) {
                    currentZoneTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_xxsmall_size));
                } else {
                    currentZoneTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_small_size));
                }
                currentZoneTxt.setText(currentTimeZone);
                // checkSupportDST may force currentDST off, so checkSetting must run after it to
                // reflect that.
                checkSupportDST(temp[1]);
                save.setVisibility(checkSetting() ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    private void startTimer(TimeZone timeZone) {
        // Only the first call reads the device's current time; later calls just swap the zone on
        // the running task and keep its second count.
        if (null == timerTask) {
            timerTask = ILoveQuantumE.getInstance().addTask(new TimeCountRunnable(this,
                    DeviceInformation.getInstance().getSystemData().getSystemInfoData().getCurrentTime() , timeZone)).start();
        } else {
            ((TimeCountRunnable) timerTask.getRunnableObject()).setTimeZone(timeZone);
        }
    }

    private void stopTimer() {
        // Nulling the task lets the next startTimer build a new one from the cached device time.
        ILoveQuantumE.getInstance().removeWork(timerTask);
        timerTask = null;
    }

    /**
     * Counts seconds from the device-reported time and hands a formatted string to the page once
     * per second. DST and 24-hour mode come from SystemDate's static fields on each tick, and the
     * zone comes from this task's own field.
     */
    private static class TimeCountRunnable extends BaseRunnable {
        private final SystemDate instance;
        private int currentTime;
        private TimeZone timeZone;
        private boolean count = true;

        TimeCountRunnable(SystemDate instance, int currentTime, TimeZone timeZone) {
            WeakReference<SystemDate> wr = new WeakReference<>(instance);
            this.instance = wr.get();
            this.currentTime = currentTime;
            this.timeZone = timeZone;
        }

        @Override
        public BaseRun runImp() throws Exception {
            // Each pass shows the time, waits a second and advances by one, so a start value of
            // 1000 is shown as 1001 after the first pause.
            while (count) {
                instance.updateCurrentTimeView(TimeUtils.convertsDeviceTimeToDate(currentTime, timeZone, currentDST, hr24Mode));
                Thread.sleep(1000);
                currentTime ++;
            }
            return null;
        }

        @Override
        protected BaseRun interruptedImp() {
            return null;
        }

        @Override
        public String getThreadName() {
            return getClass().getSimpleName() ;
        }

        void setTimeZone(TimeZone timeZone) {
            this.timeZone = timeZone;
        }

        void setCount(boolean count) {
            this.count = count;
        }
    }

    private boolean checkSetting() {
        // Zone names compare case-insensitively; a differing DST flag alone is enough to show
        // Save.
        return settingDST != currentDST || !settingTimeZone.equalsIgnoreCase(currentTimeZone);
    }

    private void checkSupportDST(String area) {
        // For an area without DST support the pending flag is forced off and the switch redrawn,
        // so DST cannot be saved as on for that zone.
        if (!TimeUtils.isSupportDST(area)) {
            currentDST = false;
            EasyUtils.setSwitch(dstSwitch, currentDST);
        }

        ConstantClass.printForLog(getClass(), "checkSupportDST = " + dstSwitch.isEnabled());
    }

    private void updateCurrentTimeView(final String time) {
        post(new Runnable() {
            @Override
            public void run() {
                // Text up to the first space goes to the first view; the second view gets
                // everything from that space through the AM or PM marker.
                currentTimeTxt.setText(time.substring(0, time.indexOf(" ")) + " ");
                int index = Math.max(time.indexOf("AM"), time.indexOf("PM"));
                // With neither marker both indexOf calls give -1, so index becomes 1 and the
                // second view takes the rest of the string; a marker at position 12 gives an end
                // of 14, which drops anything after the marker.
                index = index + 2;
                currentTimeTxt1.setText(time.substring(time.indexOf(" "), (index == 1) ? time.length() : index));
            }
        });
    }
}
