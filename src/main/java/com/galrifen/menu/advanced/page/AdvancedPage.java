/*
 * Shows a router's advanced settings (DDNS, DMZ, IPv6, UPnP, DLNA) from the AdvanceData object
 * held by the DeviceInformation singleton. findView wires the views and renders the cached data
 * through updateData. getConfiguration then fetches fresh values over HTTP, copies them into that
 * shared object and redraws. Tapping the DDNS, DMZ or IPv6 rows broadcasts a navigation action
 * with a page key and detaches those rows until enablePage runs. The UPnP and DLNA switches send a
 * set command, and the shared data takes the new value only when the reply's result is 0. Each
 * request calls sendWaitingPageConfig with 0 first and with 4 once it settles.
 */
package com.galrifen.menu.advanced.page;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.advance.GetAdvanceCommand;
import com.galrifen.http.module.advance.SetDlnaCommand;
import com.galrifen.http.module.advance.SetUpnpCommand;
import com.galrifen.json.advance.AdvanceData;
import com.galrifen.json.v2.ResultData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;

import lib.utils.BroadcastUtils;

public class AdvancedPage extends BasePage implements OverTheAir {

    private String Tag=AdvancedPage.class.getSimpleName();
    private TextView ddns_txt,dmz_ip,dmz_ipv6;
    private ImageView ddns_right_btn,dmz_right_btn,ipv6_right_btn,remote_right_btn;
    private ImageButton advance_upnp_btn,advance_dlna_btn;
    /**
     * These hold the value the next toggle will request. updateData reloads them from the shared
     * data, so after a rejected or failed request they fall back to the device's state.
     */
    private boolean upnp_enable,dlna_enable;
    /**
     * Captured in findView. getConfiguration writes into the object getAdvanceData returns, field
     * by field, without replacing it, so this reference sees the new values whenever both calls
     * return the same object.
     */
    private AdvanceData advanceDataInfo;
    /**
     * Holds the last DLNA reply and is written only inside the posted block of that request.
     */
    private ResultData rData;
    /**
     * Created in findView with the no-argument constructor, so it posts to the looper of the
     * thread that ran findView. getConfiguration dereferences it on success, so findView must run
     * first.
     */
    private Handler handler;

    public AdvancedPage(Context context){
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advanced_main;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout title_bar_layout,ImageButton left_btn,ImageButton right_btn,TextView title_txt) {
        title_bar_layout.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(left_btn, R.drawable.btn_header_menu_b, View.VISIBLE, true);
        // The help button is configured but hidden with GONE.
        EasyUtils.buttonSetting(right_btn, R.drawable.btn_header_help_b, View.GONE, true);
        title_txt.setText(R.string.advanced);
    }

    @Override
    protected void onBackgroundChangeImp(View body_layout) {
        // Clears the body view's background.
        body_layout.setBackground(null);
    }

    @Override
    public void findView() {
        handler=new Handler();
        // The shared data must be captured before updateData reads it at the end of this method.
        advanceDataInfo=DeviceInformation.getInstance().getAdvanceData();

        advance_upnp_btn = (ImageButton) findViewById(R.id.advance_upnp_btn);
        advance_dlna_btn = (ImageButton) findViewById(R.id.advance_dlna_btn);
        ddns_right_btn = (ImageView) findViewById(R.id.ddns_right_btn);
        dmz_right_btn= (ImageView) findViewById(R.id.dmz_right_btn);
        ipv6_right_btn= (ImageView) findViewById(R.id.ipv6_right_btn);
        ddns_txt= (TextView) findViewById(R.id.ddns_txt);
        dmz_ip=(TextView) findViewById(R.id.dmz_ip);
        dmz_ipv6=(TextView) findViewById(R.id.dmz_ipv6);

        // When the connect type is 1, the DMZ, IPv6 and UPnP rows are hidden and the DDNS and DLNA
        // rows stay. Because both branches set visibility explicitly, a later call reflects the
        // current connect type.
        if(DeviceInformation.getInstance().getInternetData().getnConnectType()==1){
            findViewById(R.id.advance_dmz_layout).setVisibility(View.GONE);
            findViewById(R.id.advance_dmz_line).setVisibility(View.GONE);
            findViewById(R.id.advance_ipv6_layout).setVisibility(View.GONE);
            findViewById(R.id.advance_ipv6_line).setVisibility(View.GONE);
            findViewById(R.id.advance_upnp_layout).setVisibility(View.GONE);
            findViewById(R.id.advance_ipv6_line).setVisibility(View.GONE);

        }else{
            findViewById(R.id.advance_dmz_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.advance_dmz_line).setVisibility(View.VISIBLE);
            findViewById(R.id.advance_ipv6_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.advance_ipv6_line).setVisibility(View.VISIBLE);
            findViewById(R.id.advance_upnp_layout).setVisibility(View.VISIBLE);
        }
        DeviceInformation.getInstance().getMasterSlaveData();

        // The page itself is the listener, and onClickedOthersImp below dispatches on these view
        // ids.
        advance_upnp_btn.setOnClickListener(this);
        advance_dlna_btn.setOnClickListener(this);
        ddns_right_btn.setOnClickListener(this);
        dmz_right_btn.setOnClickListener(this);
        ipv6_right_btn.setOnClickListener(this);
        // Both the row layout and its arrow button map to the same case below, so tapping either
        // one opens the sub-page.
        int layout[]={R.id.advance_ddns_layout,R.id.advance_dmz_layout,R.id.advance_ipv6_layout};
        for(int i=0;i<layout.length;i++){
            findViewById(layout[i]).setOnClickListener(this);
        }
        // Renders whatever is already cached, before getConfiguration refreshes it.
        updateData();

    }

    /**
     * Reads only advanceDataInfo and writes only views and the two toggle flags, so it must run on
     * the UI thread. Every network callback posts it instead of calling it directly.
     */
    private void updateData() {
        ConstantClass.printForLog(getClass(),"getDmzIP  = "+advanceDataInfo.getDmzIP());


        upnp_enable=advanceDataInfo.isUpnpEnable();
        dlna_enable=advanceDataInfo.isDlnaEnable();


        ddns_txt.setText(advanceDataInfo.getDomainName());

        if(advanceDataInfo.getDmzIP()!=null&&!advanceDataInfo.getDmzIP().equals("0.0.0.0")&&advanceDataInfo.isDmzEnable()){
            dmz_ip.setText(advanceDataInfo.getDmzIP());
        }else{
            dmz_ip.setText(R.string.off);
        }
        ConstantClass.printForLog(getClass(),"getIpv6WanType="+advanceDataInfo.getIpv6WanType()+",getIpv6LanType"+advanceDataInfo.getIpv6LanType());
        // Defaults to off. If IPv6 is enabled but the WAN type is outside 0 to 3, no case matches
        // and the label stays off.
        int ipv6_txt=R.string.off;
        if(advanceDataInfo.isIpv6Enable()) {
            switch(advanceDataInfo.getIpv6WanType()){
                case 0:
                    ipv6_txt=R.string.ipv6_stateless_dhcpv6;
                    break;
                case 1:
                    ipv6_txt=R.string.ipv6_dhcpv6;
                    break;
                case 2:
                    ipv6_txt=R.string.ipv6_pass_through;
                    break;
                case 3:
                    ipv6_txt=R.string.ipv6rd;
                    break;
            }
        }
        dmz_ipv6.setText(ipv6_txt);


        // The switch images follow the shared data, not the local flags, so a rejected toggle
        // redraws the switch in its previous state.
        EasyUtils.setSwitch((ImageView) findViewById(R.id.advance_upnp_btn),advanceDataInfo.isUpnpEnable());
        EasyUtils.setSwitch((ImageView) findViewById(R.id.advance_dlna_btn),advanceDataInfo.isDlnaEnable());

        // Closes the waiting state after every redraw, including the first one from findView.
        EasyUtils.sendWaitingPageConfig(4,getContext());
        // This second write to ddns_txt decides what the DDNS row finally shows: on or off from
        // isDdnsEnable.
        ddns_txt.setText(advanceDataInfo.isDdnsEnable()? R.string.on: R.string.off);

    }

    @Override
    public void getConfiguration() {
        EasyUtils.sendWaitingPageConfig(0,getContext());
        GetAdvanceCommand getAdvanceCommand=new GetAdvanceCommand();
        OkHttpManager.getInstance().configure(getAdvanceCommand, new OkHttpListener(){
            @Override
            public void onSuccess(String returnData) {
                // A result of 0 means the values are applied. Any other result leaves the shared
                // data untouched but still closes the waiting state below.
                AdvanceData adData= JsonHelper.parseJson(returnData,AdvanceData.class);
                if(adData.getResult()==0){
                    ConstantClass.printForLog(getClass(),"domainName = " + adData.getDomainName()+",returnData="+returnData);
                    // Copies into the existing shared object rather than storing adData, so every
                    // holder of that reference, including advanceDataInfo, sees the new values.
                    AdvanceData advanceData = DeviceInformation.getInstance().getAdvanceData();
                    advanceData.setDmzIP(adData.getDmzIP());
                    advanceData.setDomainName(adData.getDomainName());
                    advanceData.setDomainNameHumax(adData.getDomainNameHumax());
                    advanceData.setDdnsEnable(adData.isDdnsEnable());
                    advanceData.setServiceType(adData.getServiceType());
                    advanceData.setUsername(adData.getUsername());
                    advanceData.setPassword(adData.getPassword());
                    advanceData.setDdnsToken(adData.getDdnsToken());
                    advanceData.setIp(adData.getIp());
                    advanceData.setRemoteEnable(adData.isRemoteEnable());
                    advanceData.setRemotePort(adData.getRemotePort());
                    advanceData.setDmzEnable(adData.isDmzEnable());
                    advanceData.setDlnaEnable(adData.isDlnaEnable());
                    advanceData.setUpnpEnable(adData.isUpnpEnable());
                    advanceData.setIpv6Enable(adData.isIpv6Enable());
                    advanceData.setIpv6LanType(adData.getIpv6LanType());
                    advanceData.setIpv6WanType(adData.getIpv6WanType());
                    advanceData.setInternetDisconnected(adData.isInternetDisconnected());
                    advanceData.setSlaveDisconnected(adData.isSlaveDisconnected());
                    advanceData.setIpv6rdipv4prefixlen(adData.getIpv6rdipv4prefixlen());
                    advanceData.setIpv6rdprefixlen(adData.getIpv6rdprefixlen());
                    advanceData.setIpv6rdserver(adData.getIpv6rdserver());
                    advanceData.setPv6rdprefix(adData.getPv6rdprefix());

                    // The redraw goes through handler so the view changes run on the thread that
                    // created it in findView.
                    handler.post(()->updateData());

                }
                EasyUtils.sendWaitingPageConfig(4,getContext());
            }

            @Override
            public void onFailure(OkHttpException e) {
                EasyUtils.sendWaitingPageConfig(4,getContext());
                e.getCode();
            }

            // Neither disconnection callback does anything on this page.
            @Override
            public void onMasterDisconnected() {
            }
            @Override
            public void onSlaveDisconnected() {
            }
        });
    }

    @Override
    protected void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast().setAction("hide.side.menu")
                .broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page")
                .broadcast(getContext());
    }


    /**
     * Re-attaches the row listeners that disablePage removed. The UPnP and DLNA switches are never
     * detached, so they need no restoring.
     */
    @Override
    public void enablePage() {
        ddns_right_btn.setOnClickListener(this);
        dmz_right_btn.setOnClickListener(this);
        ipv6_right_btn.setOnClickListener(this);

        int layout[]={R.id.advance_ddns_layout,R.id.advance_dmz_layout,R.id.advance_ipv6_layout};
        for(int i=0;i<layout.length;i++){
            findViewById(layout[i]).setOnClickListener(this);
        }
    }

    /**
     * Called after each navigation broadcast. It removes the DDNS, DMZ and IPv6 listeners, so
     * further taps on those rows do nothing until enablePage runs.
     */
    public void disablePage() {
        ddns_right_btn.setOnClickListener(null);
        dmz_right_btn.setOnClickListener(null);
        ipv6_right_btn.setOnClickListener(null);

        int layout[]={R.id.advance_ddns_layout,R.id.advance_dmz_layout,R.id.advance_ipv6_layout};
        for(int i=0;i<layout.length;i++){
            findViewById(layout[i]).setOnClickListener(null);
        }
    }

    @Override
    protected void onClickedOthersImp(int view_id) {
        switch(view_id){
            case R.id.advance_ddns_layout:
            case R.id.ddns_right_btn:{
                // Service type 0 opens page key 0, and any other value opens key 3. For example,
                // service type 2 sends page key 3.
                if(DeviceInformation.getInstance().getAdvanceData().getServiceType()==0){
                    BroadcastUtils.onBroadcast()
                            .setAction("com.galrifen.mainframe.callback.action.next")
                            .putExtra("page.key",0)
                            .broadcast(getContext());
                }else{
                    BroadcastUtils.onBroadcast()
                            .setAction("com.galrifen.mainframe.callback.action.next")
                            .putExtra("page.key",3)
                            .broadcast(getContext());
                }

                this.disablePage();
            }break;
            case R.id.advance_dmz_layout:
            case R.id.dmz_right_btn:{
                BroadcastUtils.onBroadcast()
                        .setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 1)
                        .broadcast(getContext());
                this.disablePage();
            }break;
            case R.id.advance_ipv6_layout:
            case R.id.ipv6_right_btn:{
                BroadcastUtils.onBroadcast()
                        .setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 2)
                        .broadcast(getContext());
                this.disablePage();
            }break;
            case R.id.advance_upnp_btn:{
                // The flag is flipped before the command is built, so the request carries the new
                // value: with UPnP on, it sends false. The shared data takes that value only on
                // result 0, and updateData then reloads the flag either way.
                upnp_enable=!upnp_enable;
                SetUpnpCommand setUpnpCommand=new SetUpnpCommand(upnp_enable);
                setUpnpCommand.setUpnpEnable(upnp_enable);
                EasyUtils.sendWaitingPageConfig(0,getContext());
                OkHttpManager.getInstance().configure(setUpnpCommand, new OkHttpListener(){

                    @Override
                    public void onSuccess(String returnData) {
                        EasyUtils.sendWaitingPageConfig(4,getContext());
                        // rData is a field shared by both switches, so this reply stays local to
                        // the runnable below.
                        final ResultData upnpResult = JsonHelper.parseJson(returnData,ResultData.class);
                        // The result check and the redraw both run in the posted block, next to
                        // the view work that updateData does.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if(upnpResult.getResult()==0){
                                    advanceDataInfo.setUpnpEnable(upnp_enable);
                                }
                                updateData();
                            }
                        });
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        EasyUtils.sendWaitingPageConfig(4,getContext());
                        // The shared data is unchanged on failure, so this redraw returns both the
                        // switch and the flag to the last known device state.
                        post(()->updateData());
                    }

                    @Override
                    public void onMasterDisconnected() {
                    }
                    @Override
                    public void onSlaveDisconnected() {
                    }
                });
            }break;
            case R.id.advance_dlna_btn:{
                // Works like the UPnP case: flip, send, and commit to the shared data only on
                // result 0.
                dlna_enable=!dlna_enable;
                SetDlnaCommand setDlnaCommand=new SetDlnaCommand(dlna_enable);
                setDlnaCommand.setDlanEnable(dlna_enable);
                EasyUtils.sendWaitingPageConfig(0,getContext());
                OkHttpManager.getInstance().configure(setDlnaCommand, new OkHttpListener(){
                    @Override
                    public void onSuccess(String returnData) {
                        post(()->{

                            // The reply is parsed inside the posted block, and rData keeps it
                            // after the block finishes.
                            rData = JsonHelper.parseJson(returnData,ResultData.class);
                            if(rData.getResult()==0){
                                advanceDataInfo.setDlnaEnable(dlna_enable);
                            }
                            updateData();

                        });
                        EasyUtils.sendWaitingPageConfig(4,getContext());
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        EasyUtils.sendWaitingPageConfig(4,getContext());
                        // Same reset as the UPnP failure path, applied to the DLNA switch and
                        // flag.
                        post(()->updateData());
                    }

                    @Override
                    public void onMasterDisconnected() {
                    }

                    @Override
                    public void onSlaveDisconnected() {
                    }
                });
            }break;
        }
    }

    /**
     * This page leaves the top bar as it is.
     */
    @Override
    public void onRemoveTopBarChanger() {
    }

}
