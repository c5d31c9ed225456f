/*
 * Edits the device's automatic reboot schedule: an on/off switch, a time of day and a set of
 * weekdays. getConfiguration fetches the schedule with GeAutoRebootCommand and stores it in the
 * shared DeviceInformation system data. initData copies it into the page fields, and updateView
 * draws them on the UI thread. Taps change only the local fields until apply sends
 * SetAutoRebootCommand, and only on success are the values written back to the shared data. Each
 * request is bracketed by sendWaitingPageConfig(0) before it and sendWaitingPageConfig(4) after
 * it. Day taps do nothing until the first load has built weekList.
 */
package com.galrifen.menu.system.page;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.system.GeAutoRebootCommand;
import com.galrifen.http.module.system.SetAutoRebootCommand;
import com.galrifen.json.system.AutoReootData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import lib.utils.BroadcastUtils;

public class AutoRebootPage extends BasePage implements OverTheAir {

    private ImageButton autoRebootSwitch;
    /**
     * Switch state being edited, which can differ from the stored state until apply succeeds.
     */
    private boolean autoRebootcon;
    /**
     * Reboot time in minutes after midnight: 135 is shown as 02:15.
     */
    private int time;
    /**
     * Day mask as loaded. Taps change weekList, not this field.
     */
    private int week;

    private TextView rebootTime;

    private ImageView sun, mon, tue, wed, thu, fri, sat;

    private View auto_rebot_apply_txt;

    /**
     * True while an apply request is in flight, and cleared in both onSuccess and onFailure.
     */
    private AtomicBoolean isSetting = new AtomicBoolean(false);

    /**
     * Seven 0/1 day flags with Sunday at index 0. It stays null until updateView first runs.
     */
    private ArrayList<Integer> weekList;

    public AutoRebootPage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_auto_reboot;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout layout, ImageButton backBtn, ImageButton infoBtn, TextView title) {
        layout.setVisibility(View.VISIBLE);
        layout.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));

        EasyUtils.buttonSetting(backBtn, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(infoBtn, R.drawable.btn_header_help_b, View.GONE, true);

        title.setText(R.string.auto_reboot);
    }

    @Override
    protected void onBackgroundChangeImp(View pageView) {
        pageView.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    public void findView() {
        autoRebootSwitch = (ImageButton) findViewById(R.id.auto_reboot_switch_btn);
        rebootTime = (TextView) findViewById(R.id.auto_reboot_time_txt);

        autoRebootSwitch.setOnClickListener(this);

        sun = (ImageView) findViewById(R.id.auto_reboot_sun_img);
        mon = (ImageView) findViewById(R.id.auto_reboot_mon_img);
        tue = (ImageView) findViewById(R.id.auto_reboot_tue_img);
        wed = (ImageView) findViewById(R.id.auto_reboot_wed_img);
        thu = (ImageView) findViewById(R.id.auto_reboot_thu_img);
        fri = (ImageView) findViewById(R.id.auto_reboot_fri_img);
        sat = (ImageView) findViewById(R.id.auto_reboot_sat_img);

        // The same day views found above are looked up again here so each click lands in
        // onClickedOthersImp with its view ID.
        findViewById(R.id.auto_reboot_sun_img).setOnClickListener(this);
        findViewById(R.id.auto_reboot_mon_img).setOnClickListener(this);
        findViewById(R.id.auto_reboot_tue_img).setOnClickListener(this);
        findViewById(R.id.auto_reboot_wed_img).setOnClickListener(this);
        findViewById(R.id.auto_reboot_thu_img).setOnClickListener(this);
        findViewById(R.id.auto_reboot_fri_img).setOnClickListener(this);
        findViewById(R.id.auto_reboot_sat_img).setOnClickListener(this);

        findViewById(R.id.auto_reboot_time_txt).setOnClickListener(this);
        findViewById(R.id.auto_reboot_time_icon).setOnClickListener(this);

        auto_rebot_apply_txt = findViewById(R.id.auto_rebot_apply_txt);
        auto_rebot_apply_txt.setOnClickListener(this);
        // Cleared here so that apply starts out enabled.
        isSetting.set(false);
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        // SystemFragment's back handler pops this page when it receives this broadcast.
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.back")
                .broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.info.page")
                .broadcast(getContext());
    }

    private void checkApplyVisable() {
        // Compares the edited values with the stored ones. The days are compared as a packed mask,
        // so the same days give equal values whatever order they were tapped in.
        AutoReootData systemInfoData = DeviceInformation.getInstance().getSystemData().getAutoReootData();

        if (systemInfoData.getEnable() == autoRebootcon &&
                systemInfoData.getTime() == time &&
                systemInfoData.getWeek() == getWeekInt(weekList)) {
            auto_rebot_apply_txt.setVisibility(VISIBLE);
        } else {
            auto_rebot_apply_txt.setVisibility(GONE);
        }
    }

    @Override
    public void onClickedOthersImp(int ID) {
        // Before the schedule has loaded, only the switch and the time controls respond. Day taps
        // are dropped here because weekList is still null.
        if (weekList == null && ID != R.id.auto_reboot_switch_btn
                && ID != R.id.auto_reboot_time_icon && ID != R.id.auto_reboot_time_txt) {
            return;
        }
        switch (ID) {
            case R.id.auto_reboot_switch_btn:
                // Only the local state and the switch image change here. Nothing reaches the
                // device until apply.
                autoRebootcon = !autoRebootcon;
                EasyUtils.setSwitch(autoRebootSwitch, autoRebootcon);
                break;
            case R.id.auto_reboot_sun_img:
                // Flips flag 0 between 1 and 0, then redraws that day's dot. The cases below do
                // the same for indexes 1 to 6.
                weekList.set(0, (weekList.get(0) == 1 ? 0 : 1));
                sun.setImageResource(weekList.get(0) == 1 ? R.drawable.wizard_select_dot : R.drawable.wizard_unselect_dot);
                break;
            case R.id.auto_reboot_mon_img:
                weekList.set(1, (weekList.get(1) == 1 ? 0 : 1));
                mon.setImageResource(weekList.get(1) == 1 ? R.drawable.wizard_select_dot : R.drawable.wizard_unselect_dot);
                break;
            case R.id.auto_reboot_tue_img:
                weekList.set(2, (weekList.get(2) == 1 ? 0 : 1));
                tue.setImageResource(weekList.get(2) == 1 ? R.drawable.wizard_select_dot : R.drawable.wizard_unselect_dot);
                break;
            case R.id.auto_reboot_wed_img:
                weekList.set(3, (weekList.get(3) == 1 ? 0 : 1));
                wed.setImageResource(weekList.get(3) == 1 ? R.drawable.wizard_select_dot : R.drawable.wizard_unselect_dot);
                break;
            case R.id.auto_reboot_thu_img:
                weekList.set(4, (weekList.get(4) == 1 ? 0 : 1));
                thu.setImageResource(weekList.get(4) == 1 ? R.drawable.wizard_select_dot : R.drawable.wizard_unselect_dot);
                break;
            case R.id.auto_reboot_fri_img:
                weekList.set(5, (weekList.get(5) == 1 ? 0 : 1));
                fri.setImageResource(weekList.get(5) == 1 ? R.drawable.wizard_select_dot : R.drawable.wizard_unselect_dot);
                break;
            case R.id.auto_reboot_sat_img:
                weekList.set(6, (weekList.get(6) == 1 ? 0 : 1));
                sat.setImageResource(weekList.get(6) == 1 ? R.drawable.wizard_select_dot : R.drawable.wizard_unselect_dot);
                break;
            case R.id.auto_reboot_time_icon:
            case R.id.auto_reboot_time_txt:
                // The picker opens at the current time: 135 minutes gives hour 2 and minute 15,
                // and the last argument selects 24-hour mode.
                int initHour = time / 60;
                int initMinute = time % 60;
                TimePickerDialog tp = new TimePickerDialog(
                        getContext(),
                        R.style.themeOnverlay_timePicker,
                        (view, rh, rm) -> {
                            ConstantClass.printForLog(getClass(), "TimePickerDialog rh=" + rh + " rm=" + rm);
                            time = rh * 60 + rm;
                            int h = time / 60;
                            int m = time % 60;
                            // Pads each part to two digits: hour 9 and minute 5 become "09:05".
                            String t = "" + ((h < 10) ? "0" + h : h) + ":" + ((m < 10) ? "0" + m : m);
                            rebootTime.setText(t);
                        },
                        initHour,
                        initMinute,
                        true);
                tp.setButton(DialogInterface.BUTTON_POSITIVE,
                        getResources().getText(R.string.ok),
                        (dialog, which) -> {
                            // The custom positive button replaces the default one, so read the picker directly
                            int searchPlateId = tp.getContext().getResources().getIdentifier( "android:id/timePicker", null, null );
                            TimePicker searchPlate = (TimePicker)tp.findViewById(searchPlateId);
                            int rh;
                            int rm;

                            // getHour and getMinute exist from API 23. Older platforms only have
                            // getCurrentHour and getCurrentMinute.
                            if(Build.VERSION.SDK_INT >= 23) {
                                rh = searchPlate.getHour();
                                rm = searchPlate.getMinute();
                            } else {
                                rh = searchPlate.getCurrentHour();
                                rm = searchPlate.getCurrentMinute();
                            }

                            ConstantClass.printForLog(getClass(), "TimePickerDialog rh=" + rh + " rm=" + rm);
                            time = rh * 60 + rm;
                            int h = time / 60;
                            int m = time % 60;
                            String t = "" + ((h < 10) ? "0" + h : h) + ":" + ((m < 10) ? "0" + m : m);
                            rebootTime.setText(t);
                        });
                // The cancel button leaves time and the label unchanged.
                tp.setButton(DialogInterface.BUTTON_NEGATIVE,
                        getResources().getText(R.string.cancel),
                        (dialog, which) -> {
                        });
                tp.show();

                break;
            case R.id.auto_rebot_apply_txt:
                // compareAndSet lets only the first tap start a request. Further taps are ignored
                // until a callback clears the flag.
                if (isSetting.compareAndSet(false, true)) {
                    SetAutoRebootCommand cmd = new SetAutoRebootCommand();
                    cmd.setEnable(autoRebootcon);
                    cmd.setTime(time);
                    // The day flags are packed into a mask with getWeekInt, for example Sunday and
                    // Tuesday give 5.
                    cmd.setWeek(getWeekInt(weekList));

                    EasyUtils.sendWaitingPageConfig(0, getContext());
                    OkHttpManager.getInstance().configure(cmd, new OkHttpListener() {
                        @Override
                        public void onSuccess(String returnData) {
                            // Runs on the view's queue. The shared data is updated only after the
                            // device accepts the change, so a later initData shows the saved
                            // schedule.
                            post(() -> {
                                EasyUtils.sendWaitingPageConfig(4, getContext());
                                isSetting.set(false);
                                AutoReootData systemInfoData = DeviceInformation.getInstance().getSystemData().getAutoReootData();

                                systemInfoData.setEnable(autoRebootcon);
                                systemInfoData.setTime(time);
                                systemInfoData.setWeek(getWeekInt(weekList));
                            });
                        }

                        @Override
                        public void onFailure(OkHttpException okHttpException) {
                            // On failure the shared data keeps its old values, while the page
                            // keeps showing the unsaved edits.
                            EasyUtils.sendWaitingPageConfig(4, getContext());
                            isSetting.set(false);
                        }

                        @Override
                        public void onMasterDisconnected() {

                        }

                        @Override
                        public void onSlaveDisconnected() {

                        }
                    });
                }
                break;
        }
    }

    @Override
    public void getConfiguration() {
        // The waiting page is shown before the request and dismissed in onSuccess and in
        // onFailure.
        EasyUtils.sendWaitingPageConfig(0, getContext());
        ConstantClass.printForLog(getClass(), "SystemPage getConfiguration...........................");

        OkHttpManager.getInstance().configure(new GeAutoRebootCommand(), new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                ConstantClass.printForLog(getClass(), "SystemPage getConfiguration returnData=" + returnData);

                // If parsing gives null, the shared data and the page fields are left as they
                // were, and the waiting page is still dismissed below.
                AutoReootData systemInfoData = JsonHelper.parseJson(returnData, AutoReootData.class);

                if (systemInfoData != null) {
                    DeviceInformation.getInstance().getSystemData().setAutoReootData(systemInfoData);
                    initData();
                }

                EasyUtils.sendWaitingPageConfig(4, getContext());
            }

            @Override
            public void onFailure(OkHttpException okHttpException) {
                EasyUtils.sendWaitingPageConfig(4, getContext());
            }

            @Override
            public void onMasterDisconnected() {

            }

            @Override
            public void onSlaveDisconnected() {

            }
        });
    }

    private void initData() {
        // Copies the stored schedule into the page fields. updateView then draws them, and the day
        // flags are rebuilt from the mask at that point.
        AutoReootData systemInfoData = DeviceInformation.getInstance().getSystemData().getAutoReootData();

        autoRebootcon = systemInfoData.getEnable();
        time = systemInfoData.getTime();
        week = systemInfoData.getWeek();

        updateView();
    }

    // Packs the seven day flags (Sunday first) into a bit mask
    public static int getWeekInt(ArrayList<Integer> list) {
        int value = 0;

        for (int i = 0; i < list.size(); i++) {
            value += (list.get(i) == 1 ? Math.pow(2, i) : 0);
        }

        return value;
    }

    private void updateView() {
        // Posting moves the widget updates onto the UI thread, whichever thread called this
        // method.
        post(() -> {
            EasyUtils.setSwitch(autoRebootSwitch, autoRebootcon);

            int h = time / 60;
            int m = time % 60;
            String t = "" + ((h < 10) ? "0" + h : h) + ":" + ((m < 10) ? "0" + m : m);
            rebootTime.setText(t);

            // weekList is rebuilt from the loaded mask here, which replaces any day taps that were
            // not applied.
            weekList = checkWeek(week);

            sun.setImageResource(weekList.get(0) == 1 ? R.drawable.wizard_select_dot : R.drawable.wizard_unselect_dot);
            mon.setImageResource(weekList.get(1) == 1 ? R.drawable.wizard_select_dot : R.drawable.wizard_unselect_dot);
            tue.setImageResource(weekList.get(2) == 1 ? R.drawable.wizard_select_dot : R.drawable.wizard_unselect_dot);
            wed.setImageResource(weekList.get(3) == 1 ? R.drawable.wizard_select_dot : R.drawable.wizard_unselect_dot);
            thu.setImageResource(weekList.get(4) == 1 ? R.drawable.wizard_select_dot : R.drawable.wizard_unselect_dot);
            fri.setImageResource(weekList.get(5) == 1 ? R.drawable.wizard_select_dot : R.drawable.wizard_unselect_dot);
            sat.setImageResource(weekList.get(6) == 1 ? R.drawable.wizard_select_dot : R.drawable.wizard_unselect_dot);
        });
    }

    // Unpacks a day bit mask into seven flags (Sunday first)
    public static ArrayList<Integer> checkWeek(int value) {
        // Tests bits from 6 (Saturday) down to 0 (Sunday). For each bit it subtracts 2^bit when
        // the remainder is at least that large and sets that flag. For 5: bits 6 to 3 are skipped,
        // 4 fits (index 2, remainder 1), 2 does not fit, and 1 fits (index 0).
        ArrayList<Integer> result = new ArrayList<>(Arrays.asList(
                0, 0, 0, 0, 0, 0, 0
        ));

        // A mask over 127 would need more than seven days, so all-zero flags are returned. A
        // negative mask also gives all zeros, because no bit ever fits.
        if (value > 127) {
            return result;
        }

        int getValue = value;

        int total = 6;

        do {
            double base = Math.pow(2, total);

            if (total >= 0) {
                if (getValue / base >= 1) {
                    getValue -= base;
                    result.set(total, 1);
                }

                total--;
            }

        } while (total >= 0);

        return result;
    }

    @Override
    public void onGlobalLayout() {
        // When visible, the page stores the window y position of the system_upgrade view in
        // LabelY. It stores 0 when that view is not found in this page.
        if (getVisibility() == View.VISIBLE) {
            int[] size = {0, 0};

            View getView = findViewById(R.id.system_upgrade);
            if (getView != null) {
                getView.getLocationInWindow(size);
            }

            LabelY = size[1];
        }
    }
}
