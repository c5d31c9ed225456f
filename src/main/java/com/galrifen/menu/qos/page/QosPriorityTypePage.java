/*
 * Lets the user give one device an ultra or high QoS priority, then either sends it with a
 * SetQosCommand or hands it back by broadcast. The constructor copies the device's stored priority
 * into currentPriority. findView then wires the two options and the save button. Each click
 * changes only currentPriority and redraws through updatePriorityView, which shows save only while
 * the choice differs from the stored value. Saving writes the choice into the selected data: mode
 * 1 sends the command and patches the cached connected-device list, while any other mode
 * broadcasts the data for the caller. getConfiguration re-counts priorities from a fresh device
 * list and caps each level at five holders.
 */
package com.galrifen.menu.qos.page;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.qos.GetQosDevicesCommand;
import com.galrifen.http.module.qos.SetQosCommand;
import com.galrifen.json.home.ConnectedListData;
import com.galrifen.json.qos.NonQosListData;
import com.galrifen.json.qos.QosListData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.qos.dataset.QosSelectedData;
import com.galrifen.utils.EasyUtils;

import java.util.List;

import lib.utils.BroadcastUtils;

public class QosPriorityTypePage extends BasePage implements OverTheAir{

    /**
     * Device being edited. Its priority stays the saved value until save is pressed, so comparing
     * it with currentPriority tells whether the on-screen choice is unsaved.
     */
    private QosSelectedData selectedDevice;
    private TextView qos_priority_type_ultra_txt;
    private TextView qos_priority_type_high_txt ;
    private RelativeLayout qosUltraRoot;
    private RelativeLayout qosHighRoot;
    private ImageView qos_ultra_icon;
    private ImageView qos_high_icon;
    private View     saveLayout;
    /**
     * On-screen choice, where -1 means none, 0 ultra and 1 high. It starts equal to the stored
     * priority.
     */
    private int currentPriority;
    /**
     * With 1, the page applies the change itself by command. Any other value hands the edited data
     * back through the "save.qos.device" broadcast.
     */
    private int mode;
    public QosPriorityTypePage(Context context ,  QosSelectedData selected , int mode) {
        super(context);
        selectedDevice = selected;
        currentPriority = selected.getPriority();
        this.mode = mode;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qos_priority_type_page;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout topBar, ImageButton leftBtn, ImageButton rightBtn, TextView titleTxt) {
        topBar.setVisibility(View.VISIBLE);
        titleTxt.setText(getResources().getString(R.string.priority_type));
        EasyUtils.buttonSetting(leftBtn, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(rightBtn, R.drawable.btn_header_help_b, View.GONE, true);
    }

    @Override
    protected void onBackgroundChangeImp(View background) {
        background.setBackground(null);
    }

    @Override
    public void onGlobalLayout() {
        // Only while the page is visible, the window Y of the priority label is stored in the
        // inherited LabelY. For example, a label drawn at window y 240 gives LabelY 240, and a
        // missing label leaves the array's default of 0.
        if (getVisibility() == VISIBLE) {
            int[] listLayout = {0, 0};
            final View label = findViewById(R.id.qos_priority_label);

            if (label != null) {
                label.getLocationInWindow(listLayout);
            }

            LabelY = listLayout[1];
        }
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    public void findView() {
        qosUltraRoot = (RelativeLayout) findViewById(R.id.qos_priority_type_ultra_root);
        qosHighRoot = (RelativeLayout) findViewById(R.id.qos_priority_type_high_root);
        qos_priority_type_ultra_txt = (TextView)findViewById(R.id.qos_priority_type_ultra_txt);
        qos_priority_type_high_txt = (TextView) findViewById(R.id.qos_priority_type_high_txt);
        saveLayout = findViewById(R.id.qos_priority_save);
        // macText first holds the name view and is reused below for the MAC view.
        TextView macText = (TextView) findViewById(R.id.qos_priority_device_name_txt);
        macText.setText(selectedDevice.getName());
        // Each option label stacks the level word over the word for priority on two lines.
        qos_priority_type_ultra_txt.setText(String.format(getResources().getString(R.string.ultra) +"\n"+getResources().getString(R.string.priority)));
        qos_priority_type_high_txt.setText(String.format(getResources().getString(R.string.high) +"\n"+getResources().getString(R.string.priority)));

        macText = (TextView) findViewById(R.id.qos_priority_device_mac_txt);
        macText.setText(selectedDevice.getMAC());
        ConstantClass.printForLog(getClass(),"ultraCount = "+QosPage.getUltraCount()+",highCount = "+QosPage.getHighCount());
        // A level is locked once five or more devices hold it, unless the selected device already
        // holds that level. For example, ultra count 5 with device priority 1 removes the click
        // listener, while count 5 with priority 0 keeps it. These counts come from QosPage until
        // getConfiguration replaces them.
        if(QosPage.getUltraCount()>=5 &&selectedDevice.getPriority()!=0){
            qosUltraRoot.setOnClickListener(null);
        }else{
            qosUltraRoot.setOnClickListener(this);
        }
        if(QosPage.getHighCount()>=5 &&selectedDevice.getPriority()!=1){
            qosHighRoot.setOnClickListener(null);
        }else{
            qosHighRoot.setOnClickListener(this);
        }
        // Save is always clickable, but updatePriorityView hides it while nothing has changed.
        saveLayout.setOnClickListener(this);

        // connection status 2 means disconnected
        int icon_id = EasyUtils.getDeviceTypeIcon(selectedDevice.getDeviceType() , selectedDevice.getConnectionStatus()==2);
        ImageView icon = (ImageView) findViewById(R.id.qos_priority_list_status);
        Glide.with(getContext()).load(icon_id).fitCenter().into(icon);
        // Draws the first state from the stored priority.
        updatePriorityView();
    }

    // -1 = no priority, 0 = ultra, 1 = high
    private void updatePriorityView(){
        // Only the chosen option gets a coloured circle, blue for ultra or orange for high, with
        // white text. The other option stays neutral. A value outside -1, 0 and 1 leaves the
        // styles as they were.
        switch (currentPriority){
            case -1:
                qos_priority_type_ultra_txt.setBackgroundResource(R.drawable.nor_circle);
                qos_priority_type_high_txt.setBackgroundResource(R.drawable.nor_circle);
                qos_priority_type_ultra_txt.setTextColor(getResources().getColor(R.color.priorityTextColor));
                qos_priority_type_high_txt.setTextColor(getResources().getColor(R.color.priorityTextColor));
                EasyUtils.setSelected_Radio((ImageView) findViewById(R.id.qos_priority_type_ultra_radio), false);
                EasyUtils.setSelected_Radio((ImageView) findViewById(R.id.qos_priority_type_high_radio), false);
                break;
            case 0:
                qos_priority_type_ultra_txt.setBackgroundResource(R.drawable.blue_circle);
                qos_priority_type_high_txt.setBackgroundResource(R.drawable.nor_circle);
                qos_priority_type_ultra_txt.setTextColor( getResources().getColor(R.color.colorWhite));
                qos_priority_type_high_txt.setTextColor(getResources().getColor(R.color.priorityTextColor));
                EasyUtils.setSelected_Radio((ImageView) findViewById(R.id.qos_priority_type_ultra_radio), true);
                EasyUtils.setSelected_Radio((ImageView) findViewById(R.id.qos_priority_type_high_radio), false);
                break;
            case 1:
                qos_priority_type_ultra_txt.setBackgroundResource(R.drawable.nor_circle);
                qos_priority_type_high_txt.setBackgroundResource(R.drawable.orang_circle);
                qos_priority_type_ultra_txt.setTextColor(getResources().getColor(R.color.priorityTextColor));
                qos_priority_type_high_txt.setTextColor(getResources().getColor(R.color.colorWhite));
                EasyUtils.setSelected_Radio((ImageView) findViewById(R.id.qos_priority_type_ultra_radio), false);
                EasyUtils.setSelected_Radio((ImageView) findViewById(R.id.qos_priority_type_high_radio), true);
                break;
        }

        // For example, with stored priority 1, tapping ultra sets 0, which differs from 1, so save
        // shows. Tapping high again hides it.
        saveLayout.setVisibility(selectedDevice.getPriority() == currentPriority? View.INVISIBLE:View.VISIBLE);
    }
    @Override
    protected void onClickedTitleBarLeftButton() {
        // Navigation is left to whoever handles the back action broadcast.
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
    }

    @Override
    protected void onClickedOthersImp(int v) {
        // v is the id of the clicked view.
        switch (v){
            case R.id.qos_priority_type_ultra_root:
                // Choosing only changes the on-screen state. Nothing is sent until save.
                currentPriority = 0;
                updatePriorityView();
                break;
            case R.id.qos_priority_type_high_root:
                currentPriority = 1;
                updatePriorityView();
                break;
            case R.id.qos_priority_save:
                // The choice is copied into the shared selected data before either path, so the
                // command and the broadcast both carry it. From here on updatePriorityView treats
                // it as the stored value.
                selectedDevice.setPriority(currentPriority);
                ConstantClass.printForLog(getClass(),"qos_priority_save mode="+mode);
                if(mode==1){
                    sendPriorityCommand();
                }else{
                    // The edited object goes under "rule.parcelable" to whatever listens for
                    // "save.qos.device".
                    BroadcastUtils.onBroadcast().setAction("save.qos.device").putExtra("rule.parcelable", selectedDevice).broadcast(getContext());
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void getConfiguration() {
        ConstantClass.printForLog( getClass() ,"getConfiguration!!!!");
        // The waiting overlay stays up for the request and is hidden on both success and failure.
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        GetQosDevicesCommand command = new GetQosDevicesCommand();
        OkHttpManager.getInstance().configure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {

                QosListData data = JsonHelper.parseJson(returnData, QosListData.class);
                if(data!=null&&data.getDeviceList()!=null){
                    int ultraCount = 0;
                    int highCount = 0;
                    // Only priorities 0 and 1 are counted, and others are ignored. For example,
                    // priorities 0, 0, 1 and -1 give ultra 2 and high 1.
                    for (NonQosListData.DeviceListBean device : data.getDeviceList()) {
                        if(device.getPriority()== 0){
                            ultraCount++;
                        }else if(device.getPriority()== 1){
                            highCount++;
                        }
                    }
                    // Same lock rule as findView, with fresh counts. If parsing fails or the list
                    // is null, the listeners set in findView stay.
                    if(ultraCount>=5&&selectedDevice.getPriority()!=0){
                        qosUltraRoot.setOnClickListener(null);
                    }else{
                        // QosPriorityTypePage.this is needed because a bare this here would be the
                        // anonymous listener.
                        qosUltraRoot.setOnClickListener(QosPriorityTypePage.this);
                    }
                    if(highCount>=5&&selectedDevice.getPriority()!=1){
                        qosHighRoot.setOnClickListener(null);
                    }else{
                        qosHighRoot.setOnClickListener(QosPriorityTypePage.this);
                    }
                }
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());

            }

            @Override
            public void onFailure(OkHttpException exception) {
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

    private void sendPriorityCommand(){
        SetQosCommand command =  new SetQosCommand();

        command.setName(selectedDevice.getName());
        // The MAC is sent without colons.
        command.setMAC(EasyUtils.removeColonSign(selectedDevice.getMAC()));
        command.setPriority(selectedDevice.getPriority());
        // Device type -1 is sent as 6, and any other type is sent unchanged.
        command.setType((selectedDevice.getDeviceType() == -1 ? 6 : selectedDevice.getDeviceType()));

        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        OkHttpManager.getInstance().configure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                // Keeps the cached home connected list in step. The first entry whose MAC matches,
                // ignoring case, gets the new priority, and with no match the cache is left alone.
                if(mode==1){
                    ConnectedListData data = DeviceInformation.getInstance().getHomeData().getConnectedListData();
                    if(data!=null){
                        List<ConnectedListData.DeviceListBean> deviceListBeans = data.getDeviceList();
                        for (ConnectedListData.DeviceListBean deviceListBean : deviceListBeans) {
                            if(selectedDevice.getMAC().equalsIgnoreCase(deviceListBean.getMac())){
                                deviceListBean.setQosPriority(selectedDevice.getPriority());
                                break;
                            }
                        }
                    }
                }
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                // The back broadcast carries the new priority under "priority.type.key", so the
                // receiving page can read it.
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back")
                        .putExtra("priority.type.key",selectedDevice.getPriority())
                        .broadcast(getContext());
            }

            @Override
            public void onFailure(OkHttpException exception) {

                // On failure only the overlay is hidden. The page stays open, and selectedDevice
                // already holds the new priority.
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


}
