/*
 * Shows the internet settings page: connection type, WAN address, WAN type, LAN address, DHCP
 * range and a bridge-mode switch, and turns taps into page-change broadcasts. getConfiguration
 * asks for internet info, copies a reply with nresult 0 into the shared DeviceInformation record,
 * then chains to getWAN, which fills the shared WAN record. Each reply reaches the views through a
 * posted updateData or updateWAN, and both read only the shared records, so cached values show
 * until the requests finish. The waiting page opens with code 0 before the first request and
 * closes with code 4 after the WAN reply or on a failure. The bridge switch sets enable, which
 * setBridgeMode later reads.
 */
package com.galrifen.menu.internet.page;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.internet.GetIntenetCommand;
import com.galrifen.http.module.internet.GetWANCommand;
import com.galrifen.http.module.internet.SetConnectTypeCommand;
import com.galrifen.json.internet.InternetInfoData;
import com.galrifen.json.internet.WANInfoData;
import com.galrifen.json.v2.ResultData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.InfoPage;
import com.galrifen.utils.EasyUtils;

import lib.utils.BroadcastUtils;

public class InternetPage extends BasePage implements View.OnClickListener, OverTheAir {
    private ImageView type_right_btn, lan_right_btn, wan_right_btn, range_right_btn, reserve_right_btn;
    private LinearLayout info_page, internet_type, internet_lip, wan_lip, internet_range, internet_reserve, internet_bridge;

    private TextView connecttypetxt;
    /**
     * Set on each bridge-switch tap to whether the shared connect type is 0; setBridgeMode sends 1
     * when it is true and 0 otherwise, so it always asks for the other state from type 0.
     */
    private boolean enable;
    private int ic_selected;
    private ImageButton internet_bridge_button;
    private LinearLayout lan_under, range_under, reserve_under;
    private ImageView internet_ip_info;
    private String i_list[] = {"Internet Connection Type", "WAN IP Address", "LAN IP Address", "DHCP Range", "Reserved IP Address"};
    /**
     * Holds the parsed reply for a moment in getConfiguration, but updateData reassigns it to the
     * shared DeviceInformation record, so the views are always drawn from the shared copy.
     */
    private InternetInfoData internetData;
    private WANInfoData wanInfoData;
    private ListView internet_list;
    private BaseAdapter ListAdapter;
    /**
     * Created in findView; network callbacks post their view updates through it, so the views are
     * touched on the thread that created it.
     */
    private Handler handler;
    private View infoView;
    private TextView wanip_txt, lanip_txt, range_txt, wip_txt;
    private LinearLayout internet_wip;

    public InternetPage(Context context) {
        super(context);
        infoView = new InfoPage(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.internet_main;
    }

    @Override
    protected void setTopBarStyleImp(final LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        buttonSetting(leftButton, R.drawable.btn_header_menu_b, View.VISIBLE, true);
        buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, true);
        titleText.setText(R.string.internet);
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
        // The handler must exist before any request callback posts to it; it binds to the looper
        // of the thread that runs findView.
        handler = new Handler();
        type_right_btn = findViewById(R.id.type_right_btn);
        lan_right_btn = findViewById(R.id.lan_right_btn);
        wan_right_btn = findViewById(R.id.wan_right_btn);
        range_right_btn = findViewById(R.id.range_right_btn);
        reserve_right_btn = findViewById(R.id.reserve_right_btn);
        internet_bridge_button = findViewById(R.id.internet_bridge_button);
        info_page = findViewById(R.id.info_page);
        internet_type = findViewById(R.id.internet_type);
        internet_wip = findViewById(R.id.internet_wip);
        internet_lip = findViewById(R.id.internet_lip);
        wan_lip = findViewById(R.id.wan_lip);
        internet_range = findViewById(R.id.internet_range);
        internet_reserve = findViewById(R.id.internet_reserve);
        internet_bridge = findViewById(R.id.internet_bridge);
        lan_under = findViewById(R.id.lan_under);
        range_under = findViewById(R.id.range_under);
        reserve_under = findViewById(R.id.reserve_under);

        // The page itself is the listener for every row and its arrow button, and
        // onClickedOthersImp tells them apart by view id.
        internet_type.setOnClickListener(this);
        internet_lip.setOnClickListener(this);
        wan_lip.setOnClickListener(this);
        internet_range.setOnClickListener(this);
        internet_reserve.setOnClickListener(this);
        internet_bridge.setOnClickListener(this);
        type_right_btn.setOnClickListener(this);
        lan_right_btn.setOnClickListener(this);
        range_right_btn.setOnClickListener(this);
        reserve_right_btn.setOnClickListener(this);
        internet_bridge_button.setOnClickListener(this);
        connecttypetxt = findViewById(R.id.connecttype_txt);
        wip_txt = findViewById(R.id.wip_txt);
        lanip_txt = findViewById(R.id.lanip_txt);
        range_txt = findViewById(R.id.range_txt);
        wanip_txt = findViewById(R.id.wanip_txt);

        // Draws whatever the shared record already holds before any request returns, so earlier
        // values show at once.
        updateData();
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast().setAction("hide.side.menu").broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
    }

    /**
     * Restores exactly the six listeners that disablePage removes; the type, WAN and bridge rows
     * keep their listeners throughout.
     */
    @Override
    public void enablePage() {
        internet_lip.setOnClickListener(this);
        lan_right_btn.setOnClickListener(this);
        range_right_btn.setOnClickListener(this);
        internet_range.setOnClickListener(this);
        reserve_right_btn.setOnClickListener(this);
        internet_reserve.setOnClickListener(this);
    }

    /**
     * Called after a tap moves to the LAN IP, DHCP range or reservation page, so more taps on
     * those rows do nothing until enablePage puts the listeners back.
     */
    public void disablePage() {
        internet_lip.setOnClickListener(null);
        lan_right_btn.setOnClickListener(null);
        range_right_btn.setOnClickListener(null);
        internet_range.setOnClickListener(null);
        reserve_right_btn.setOnClickListener(null);
        internet_reserve.setOnClickListener(null);
    }

    @Override
    public void onClickedOthersImp(int id) {
        switch (id) {
            case R.id.internet_bridge_button:
                // Only records the current state and opens a dialog by broadcast; no request is
                // sent here, since setBridgeMode reads this flag later.
                enable = DeviceInformation.getInstance().getInternetData().getnConnectType() == 0;
                BroadcastUtils.onBroadcast().setAction("open.dialog").broadcast(getContext());
                break;
            case R.id.lan_right_btn:
            case R.id.internet_lip:
                BroadcastUtils
                        .onBroadcast()
                        .setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 2)
                        .broadcast(getContext());
                disablePage();
                break;
            // The WAN rows do not call disablePage, so they stay clickable after the page change.
            case R.id.wan_lip:
            case R.id.wan_right_btn:
                BroadcastUtils
                        .onBroadcast()
                        .setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 9)
                        .broadcast(getContext());
                break;
            case R.id.range_right_btn:
            case R.id.internet_range:
                BroadcastUtils
                        .onBroadcast()
                        .setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 3)
                        .broadcast(getContext());
                disablePage();
                break;
            case R.id.reserve_right_btn:
            case R.id.internet_reserve:
                BroadcastUtils
                        .onBroadcast()
                        .setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 4)
                        .broadcast(getContext());
                disablePage();
                break;
            default:
                break;
        }
    }

    /**
     * Sends connect type 1 when enable is true, else 0: a tap made while the type was 0 sends 1,
     * one made while it was 1 or 2 sends 0. Only a parsed reply with result 0 broadcasts the
     * finish action with page key 8; any other reply or a failure leaves the page as it is.
     */
    public void setBridgeMode() {
        SetConnectTypeCommand setConnectTypeCommand = new SetConnectTypeCommand(enable ? 1 : 0);
        OkHttpManager.getInstance().configure(setConnectTypeCommand, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                ResultData resultData = JsonHelper.parseJson(returnData, ResultData.class);
                if (resultData != null && resultData.getResult() == 0) {
                    BroadcastUtils
                            .onBroadcast()
                            .setAction("com.galrifen.finish")
                            .putExtra("page.key", 8)
                            .broadcast(getContext());
                }
            }

            @Override
            public void onFailure(OkHttpException okHttpException) {
                okHttpException.getCode();
            }

            @Override
            public void onSlaveDisconnected() {

            }

            @Override
            public void onMasterDisconnected() {

            }
        });
    }

    @Override
    public void getConfiguration() {
        final GetIntenetCommand InternetCommand = new GetIntenetCommand();
        // The waiting page opens before the request; getWAN closes it, or onFailure below if this
        // request fails.
        EasyUtils.sendWaitingPageConfig(0, getContext());
        OkHttpManager.getInstance().configure(InternetCommand, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                ConstantClass.printForLog(InternetPage.this.getClass(), "InternetCommand returnData = " + returnData);
                internetData = JsonHelper.parseJson(returnData, InternetInfoData.class);
                // Only a reply with nresult 0 is copied, field by field, into the shared record,
                // so any other fields of that record keep their values; the view update is posted
                // so it runs on the handler's thread.
                if (internetData != null && internetData.nresult == 0) {
                    InternetInfoData deviceInternet = DeviceInformation.getInstance().getInternetData();
                    deviceInternet.setStrWanIP(internetData.strWanIP);
                    deviceInternet.setStrLanIP(internetData.strLanIP);
                    deviceInternet.setStrStartIP(internetData.strStartIP);
                    deviceInternet.setStrEndIP(internetData.strEndIP);
                    deviceInternet.setnConnectType(internetData.nConnectType);
                    deviceInternet.setStrtoken(internetData.strtoken);
                    deviceInternet.setBridgeFail(internetData.bridgeFail);
                    handler.post(() -> {
                        updateData();
                    });
                }
                // Runs after any successful HTTP reply, even one with a nonzero nresult, so the
                // WAN request and the closing of the waiting page still happen.
                getWAN();
            }

            @Override
            public void onFailure(OkHttpException okHttpException) {
                // A failure skips getWAN, so the waiting page has to be closed here.
                EasyUtils.sendWaitingPageConfig(4, getContext());
                okHttpException.getCode();
            }

            @Override
            public void onSlaveDisconnected() {

            }

            @Override
            public void onMasterDisconnected() {

            }
        });
    }

    public void getWAN() {
        GetWANCommand wanCommand = new GetWANCommand();
        OkHttpManager.getInstance().configure(wanCommand, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                ConstantClass.printForLog(InternetPage.this.getClass(), "InternetCommand returnData = " + returnData);
                wanInfoData = JsonHelper.parseJson(returnData, WANInfoData.class);
                // Only the WAN type and the PPP user and password are copied into the shared WAN
                // record; a null parse or nonzero result leaves that record and the label
                // unchanged.
                if (wanInfoData != null && wanInfoData.result == 0) {
                    WANInfoData wan = DeviceInformation.getInstance().getWANData();
                    wan.setType(wanInfoData.getType());
                    wan.setPppPass(wanInfoData.getPppPass());
                    wan.setPppUser(wanInfoData.getPppUser());
                    handler.post(() -> {
                        updateWAN();
                    });
                }
                // Closes the waiting page opened in getConfiguration, whatever this reply held.
                EasyUtils.sendWaitingPageConfig(4, getContext());
            }

            @Override
            public void onFailure(OkHttpException okHttpException) {
                EasyUtils.sendWaitingPageConfig(4, getContext());
                okHttpException.getCode();
            }

            @Override
            public void onSlaveDisconnected() {

            }

            @Override
            public void onMasterDisconnected() {

            }
        });
    }

    private void updateData() {
        internetData = DeviceInformation.getInstance().getInternetData();

        // Connect type 1 hides the LAN IP, DHCP range and reservation rows together with
        // lan_under, range_under and reserve_under; any other type shows them all.
        if (internetData.getnConnectType() == 1) {
            internet_lip.setVisibility(View.GONE);
            lan_under.setVisibility(View.GONE);
            internet_range.setVisibility(View.GONE);
            range_under.setVisibility(View.GONE);
            internet_reserve.setVisibility(View.GONE);
            reserve_under.setVisibility(View.GONE);
        } else {
            internet_lip.setVisibility(View.VISIBLE);
            lan_under.setVisibility(View.VISIBLE);
            internet_range.setVisibility(View.VISIBLE);
            range_under.setVisibility(View.VISIBLE);
            internet_reserve.setVisibility(View.VISIBLE);
            reserve_under.setVisibility(View.VISIBLE);
        }

        // Type 0 shows connected, 1 shows bridge mode and any other value shows disconnected.
        if (internetData.nConnectType == 0) {
            connecttypetxt.setText(R.string.connected);
        } else if (internetData.nConnectType == 1) {
            connecttypetxt.setText(R.string.bridge_mode);
        } else {
            connecttypetxt.setText(R.string.disconnected);
        }

        // An all-zero WAN address is shown as a dash; strWanIP must be non-null here, since equals
        // is called on it.
        if (internetData.strWanIP.equals("0.0.0.0")) {
            wip_txt.setText("-");
        } else {
            wip_txt.setText(internetData.strWanIP);
        }

        if (internetData.strLanIP == null) {
            lanip_txt.setText(internetData.strLanIP);
        } else {
            lanip_txt.setText(internetData.strLanIP);
        }

        if (internetData.strLanIP == null) {
            range_txt.setText("192.168.1.1");
        } else {
            range_txt.setText(internetData.strLanIP);
        }

        if (internetData.strStartIP == null && internetData.strEndIP == null) {
            range_txt.setText("192.168.1.1-253");
        } else {
            range_txt.setText(internetData.strStartIP + "-" + internetData.strEndIP.substring(internetData.strEndIP.lastIndexOf(".") + 1, internetData.strEndIP.length()));
        }

        // Type 1 turns the bridge switch on and shows the DHCP/NAT disabled note; any other type
        // turns the switch off and hides the note, whose text is reset to the enabled string.
        if (internetData.nConnectType == 1) {
            EasyUtils.setSwitch(internet_bridge_button, true);
            TextView view = findViewById(R.id.dhcp_nat);
            view.setText(R.string.dhcp_nat_disable);
            view.setVisibility(View.VISIBLE);
        } else {
            EasyUtils.setSwitch(internet_bridge_button, false);
            ((TextView) findViewById(R.id.dhcp_nat)).setText(R.string.dhcp_nat_enable);
            findViewById(R.id.dhcp_nat).setVisibility(View.GONE);
        }
    }

    /**
     * WAN types 0, 1 and 2 map to the DHCP, PPPoE and static IP labels; any other value leaves the
     * label as it was.
     */
    public void updateWAN() {
        int type = DeviceInformation.getInstance().getWANData().getType();
        if (type == 0) {
            wanip_txt.setText(R.string.dhcp);
        } else if (type == 1) {
            wanip_txt.setText(R.string.pppoe);
        } else if (type == 2) {
            wanip_txt.setText(R.string.staticip);
        }
    }
}
