/*
 * Lets the user choose the last octet of a reserved LAN address for one device and sends that
 * reservation to the router. When views are bound, findView asks getAvalivable for free addresses
 * inside the start/end range held by the shared DeviceInformation singleton, then fills three
 * fixed octets and an editable fourth. It picks either the device's current address or the first
 * free one. checkIP4 clamps the fourth octet, and a text watcher shows the save row only after a
 * real change. Saving builds a SetReserveCommand, sends it through OkHttpManager between two
 * waiting-page signals, and broadcasts the outcome.
 */
package com.galrifen.menu.internet.page;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;
import com.galrifen.MainActivity;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.internet.SetReserveCommand;
import com.galrifen.json.internet.NonReservedListData;
import com.galrifen.json.internet.ReservedListData;
import com.galrifen.json.v2.ResultData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.internet.dataset.InternetSelectedData;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.HumaxOnEditorActionListener;
import com.galrifen.utils.TimeUtils;
import com.galrifen.widget.dialog.OwnMessageDialog;
import com.galrifen.widget.edittext.HumaxEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.utils.BroadcastUtils;
import lib.widget.dialog.FastDialogListener;

/**
 * Handles its own clicks and receives dialog callbacks; the dialog callbacks only cancel dialogs
 * on positive or negative buttons.
 */
public class SetReservePage extends BasePage implements View.OnClickListener, FastDialogListener {

    private LinearLayout reserve_save_layout;
    private TextView reserve_name,set_ip_txt1,set_ip_txt2, set_ip_txt3, reserve_mac, select_ip_save;
    private HumaxEditText set_ip_txt4;
    /**
     * The device being edited; it supplies name, MAC, current IP and type, and receives the chosen
     * reserve IP before sending.
     */
    private InternetSelectedData reservedataset;
    private ImageView device_type;
    /**
     * reserveIP holds the four octets currently proposed; afterTextChanged compares the edited
     * fourth field against reserveIP[3] to decide whether anything changed.
     */
    private String[] dynamicIP,reserveIP;
    /**
     * Both lists are refilled by getAvalivable and read by the availability filter and the log
     * line in findView.
     */
    private ArrayList<String> tmpReservedList = new ArrayList<String>();
    private ArrayList<String> tmpConnectedList = new ArrayList<String>();
    /**
     * Mode flag: with 1, a device whose IP is already reserved keeps that IP and the save row
     * starts hidden; on success, 0 broadcasts page key 102 and any other value key 4.
     */
    private int setting;

    /**
     * Stores the device and mode before init(), because findView reads both fields.
     */
    public SetReservePage(Context context, InternetSelectedData obj,int set) {
        super(context);

        reservedataset = obj;
        setting = set;

        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.internet_setreserve;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout view_topbar, ImageButton btn_left, ImageButton btn_right, TextView text) {
        view_topbar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        buttonSetting(btn_left, R.drawable.btn_back, View.VISIBLE, true);
        // The help button on the right is given View.GONE, so only the back button is shown.
        buttonSetting(btn_right, R.drawable.btn_header_help_b, View.GONE, true);
        text.setText(R.string.reserved_ip_address);
    }

    @Override
    public void onRemoveTopBarChanger() {
    }

    @Override
    protected void onBackgroundChangeImp(View inflate) {
        inflate.setBackground(null);
    }

    @Override
    public void findView() {

        reserve_save_layout = (LinearLayout) findViewById(R.id.reserve_save_layout);
        reserve_name = (TextView) findViewById(R.id.reserve_name);
        reserve_mac = (TextView) findViewById(R.id.reserve_mac);
        select_ip_save = (TextView) findViewById(R.id.select_ip_save);

        device_type = (ImageView) findViewById(R.id.device_type);

        set_ip_txt1 = (TextView) findViewById(R.id.set_ip_txt1);
        set_ip_txt2 = (TextView) findViewById(R.id.set_ip_txt2);
        set_ip_txt3 = (TextView) findViewById(R.id.set_ip_txt3);
        // Only the fourth octet is editable; the first three are plain TextViews filled from an
        // address string.
        set_ip_txt4 = (HumaxEditText) findViewById(R.id.set_ip_txt4);
        // Finishing input with the keyboard action forces the clamp, so an empty or 1 value
        // becomes 2.
        set_ip_txt4.setOnEditorActionListener(new HumaxOnEditorActionListener(new HumaxOnEditorActionListener.OnEditorActionInvokeLisener() {
            @Override
            public void onInvoke(int actionID, KeyEvent event) {
              checkIP4(true);
            }
        }));
        // Pressing back while the keyboard is up also forces the clamp before the field loses
        // focus.
        set_ip_txt4.setOnKeyPreImeListener(new HumaxEditText.onKeyPreImeListener() {
            @Override
            public void onKeyCodeBack() {
                checkIP4(true);
            }
        });
        reserve_name.setText(reservedataset.getName());
        reserve_mac.setText(reservedataset.getMAC());
        select_ip_save.setOnClickListener(this);
        findViewById(R.id.setreserve_main).setOnClickListener(this);
        // Called before the branches below, because it clears and refills tmpReservedList and
        // tmpConnectedList, which the next log line prints.
        ArrayList<String> availableList = getAvalivable();
        ConstantClass.printForLog(getClass(), "tmpReservedList = " +Arrays.toString(tmpReservedList.toArray())+"tmpConnectedList="+Arrays.toString(tmpConnectedList.toArray())+"\n"+"availableList"+Arrays.toString(availableList.toArray()));
        //set device type
        int resId = EasyUtils.getDeviceTypeIcon(reservedataset.getDeviceType(), ((reservedataset.getConnectionStatus() == 2) ? true : false));
        Glide.with(getContext()).load(resId).fitCenter().into(device_type);

        if(reservedataset.getIp()==null||reservedataset.getIp().equals("0.0.0.0")) {
            if(availableList.size()==0) {
                reserve_save_layout.setVisibility(View.GONE);
                // No free address: the first three octets come from the LAN IP, the fourth stays
                // empty and the save row is hidden; the return also skips adding the text watcher
                // below.
                reserveIP = DeviceInformation.getInstance().getInternetData().getStrLanIP().split("\\.");
                set_ip_txt1.setText(reserveIP[0]);
                set_ip_txt2.setText(reserveIP[1]);
                set_ip_txt3.setText(reserveIP[2]);
                return;
            }
            else {
                reserveIP = availableList.get(0).split("\\.");
                set_ip_txt1.setText(reserveIP[0]);
                set_ip_txt2.setText(reserveIP[1]);
                set_ip_txt3.setText(reserveIP[2]);
                set_ip_txt4.setText(reserveIP[3]);
                reserve_save_layout.setVisibility(View.VISIBLE);
            }
        }
        else {
            List<ReservedListData.DeviceListBean> temp = DeviceInformation.getInstance().getReservedListData().getDeviceList();
            boolean find = false;
            // Reads at most the first 32 reserved entries, and sets find when the device's current
            // IP equals one of them.
            for (int x = 0; x < 32; x++) {
                if (temp != null && x < temp.size()) {
                    tmpReservedList.add(temp.get(x).getReservedIP());
                    if (reservedataset.getIp().equals(temp.get(x).getReservedIP()))
                        find = true;
                }
            }
            ConstantClass.printForLog(getClass(),"getReserveIP = "+reservedataset.getIp()+",name="+reservedataset.getName());
            // A device already holding a reserved IP gets the first free address proposed, unless
            // setting is 1, where its own IP is shown unchanged.
            if (find && setting!=1) {
                if (availableList.size() == 0) {
                    reserveIP = DeviceInformation.getInstance().getInternetData().getStrLanIP().split("\\.");
                    set_ip_txt1.setText(reserveIP[0]);
                    set_ip_txt2.setText(reserveIP[1]);
                    set_ip_txt3.setText(reserveIP[2]);
                    reserve_save_layout.setVisibility(View.GONE);
                    return;
                } else {
                    reserveIP = availableList.get(0).split("\\.");
                    set_ip_txt1.setText(reserveIP[0]);
                    set_ip_txt2.setText(reserveIP[1]);
                    set_ip_txt3.setText(reserveIP[2]);
                    set_ip_txt4.setText(reserveIP[3]);
                }
            } else {
                reserveIP = reservedataset.getIp().split("\\.");
                set_ip_txt1.setText(reserveIP[0]);
                set_ip_txt2.setText(reserveIP[1]);
                set_ip_txt3.setText(reserveIP[2]);
                set_ip_txt4.setText(reserveIP[3]);
            }
            if(setting==1)
                reserve_save_layout.setVisibility(View.GONE);
            else
                reserve_save_layout.setVisibility(View.VISIBLE);
        }

        // Added after the fields are pre-filled, so the initial setText calls do not toggle the
        // save row; each keystroke runs a soft clamp that never fills an empty field.
        set_ip_txt4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkIP4(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The save row appears only when the fourth octet is non-empty and differs from
                // the proposed one; for example, proposing 20 and typing 21 shows it, and typing
                // 20 again hides it.
                if (!set_ip_txt4.getText().toString().equals("") && !set_ip_txt4.getText().toString().equals(reserveIP[3])) {
                    reserve_save_layout.setVisibility(View.VISIBLE);
                }
                else
                    reserve_save_layout.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Keeps the fourth octet in range: a value below 1 becomes 2 and a value above 253 becomes
     * 253. With force, an exact 1 becomes 2 and an empty field becomes 2; without force, 1 and
     * empty are left alone so typing can continue.
     */
    private void checkIP4(boolean force) {
        if(!set_ip_txt4.getText().toString().equals("")) {
            if (Integer.parseInt(set_ip_txt4.getText().toString()) < 1)
                set_ip_txt4.setText("2");
            else if (Integer.parseInt(set_ip_txt4.getText().toString()) > 253)
                set_ip_txt4.setText("253");

            if(force) {
                if (Integer.parseInt(set_ip_txt4.getText().toString()) == 1)
                    set_ip_txt4.setText("2");
            }
        }
        else if(force)
            set_ip_txt4.setText("2");
    }

    /**
     * Builds candidate addresses from the start/end range and removes those already reserved or
     * connected. The loop also collects, at the same index, one reserved and one connected IP per
     * pass. Example: start octet 100, end 105, one reserved and one connected device. Pass 100
     * collects both lists and adds nothing. Passes 101–103 add .101, .102, .103, and the count 3
     * exceeds 1+1, so the loop breaks. Those already taken are then removed.
     */
    private ArrayList<String> getAvalivable(){
        tmpReservedList.clear();
        tmpConnectedList.clear();
        ArrayList<String> availableIP = new ArrayList<String>();
        String[] startIP = DeviceInformation.getInstance().getInternetData().getStrStartIP().split("\\.");
        String[] endIP = DeviceInformation.getInstance().getInternetData().getStrEndIP().split("\\.");
        ConstantClass.printForLog(getClass(),"getAvalivable startIP = "+DeviceInformation.getInstance().getInternetData().getStrStartIP()+",endIP="+DeviceInformation.getInstance().getInternetData().getStrEndIP());
        // Only the last octet varies; the first three octets of the start address are used as the
        // prefix for every candidate.
        String IPRange = startIP[0]+"."+startIP[1]+"."+startIP[2]+".";

        List<ReservedListData.DeviceListBean> tmpReserved = DeviceInformation.getInstance().getReservedListData().getDeviceList();
        List<NonReservedListData.DeviceListBean> tmpConnected = DeviceInformation.getInstance().getNonReservedListData() == null?null:DeviceInformation.getInstance().getNonReservedListData().getDeviceList();
        int max_num = 0;
        // The end octet itself is never tried, and the start octet is skipped by the check below.
        for (int i = Integer.valueOf(startIP[3]); i < Integer.valueOf(endIP[3]) ; i++){
           if (tmpReserved != null && max_num < tmpReserved.size()) {
               tmpReservedList.add(tmpReserved.get(max_num).getReservedIP());
           }
           if(tmpConnected != null &&  max_num < tmpConnected.size() && tmpConnected.get(max_num).getIp() != null && !tmpConnected.get(max_num).getIp().equals("0.0.0.0")) {
               tmpConnectedList.add(tmpConnected.get(max_num).getIp());
           }
           if (i > Integer.valueOf(startIP[3])) {
               availableIP.add(IPRange + i);
           }
           // Stops once there is one more candidate than the combined count of reserved and
           // connected devices, so at least one should survive the removal unless the lists are
           // longer than the passes made.
           if (availableIP.size() > ((tmpReserved == null ? 0 : tmpReserved.size()) + (tmpConnected == null? 0 : tmpConnected.size()))) {
               break;
           }
           max_num++;
       }
        ArrayList<String> alltmp = new ArrayList<String>();
        alltmp.addAll(tmpReservedList);
        alltmp.addAll(tmpConnectedList);

        // tmpList becomes the candidates that are also taken; removing it from availableIP leaves
        // only free addresses in range order.
        List<String> tmpList = new ArrayList<String>(availableIP);
        tmpList.retainAll(alltmp);

        availableIP.removeAll(tmpList);
        return availableIP;
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        // Back navigation is sent as a broadcast rather than handled here.
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
    }

    @Override
    public void onClickedOthersImp(int id) {
        switch (id) {
            case R.id.select_ip_save:
                // Joins the four fields into dotted form; with no format arguments String.format
                // returns the joined text.
                String ReserveIP = String.format(set_ip_txt1.getText().toString()+"."+set_ip_txt2.getText().toString()+"."+set_ip_txt3.getText().toString()+"."+set_ip_txt4.getText().toString());

                //check ipsetting
                if(DeviceInformation.getInstance().getInternetData().getStrLanIP().equals(ReserveIP)){
                    // A reservation equal to the router's own LAN IP is rejected locally with a
                    // message, and nothing is sent.
                    new OwnMessageDialog(MainActivity.getMainActivity(), getContext().getString(R.string.reserved_same_lan), true, () -> {
                    }
                    ).show();
                    return;
                }
                if(ReserveIP != "") {

                    // The chosen address is stored on the data set first so the success broadcast
                    // carries it.
                    reservedataset.setReserveIP(ReserveIP);
                    int type;
                    // A device type of -1 means unknown, so a type is derived from the device
                    // name.
                    if(reservedataset.getDeviceType()==-1)
                        type = EasyUtils.getDeviceType(reservedataset.getName(),getContext());
                    else
                        type = reservedataset.getDeviceType();
                    ConstantClass.printForLog(getClass(),"reservedataset getip = "+reservedataset.getReserveIP()+",type="+type+",name="+reservedataset.getName()+",mac="+reservedataset.getMAC());

                    // send to server
                    SetReserveCommand obj = new SetReserveCommand();
                    obj.setName(reservedataset.getName());
                    // The command uses the MAC without colons, while the screen shows the colon
                    // form.
                    obj.setMac(reservedataset.getMACnoColon());
                    obj.setType(type);
                    obj.setReservedIP(ReserveIP);
                    obj.setTime(String.valueOf(TimeUtils.getCurrentTime()));

                    // Mode 0 shows the waiting page; each callback path that receives a reply or
                    // failure sends mode 4 to close it.
                    EasyUtils.sendWaitingPageConfig(0, getContext());
                    // sendJsonToDevice
                    OkHttpManager.getInstance().configure(obj, new OkHttpListener() {
                        @Override
                        public void onSuccess(String jsonData) {
                            ResultData rule = JsonHelper.parseJson(jsonData, ResultData.class);
                            // Result 0 means the router accepted the reservation; result 4 shows
                            // the duplicate-address message. Any other result only closes the
                            // waiting page.
                            if (rule.getResult() == 0) {
                                // The page key tells the receiver of "save.reserve.device" where
                                // to return; setting 0 uses 102, others 4.
                                if(setting==0) {
                                    BroadcastUtils.onBroadcast().setAction("save.reserve.device").putExtra("page.key", 102)
                                            .putExtra("rule.parcelable", reservedataset).broadcast(SetReservePage.this.getContext());
                                }
                                else {
                                    BroadcastUtils.onBroadcast().setAction("save.reserve.device").putExtra("page.key", 4)
                                            .putExtra("rule.parcelable", reservedataset).broadcast(SetReservePage.this.getContext());
                                }
                            } else if(rule.getResult() == 4) {
                                new OwnMessageDialog(MainActivity.getMainActivity(), SetReservePage.this.getContext().getString(R.string.reserved_ip_duplicate), true, () -> {
                                }
                                ).show();
                            }
                            EasyUtils.sendWaitingPageConfig(4,SetReservePage.this.getContext());
                        }

                        @Override
                        public void onFailure(OkHttpException e) {
                            ConstantClass.printForLog(SetReservePage.this.getClass(),"====>fail e.getCode() =  "+e.getCode());
                            EasyUtils.sendWaitingPageConfig(4,SetReservePage.this.getContext());

                            // Failure code 6 is shown as the same duplicate-address message,
                            // posted to the UI thread through the main activity.
                            if(e.getCode()==6){
                                MainActivity.getMainActivity().runOnUiThread(()-> {
                                    new OwnMessageDialog(MainActivity.getMainActivity(), SetReservePage.this.getContext().getString(R.string.reserved_ip_duplicate), true, () -> {
                                    }
                                    ).show();
                                });
                            }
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
            case R.id.setreserve_main:
               // Tapping the page background forces the fourth-octet clamp, as the keyboard action
               // and back key do.
               checkIP4(true);
                break;
        }
    }

    @Override
    public void onDialogShow(String tag, Dialog dialog) {
    }

    @Override
    public void onDialogButtonClick(String tag, Dialog dialog, int which) {

        // Positive and negative both just cancel the dialog; other buttons are ignored.
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
            case Dialog.BUTTON_NEGATIVE:
            {
                dialog.cancel();
            }
            break;
        }
    }

    @Override
    public void onDialogItemClick(String sTag, Dialog dialog, String value, int id) {

    }

    @Override
    public void onDialogDismiss(String tag) {
    }
}
