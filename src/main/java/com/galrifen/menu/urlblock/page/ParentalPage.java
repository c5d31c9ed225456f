/*
 * Shows the router's parental-control rules as a list, with a master on/off switch,
 * blocked-service and blocked-device counts, and actions to add, toggle, edit and remove a
 * device's rule. Device data comes from GetParentalDevicesCommand, either once from
 * getConfiguration or every 10 seconds through the TimerUp scanner calling onScan. The result is
 * stored in the shared DeviceInformation cache, then updateData rebuilds the local rule list from
 * that cache and updateView posts the UI refresh. Each change command calls startSetting before
 * sending; onScan skips refreshes while getIsSetting() is true, and the state is released by
 * setSettingEnd on failure or by a reset timer on success. Removing a rule runs in a fixed order:
 * removeItem, then creatNameList (fetching service-name data only when it is not cached), then
 * makeNameListData, then sendDeleteItemCommand.
 */
package com.galrifen.menu.urlblock.page;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.parental.GetBlockedServiceNameCommand;
import com.galrifen.http.module.parental.GetParentalDevicesCommand;
import com.galrifen.http.module.parental.SetDeviceBlockedServiceCommand;
import com.galrifen.http.module.parental.SwitchClientParentalCommand;
import com.galrifen.http.module.parental.SwitchMasterParentalCommand;
import com.galrifen.json.parental.BlockedServiceNameAdapter;
import com.galrifen.json.parental.BlockedServiceNameData;
import com.galrifen.json.parental.ParentalListData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.urlblock.BlockedServiceFactory;
import com.galrifen.menu.urlblock.dataset.BlockedServiceDataSet;
import com.galrifen.menu.urlblock.adapter.ParentalAdapter;
import com.galrifen.menu.urlblock.dataset.ParentalRuleDataSet;
import com.galrifen.menu.urlblock.dataset.ParentalSelectedData;
import com.galrifen.thread.scanner.TimerUp;
import com.galrifen.utils.EasyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.utils.BroadcastUtils;
import lib.widget.recyclerview.basic.BaseAdapterHelper;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

/**
 * The page is the adapter's item click listener, routing row and switch taps, and the OverTheAir
 * listener that TimerUp calls through onScan.
 */
public class ParentalPage extends BasePage implements BaseRecyclerViewHolder.OnItemClickListener, OverTheAir {
    private FrameLayout parental_blocked_card;
    private FrameLayout parental_control_card;
    private ImageButton parentalMasterEnableButton;
    private RecyclerView parentalRV;
    private TextView blockedServiceTextView;
    private TextView blockedDeviceTextView;
    private LinearLayout parentalListRoot;
    private LinearLayout addRoot;
    /**
     * The page's own copy of the rules, ordered with enabled rules first by sortList. Rebuilds,
     * appends and lookups lock on this list, and it is handed to the adapter through updateList.
     */
    private final List<ParentalRuleDataSet> list = new ArrayList<>();
    /**
     * Created in initRecyclerView. The delete success path calls this field directly, while other
     * paths reach the same adapter through getAdapter.
     */
    ParentalAdapter adapter;
    /**
     * Flipped locally after a successful master toggle, and overwritten with the router's value
     * whenever updateData reads the cache.
     */
    private boolean parentalMasterEnable = true;
    private int blockedServiceCount = 0;
    private int blockedDeviceCount = 0;
    /**
     * Limits additions in setParentalDevice, which compares it with the local list size.
     * updateView also hides the add area once the cached device list reaches this count.
     */
    public static final int PARENTAL_MAX_COUNT = 12;
    private static final String TAG = "ParentalPage";
    /**
     * Set by removeItem and read later by the asynchronous delete chain, which may first fetch
     * name data. It indexes this page's list.
     */
    private int deletePosition;
    /**
     * Maps each category name to a map of service name to flag, built by makeNameListData and sent
     * with the delete command. put replaces a category's entry, so each delete rebuilds every
     * category that the name data lists.
     */
    private Map<String, Map<String, Boolean>> blockedMap = new HashMap<>();
    /**
     * Filled by makeNameListData just before sendDeleteItemCommand reads it.
     */
    private String timeSchedule;
    /**
     * The value passed as pre. onClickedTitleBarLeftButton reacts only to 0 or 1.
     */
    private int priviosPage = 0;

    public ParentalPage(Context context, int pre) {
        super(context);
        this.priviosPage = pre;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.parental_main;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, 0, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, true);
        titleText.setText(R.string.device_service);
    }

    @Override
    protected void onBackgroundChangeImp(View root) {
        root.setBackground(null);
    }

    @Override
    public void findView() {
        parental_blocked_card = (FrameLayout) findViewById(R.id.parental_blocked_card);
        parental_control_card = (FrameLayout) findViewById(R.id.parental_control_card);
        parentalMasterEnableButton = (ImageButton) findViewById(R.id.parental_all_control_button);
        blockedServiceTextView = (TextView) findViewById(R.id.parental_blocked_service_count_txt);
        blockedDeviceTextView = (TextView) findViewById(R.id.parental_blocked_device_count_txt);
        addRoot = (LinearLayout) findViewById(R.id.under_info);
        parentalListRoot = (LinearLayout) findViewById(R.id.parental_main);
        // Hidden until updateView runs with the master switch on.
        parentalListRoot.setVisibility(View.GONE);

        // The label is the "max" string resource, a colon and the limit; if the resource reads
        // "Max", the label reads "Max:12".
        String str = String.format(getResources().getString(R.string.max) + ":" + String.valueOf(PARENTAL_MAX_COUNT));
        TextView rulesIconText = (TextView) findViewById(R.id.rules_icon);
        rulesIconText.setText(str);

        // The master switch and the add button both use the page as their listener, and their ids
        // are handled in onClickedOthersImp.
        parentalMasterEnableButton.setOnClickListener(this);
        findViewById(R.id.parental_rule_add).setOnClickListener(this);

        EasyUtils.setElevation(parental_blocked_card, (int) getResources().getDimension(R.dimen.xsmall_space));
        EasyUtils.setElevation(parental_control_card, (int) getResources().getDimension(R.dimen.xsmall_space));

        initRecyclerView();
    }

    /**
     * The adapter starts with an empty list and is filled later through updateList in updateView
     * or after an add.
     */
    private void initRecyclerView() {
        parentalRV = (RecyclerView) findViewById(R.id.parental_rule_control_list);
        adapter = new ParentalAdapter(this, getContext(), new ArrayList<>());
        parentalRV.setAdapter(adapter);
        parentalRV.setHasFixedSize(true);
        parentalRV.setLayoutManager(new LinearLayoutManager(getContext()));
        parentalRV.setItemAnimator(null);
    }

    /**
     * Throws instead of returning null when the view or its adapter is missing, so every caller
     * wraps the call in try/catch and only prints the trace.
     */
    private ParentalAdapter getAdapter() throws Exception {
        if (parentalRV == null || parentalRV.getAdapter() == null) {
            throw new Exception("ParentalPage adapter is null");
        }
        return (ParentalAdapter) parentalRV.getAdapter();
    }

    @Override
    protected void onClickedTitleBarLeftButton() {
        // Values 0 and 1 send the same back broadcast; any other value makes the back button do
        // nothing.
        if (this.priviosPage == 0) {
            BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back")
                    .broadcast(getContext());
        } else if (this.priviosPage == 1) {
            BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back")
                    .broadcast(getContext());
        }
    }

    @Override
    protected void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page")
                .broadcast(getContext());
    }

    @Override
    protected void onClickedOthersImp(int resId) {
        switch (resId) {
            case R.id.parental_all_control_button:
                // Requests the opposite of the current master state. The local flag changes only
                // after the router accepts, so a failed request leaves the switch as it was.
                SwitchMasterParentalCommand command = new SwitchMasterParentalCommand();
                command.setEnable(!parentalMasterEnable);
                EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
                startSetting();
                OkHttpManager.getInstance().configure(command, new OkHttpListener() {
                    @Override
                    public void onSuccess(String returnData) {
                        parentalMasterEnable = !parentalMasterEnable;
                        // updateView also hides the waiting page, so this success path does not
                        // hide it directly.
                        updateView();
                        startResetSettingFalseTimer();
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                        setSettingEnd();
                    }

                    @Override
                    public void onMasterDisconnected() {

                    }

                    @Override
                    public void onSlaveDisconnected() {

                    }
                });
                break;
            case R.id.parental_rule_add:
                // Page key 402 opens the add-rule page; onRootViewClick uses 401 to open an
                // existing rule.
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 402)
                        .broadcast(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRootViewClick(int position) {
        ParentalRuleDataSet dataSet = null;
        try {
            // This lookup reads the adapter's collection, unlike the switch handler, which reads
            // the page's list.
            dataSet = BaseAdapterHelper.getListItem(getAdapter().getCollection(), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataSet != null) {
            // Ignores taps while another change is in progress, and startSetting then blocks
            // repeat taps until the change-page timer resets the flag.
            if (getIsSetting()) return;
            startSetting();
            BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next")
                    .putExtra("page.key", 401)
                    .putExtra("rule.parcelable", dataSet)
                    .broadcast(getContext());
            startResetSettingFalseChangePageTimer();
        }
    }

    @Override
    public void onSpecificViewClick(int resId, int position) {
        switch (resId) {
            case R.id.parental_item:
                onRootViewClick(position);
                break;
            case R.id.parental_rule_enable_switch:
                // Here the position indexes the page's list rather than the adapter's collection.
                ParentalRuleDataSet dataSet = BaseAdapterHelper.getListItem(list, position);
                if (dataSet != null) {
                    switchControlCommand(dataSet, position);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the negated rule state for one device, identified by MAC and name. For a rule that is
     * enabled, the command carries enable=false, and on success the same object is set to false
     * and only its row is redrawn. The list is not re-sorted, so the row keeps its place until the
     * next updateData.
     */
    private void switchControlCommand(final ParentalRuleDataSet dataSet, final int position) {
        SwitchClientParentalCommand command = new SwitchClientParentalCommand();
        command.setMac(dataSet.getMAC());
        command.setName(dataSet.getName());
        command.setEnable(!dataSet.isRuleEnable());
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        startSetting();
        OkHttpManager.getInstance().configure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                dataSet.setRuleEnable(!dataSet.isRuleEnable());
                updateClientParentalSwitchButton(position);
                startResetSettingFalseTimer();
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
            }

            @Override
            public void onFailure(OkHttpException e) {
                setSettingEnd();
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

    private void updateClientParentalSwitchButton(final int position) {
        // Posted so that the adapter is notified from the view's message queue rather than inside
        // the HTTP callback.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    getAdapter().notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    public void getConfiguration() {
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        OkHttpManager.getInstance().configure(new GetParentalDevicesCommand(), new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                ParentalListData data = JsonHelper.parseJson(returnData, ParentalListData.class);
                ConstantClass.printForLog(getClass(), "GetParentalDevicesCommand size" + (data == null || data.getDeviceList() == null ? "null" : data.getDeviceList().size()) + " returnData=" + returnData);
                if (data != null && data.getDeviceList() != null) {
                    // The cache is written before updateData, because updateData and updateView
                    // read the cache, not the parsed reply.
                    DeviceInformation.getInstance().getParentalData().setParentalListData(data);
                    updateData();
                    updateView();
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
     * Requires the service-name data to be cached already; creatNameList makes sure of this before
     * calling here. For each category, BlockedServiceFactory orders that category's default list
     * from the name map and turns it into a service-to-flag map, which goes into blockedMap.
     */
    private void makeNameListData() {
        BlockedServiceNameData blockedServiceNameData = DeviceInformation.getInstance().getParentalData().getBlockedServiceNameData();
        List<String> category = blockedServiceNameData.getCategory();
        for (String s : category) {
            List<BlockedServiceDataSet> orderMap = BlockedServiceFactory.orderDefaultList(s, blockedServiceNameData.getNameList().getNameMap());
            Map<String, Boolean> tempMap = BlockedServiceFactory.getBlockedServiceData(orderMap);
            blockedMap.put(s, tempMap);
        }
        // all-zero schedule string, 168 slots
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 168; i++) {
            sb.append("0");
        }
        timeSchedule = sb.toString();
        // The command is posted only after blockedMap and timeSchedule are both ready, so
        // sendDeleteItemCommand always reads finished values.
        post(new Runnable() {
            @Override
            public void run() {
                sendDeleteItemCommand();
            }
        });

    }

    /**
     * deletePosition indexes this page's list, and the matching cached device is found by MAC.
     * The MAC is sent with its colons removed.
     */
    private void sendDeleteItemCommand() {
        Log.e("xxx", "parental size = " +
                DeviceInformation.getInstance().getParentalData().getParentalListData().getDeviceList().size());
        ParentalListData.DeviceListBean device = findCachedDevice(deletePosition);
        // When no cached device matches, nothing is sent; the waiting page is hidden and the
        // setting state is ended at once.
        if (device == null) {
            EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
            setSettingEnd();
            return;
        }
        SetDeviceBlockedServiceCommand command = new SetDeviceBlockedServiceCommand();
        command.setName(device.getName());
        command.setMac(EasyUtils.removeColonSign(device.getMAC()));
        command.setType(device.getType());
        command.setTimeSchedule(timeSchedule);
        command.setBlockedServiceBean(blockedMap);
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        startSetting();
        OkHttpManager.getInstance().superConfigure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                try {
                    // The same index is removed from the page's list and then from the adapter. An
                    // exception, such as an out-of-range index, is caught and printed, and the
                    // waiting page and reset timer are still handled.
                    list.remove(deletePosition);
                    adapter.removeItem(deletePosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                startResetSettingFalseTimer();
            }

            @Override
            public void onFailure(OkHttpException e) {
                setSettingEnd();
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
     * Reads the list entry under the list lock, then scans the cached device list for a MAC equal
     * to the rule's MAC, compared as exact strings. Returns null if the position is out of range,
     * the cache or its device list is missing, or no MAC matches.
     */
    private ParentalListData.DeviceListBean findCachedDevice(int position) {
        ParentalRuleDataSet rule;
        synchronized (list) {
            rule = BaseAdapterHelper.getListItem(list, position);
        }
        ParentalListData data = DeviceInformation.getInstance().getParentalData().getParentalListData();
        if (rule == null || data == null || data.getDeviceList() == null) return null;
        for (ParentalListData.DeviceListBean bean : data.getDeviceList()) {
            if (bean.getMAC() != null && bean.getMAC().equals(rule.getMAC())) return bean;
        }
        return null;
    }

    /**
     * Copies the master flag and both counts from the cache, then rebuilds the rule list from the
     * cached devices under the list lock and sorts it. It does not touch any views, so updateView
     * must follow for the change to show. A null cache leaves every field unchanged.
     */
    public void updateData() {
        ParentalListData data = DeviceInformation.getInstance().getParentalData().getParentalListData();
        if (data == null) return;
        parentalMasterEnable = data.isEnable();
        blockedServiceCount = data.getBlockedCount();
        blockedDeviceCount = data.getDeviceCount();
        synchronized (list) {
            list.clear();
            if (data.getDeviceList() != null) {
                for (ParentalListData.DeviceListBean bean : data.getDeviceList()) {
                    ParentalRuleDataSet ds = new ParentalRuleDataSet(bean.getType(), bean.getName(), bean.getMAC(), null);
                    // Each rule carries the device's blocked, scheduled and enabled states from
                    // the router.
                    ds.setBlocked(bean.getBlockedStatus());
                    ds.setScheduled(bean.getScheduleStatus());
                    ds.setRuleEnable(bean.getParentalEnable());
                    list.add(ds);
                }
            }
            sortList();
        }
    }

    private void sortList() {
        // Returns Boolean(o2).compareTo(o1), so enabled rules sort first. For o1 enabled and o2
        // disabled, false.compareTo(true) is -1 and o1 goes first. Collections.sort is stable, so
        // [A off, B on, C off] becomes [B, A, C].
        Collections.sort(list, new Comparator<ParentalRuleDataSet>() {
            @Override
            public int compare(ParentalRuleDataSet o1, ParentalRuleDataSet o2) {
                return Boolean.valueOf(o2.isRuleEnable()).compareTo(o1.isRuleEnable());
            }
        });
    }


    /**
     * Applies the current fields on the view's message queue. With the master switch on, it shows
     * the counts, passes the list to the adapter and shows the list. With the switch off, it hides
     * both the list and the add area. The waiting page is hidden in both cases.
     */
    public void updateView() {
        post(new Runnable() {
            @Override
            public void run() {
                if (parentalMasterEnable) {
                    EasyUtils.setSwitch(parentalMasterEnableButton, true);
                    blockedServiceTextView.setText(String.valueOf(blockedServiceCount));
                    blockedDeviceTextView.setText(String.valueOf(blockedDeviceCount));
                    try {
                        getAdapter().updateList(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    parentalListRoot.setVisibility(View.VISIBLE);
                    final ParentalListData data = DeviceInformation.getInstance().getParentalData().getParentalListData();
                    if (data != null) {
                        // The add area uses the same id as addRoot. It is shown with 11 cached
                        // devices and hidden with 12 or more. With a null cache, its visibility
                        // stays as it was.
                        if (data.getDeviceList().size() >= PARENTAL_MAX_COUNT) {
                            findViewById(R.id.under_info).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.under_info).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    EasyUtils.setSwitch(parentalMasterEnableButton, false);
                    parentalListRoot.setVisibility(View.GONE);
                    addRoot.setVisibility(View.GONE);
                }
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
            }
        });


    }

    public void setParentalDevice(final ParentalSelectedData dataSet) {
        // The limit is checked against the local list, which may lag behind the router until the
        // next scan or configuration load.
        if (list.size() < PARENTAL_MAX_COUNT) {
            sendBlockedServiceCommand(dataSet);
        } else {
            Toast.makeText(getContext(), "Can't add new device, reached max size", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Adds a device rule using the selected services and schedule, with the MAC sent without
     * colons. On success a matching local entry is appended, enabled, marked as scheduled and
     * marked as blocked only when the selected blocked count is above 0. It is then sorted into
     * the enabled group, after the existing enabled rules because the sort is stable.
     */
    private void sendBlockedServiceCommand(final ParentalSelectedData dataSet) {
        SetDeviceBlockedServiceCommand command = new SetDeviceBlockedServiceCommand();
        command.setMac(dataSet.getMACnoColon());
        command.setName(dataSet.getName());
        command.setType(dataSet.getDeviceType());
        command.setBlockedServiceBean(dataSet.getBlockedServiceBean());
        command.setTimeSchedule(dataSet.getTimeScheduled());
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        startSetting();
        OkHttpManager.getInstance().superConfigure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                synchronized (list) {
                    list.add(new ParentalRuleDataSet(dataSet.getDeviceType(), dataSet.getName(), dataSet.getMAC(), null)
                            .setBlocked(dataSet.getBlockedCount() > 0)
                            .setScheduled(true)
                            .setRuleEnable(true));
                    sortList();
                }
                try {
                    getAdapter().updateList(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                startResetSettingFalseTimer();
            }

            @Override
            public void onFailure(OkHttpException e) {
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                e.getCode();
                setSettingEnd();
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
     * deletePosition must be set before the chain starts, because the later asynchronous steps
     * read it rather than receiving the position.
     */
    public void removeItem(int position) {
        deletePosition = position;
        creatNameList();
    }

    private void creatNameList() {
        // Uses the cached name data when present; otherwise it fetches, parses and caches it
        // first, and only then builds the delete payload.
        BlockedServiceNameData blockedServiceNameData = DeviceInformation.getInstance().getParentalData().getBlockedServiceNameData();
        if (blockedServiceNameData == null) {
            EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
            startSetting();
            OkHttpManager.getInstance().configure(new GetBlockedServiceNameCommand(), new OkHttpListener() {
                @Override
                public void onSuccess(String returnData) {
                    ConstantClass.printForLog(getClass().getClass(), "BlockedServiceNameData returnData=" + returnData);
                    // This reply needs BlockedServiceNameAdapter as a custom type adapter, unlike
                    // the device list, which uses plain parseJson.
                    BlockedServiceNameData data = JsonHelper.parseJsonWithTypeAdapter(returnData, BlockedServiceNameData.class, new BlockedServiceNameAdapter());
                    ConstantClass.printForLog(getClass().getClass(), "BlockedServiceNameData getCategory=" + (data == null ? "null" : Arrays.toString(data.getCategory().toArray())));
                    ConstantClass.printForLog(getClass().getClass(), "BlockedServiceNameData getNameList=" + (data == null || data.getNameList() == null ? "null" : data.getNameList().toStrings()));
                    // When parsing yields null, no delete is sent and only the reset timer runs.
                    if (data != null) {
                        DeviceInformation.getInstance().getParentalData().setBlockedServiceNameData(data);
                        makeNameListData();
                    }
                    startResetSettingFalseTimer();
                }

                @Override
                public void onFailure(OkHttpException e) {
                    EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                    setSettingEnd();
                }

                @Override
                public void onMasterDisconnected() {

                }

                @Override
                public void onSlaveDisconnected() {

                }
            });
        } else {
            makeNameListData();
        }
    }

    @Override
    public void startScanner() {
        // Polls the device list every 10000 ms, which is 10 seconds, with results delivered to
        // onScan on this page.
        TimerUp.getInstance().setScannerListener(new GetParentalDevicesCommand(), this, 10000L);
    }

    @Override
    public void onScan(String returnData, Class clazz) {
        // Only parental device results are handled here; every result, of any class, is still
        // passed on to the base class.
        if (clazz.equals(GetParentalDevicesCommand.class)) {
            ParentalListData data = JsonHelper.parseJson(returnData, ParentalListData.class);
            if (data != null && data.getDeviceList() != null) {
                // Skipping the refresh while a change is in progress stops a scan from overwriting
                // the cache and list with a state from before that change.
                if (!getIsSetting()) {
                    DeviceInformation.getInstance().getParentalData().setParentalListData(data);
                    updateData();
                    updateView();
                }
            }
        }
        super.onScan(returnData, clazz);
    }
}
