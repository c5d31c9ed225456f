/*
 * Shows and edits one network client's settings on a single page: its device type, name, IP and
 * MAC, QoS priority, reserved IP, parental rules and an internet pause timer. Each change is sent
 * to the router with an OkHttpManager command. On success the page updates its PersonalDeviceData
 * model and, when type is 0, the matching entry in the shared connected-device list, then
 * refreshes the views on the UI thread. getConfiguration chains three steps: client settings, then
 * system time, then a rebuild of the model that redraws the page. Pause timers run as background
 * tasks that send formatted text through PersonalHandler to the pause-time label.
 */
package com.galrifen.menu.home.page;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;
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
import com.galrifen.http.module.home.GetClientSettingsCommand;
import com.galrifen.http.module.home.SetDevicePauseTimeCommand;
import com.galrifen.http.module.home.SetDeviceTypeCommand;
import com.galrifen.http.module.internet.SetReserveCommand;
import com.galrifen.http.module.system.GetSystemInfoCommand;
import com.galrifen.json.home.ConnectedListData;
import com.galrifen.json.home.DeviceClientSettingData;
import com.galrifen.json.system.SystemInfoData;
import com.galrifen.menu.BaseDeviceDataSet;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.home.dataset.ConnectedDevice;
import com.galrifen.menu.home.dataset.PersonalDeviceData;
import com.galrifen.menu.qos.dataset.QosSelectedData;
import com.galrifen.menu.urlblock.dataset.ParentalRuleDataSet;
import com.galrifen.menu.urlblock.dataset.ParentalSelectedData;
import com.galrifen.thread.ILoveQuantumE;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.TimeUtils;
import com.galrifen.widget.robototextview.robotoFont_Reqular;
import com.galrifen.widget.scrollview.scroller;
import com.galrifen.widget.spinner.RobotoRegularSpinner;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.TimeZone;

import lib.handler.BaseHandler;
import lib.utils.BroadcastUtils;
import lib.utils.ViewUtils;

public class PersonalPage extends BasePage implements OverTheAir {

    /**
     * Created in the constructor and passed to each pause timer task, which posts
     * UPDATE_PAUSE_TIME messages through it.
     */
    private final PersonalHandler handler;
    private RelativeLayout device_name, home_pesonal_root;
    private TextView blockedServiceCountTextView, ipTextView, macTextView, deviceNameTextView, personalmenutxt, personal_block_txt, pause_time_title, pauseTimeTextView, operating_txt;
    private robotoFont_Reqular priorityTextView;
    private LinearLayout personal_start_block, personal_pause_time, personal_select_time, priority_txt;
    private ImageView typeIconImage, personal_block_view;
    private ImageView type_select_btn, personal_title_bg;
    private Drawable deviceIcon;
    /**
     * Label that setDeviceType picks for the current type index; it keeps its old value when the
     * index is outside 0..6.
     */
    private String typeName;
    /**
     * Model for the shown client. updateInit builds it from target, and updateData replaces it
     * after getConfiguration, so code that holds an older reference (a running timer task) keeps
     * the old object.
     */
    private PersonalDeviceData personalDevice;
    /**
     * Page mode passed in by the caller. Only the value 0 makes success handlers also update the
     * matching entry in DeviceInformation's connected list.
     */
    private int type;
    private ConnectedListData connectedListData;
    /**
     * enable mirrors whether the client's IP is reserved and is flipped after each successful
     * reserve command. defaulTtime starts true, so timed pauses are refused until getCurrentTime
     * finds a router clock that does not read 1970.
     */
    private boolean enable, defaulTtime = true;
    private LinearLayout titleBar;
    private RobotoRegularSpinner typeNameTextView;
    /**
     * Static, so it is shared by every PersonalPage. Starting a timer on one page replaces the
     * task that stopCountDownTask on any page will remove.
     */
    private static BaseThreadTask countDownTask;
    private scroller device_scroll;
    /**
     * The device this page was opened for. It must be a ConnectedDevice or a ParentalRuleDataSet,
     * because several methods cast it to one of the two.
     */
    private BaseDeviceDataSet target;

    /**
     * blockState drives updateBlockedView. The four counts come from the client-settings response
     * and gate the QoS (10), parental (12) and reserve (32) limits. They stay 0 until
     * getConfiguration succeeds, so no limit dialog can appear before then.
     */
    private int blockState = UN_PAUSE_STATE, QosCount = 0, reserved = 0, blockCounts = 0, blockServiceCounts = 0;
    private Context context;
    /**
     * block state
     */
    private static final int UN_PAUSE_STATE = 0;
    /**
     * The user has tapped the pause button and the row of period buttons (30M to Always) is shown.
     */
    private static final int SET_PAUSE_TIME_STATE = 1;
    /**
     * The router reports the client as paused; the button now offers to restart internet and the
     * timer row is visible.
     */
    private static final int PAUSE_STATE = 2;
    /**
     * handler
     */
    private static final int UPDATE_PAUSE_TIME = 0;
    /**
     * Reserved-IP value that means no reservation. It is sent to clear a reservation and compared
     * against the router's reservedIP field.
     */
    private static final String NON_RESERVED = "0.0.0.0";
    /**
     * Static current device-type index. The static DeviceTypeAdapter reads it to decide which row
     * gets the check mark, and updateBasicInfoView and the item listener write it.
     */
    private static int deviceType = 0;

    /**
     * Fields are assigned before init() so that any method it reaches already sees context,
     * target, type and handler.
     */
    public PersonalPage(Context context, BaseDeviceDataSet device, int type) {
        super(context);
        this.context = context;
        target = device;
        this.type = type;
        handler = new PersonalHandler(this);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_personal;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        // The shared title bar is hidden; this page uses its own title view, whose height is set
        // in findView.
        titleBar.setVisibility(View.GONE);
        this.titleBar = titleBar;
    }

    @Override
    protected void onBackgroundChangeImp(View backgroundView) {

    }

    @Override
    public void findView() {
        // Finds all views, wires click targets, fills the type dropdown and then builds the model
        // from target through updateInit; this ordering means view fields are non-null before
        // updateBasicInfoView writes to them.
        device_scroll = (scroller) findViewById(R.id.device_scroll);
        typeIconImage = (ImageView) findViewById(R.id.personal_type_icon);
        typeNameTextView = (RobotoRegularSpinner) findViewById(R.id.personal_type_name);
        deviceNameTextView = (TextView) findViewById(R.id.home_personal_name_txt);
        personalmenutxt = (TextView) findViewById(R.id.personal_menu_txt);
        ipTextView = (TextView) findViewById(R.id.home_personal_ip_txt);
        macTextView = (TextView) findViewById(R.id.home_personal_mac_txt);
        operating_txt = (TextView) findViewById(R.id.operating_txt);
        personal_block_txt = (TextView) findViewById(R.id.personal_block_txt);
        pause_time_title = (TextView) findViewById(R.id.pause_time_title);
        pauseTimeTextView = (TextView) findViewById(R.id.pause_time);
        personal_block_view = (ImageView) findViewById(R.id.personal_block_view);
        type_select_btn = (ImageView) findViewById(R.id.type_select_btn);
        personal_title_bg = (ImageView) findViewById(R.id.personal_title_bg);
        priorityTextView = (robotoFont_Reqular) findViewById(R.id.personal_priority_txt);
        ((TextView) findViewById(R.id.personal_priority_txt2)).setText(getContext().getString(R.string.priority));
        personal_start_block = (LinearLayout) findViewById(R.id.personal_start_block);
        personal_pause_time = (LinearLayout) findViewById(R.id.personal_pause_time);
        personal_select_time = (LinearLayout) findViewById(R.id.personal_select_time);
        priority_txt = (LinearLayout) findViewById(R.id.priority_txt);
        device_name = (RelativeLayout) findViewById(R.id.device_name);
        home_pesonal_root = (RelativeLayout) findViewById(R.id.home_pesonal_root);
        blockedServiceCountTextView = (TextView) findViewById(R.id.home_personal_blocked_service_count_txt);
        // The page's own title area takes the height in ConstantClass.statustotalheight, replacing
        // the hidden shared title bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConstantClass.statustotalheight);
        findViewById(R.id.personal_title).setLayoutParams(params);

        // Fade the title background in proportion to how far the content is scrolled
        device_scroll.setOnScrollListener((scrollY, height) -> {
            // Alpha is scroll offset divided by the scrollable range (content height minus visible
            // height). For example, 1200 dp of content in an 800 dp window scrolled by 200 dp
            // gives 200 / 400 = 0.5. Converting every value to dp leaves the ratio unchanged.
            float layoutHeight = ViewUtils.convertPixelToDp(device_scroll.getChildAt(0).getHeight(), getContext());
            float windowHeight = ViewUtils.convertPixelToDp(height, getContext());
            float deltaDegrees = (layoutHeight - windowHeight);
            float addBg = ViewUtils.convertPixelToDp(scrollY, getContext());
            float checkAlpha = addBg / deltaDegrees;
            personal_title_bg.setAlpha(checkAlpha * 1.0f);
        });

        // When the internet connect type is 1, the QoS rows get no click listener; any other type
        // makes them open the QoS page.
        if (DeviceInformation.getInstance().getInternetData().getnConnectType() == 1) {
            findViewById(R.id.personal_qos_setting_root).setOnClickListener(null);
            findViewById(R.id.personal_bg_btn).setOnClickListener(null);
        } else {
            findViewById(R.id.personal_qos_setting_root).setOnClickListener(this);
            findViewById(R.id.personal_bg_btn).setOnClickListener(this);
        }
        // The page is itself the click listener; every tap is routed by view id through
        // onClickedOthersImp.
        findViewById(R.id.type_btn).setOnClickListener(this);
        findViewById(R.id.personal_menu_left).setOnClickListener(this);
        findViewById(R.id.personal_menu_right).setOnClickListener(this);
        findViewById(R.id.personal_menu_reserve).setOnClickListener(this);
        findViewById(R.id.personal_block_next).setOnClickListener(this);
        findViewById(R.id.personal_schedule_next).setOnClickListener(this);
        findViewById(R.id.personal_bg_btn).setOnClickListener(this);
        findViewById(R.id.name_next).setOnClickListener(this);

        // Pause period buttons; onClickedOthersImp maps them to 30, 60, 90 and 120 minutes, and to
        // 255 for Always.
        findViewById(R.id.btn_30M).setOnClickListener(this);
        findViewById(R.id.btn_1H).setOnClickListener(this);
        findViewById(R.id.btn_1H30M).setOnClickListener(this);
        findViewById(R.id.btn_2H).setOnClickListener(this);
        findViewById(R.id.btn_Always).setOnClickListener(this);
        findViewById(R.id.top_background).setOnClickListener(this);
        personal_pause_time.setOnClickListener(this);
        personal_start_block.setOnClickListener(this);
        personal_select_time.setOnClickListener(this);
        device_name.setOnClickListener(this);
        home_pesonal_root.setOnClickListener(this);
        Resources res = getResources();
        // Order must match the type indexes 0..6 used by the item listener, setDeviceType and the
        // adapter's check-mark test: mobile, laptop, desktop, printer, camera, speaker, others.
        String[] PLANETS = new String[]{res.getString(R.string.mobile), res.getString(R.string.laptop), res.getString(R.string.desktop), res.getString(R.string.printer), res.getString(R.string.camera), res.getString(R.string.speaker), res.getString(R.string.others)};
        DeviceTypeAdapter securityAdapter = new DeviceTypeAdapter(context, R.layout.a_dropdown_roboto_regular, PLANETS);
        typeNameTextView.setAdapter(securityAdapter);
        addLinstener();
        updateInit();
    }

    /**
     * Builds the first model from target alone, before any router data arrives. A type of -1 means
     * unknown, so EasyUtils guesses the type from the device name.
     */
    private void updateInit() {
        int deviceType = 0;
        if (target.getDeviceType() == -1) {
            deviceType = EasyUtils.getDeviceType(target.getName(), getContext());
        } else {
            deviceType = target.getDeviceType();
        }

        this.personalDevice = new PersonalDeviceData(deviceType, target.getName(),
                target.getMAC());
        // A ConnectedDevice carries QoS priority and reservation state; a ParentalRuleDataSet only
        // supplies IP and connection status, so for it those fields keep PersonalDeviceData's
        // defaults until updateData runs.
        if (target instanceof ConnectedDevice) {
            ConnectedDevice device = (ConnectedDevice) target;
            personalDevice.setQosPriority(device.getQosPriority());
            personalDevice.setReserved(device.getReserve());
            this.enable = device.getReserve();
            String personalDeviceIp = device.getIP();
            personalDevice.setIp(personalDeviceIp);
            personalDevice.setConnectionStatus(device.getConnectionStatus());
            ConstantClass.printForLog(getClass(), "ConnectedDevice Priority=" + personalDevice.getQosPriority() + ",ip=" + personalDeviceIp);
        } else {
            ParentalRuleDataSet device = (ParentalRuleDataSet) target;
            String personalDeviceIp = device.getIp();
            personalDevice.setIp(personalDeviceIp);
            personalDevice.setConnectionStatus(device.getConnectionStatus());
        }

        updateBasicInfoView();
    }

    /**
     * Keeps the arrow icon in step with the dropdown: up while it is open, down when it is
     * dismissed.
     */
    private void addLinstener() {
        // Returning false lets the spinner go on handling the touch and open its popup.
        typeNameTextView.setOnTouchListener((view, event) -> {
            type_select_btn.setImageResource(R.drawable.btn_arrow_up);
            return false;
        });
        typeNameTextView.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                                       int position, long id) {
                // Position equals type index. The English text set here is replaced by the
                // localized label when setDeviceType runs right after.
                switch (position) {
                    case 0:
                        deviceType = 0;
                        typeNameTextView.setText("Mobile");
                        break;
                    case 1:
                        deviceType = 1;
                        typeNameTextView.setText("Laptop");
                        break;
                    case 2:
                        deviceType = 2;
                        typeNameTextView.setText("Desktop");
                        break;
                    case 3:
                        deviceType = 3;
                        typeNameTextView.setText("Printer");
                        break;
                    case 4:
                        deviceType = 4;
                        typeNameTextView.setText("Camera");
                        break;
                    case 5:
                        deviceType = 5;
                        typeNameTextView.setText("Speaker");
                        break;
                    case 6:
                        deviceType = 6;
                        typeNameTextView.setText("Others");
                    default:
                        break;
                }
                // Updates icon and label and sends SetDeviceTypeCommand for the chosen index.
                setDeviceType(deviceType);
                typeNameTextView.dismissPop();
            }
        });
        typeNameTextView.setOnDismissListener(() -> type_select_btn.setImageResource(R.drawable.btn_arrow_down));
    }

    @Override
    protected void onClickedTitleBarLeftButton() {

    }

    @Override
    protected void onClickedTitleBarRightButton() {

    }

    @Override
    public void enablePage() {

        if (DeviceInformation.getInstance().getInternetData().getnConnectType() == 1) {
            findViewById(R.id.personal_qos_setting_root).setOnClickListener(null);
            findViewById(R.id.personal_bg_btn).setOnClickListener(null);
        } else {
            findViewById(R.id.personal_qos_setting_root).setOnClickListener(this);
            findViewById(R.id.personal_bg_btn).setOnClickListener(this);
        }
        findViewById(R.id.personal_block_next).setOnClickListener(this);
        findViewById(R.id.personal_schedule_next).setOnClickListener(this);
    }

    @Override
    protected void onClickedOthersImp(int id) {
        switch (id) {
            // Both the name row and its arrow open page 99 with the whole model, where the name
            // can be edited.
            case R.id.device_name:
            case R.id.name_next:
                BroadcastUtils.onBroadcast()
                        .setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 99)
                        .putExtra("personal.device", personalDevice)
                        .broadcast(getContext());
                break;
            case R.id.btn_30M:
                sendPauseCommand(30);
                break;
            case R.id.btn_1H:
                sendPauseCommand(60);
                break;
            case R.id.btn_1H30M:
                sendPauseCommand(90);
                break;
            case R.id.btn_2H:
                sendPauseCommand(120);
                break;
            case R.id.btn_Always:
                // 255 means pause with no end. Zero, sent from the restart path, resumes internet;
                // neither needs the router clock to be set.
                sendPauseCommand(255);
                break;
            case R.id.type_btn:
                // The arrow button toggles the dropdown and keeps the arrow icon matching its open
                // state.
                if (typeNameTextView.isPopping()) {
                    type_select_btn.setImageResource(R.drawable.btn_arrow_down);
                    typeNameTextView.dismissPop();
                } else {
                    type_select_btn.setImageResource(R.drawable.btn_arrow_up);
                    typeNameTextView.showPop();
                }
                break;
            case R.id.personal_start_block:
                // UN_PAUSE and SET_PAUSE_TIME toggle locally to show or hide the period buttons.
                // In PAUSE_STATE, a tap sends a resume command, and blockState changes only when
                // that command succeeds.
                if (blockState == UN_PAUSE_STATE) {
                    blockState = SET_PAUSE_TIME_STATE;
                } else if (blockState == SET_PAUSE_TIME_STATE) {
                    blockState = UN_PAUSE_STATE;
                } else if (blockState == PAUSE_STATE) {
                    sendPauseCommand(0);
                }
                updateBlockedView();
                break;
            case R.id.personal_menu_left:
                // Stops the shared timer task before leaving so it no longer posts text for this
                // page.
                stopCountDownTask();
                BroadcastUtils.onBroadcast()
                        .setAction("com.galrifen.mainframe.callback.action.back")
                        .broadcast(getContext());
                break;
            case R.id.personal_menu_right:
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
                break;
            case R.id.personal_bg_btn:
            case R.id.personal_qos_setting_root:
                if (personalDevice == null) {
                    return;
                }

                // At 10 or more QoS entries, a limit dialog opens instead of the QoS page.
                if (QosCount >= 10) {
                    BroadcastUtils.onBroadcast()
                            .setAction("open.dialog")
                            .putExtra("personal.set", "personal.qos.max")
                            .broadcast(getContext());
                } else {
                    // Page 302 gets a QosSelectedData copy of type, name, MAC, connection status
                    // and the current priority.
                    QosSelectedData qosSelectedData = new QosSelectedData(personalDevice.getDeviceType(), personalDevice.getName(), personalDevice.getMAC(), personalDevice.getConnectionStatus());
                    qosSelectedData.setPriority(personalDevice.getQosPriority());
                    BroadcastUtils.onBroadcast()
                            .setAction("com.galrifen.mainframe.callback.action.next")
                            .putExtra("page.key", 302)
                            .putExtra("personal.device", qosSelectedData)
                            .broadcast(getContext());
                    // Listeners are removed so a second tap cannot open the page twice; enablePage
                    // restores them.
                    findViewById(R.id.personal_qos_setting_root).setOnClickListener(null);
                    findViewById(R.id.personal_bg_btn).setOnClickListener(null);
                }
                break;
            case R.id.personal_block_next:
                // Blocked only when there are already 12 or more parental rules and this client
                // has no blocked services. For example, 12 rules and 0 services opens the dialog,
                // while 12 rules and 3 services goes on to page 406.
                if (blockCounts >= 12 && blockServiceCounts == 0) {
                    BroadcastUtils.onBroadcast()
                            .setAction("open.dialog")
                            .putExtra("personal.set", "personal.blocked.max")
                            .broadcast(getContext());
                } else {
                    boolean parentalEnable = false;
                    // Parental state comes from getParental on a ConnectedDevice, otherwise from
                    // isRuleEnable on the parental rule entry.
                    if (target instanceof ConnectedDevice) {
                        ConnectedDevice device = (ConnectedDevice) target;
                        parentalEnable = device.getParental();
                    } else {
                        ParentalRuleDataSet device = (ParentalRuleDataSet) target;
                        parentalEnable = device.isRuleEnable();
                    }
                    ConstantClass.printForLog(getClass(), "personal_block_next isRuleEnable=" + parentalEnable);
                    BroadcastUtils.onBroadcast()
                            .setAction("com.galrifen.mainframe.callback.action.next")
                            .putExtra("page.key", 406)
                            .putExtra("select.device", new ParentalSelectedData(personalDevice.getDeviceType(), target.getName(), target.getMAC(), personalDevice.getConnectionStatus(), parentalEnable))
                            .broadcast(getContext());
                    findViewById(R.id.personal_block_next).setOnClickListener(null);
                }
                break;
            case R.id.personal_schedule_next:
                // Same limit check as the block entry, leading to the schedule page 404 instead.
                if (blockCounts >= 12 && blockServiceCounts == 0) {
                    BroadcastUtils.onBroadcast()
                            .setAction("open.dialog")
                            .putExtra("personal.set", "personal.blocked.max")
                            .broadcast(getContext());
                } else {

                    boolean parentalEnable = false;
                    if (target instanceof ConnectedDevice) {
                        ConnectedDevice device = (ConnectedDevice) target;
                        parentalEnable = device.getParental();
                    } else {
                        ParentalRuleDataSet device = (ParentalRuleDataSet) target;
                        parentalEnable = device.isRuleEnable();
                    }
                    ConstantClass.printForLog(getClass(), "personal_schedule_next isRuleEnable=" + parentalEnable);
                    BroadcastUtils.onBroadcast()
                            .setAction("com.galrifen.mainframe.callback.action.next")
                            .putExtra("page.key", 404)
                            .putExtra("select.device", new ParentalSelectedData(personalDevice.getDeviceType(), target.getName(), target.getMAC(), personalDevice.getConnectionStatus(), parentalEnable))
                            .broadcast(getContext());
                    findViewById(R.id.personal_schedule_next).setOnClickListener(null);
                }
                break;
            case R.id.personal_menu_reserve:
                // At 32 reservations, a limit dialog opens; otherwise a confirm dialog gets the IP
                // and 1 or 0 for the current reservation.
                if (reserved >= 32) {
                    BroadcastUtils.onBroadcast()
                            .setAction("open.dialog")
                            .putExtra("personal.set", "personal.reserved.max")
                            .broadcast(getContext());
                } else {
                    // This local shadows the reservation-count field and only carries the flag
                    // sent in the dialog extra.
                    int reserved = 0;
                    if (personalDevice.isReserved()) {
                        reserved = 1;
                    }
                    BroadcastUtils.onBroadcast()
                            .setAction("open.dialog")
                            .putExtra("personal.set", personalDevice.getIp())
                            .putExtra("reserve.enable", reserved)
                            .broadcast(getContext());
                }
                break;
        }
    }

    public void setReserveIPCommand() {
        SetReserveCommand command = new SetReserveCommand();
        command.setName(personalDevice.getName());
        command.setMac(personalDevice.getMAC());
        command.setType(personalDevice.getDeviceType());
        Log.e("setcommand", "personalDevice.isReserved() = " + personalDevice.isReserved());
        if (!personalDevice.isReserved()) {
            command.setReservedIP(personalDevice.getIp());
        } else {
            command.setReservedIP(NON_RESERVED);
        }
        command.setTime(String.valueOf(TimeUtils.getCurrentTime()));

        //SetReserveIP Request
        EasyUtils.sendWaitingPageConfig(0, getContext());
        OkHttpManager.getInstance().configure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                EasyUtils.sendWaitingPageConfig(4, getContext());
                // The flip happens on the network callback; the button icon and the shared list
                // are then updated on the UI thread through post.
                enable = !enable;
                post(new Runnable() {
                    @Override
                    public void run() {
                        ConstantClass.printForLog(PersonalPage.this.getClass(), "setcommand enable = " + enable);
                        EasyUtils.setReserve((ImageButton) findViewById(R.id.personal_menu_reserve), enable);
                        setReserveIP();
                    }
                });
            }

            @Override
            public void onFailure(OkHttpException failuer) {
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

    /**
     * Writes the new reservation into the shared connected list entry with the same MAC, ignoring
     * case. Only when type is 0 and a match is found does personalDevice's reserved flag follow
     * enable.
     */
    private void setReserveIP() {
        if (type == 0) {
            connectedListData = DeviceInformation.getInstance().getHomeData().getConnectedListData();
            List<ConnectedListData.DeviceListBean> connectedDevices = connectedListData.getDeviceList();
            for (ConnectedListData.DeviceListBean connectedDevice : connectedDevices) {
                if (personalDevice.getMAC().equalsIgnoreCase(connectedDevice.getMac())) {
                    if (enable) {
                        connectedDevice.setReservedIP(connectedDevice.getIp());
                    } else {
                        connectedDevice.setReservedIP(NON_RESERVED);
                    }
                    personalDevice.setReserved(enable);
                    break;
                }
            }
        }
    }

    /**
     * Sends a pause or resume for this client. period is minutes, 255 for unlimited and 0 to
     * resume. A timed period while the router clock is unset (defaulTtime) only opens a dialog and
     * sends nothing.
     */
    private void sendPauseCommand(int period) {
        final int pausePeriod = period;
        if (defaulTtime && pausePeriod != 255 && pausePeriod != 0) {
            ConstantClass.printForLog(getClass(), "sendPauseCommand defaulTtime=" + defaulTtime + ",period=" + pausePeriod);
            BroadcastUtils.onBroadcast()
                    .setAction("open.dialog")
                    .putExtra("personal.set", "personal.pause")
                    .broadcast(getContext());
            return;
        }


        SetDevicePauseTimeCommand command = new SetDevicePauseTimeCommand();
        final int settingTime = TimeUtils.getCurrentTime();
        command.setName(personalDevice.getName());
        command.setMac(personalDevice.getMAC());
        command.setInternetPause(true);
        if (pausePeriod != 255) {
            // A 255 period sends no pause time. Any other period sends period times 1000, so 30
            // becomes 30000.
            command.setPauseTime(pausePeriod * 1000);
        }
        command.setTimePeriod(pausePeriod);

        EasyUtils.sendWaitingPageConfig(0, getContext());
        OkHttpManager.getInstance().configure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                // Success work runs on a new thread: it updates the model and the shared list,
                // then posts the view refresh and timer start to the UI thread.
                new Thread(() -> {
                    // Any non-zero period counts as paused; the request time and period are stored
                    // for PauseTimeCountDownRunnable to work out the end instant.
                    personalDevice.setInternetPause(pausePeriod != 0 ? true : false);
                    personalDevice.setCurrentTime(settingTime);
                    personalDevice.setPausePeriod(pausePeriod);
                    blockState = (pausePeriod != 0) ? PAUSE_STATE : UN_PAUSE_STATE;
                    if (type == 0) {
                        connectedListData = DeviceInformation.getInstance().getHomeData().getConnectedListData();
                        List<ConnectedListData.DeviceListBean> connectedDevices = connectedListData.getDeviceList();
                        for (ConnectedListData.DeviceListBean connectedDevice : connectedDevices) {
                            if (personalDevice.getMAC().equalsIgnoreCase(connectedDevice.getMac())) {
                                connectedDevice.setInternetPause(pausePeriod != 0 ? true : false);
                                break;
                            }
                        }
                    }
                    post(() -> {
                        updateBlockedView();
                        updatePauseTime(pausePeriod);
                    });
                    EasyUtils.sendWaitingPageConfig(4, getContext());
                }).start();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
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

    /**
     * 255 clears the pause time and counts up, 0 stops the timer, and any other period shows its
     * full length at once (30 gives 1,800,000 ms) before counting down.
     */
    private void updatePauseTime(int period) {
        if (period == 255) {
            personalDevice.setPauseTime(0);
            startCountUpTask();
        } else if (period == 0) {
            stopCountDownTask();
        } else {
            pauseTimeTextView.setText(TimeUtils.getPauseTimerFormat(period * 60 * 1000));
            startCountDownTask();
        }
    }

    /**
     * Removes the last timer task started from any PersonalPage, since countDownTask is static.
     */
    public void stopCountDownTask() {
        if (countDownTask != null) {
            ILoveQuantumE.getInstance().removeWork(countDownTask);
        }
    }


    /**
     * Stops any running timer first so only one task posts UPDATE_PAUSE_TIME at a time.
     */
    private void startCountDownTask() {
        stopCountDownTask();
        ConstantClass.printForLog(getClass(), "startCountDownTask----------------------------------------->");
        pause_time_title.setText(R.string.timer);
        countDownTask = ILoveQuantumE.getInstance()
                .addTask(new PauseTimeCountDownRunnable(handler, personalDevice))
                .start();
    }

    /**
     * Count-up variant for an unlimited pause; it shares the static task slot with the countdown.
     */
    private void startCountUpTask() {
        stopCountDownTask();
        ConstantClass.printForLog(getClass(), "startCountUpTask----------------------------------------->");
        pause_time_title.setText(R.string.paused_time);
        countDownTask = ILoveQuantumE.getInstance()
                .addTask(new PauseTimeCountUpRunnable(handler, personalDevice))
                .start();
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    /**
     * Maps type index 0..6 to an icon and a localized label, then sends the type to the router.
     * Any other index keeps the previous icon and label but still sends the command.
     */
    public void setDeviceType(int iconNo) {
        switch (iconNo) {
            case 0:
                deviceIcon = getResources().getDrawable(R.drawable.ic_mobile_nor);
                typeName = getResources().getString(R.string.mobile);
                break;
            case 1:
                deviceIcon = getResources().getDrawable(R.drawable.ic_laptop_nor);
                typeName = getResources().getString(R.string.laptop);
                break;
            case 2:
                deviceIcon = getResources().getDrawable(R.drawable.ic_desktop_nor);
                typeName = getResources().getString(R.string.desktop);
                break;
            case 3:
                deviceIcon = getResources().getDrawable(R.drawable.ic_printer_nor);
                typeName = getResources().getString(R.string.printer);
                break;
            case 4:
                deviceIcon = getResources().getDrawable(R.drawable.ic_camera_nor);
                typeName = getResources().getString(R.string.camera);
                break;
            case 5:
                deviceIcon = getResources().getDrawable(R.drawable.ic_speaker_nor);
                typeName = getResources().getString(R.string.speaker);
                break;
            case 6:
                deviceIcon = getResources().getDrawable(R.drawable.ic_unknown_nor);
                typeName = getResources().getString(R.string.others);
                break;
        }

        typeIconImage.setImageDrawable(deviceIcon);
        typeNameTextView.setText(typeName);
        type_select_btn.setImageResource(R.drawable.btn_arrow_down);
        sendDeviceTypeCommand(iconNo);
    }

    /**
     * The MAC is sent without colons. On success the shared list entry with the same MAC (case
     * ignored) and the model take the new type. This runs on the network callback without a post
     * and touches no views.
     */
    private void sendDeviceTypeCommand(int type) {
        SetDeviceTypeCommand setDeviceTypeCommand = new SetDeviceTypeCommand();
        setDeviceTypeCommand.setName(target.getName());
        setDeviceTypeCommand.setMac(target.getMACnoColon());
        setDeviceTypeCommand.setType(type);
        EasyUtils.sendWaitingPageConfig(0, getContext());
        OkHttpManager.getInstance().configure(setDeviceTypeCommand, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                connectedListData = DeviceInformation.getInstance().getHomeData().getConnectedListData();
                if (connectedListData != null && connectedListData.getDeviceList() != null) {
                    List<ConnectedListData.DeviceListBean> connectedDevices = connectedListData.getDeviceList();
                    for (ConnectedListData.DeviceListBean connectedDevice : connectedDevices) {
                        if (personalDevice.getMAC().equalsIgnoreCase(connectedDevice.getMac())) {
                            connectedDevice.setType(setDeviceTypeCommand.getType());
                            break;
                        }
                    }
                }
                personalDevice.setDeviceType(setDeviceTypeCommand.getType());
                EasyUtils.sendWaitingPageConfig(4, getContext());
            }

            @Override
            public void onFailure(OkHttpException failuer) {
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

    /**
     * Returns the label currently shown in the type dropdown.
     */
    public String getType() {
        return typeNameTextView.getText().toString();
    }

    @Override
    public void getConfiguration() {
        GetClientSettingsCommand command = new GetClientSettingsCommand();
        command.setName(target.getName());
        command.setMac(target.getMAC());

        EasyUtils.sendWaitingPageConfig(0, getContext());
        OkHttpManager.getInstance().configure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                ConstantClass.printForLog(PersonalPage.this.getClass(), "Personal page GetClientSettingsCommand returnData=" + returnData);
                DeviceClientSettingData data = JsonHelper.parseJson(returnData, DeviceClientSettingData.class);
                if (data != null) {
                    PersonalPage.this.blockCounts = data.getParentalCount();
                    PersonalPage.this.blockServiceCounts = data.getBlockedCount();
                    PersonalPage.this.reserved = data.getReservedCount();
                    PersonalPage.this.QosCount = data.getQosCount();
                    getCurrentTime(data);
                    ConstantClass.printForLog(PersonalPage.this.getClass(), "Personal page GetClientSettingsCommand blockedCount=" + data.getBlockedCount());
                }
                EasyUtils.sendWaitingPageConfig(4, getContext());
            }

            @Override
            public void onFailure(OkHttpException failuer) {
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

    /**
     * Reads the router clock and sets defaulTtime before rebuilding the model from the settings
     * data it was handed. A failure leaves defaulTtime unchanged and skips updateData.
     */
    private void getCurrentTime(DeviceClientSettingData data) {
        GetSystemInfoCommand systemInfoCommand = new GetSystemInfoCommand();
        OkHttpManager.getInstance().configure(systemInfoCommand, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                SystemInfoData systemInfoData = JsonHelper.parseJson(returnData, SystemInfoData.class);
                systemInfoData.getCurrentTime();
                // The router time is converted in GMT with its daylight flag, so the 1970 check
                // looks at the router's own clock.
                String currentTimeString = TimeUtils.convertsDeviceTimeToDate(systemInfoData.getCurrentTime(), TimeZone.getTimeZone("GMT"), systemInfoData.getDaylightEnable(), true);
                ConstantClass.printForLog(PersonalPage.this.getClass(), "getCurrentTime=" + currentTimeString);
                // A 1970 date means the router clock has not been set yet
                if (currentTimeString.contains("1970")) {
                    defaulTtime = true;
                } else {
                    defaulTtime = false;
                }
                updateData(data);
            }

            @Override
            public void onFailure(OkHttpException failuer) {

            }

            @Override
            public void onMasterDisconnected() {

            }

            @Override
            public void onSlaveDisconnected() {

            }
        });
    }

    private void updateData(DeviceClientSettingData data) {
        int deviceType = 0;
        if (data.getType() == -1) {
            deviceType = EasyUtils.getDeviceType(target.getName(), getContext());
        } else {
            deviceType = data.getType();
        }
        this.personalDevice = new PersonalDeviceData(deviceType, target.getName(),
                target.getMAC());
        personalDevice.setQosPriority(data.getQosPriority());
        personalDevice.setReserved(!data.getReservedIP().equals(NON_RESERVED));
        this.enable = personalDevice.isReserved();
        String personalDeviceIp;
        if (personalDevice.isReserved()) {
            personalDeviceIp = data.getReservedIP();
        } else {
            personalDeviceIp = data.getIp();
        }

        personalDevice.setIp(personalDeviceIp);
        personalDevice.setInternetPause(data.getTimeLeft() == 0 ? false : true);
        personalDevice.setPauseTime(data.getTimeLeft());
        personalDevice.setBlockedCount(data.getBlockedCount());
        personalDevice.setConnectionStatus(data.getConnectStatus());
        // Posted because this runs on a network callback and the refresh touches views.
        post(() -> updateBasicInfoView());
    }

    /**
     * Redraws every section from personalDevice and restarts the timer that matches the pause
     * state; safe to call before any model exists, since null returns at once.
     */
    public void updateBasicInfoView() {
        if (personalDevice == null) {
            return;
        }

        updatePriorityView(personalDevice.getQosPriority());
        Glide.with(getContext()).load(EasyUtils.getDeviceTypeIcon(this.personalDevice.getDeviceType(), false)).fitCenter().into(typeIconImage);
        typeNameTextView.setText(EasyUtils.getDeviceTypeString(this.personalDevice.getDeviceType()));
        // Keeps the static index in step so the dropdown checks the right row.
        deviceType = personalDevice.getDeviceType();
        deviceNameTextView.setText(personalDevice.getName());
        personalmenutxt.setText(personalDevice.getName());
        ipTextView.setText(personalDevice.getIp());
        macTextView.setText(personalDevice.getMAC());

        // Connect type 1 hides the QoS button and all parental and schedule entries; every other
        // type shows them.
        if (DeviceInformation.getInstance().getInternetData().getnConnectType() != 1) {
            findViewById(R.id.personal_bg_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.personal_parental).setVisibility(View.VISIBLE);
            findViewById(R.id.personal_parental_under).setVisibility(View.VISIBLE);
            findViewById(R.id.personal_block_next).setVisibility(View.VISIBLE);
            findViewById(R.id.personal_block_next_under).setVisibility(View.VISIBLE);
            findViewById(R.id.personal_schedule_next).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.personal_bg_btn).setVisibility(View.GONE);
            findViewById(R.id.personal_parental).setVisibility(View.GONE);
            findViewById(R.id.personal_parental_under).setVisibility(View.GONE);
            findViewById(R.id.personal_block_next).setVisibility(View.GONE);
            findViewById(R.id.personal_block_next_under).setVisibility(View.GONE);
            findViewById(R.id.personal_schedule_next).setVisibility(View.GONE);
        }

        if (personalDevice.isReserved()) {
            EasyUtils.setReserve((ImageButton) findViewById(R.id.personal_menu_reserve), true);
        } else {
            EasyUtils.setReserve((ImageButton) findViewById(R.id.personal_menu_reserve), false);
        }

        // A non-zero pause time means paused, whatever isInternetPause says; the block button
        // follows this.
        blockState = (personalDevice.getPauseTime() != 0) ? PAUSE_STATE : UN_PAUSE_STATE;
        updateBlockedView();

        ConstantClass.printForLog(getClass(), "is pause=" + personalDevice.isInternetPause() + ",time=" + personalDevice.getPauseTime());
        if (personalDevice.isInternetPause()) {
            // Pause time in 0..7194 starts a countdown. A negative value shows pause-always and
            // counts up. 7195 or more shows pause-always with no timer.
            if (personalDevice.getPauseTime() < 7195 && personalDevice.getPauseTime() >= 0) {
                startCountDownTask();
            } else {
                if (personalDevice.getPauseTime() < 0) {
                    pauseTimeTextView.setText(R.string.pause_always);
                    startCountUpTask();
                } else {
                    pauseTimeTextView.setText(R.string.pause_always);
                }
            }
        }
        updateBlockedCountView(personalDevice.getBlockedCount());
    }

    /**
     * Sets the connection label and the QoS look. Status 0 is cable, 1 is wireless and any other
     * value falls back to the wireless text. Priority -1, or connect type 1, gives normal; 0 gives
     * ultra; 1 gives high; any other priority leaves colours and labels as they were.
     */
    private void updatePriorityView(int qosPriority) {
        String welcomeString = getContext().getString(R.string.wireless_connection);
        String priorityText = welcomeString;
        int width = priorityTextView.getWidth();
        if (personalDevice.getConnectionStatus() == 0) {
            priorityText = getResources().getString(R.string.cable_connection);
        } else if (personalDevice.getConnectionStatus() == 1) {
            priorityText = getResources().getString(R.string.wireless_connection);
        }
        operating_txt.setText(priorityText);

        // The normal label is preloaded so the first branch can use it as is.
        priorityText = getResources().getString(R.string.normal);
        if (qosPriority == -1 || DeviceInformation.getInstance().getInternetData().getnConnectType() == 1) {
            ((ImageView) findViewById(R.id.top_background)).setBackgroundColor(getResources().getColor(R.color.qos_normal_color));
            personal_title_bg.setImageResource(R.color.qos_normal_color);
            priorityTextView.setText(priorityText);
            width = (int) getResources().getDimension(R.dimen.xxxnormal);
            ((TextView) findViewById(R.id.things_priority_btn)).setText(getResources().getString(R.string.normal).toUpperCase());
        } else if (qosPriority == 0) {
            ((ImageView) findViewById(R.id.top_background)).setBackgroundColor(getResources().getColor(R.color.qos_ultra_color));
            personal_title_bg.setImageResource(R.color.qos_ultra_color);
            priorityText = getResources().getString(R.string.ultra);
            width = (int) getResources().getDimension(R.dimen.xnormal);
            priorityTextView.setText(priorityText);
            ((TextView) findViewById(R.id.things_priority_btn)).setText(getResources().getString(R.string.ultra));
        } else if (qosPriority == 1) {
            ((ImageView) findViewById(R.id.top_background)).setBackgroundColor(getResources().getColor(R.color.qos_high_color));
            personal_title_bg.setImageResource(R.color.qos_high_color);
            priorityText = getResources().getString(R.string.high);
            width = (int) getResources().getDimension(R.dimen.normal);
            priorityTextView.setText(priorityText);
            ((TextView) findViewById(R.id.things_priority_btn)).setText(getResources().getString(R.string.high));
        }
        ConstantClass.printForLog(getClass(), "prioritySize = "+width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface BlockedSate {

    }

    /**
     * Applies blockState: the button background, icon, text and text colour, plus which of the
     * pause-time and period-select rows is visible. UN_PAUSE shows neither, SET_PAUSE_TIME shows
     * the period buttons and PAUSE shows the timer.
     */
    private void updateBlockedView() {
        int width = personal_block_txt.getWidth();
        int blockImageResource;
        int blockStr;
        int textColor;
        int blockSize;
        int pause_time;
        int select_time;
        switch (blockState) {
            case UN_PAUSE_STATE:
                personal_start_block.setBackground(getResources().getDrawable(R.drawable.hollow_big_bold_background));
                blockImageResource = R.drawable.ic_btn_pause;
                blockStr = R.string.internet_pause;
                blockSize = (int) getResources().getDimension(R.dimen.home_set_internet_pause_size);
                textColor = R.color.mainTextColor;
                pause_time = View.GONE;
                select_time = View.GONE;
                break;
            case SET_PAUSE_TIME_STATE:
                personal_start_block.setBackground(getResources().getDrawable(R.drawable.hollow_big_bold_background));
                blockImageResource = R.drawable.ic_btn_time;
                blockStr = R.string.set_pause_time;
                blockSize = (int) getResources().getDimension(R.dimen.home_set_pause_size);
                textColor = R.color.mainTextColor;
                pause_time = View.GONE;
                select_time = View.VISIBLE;
                break;
            case PAUSE_STATE:
                personal_start_block.setBackgroundColor(getResources().getColor(R.color.statusTextColor));
                blockImageResource = R.drawable.ic_btn_restart;
                blockStr = R.string.internet_restart;
                blockSize = (int) getResources().getDimension(R.dimen.home_set_pause_size);
                textColor = R.color.colorWhite;
                pause_time = View.VISIBLE;
                select_time = View.GONE;
                break;
            default:
                // Reached only for a blockState other than the three constants.
                personal_start_block.setBackground(getResources().getDrawable(R.drawable.hollow_background));
                blockImageResource = R.drawable.ico_list_time;
                blockStr = R.string.set_pause_time;
                textColor = R.color.mainTextColor;
                pause_time = View.GONE;
                select_time = View.GONE;
                break;
        }

        personal_block_view.setImageResource(blockImageResource);
        personal_block_txt.setText(blockStr);
        personal_block_txt.setTextColor(getResources().getColor(textColor));

        personal_pause_time.setVisibility(pause_time);
        personal_select_time.setVisibility(select_time);
        personal_start_block.requestLayout();
    }

    /**
     * Public entry for the QoS page's result. It updates the model at once and posts the view
     * change, so it can be called off the UI thread.
     */
    public void updatePrioritySetting(int iconNo) {
        personalDevice.setQosPriority(iconNo);
        post(() -> updatePriorityView(iconNo));
    }

    /**
     * Unlike updatePrioritySetting, this touches the view directly, so callers must be on the UI
     * thread.
     */
    public void updateBlockedCount(int blockedSCount) {
        personalDevice.setBlockedCount(blockedSCount);
        updateBlockedCountView(blockedSCount);
    }

    private void updateBlockedCountView(int blockedSCount) {
        // Builds text such as "3 " followed by the localized services word.
        String msg = String.format(String.valueOf(blockedSCount) + " " + getResources().getString(R.string.services));
        blockedServiceCountTextView.setText(msg);

    }

    /**
     * Applies a rename from the name page only when the MAC matches target's exactly
     * (case-sensitive here). target is renamed under its own lock and the two name labels are
     * updated through post.
     */
    public void updateDeviceName(PersonalDeviceData personalDevice) {
        ConstantClass.printForLog(getClass(), "updateDeviceName =" + personalDevice.getName() + ",personal name=" + this.personalDevice.getName());
        synchronized (target) {
            if (target.getMAC().equals(personalDevice.getMAC())) {
                target.setName(personalDevice.getName());
                post(() -> {
                    deviceNameTextView.setText(personalDevice.getName());
                    personalmenutxt.setText(personalDevice.getName());
                });
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Only while visible, LabelY (a field this class inherits) is set to the QoS root's top
        // plus the operating text's top.
        int visibility = getVisibility();
        if (visibility == View.VISIBLE) {
            int[] location = {0, 0};
            View layoutView = findViewById(R.id.personal_qos_setting_root);
            View operatingTextView = findViewById(R.id.operating_txt);
            if (layoutView != null && operatingTextView != null) {
                layoutView.getLocationInWindow(location);
                LabelY = layoutView.getTop() + operatingTextView.getTop();
            }
        }
    }

    /**
     * Inner (non-static) class because it reads the page's context to format text. It posts
     * elapsed pause time once a second for as long as the pause time is negative or the period is
     * 255.
     */
    private class PauseTimeCountUpRunnable extends BaseRunnable {
        private PersonalHandler handler;
        private PersonalDeviceData personalDevice;

        PauseTimeCountUpRunnable(PersonalHandler handler, PersonalDeviceData personalDevice) {
            this.handler = handler;
            this.personalDevice = personalDevice;
        }

        @Override
        public BaseRun runImp() throws Exception {
            long leftTime = personalDevice.getPauseTime() * 1000L;
            long startTime = System.currentTimeMillis();
            ConstantClass.printForLog(getClass(), "PauseTimeCountUpRunnable pausetime=" + personalDevice.getPauseTime() + ",leftTime=" + leftTime + ",current=" + startTime / 1000L);

            while (personalDevice.getPauseTime() < 0 || personalDevice.getPausePeriod() == 255) {
                Thread.sleep(1000L);
                long currentTime = System.currentTimeMillis();
                long temp;
                // A non-zero pause time is added to the current epoch seconds, so now 1000 s with
                // -400 gives 600. Zero, set by updatePauseTime for 255, counts seconds since the
                // task started.
                if (personalDevice.getPauseTime() != 0) {
                    temp = currentTime / 1000 + personalDevice.getPauseTime();
                } else {
                    temp = (currentTime - startTime) / 1000;
                }
                String currentPauseTime = TimeUtils.getPauseTimeAlwaysFormat(PersonalPage.this.context, temp * 1000);
                ConstantClass.printForLog(getClass(), "currentTime=" + currentTime + ",leftTime=" + personalDevice.getPauseTime() + ",left=" + temp + ",currentPauseTime=" + currentPauseTime + ",input=" + (temp * 1000));
                Message message = handler.obtainMessage(UPDATE_PAUSE_TIME, currentPauseTime);
                handler.sendMessage(message);

            }
            return null;
        }

        @Override
        protected BaseRun interruptedImp() {
            return null;
        }

        @Override
        public String getThreadName() {
            // getSimpleName of a nested class has no '$', so indexOf gives -1 and the whole simple
            // name is returned.
            String className = getClass().getSimpleName();
            return className.substring(className.indexOf("$") + 1);
        }
    }

    /**
     * Posts the remaining pause time once a second until both the router-reported time left and
     * the end instant worked out from request time and period have run out.
     */
    private static class PauseTimeCountDownRunnable extends BaseRunnable {
        private PersonalHandler handler;
        private PersonalDeviceData personalDevice;

        PauseTimeCountDownRunnable(PersonalHandler handler, PersonalDeviceData personalDevice) {
            this.handler = handler;
            this.personalDevice = personalDevice;
        }

        @Override
        public BaseRun runImp() throws Exception {
            // End instant of the pause, compared directly against System.currentTimeMillis below.
            final long pauseTime = TimeUtils.getPauseTime(personalDevice.getCurrentTime(), personalDevice.getPausePeriod());
            long leftTime = personalDevice.getPauseTime() * 1000;
            long currentTime = System.currentTimeMillis();
            String currentPauseTime;
            // Keeps ticking while pause time is still left or the end instant has not passed.
            while (leftTime > 0 || currentTime < pauseTime) {
                Thread.sleep(1000L);
                currentTime = System.currentTimeMillis();
                // Before the end instant, the shown value is its distance from now. After it, the
                // router's time left is stepped down by one second per tick, so 5000 ms left shows
                // 4000, 3000, 2000, 1000 and 0, then the loop stops.
                if (currentTime > pauseTime) {
                    leftTime -= 1000L;
                    currentPauseTime = TimeUtils.getPauseTimerFormat(leftTime);
                } else {
                    currentPauseTime = TimeUtils.getPauseTimerFormat(pauseTime - currentTime);
                }
                Message message = handler.obtainMessage(UPDATE_PAUSE_TIME, currentPauseTime);
                handler.sendMessage(message);

            }
            return null;
        }

        @Override
        protected BaseRun interruptedImp() {
            return null;
        }

        @Override
        public String getThreadName() {
            String className = getClass().getSimpleName();
            return className.substring(className.indexOf("$") + 1);
        }
    }

    /**
     * Delivers timer text to the page's pause-time label; UPDATE_PAUSE_TIME is its only message.
     */
    private static class PersonalHandler extends BaseHandler<PersonalPage> {
        PersonalHandler(PersonalPage reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_PAUSE_TIME:
                    String str = (String)msg.obj;
                    getWeakReference().pauseTimeTextView.setText(str);
                    break;
            }
        }
    }

    /**
     * Dropdown adapter for the seven device types; it reads the static deviceType to mark the
     * current one.
     */
    private static class DeviceTypeAdapter extends ArrayAdapter {
        private Context mContext;
        private int resourceId;
        private String[] mItem;

        public DeviceTypeAdapter(Context context, int textViewResourceId,
                                 String[] objects) {
            super(context, textViewResourceId, objects);

            mContext = context;
            resourceId = textViewResourceId;
            mItem = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            LayoutInflater inflate = LayoutInflater.from(mContext);
            // A new row is inflated on every call; convertView is not reused.
            view = inflate.inflate(resourceId, null);

            TextView textView = (TextView) view.findViewById(R.id.drop_txt);

            // Positions 0..6 take the fixed row height and their label; any other position keeps
            // the layout's default text.
            switch (position) {
                case 0:
                    textView.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                    textView.setText(mItem[0]);
                    break;
                case 1:
                    textView.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                    textView.setText(mItem[1]);
                    break;
                case 2:
                    textView.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                    textView.setText(mItem[2]);
                    break;
                case 3:
                    textView.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                    textView.setText(mItem[3]);
                    break;
                case 4:
                    textView.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                    textView.setText(mItem[4]);
                    break;
                case 5:
                    textView.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                    textView.setText(mItem[5]);
                    break;
                case 6:
                    textView.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                    textView.setText(mItem[6]);
                    break;
            }


            // Show a scaled check mark next to the currently selected device type
            Drawable checkMark = mContext.getResources().getDrawable(R.drawable.ic_check_blue);
            // The check icon must be a bitmap drawable for this cast; it is rescaled to
            // middle_space by small_space.
            Bitmap checkMarkBitmap = ((BitmapDrawable) checkMark).getBitmap();
            Drawable checkMark2 = new BitmapDrawable(mContext.getResources(), Bitmap.createScaledBitmap(checkMarkBitmap, (int) mContext.getResources().getDimension(R.dimen.middle_space), (int) mContext.getResources().getDimension(R.dimen.small_space), true));
            // Only the row whose position equals the static deviceType gets the check mark on its
            // right.
            if (position == 0 && deviceType == 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkMark2, null);
            } else if (position == 1 && deviceType == 1) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkMark2, null);
            } else if (position == 2 && deviceType == 2) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkMark2, null);
            } else if (position == 3 && deviceType == 3) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkMark2, null);
            } else if (position == 4 && deviceType == 4) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkMark2, null);
            } else if (position == 5 && deviceType == 5) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkMark2, null);
            } else if (position == 6 && deviceType == 6) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkMark2, null);
            }
            // Applied to every row so the text and the check mark line up whether or not the row
            // is checked.
            textView.setPadding((int) mContext.getResources().getDimension(R.dimen.small_space), 0, (int) mContext.getResources().getDimension(R.dimen.xspace), 0);
            return view;
        }
    }
}
