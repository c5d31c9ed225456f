/*
 * Shows a list of a master device and its slaves, plus a greeting line, by fetching internet
 * settings and the master/slave list over HTTP and copying the replies into shared objects held by
 * DeviceInformation. From the master/slave data it rebuilds devicelist (master first, then slaves,
 * then an optional ADD entry) and hands it to a QuantumAdapter-backed RecyclerView. A TimerUp
 * scanner repeats the master/slave query and delivers replies to onScan, which skips them whenever
 * getIsSetting() reports a change started with startSetting(). Card taps edit room location, open
 * a delete dialog or start the add flow, and all navigation goes out as broadcasts. View work goes
 * through post() or the page Handler, and devicelist, masterSlaveData and the adapter are guarded
 * by synchronized blocks because onScan parses on a separate thread.
 */
package com.galrifen.menu.home.page;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;
import com.galrifen.QuantumApplication;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.data.MemberBaseInfo;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.advance.GetAdvanceCommand;
import com.galrifen.http.module.device.DeleteSlaveCommand;
import com.galrifen.http.module.device.GetMasterSlaveSettingCommand;
import com.galrifen.http.module.device.SetSlaveCommand;
import com.galrifen.http.module.internet.GetIntenetCommand;
import com.galrifen.json.advance.AdvanceData;
import com.galrifen.json.home.AddSlaveData;
import com.galrifen.json.home.MasterSlaveData;
import com.galrifen.json.home.SlaverListData;
import com.galrifen.json.internet.InternetInfoData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.home.ItemDecoration.QuantumItemDecoration;
import com.galrifen.menu.home.adapter.QuantumAdapter;
import com.galrifen.menu.home.dataset.QuantumSet;
import com.galrifen.thread.scanner.ScannerListener;
import com.galrifen.thread.scanner.TimerUp;
import com.galrifen.utils.Cico;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.SPJsonUtil;
import com.galrifen.utils.TimeUtils;
import com.galrifen.widget.refresh_view.PullToRefreshView;
import com.galrifen.widget.robototextview.robotoFont_Reqular;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import lib.utils.BroadcastUtils;
import lib.utils.ViewUtils;
import lib.widget.recyclerview.CustomRecyclerView;
import lib.widget.recyclerview.basic.BaseAdapterHelper;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

/**
 * Acts as listener for adapter item clicks and long clicks, for scanner replies through onScan and
 * for header clicks through onClick; callbacks left with empty bodies do nothing here.
 */
public class HomePage extends BasePage implements BaseRecyclerViewHolder.OnItemClickListener, BaseRecyclerViewHolder.OnItemLongClickListener, OverTheAir, ScannerListener, View.OnClickListener {


    private QuantumAdapter adapter;
    /**
     * Rows handed to the adapter: after each rebuild index 0 is the master and the slaves follow
     * in reply order, optionally followed by an ADD row. The same list object is cleared and
     * refilled, and it serves as the lock in updateSlaveList, setLocationCommand and updateView.
     */
    private List<QuantumSet> devicelist = new ArrayList<QuantumSet>();
    private View main_layout, title_bar;
    private LinearLayout quantum_line;
    private PullToRefreshView mPullToRefreshView;
    private RecyclerView quantum_list; //显示列表
    private ImageView title_menu_left, title_menu_right;
    private TextView status_txt, device_count;
    private ImageView home_internet_icon;
    private ImageView home_things_icon;
    private LinearLayout home_title_left_layout, home_title_right_layout;
    public int screenWidth, screenHeigth;
    private ImageView home_background;
    private robotoFont_Reqular welcome_txt;
    private FrameLayout home_internet_card, home_things_card;
    /**
     * Taken from DeviceInformation in findView and used as a lock; replies are copied into it
     * setter by setter rather than replacing the reference, so the lock object and the shared data
     * stay one object.
     */
    private MasterSlaveData masterSlaveData;
    private AddSlaveData addSlaveData;
    private AdvanceData advanceData;
    private SlaverListData slaverListData;
    private InternetInfoData internetData;
    /**
     * Milliseconds the pull-to-refresh spinner may stay on before cancelPullRefleshRunnable hides
     * it; postDelayed takes milliseconds, so 5000 is five seconds.
     */
    private final int REFRESH_DELAY = 5000;
    /**
     * Greeting chosen by doUpdate or doUpdateNew; because it is a field, a time string holding
     * neither AM nor PM reuses the previous greeting, initially empty.
     */
    private String Hello = "";
    private String accountName;
    /**
     * Static, so it is shared by every HomePage instance and outlives the page: it holds the
     * serial of a newly added slave, sends updates to doUpdateNew and flags that slave's row as
     * new until clearNew or a tap on that card's info view sets it back to null.
     */
    private static String addSerial;
    private String dcount;
    private Bitmap home_bg;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the page; it only schedules cancelPullRefleshRunnable.
     */
    private Handler handler = new Handler();
    private int widthMarginPadding;
    private int widthBetweenPadding;

    private Cico cico = new Cico();

    /**
     * Stops the pull-to-refresh spinner; onRefresh posts it with a delay, and the device-list
     * request posts it at once after removing any pending copy.
     */
    private Runnable cancelPullRefleshRunnable = new Runnable() {

        @Override
        public void run() {
            mPullToRefreshView.setRefreshing(false);
        }
    };

    /**
     * Becomes false once CreatMasterSlaverList runs with quantum_list already set, so the spacing
     * decoration is added on the first build only; RecyclerView keeps every decoration added, so
     * adding one per rebuild would stack the gaps.
     */
    boolean addItemDecoration = true;
    private MemberBaseInfo userInfo;

    /**
     * Leaves the static addSerial untouched, so a new-device mark set through the other
     * constructor still applies here.
     */
    public HomePage(Context context) {
        super(context);
        userInfo = SPJsonUtil.getCurrentUser();
        init();
    }

    /**
     * Used when a device has just been added: its serial goes into the static addSerial, so the
     * greeting and that slave's row are shown as new.
     */
    public HomePage(Context context, String addSerialNum) {
        super(context);
        addSerial = addSerialNum;
        userInfo = SPJsonUtil.getCurrentUser();
        init();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.home_main1;
    }

    /**
     * The title bar passed in by the base page is hidden; this layout has its own title_bar row,
     * whose views are wired in findView.
     */
    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView title) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onBackgroundChangeImp(View contentView) {

    }

    @Override
    public void findView() {
        screenWidth = ViewUtils.getWidth(QuantumApplication.getQuantumContext());
        screenHeigth = ViewUtils.getHeight(QuantumApplication.getQuantumContext());
        masterSlaveData = DeviceInformation.getInstance().getMasterSlaveData();
        home_title_left_layout = (LinearLayout) findViewById(R.id.home_title_left_layout);
        home_title_right_layout = (LinearLayout) findViewById(R.id.home_title_right_layout);
        home_background = (ImageView) findViewById(R.id.home_background);
        home_internet_icon = (ImageView) findViewById(R.id.home_internet_icon);
        home_things_icon = (ImageView) findViewById(R.id.home_things_icon);
        title_menu_right = (ImageView) findViewById(R.id.title_menu_right);
        title_menu_left = (ImageView) findViewById(R.id.title_menu_left);
        status_txt = (TextView) findViewById(R.id.status_txt);
        device_count = (TextView) findViewById(R.id.device_count);
        welcome_txt = (robotoFont_Reqular) findViewById(R.id.welcome_txt);
        // A Korean-language locale (code ko) gets the middle text size for the welcome line, and
        // every other language gets the extra-large size.
        Configuration config = getContext().getResources().getConfiguration();
        if (config.locale.getLanguage().equalsIgnoreCase("ko")) {
            welcome_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_middle_size));

        } else {
            welcome_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_xlarge_size));
        }
        // Measuring with UNSPECIFIED specs before layout gives the icons' natural size; the
        // results are only written to the log below.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        home_internet_icon.measure(w, h);
        home_things_icon.measure(w, h);
        ConstantClass.printForLog(this.getClass(), "home_internet Width() = " + home_internet_icon.getMeasuredWidth() + ",thing width=" + home_things_icon.getMeasuredWidth() + ",screenWidth=" + screenWidth + ",screenHeigth=" + screenHeigth);
        // Glide loads the background drawable asynchronously and scales it with fitCenter into
        // home_background.
        Glide.with(getContext()).load(R.drawable.gr_home_bg).fitCenter().into(home_background);

        main_layout = findViewById(R.id.main_layout);
        quantum_line = (LinearLayout) findViewById(R.id.quantum_line);
        title_bar = findViewById(R.id.title_bar);
        addSlaveData = DeviceInformation.getInstance().getAddSlaveData();
        slaverListData = DeviceInformation.getInstance().getSearchSlaverDevice();
        home_title_left_layout.setOnClickListener(this);
        home_title_right_layout.setOnClickListener(this);
        title_menu_right.setOnClickListener(this);
        title_menu_left.setOnClickListener(this);
        // main_layout also gets this page as its listener, but onClick has no case for its id, so
        // its clicks do nothing.
        findViewById(R.id.thing_range_click).setOnClickListener(this);
        main_layout.setOnClickListener(this);
        // Must run after main_layout, title_bar and quantum_line are found, because reScaleHeight
        // measures them.
        layoautConfigure();
    }

    /**
     * 布局设置
     */

    private void layoautConfigure() {
        // onRefresh does not refetch anything; it only schedules the spinner to close after
        // REFRESH_DELAY, so a pull shows the spinner for up to five seconds unless a finished
        // device-list request cancels it sooner.
        reScaleHeight();
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                handler.postDelayed(cancelPullRefleshRunnable, REFRESH_DELAY);
            }
        });
    }

    /**
     * Measures the views with UNSPECIFIED specs, giving their wrap-content heights before any
     * layout pass, and stores main height minus title height in ConstantClass.mainpositiony; for
     * example, a 1200 px main layout under a 150 px title bar stores 1050.
     */
    private void reScaleHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        main_layout.measure(w, h);
        title_bar.measure(w, h);
        quantum_line.measure(w, h);
        int titleHeight = title_bar.getMeasuredHeight();
        int mainHeight = main_layout.getMeasuredHeight();
        int lineHeight = quantum_line.getMeasuredHeight();
        ConstantClass.mainpositiony = mainHeight - titleHeight;
    }

    /**
     * Sends the waiting-page call with 0, then starts the internet-type and device-list requests;
     * the device-list request sends the matching call with 4 when it ends, while the internet
     * request sends it only on failure.
     */
    @Override
    public void getConfiguration() {
        EasyUtils.sendWaitingPageConfig(0, getContext());
        GetInternetType();
        GetDeviceListData();
    }

    /**
     * Fetches advance settings and merges only usable values into the shared AdvanceData: a
     * non-empty domain or IP, a non-null non-empty second domain or a positive remote port
     * overwrites the stored one, while empty or zero values leave it as it was.
     */
    private void GetAdvanceData() {

        GetAdvanceCommand advanceCommand = new GetAdvanceCommand();
        EasyUtils.sendWaitingPageConfig(0, getContext());
        OkHttpManager.getInstance().configure(advanceCommand, new OkHttpListener() {

            @Override
            public void onSuccess(String returnData) {
                ConstantClass.printForLog(getClass(), "GetAdvanceCommand returnData=" + returnData);
                advanceData = JsonHelper.parseJson(returnData, AdvanceData.class);
                // A null parse or a non-zero result skips the merge, but the closing waiting call
                // and startResetSettingFalseTimer below still run.
                if (advanceData != null && advanceData.result == 0) {
                    AdvanceData advanceInfo = DeviceInformation.getInstance().getAdvanceData();
                    if (advanceData.getDomainName().length() > 0) {
                        advanceInfo.setDomainName(advanceData.getDomainName());
                    }
                    if (advanceData.getIp().length() > 0) {
                        advanceInfo.setIp(advanceData.getIp());
                    }
                    if (advanceData.getDomainNameHumax() != null && advanceData.getDomainNameHumax().length() > 0) {
                        advanceInfo.setDomainNameHumax(advanceData.getDomainNameHumax());
                    }
                    if (advanceData.getRemotePort() > 0) {
                        advanceInfo.setRemotePort(advanceData.getRemotePort());
                    }
                    userInfo = SPJsonUtil.getCurrentUser();
                    ConstantClass.printForLog(this.getClass(), "GetAdvanceCommand  getMemberName() = " + userInfo.getMemberName() + ",domain=" + advanceData.getDomainName() + ",port=" + advanceData.getRemotePort());
                    // The current user is saved with putAndApply when the remote port is positive
                    // and either the domain name is non-empty or the service type is 0; for
                    // example, an empty domain, service type 0 and port 443 saves, while an empty
                    // domain with service type 1 goes on to the next test.
                    if ((advanceData.getDomainName().length() > 0 || advanceData.getServiceType() == 0) && advanceData.getRemotePort() > 0) {
                        SPJsonUtil.putAndApply(3, userInfo.getMemberName(), userInfo.getPassword(), userInfo.getRemember(), userInfo.getSerialNum());
                    } else if (DeviceInformation.getInstance().getInternetData() != null && DeviceInformation.getInstance().getInternetData().getnConnectType() == 1 && advanceData.getServiceType() == 0 && advanceData.getRemotePort() > 0) {
                        SPJsonUtil.putAndApply(3, userInfo.getMemberName(), userInfo.getPassword(), userInfo.getRemember(), userInfo.getSerialNum());
                    }
                }
                // On success the closing call with 4 is followed by startResetSettingFalseTimer,
                // while the failure path calls setSettingEnd directly.
                EasyUtils.sendWaitingPageConfig(4, getContext());
                startResetSettingFalseTimer();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                EasyUtils.sendWaitingPageConfig(4, getContext());
                setSettingEnd();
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
     * Fetches the internet settings and copies the WAN, LAN, start and end IPs, connect type and
     * token into the shared InternetInfoData when nresult is 0. updateSlaveList and the delete
     * handler read nConnectType from that shared object: a value of 1 drops the ADD row and
     * selects bridge deletion.
     */
    private void GetInternetType() {
        GetIntenetCommand InternetCommand = new GetIntenetCommand();
        OkHttpManager.getInstance().configure(InternetCommand, new OkHttpListener() {

            @Override
            public void onSuccess(String returnData) {
                ConstantClass.printForLog(HomePage.this.getClass(), "internetData = " + returnData);
                internetData = JsonHelper.parseJson(returnData, InternetInfoData.class);
                // A null parse or a non-zero nresult leaves the shared internet data as it was.
                if (internetData != null && internetData.nresult == 0) {
                    InternetInfoData deviceInternet = DeviceInformation.getInstance().getInternetData();
                    deviceInternet.setStrWanIP(internetData.strWanIP);
                    deviceInternet.setStrLanIP(internetData.strLanIP);
                    deviceInternet.setStrStartIP(internetData.strStartIP);
                    deviceInternet.setStrEndIP(internetData.strEndIP);
                    deviceInternet.setnConnectType(internetData.nConnectType);
                    deviceInternet.setStrtoken(internetData.strtoken);
                    ConstantClass.printForLog(this.getClass(), "internetData onSuccess nConnectType = " + DeviceInformation.getInstance().getInternetData().getnConnectType());
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Only failure sends the closing call with 4 here; on success that call comes from
                // the device-list request started alongside.
                EasyUtils.sendWaitingPageConfig(4, getContext());
                failuer.getCode();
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
     * Registers this page with TimerUp to repeat GetMasterSlaveSettingCommand, passing 10000L;
     * replies arrive in onScan together with the command class.
     */
    @Override
    public void startScanner() {
        TimerUp.getInstance().setScannerListener(new GetMasterSlaveSettingCommand(), this, 10000L);
    }

    /**
     * Ignores replies while a setting request is in flight, so a poll cannot overwrite a change
     * that has not been confirmed, and ignores replies of other command classes. Parsing and the
     * list rebuild run on a new thread, and the view changes inside doUpdate and updateView are
     * posted back with post(). Unlike GetDeviceListData, it does not recreate the adapter, so
     * updateView refreshes only when an adapter already exists.
     */
    @Override
    public void onScan(final String data, final Class command) {
        ConstantClass.printForLog(this.getClass(), "onScan data=" + data);
        if (!getIsSetting() && command.equals(GetMasterSlaveSettingCommand.class)) {
            ConstantClass.printForLog(this.getClass(), "onScan update");
            new Thread(new Runnable() {

                @Override
                public void run() {
                    MasterSlaveData returnMaster = JsonHelper.parseJson(data, MasterSlaveData.class);
                    synchronized (masterSlaveData) {
                        // A reply without a master is dropped entirely, because updateSlaveList
                        // dereferences getMaster() without a check.
                        if (returnMaster != null && returnMaster.getMaster() != null) {
                            masterSlaveData.setMaster(returnMaster.getMaster());
                            masterSlaveData.setSlaver(returnMaster.getSlaver());
                            masterSlaveData.setDeviceCount(returnMaster.getDeviceCount());
                            masterSlaveData.setInternetDisconnected(returnMaster.getInternetDisconnected());
                            masterSlaveData.setSlaveDisconnected(returnMaster.isSlaveDisconnected());
                            // doUpdate gets the parsed reply here, while GetDeviceListData passes
                            // the shared copy; at this point both hold the same count and
                            // disconnect values.
                            doUpdate(returnMaster);
                            updateSlaveList();
                            updateView();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Marks a setting as in flight, then fetches the master/slave list. On a reply with a master,
     * it refreshes the shared data, greeting, rows and adapter and closes the refresh spinner at
     * once. removeItem calls it to reload after a delete.
     */
    public void GetDeviceListData() {
        ConstantClass.printForLog(this.getClass(), "GetDeviceListData");
        startSetting();
        OkHttpManager.getInstance().configure(new GetMasterSlaveSettingCommand(), new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                MasterSlaveData returnMaster = JsonHelper.parseJson(returnData, MasterSlaveData.class);
                synchronized (masterSlaveData) {
                    if (returnMaster != null && returnMaster.getMaster() != null) {
                        masterSlaveData.setMaster(returnMaster.getMaster());
                        masterSlaveData.setSlaver(returnMaster.getSlaver());
                        masterSlaveData.setDeviceCount(returnMaster.getDeviceCount());
                        masterSlaveData.setInternetDisconnected(returnMaster.getInternetDisconnected());
                        masterSlaveData.setSlaveDisconnected(returnMaster.isSlaveDisconnected());
                        ConstantClass.printForLog(getClass(), "masterSlaveData.getMaster().getLocation() = " + masterSlaveData.getMaster().getLocation() + ",returnData=" + returnData);
                        doUpdate(masterSlaveData);
                        updateSlaveList();
                        // A new QuantumAdapter is built on every successful fetch, after
                        // devicelist has been refilled, so the adapter starts from the current
                        // rows.
                        CreatMasterSlaverList();
                        updateView();
                        // Removing first drops any delayed cancel queued by onRefresh, so it
                        // cannot fire later against a spinner started by a newer pull.
                        handler.removeCallbacks(cancelPullRefleshRunnable);
                        handler.post(cancelPullRefleshRunnable);
                    }
                }

                // Reached whether or not the reply held a master, so the in-flight setting is
                // handed to startResetSettingFalseTimer in both cases.
                startResetSettingFalseTimer();
                EasyUtils.sendWaitingPageConfig(4, getContext());
            }

            // Failure ends the setting at once, sends the closing waiting call and closes the
            // spinner, but leaves the rows as they were.
            @Override
            public void onFailure(OkHttpException failuer) {
                setSettingEnd();
                EasyUtils.sendWaitingPageConfig(4, getContext());
                handler.removeCallbacks(cancelPullRefleshRunnable);
                handler.post(cancelPullRefleshRunnable);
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
     * Rebuilds devicelist under its lock. The master row gets profile 0 and master flag 1, and
     * each slave row gets its slave index as profile and new flag 1 only when its serial equals
     * addSerial. An ADD row follows unless the shared nConnectType is 1. With two slaves and
     * connect type 0 the list is master, slave0, slave1, ADD, so list position p maps to slave
     * index p-1.
     */
    private void updateSlaveList() {
        synchronized (devicelist) {
            // When the master's model name equals this literal, a media-share broadcast goes out
            // on every rebuild, including each scanner poll that carries a master.
            if (masterSlaveData.getMaster().getModelName().equals("E10")) {
                BroadcastUtils.onBroadcast().setAction("com.galrifen.media_share").broadcast(QuantumApplication.getQuantumContext());
            }
            devicelist.clear();
            devicelist.add(new QuantumSet(masterSlaveData.getMaster().getModelName()).setDeviceConnectStatus(masterSlaveData.getMaster().getConnectStatus()).setSignal(masterSlaveData.getMaster().getRssi()).setNew(0).setProfile(0).setMaster(1).setSerialNo(masterSlaveData.getMaster().getSerialNum()).setLocationRoom(masterSlaveData.getMaster().getLocation()).setBand(masterSlaveData.getMaster().getBand()));
            if (masterSlaveData.getSlaver() != null) {
                for (int i = 0; i < masterSlaveData.getSlaver().size(); i++)
                    devicelist.add(new QuantumSet(((MasterSlaveData.SlaverBean) masterSlaveData.getSlaver().get(i)).getModelName()).setDeviceConnectStatus(((MasterSlaveData.SlaverBean) masterSlaveData.getSlaver().get(i)).getConnectStatus()).setDeviceInternetStatus(((MasterSlaveData.SlaverBean) masterSlaveData.getSlaver().get(i)).getInternetStatus()).setSignal(((MasterSlaveData.SlaverBean) masterSlaveData.getSlaver().get(i)).getRssi()).setPairStatus(((MasterSlaveData.SlaverBean) masterSlaveData.getSlaver().get(i)).getPairState()).setNew(addSerial != null && addSerial.equals(((MasterSlaveData.SlaverBean) masterSlaveData.getSlaver().get(i)).getSerialNum()) ? 1 : 0).setProfile(i).setMaster(0).setSerialNo(((MasterSlaveData.SlaverBean) masterSlaveData.getSlaver().get(i)).getSerialNum()).setLocationRoom(((MasterSlaveData.SlaverBean) masterSlaveData.getSlaver().get(i)).getLocation()).setBand(((MasterSlaveData.SlaverBean) masterSlaveData.getSlaver().get(i)).getBand()));
            }
            if (DeviceInformation.getInstance().getInternetData().getnConnectType() != 1)
                devicelist.add(new QuantumSet("ADD"));
            ConstantClass.printForLog(getClass(), "updateSlaveList .......");
        }
    }

    /**
     * Under the QuantumAdapter.class lock, finds the RecyclerView, turns off its scrolling through
     * CustomRecyclerView and builds a fresh adapter over devicelist. Attaching the adapter, the
     * vertical layout manager and, on the first build only, the spacing decoration is posted to
     * the view queue under the same lock.
     */
    private void CreatMasterSlaverList() {
        synchronized (QuantumAdapter.class) {
            if (quantum_list != null) {
                addItemDecoration = false;
            }
            quantum_list = (RecyclerView) findViewById(R.id.quantum_list);
            ((CustomRecyclerView) quantum_list).setScrollable(false);
            adapter = new QuantumAdapter(this, getContext(), devicelist);
            widthMarginPadding = (int) getResources().getDimension(R.dimen.xspace);
            widthBetweenPadding = (int) getResources().getDimension(R.dimen.small_space);
        }
        post(new Runnable() {

            @Override
            public void run() {
                synchronized (QuantumAdapter.class) {
                    quantum_list.setAdapter(adapter);
                    quantum_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

// 设置ItemDecoration
                    if (addItemDecoration) {
                        quantum_list.addItemDecoration(new QuantumItemDecoration(0, widthMarginPadding, widthBetweenPadding));
                    }
                }
            }
        });
        // Change animations are turned off so that notifyItemChanged on a card, as after a long
        // press or a delete-icon tap, redraws the card in place instead of cross-fading it.
        quantum_list.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemAnimator animator = quantum_list.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Builds the two-line welcome text: a time-based greeting with the account name, then either
     * the connected-device count or a disconnected notice. While addSerial is set, the work goes
     * to doUpdateNew instead.
     */
    private void doUpdate(final MasterSlaveData returnMaster) {
        if (addSerial != null) {
            doUpdateNew(returnMaster);
            return;
        }
        // Kept in a field so the posted runnable reads the count computed here.
        dcount = String.valueOf(returnMaster.getDeviceCount());
        List<MemberBaseInfo> memberBaseInfos = (ArrayList<MemberBaseInfo>) SPJsonUtil.get(QuantumApplication.getQuantumContext());
        // Each stored member with a matching device serial and a non-null name overwrites
        // accountName, so the last match wins; with no match, it keeps its previous value. Login
        // type 1 then overrides it with the device's member name.
        for (MemberBaseInfo member : memberBaseInfos) {
            if (member.getSerialNum().equals(DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial()) && member.getMemberName() != null)
                accountName = member.getMemberName();
        }
        if (DeviceInformation.getInstance().getQuantumDevice().getLoginType() == 1) {
            accountName = DeviceInformation.getInstance().getQuantumDevice().getMemberName();
        }
        String gmt = TimeUtils.getCurrentGMT();
        ConstantClass.printForLog(getClass(), "============>gmt = " + gmt);
        TimeZone timeZone = TimeZone.getTimeZone(gmt);
        String[] currenttime = TimeUtils.getTimeByTimeZone(timeZone, false).split(" ");
        // The time string is split on spaces and its third token is read as hour:minute; for
        // example, a token of 07:45 gives hour 7 and minute 45. On this 12-hour clock, hour 12 AM
        // fails the first AM test and gets good morning.
        int hour = Integer.valueOf(currenttime[2].substring(0, currenttime[2].indexOf(":")));
        int minue = Integer.valueOf(currenttime[2].substring(currenttime[2].indexOf(":") + 1, currenttime[2].length()));
        // AM times up to 5:00 get the plain hello and later AM times get good morning. In PM,
        // times up to 6:00 and 12:00 to 12:59 get good afternoon, while 6:01 to 11:59 get good
        // evening.
        if (TimeUtils.getTimeByTimeZone(timeZone, false).contains("AM")) {
            if (hour < 5 || hour == 5 && minue == 0) {
                Hello = getResources().getString(R.string.hello);
            } else if (hour > 5 || hour == 5 && minue > 0) {
                Hello = getResources().getString(R.string.good_morning);
            }
        } else if (TimeUtils.getTimeByTimeZone(timeZone, false).contains("PM")) {
            if (hour < 6 || hour == 6 && minue == 0 || hour == 12) {
                Hello = getResources().getString(R.string.good_afternoon);
            } else if (hour > 6 && hour < 12 || hour == 6 && minue > 0) {
                Hello = getResources().getString(R.string.good_evening);
            }
        }
        post(new Runnable() {

            @Override
            public void run() {
                // An internetDisconnected value of 0 shows online, and any other value shows
                // offline.
                status_txt.setText(returnMaster.getInternetDisconnected() == 0 ? R.string.online : R.string.offline);
                device_count.setText(dcount);
                String wel_tip1 = Hello + ", " + accountName;
                String wel_tip2 = "";
                // A dcount of exactly 1 picks the singular connected string, so 1 gives the
                // one-device text and 3 gives the plural text.
                String wel_connected = String.format(dcount + " " + getResources().getString(dcount.equals("1") ? R.string.home_status_1connected : R.string.home_status_connected));
                if (returnMaster.getInternetDisconnected() == 0) {
                    wel_tip2 = wel_connected;
                } else if (returnMaster.getInternetDisconnected() > 0) {
                    wel_tip2 = getResources().getString(R.string.home_status_disconnected);
                }
                welcome_txt.setReFitText(wel_tip1 + "\n" + wel_tip2, TextView.BufferType.NORMAL);
                ConstantClass.printForLog(getClass(), "welcome_txt = " + welcome_txt.getText().toString());
            }
        });
    }

    /**
     * Repeats the account-name and greeting steps of doUpdate, but the second line is always the
     * device-added notice instead of the count or disconnect status; the status and count fields
     * are still refreshed.
     */
    private void doUpdateNew(final MasterSlaveData returnMaster) {
        List<MemberBaseInfo> memberBaseInfos = (ArrayList<MemberBaseInfo>) SPJsonUtil.get(QuantumApplication.getQuantumContext());
        dcount = String.valueOf(returnMaster.getDeviceCount());
        for (MemberBaseInfo member : memberBaseInfos) {
            if (member.getSerialNum().equals(DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial()) && member.getMemberName() != null)
                accountName = member.getMemberName();
        }
        if (DeviceInformation.getInstance().getQuantumDevice().getLoginType() == 1) {
            accountName = DeviceInformation.getInstance().getQuantumDevice().getMemberName();
        }
        String gmt = TimeUtils.getCurrentGMT();
        ConstantClass.printForLog(getClass(), "============>gmt = " + gmt);
        TimeZone timeZone = TimeZone.getTimeZone(gmt);
        String[] currenttime = TimeUtils.getTimeByTimeZone(timeZone, false).split(" ");
        int hour = Integer.valueOf(currenttime[2].substring(0, currenttime[2].indexOf(":")));
        int minue = Integer.valueOf(currenttime[2].substring(currenttime[2].indexOf(":") + 1, currenttime[2].length()));
        if (TimeUtils.getTimeByTimeZone(timeZone, false).contains("AM")) {
            if (hour < 5 || hour == 5 && minue == 0) {
                Hello = getResources().getString(R.string.hello);
            } else if (hour > 5 || hour == 5 && minue > 0) {
                Hello = getResources().getString(R.string.good_morning);
            }
        } else if (TimeUtils.getTimeByTimeZone(timeZone, false).contains("PM")) {
            if (hour < 6 || hour == 6 && minue == 0 || hour == 12) {
                Hello = getResources().getString(R.string.good_afternoon);
            } else if (hour > 6 && hour < 12 || hour == 6 && minue > 0) {
                Hello = getResources().getString(R.string.good_evening);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                status_txt.setText(returnMaster.getInternetDisconnected() == 0 ? R.string.online : R.string.offline);
                device_count.setText(dcount);
                String wel_tip1 = String.format(Hello + ", " + accountName);
                String wel_tip2 = getResources().getString(R.string.home_status_added);
                welcome_txt.setReFitText(wel_tip1 + "\n" + wel_tip2, TextView.BufferType.NORMAL);
                ConstantClass.printForLog(getClass(), "============>welcome_txt  new= " + welcome_txt.getText().toString());
            }

        });
    }

    @Override
    protected void onClickedTitleBarLeftButton() {

    }

    @Override
    protected void onClickedTitleBarRightButton() {

    }

    @Override
    protected void onClickedOthersImp(int viewid) {

    }

    @Override
    public void onRootViewClick(int position) {

    }

    @Override
    public void onSpecificViewLongClick(View view, int id, int position) {

    }

    /**
     * Dispatches taps on views inside a card by view id, looking the row up by position in the
     * adapter's collection; each case does nothing when that lookup yields null.
     */
    @Override
    public void onSpecificViewClick(int viewid, final int position) {

        final QuantumSet quantumSet = (QuantumSet) BaseAdapterHelper.getListItem((List<QuantumSet>) adapter.getCollection(), position);
        if (adapter != null) {
            switch (viewid) {
                case R.id.device_list_info:
                    if (quantumSet != null) {
                        // Opening the info view of the newly added slave clears the static
                        // addSerial and that row's new flag, so later updates return to doUpdate
                        // and no row is marked new.
                        if (addSerial != null && quantumSet.getSerialNo().equals(addSerial)) {
                            addSerial = null;
                            quantumSet.setNew(0);

                        }
                        // Stores this card with value 1; setLocationCommand resets it with 0 after
                        // a successful save.
                        adapter.setInfoPosition(position, 1);

                    }
                    break;
                case R.id.info_cacel:
                    if (quantumSet != null) {
                        // Sends the room currently selected in the adapter for this card through
                        // setLocationCommand.
                        setLocationCommand(position);
                        return;
                    }
                    break;
                case R.id.home_delete_icon:
                    if (quantumSet != null) {
                        // Status 0 undoes the status 1 that onRootViewLongClick sets.
                        quantumSet.setCardStatus(0);
                        adapter.notifyItemChanged(position);
                    }
                    break;
                case R.id.home_delete_main:
                    if (quantumSet != null) {
                        List<QuantumSet> msetList = (List<QuantumSet>) adapter.getCollection();
                        ConstantClass.printForLog(this.getClass(), "home_delete_main position=" + position + ",size=" + msetList.size());
                        // Position 0 is the master, so it never gets a delete dialog.
                        if (position != 0 && position != msetList.size()) {
                            String deltype = "dynamic.delete";
                            // The dialog type is bridge.delete when nConnectType is 1,
                            // online.delete when the card's connect status is 0 or 1, and
                            // dynamic.delete otherwise; the list index travels with the
                            // open.dialog broadcast to its receiver.
                            if (DeviceInformation.getInstance().getInternetData().getnConnectType() == 1) {
                                deltype = "bridge.delete";
                                BroadcastUtils.onBroadcast().setAction("open.dialog").putExtra("delete.index", position).putExtra("slave.delete", deltype).broadcast(getContext());
                            } else if (quantumSet.getDeviceConnectStatus() == 0 || quantumSet.getDeviceConnectStatus() == 1) {
                                BroadcastUtils.onBroadcast().setAction("open.dialog").putExtra("delete.index", position).putExtra("slave.delete", "online.delete").broadcast(getContext());
                            } else {
                                BroadcastUtils.onBroadcast().setAction("open.dialog").putExtra("delete.index", position).putExtra("slave.delete", deltype).broadcast(getContext());
                            }
                            ConstantClass.printForLog(this.getClass(), "home_delete_main position=" + position + ",type=" + deltype);
                        }

                    }
                    break;
                case R.id.quantum_add:
                    // The add flow stops the scanner through removeScanner(false), resets
                    // ConstantClass.retryFail to 0 and requests next page key 4; the work is
                    // handed to cico.clicked, keyed by the view id.
                    cico.clicked(R.id.quantum_add, () -> {
                        TimerUp.getInstance().removeScanner(false);
                        ConstantClass.retryFail = 0;
                        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 4).broadcast(getContext());
                        return null;
                    });
                    break;


            }
        }
    }


    /**
     * Sends the adapter's selected room item for the row at position with SetSlaveCommand. On
     * success it writes the same item into the row and into the master when position is 0, or into
     * slave position-1 otherwise; for example, position 2 updates slave index 1, matching the
     * layout built by updateSlaveList.
     */
    private void setLocationCommand(final int position) {
        int item = adapter.getSelectItem();
        ConstantClass.printForLog(this.getClass(), "setLocationCommand position=" + position + ",getDeviceName=" + devicelist.get(position).getDeviceName() + ",getSerialNo=" + devicelist.get(position).getSerialNo() + ",getSelectItem=" + item + ",infoPosition=" + adapter.getInfoPosition());
        synchronized (devicelist) {
            // Name and serial are read under the devicelist lock, so a concurrent rebuild cannot
            // change the list between the two lookups.
            SetSlaveCommand setSlaveCommand = new SetSlaveCommand(devicelist.get(position).getDeviceName(), devicelist.get(position).getSerialNo(), item);
            EasyUtils.sendWaitingPageConfig(0, getContext());
            startSetting();
            OkHttpManager.getInstance().configure(setSlaveCommand, new OkHttpListener() {
                @Override
                public void onSuccess(String returnData) {
                    synchronized (devicelist) {
                        EasyUtils.sendWaitingPageConfig(4, getContext());

                        // item is an effectively final local captured at send time, so the reply
                        // stores the room that was sent, not a later selection.
                        devicelist.get(position).setLocationRoom(item);
                        if (position == 0) {
                            masterSlaveData.getMaster().setLocation(item);
                        } else {
                            ((MasterSlaveData.SlaverBean) masterSlaveData.getSlaver().get(position - 1)).setLocation(item);
                        }
                        // The adapter call touches views, so it is posted instead of run on the
                        // callback's thread.
                        post(() -> {
                            adapter.setInfoPosition(position, 0);
                        });
                        startResetSettingFalseTimer();
                    }
                }

                @Override
                public void onFailure(OkHttpException failuer) {
                    EasyUtils.sendWaitingPageConfig(4, getContext());
                    setSettingEnd();
                }


                @Override
                public void onMasterDisconnected() {

                }

                @Override
                public void onSlaveDisconnected() {

                }

            });
        }
    }

    /**
     * A long press on any card except the master at position 0 sets card status 1 and redraws it;
     * a card already in status 1 is left alone.
     */
    @Override
    public void onRootViewLongClick(int position) {
        if (adapter != null) {
            QuantumSet quantumSet = (QuantumSet) BaseAdapterHelper.getListItem((List<QuantumSet>) adapter.getCollection(), position);
            ConstantClass.printForLog(this.getClass(), "onRootViewLongClick position=" + position + ",getInfoPosition" + adapter.getInfoPosition());
            if (quantumSet.getDeviceCardStatus() == 1) {
                return;
            }
            if (position == 0) {
                return;
            } else if (quantumSet != null) {
                quantumSet.setCardStatus(1);
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Pushes devicelist into the adapter on the view queue under the list lock. It does nothing
     * until CreatMasterSlaverList has built an adapter, and any exception from the adapter is
     * printed and swallowed inside the posted task.
     */
    private void updateView() {
        ConstantClass.printForLog(this.getClass(), "quantum_list  size=" + devicelist.size());
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (devicelist) {
                        if (adapter != null) {
                            adapter.updateListWithNotify(devicelist);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    /**
     * Back press is forwarded as an activity.finish broadcast rather than handled within the page.
     */
    @Override
    public void onBackPress() {
        BroadcastUtils.onBroadcast().setAction("activity.finish").broadcast(getContext());
    }

    /**
     * Sends DeleteSlaveCommand for the given model and serial; position is only logged. On success
     * the rows are reloaded by posting GetDeviceListData, so the list reflects the device's reply
     * instead of a local removal.
     */
    public void removeItem(final int position, final String model, final String serial) {
        ConstantClass.printForLog(this.getClass(), "removeItem position=" + position + ",model=" + model + ",serial=" + serial);
        EasyUtils.sendWaitingPageConfig(0, getContext());
        startSetting();
        OkHttpManager.getInstance().configure(new DeleteSlaveCommand(model, serial), new OkHttpListener() {

            @Override
            public void onSuccess(String returnData) {
                ConstantClass.printForLog(getClass(), "removeItem onSuccess returnData=" + returnData);
                DeviceInformation.getInstance().getMasterSlaveData().getSlaver();
                post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // A fresh waiting call with 0 precedes the reload, because
                            // GetDeviceListData itself sends only the closing call with 4.
                            EasyUtils.sendWaitingPageConfig(0, getContext());
                            GetDeviceListData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                startResetSettingFalseTimer();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // A failed delete sends only the closing waiting call and ends the setting,
                // leaving the list unchanged.
                EasyUtils.sendWaitingPageConfig(4, getContext());
                setSettingEnd();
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
     * The left menu area broadcasts hide.side.menu, the right area requests system page key 5, and
     * thing_range_click requests next page key 0; any other id, main_layout included, does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_title_left_layout:
            case R.id.title_menu_left:
                BroadcastUtils.onBroadcast().setAction("hide.side.menu").broadcast(getContext());
                break;
            case R.id.home_title_right_layout:
            case R.id.title_menu_right:
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.system.page").putExtra("page.key", 5).broadcast(getContext());
                break;
            case R.id.thing_range_click:
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 0).broadcast(getContext());
                break;

        }
    }

    /**
     * Static, so it drops the new-device mark for every instance; the next update then goes
     * through doUpdate and marks no row as new.
     */
    public static void clearNew() {
        addSerial = null;
    }
}
