/*
 * Lets the user edit the last two octets of the device's LAN IP address and submit the result.
 * findView reads the stored address from DeviceInformation, splits it into octets, attaches the
 * input listeners and then fills the two editable fields. The listeners keep the third octet
 * within 0–255 and the fourth within 1–254, turning an empty field into "1", and show the save row
 * only while the fields differ from the stored octets. A save click builds lanIP and broadcasts
 * "open.dialog". setLANIP then sends that lanIP to the device and broadcasts a logout after any
 * successful reply.
 */
package com.galrifen.menu.internet.page;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.galrifen.http.module.internet.SetLanIPCommand;
import com.galrifen.json.internet.InternetInfoData;
import com.galrifen.json.v2.ResultData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.HumaxOnEditorActionListener;
import com.galrifen.widget.edittext.HumaxEditText;

import lib.utils.BroadcastUtils;

/**
 * Action of configure the IP on LAN
 *
 */


public class LanIPPage extends BasePage implements View.OnClickListener{

    /**
     * Stored LAN IP split on dots; indexes 2 and 3 are what the two editable fields are compared
     * against to decide whether the save row shows.
     */
    private String[] internetIP;
    private TextView ip_txt1,ip_txt2;
    private HumaxEditText ip_txt3, ip_txt4;
    private TextView set_ip_save;
    private InternetInfoData internetData;
    /**
     * Set only by a save click and read by setLANIP, so setLANIP sends whatever the last accepted
     * save click built.
     */
    private String lanIP;
    /**
     * Shown or hidden by the afterTextChanged watchers of both editable fields.
     */
    private LinearLayout saveip_layout;
    private ImageView internet_setip_info;

    public LanIPPage(Context context) {
        super(context);

        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.internet_lanip;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout m_layoutTitle,
                                     ImageButton btn_back, ImageButton btn_setting,
                                     TextView tv_title) {
        m_layoutTitle.setBackgroundColor(getResources().getColor(
                R.color.colorgrayf4));

        buttonSetting(btn_back, R.drawable.btn_back, View.VISIBLE, true);
        buttonSetting(btn_setting, R.drawable.btn_header_help_b, View.GONE, true);
        tv_title.setText(R.string.lan_ip_address);
    }

    @Override
    protected void onBackgroundChangeImp(View mView) {
        mView.setBackground(null);

    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    public void findView() {
        ip_txt1 = (TextView) findViewById(R.id.ip_txt1);
        ip_txt2 = (TextView) findViewById(R.id.ip_txt2);
        ip_txt3 = (HumaxEditText) findViewById(R.id.ip_txt3);
        ip_txt4 = (HumaxEditText) findViewById(R.id.ip_txt4);

        saveip_layout = (LinearLayout) findViewById(R.id.saveip_layout);
        set_ip_save = (TextView) findViewById(R.id.set_ip_save);

        // Tapping the page background runs the lan_parent_layout case in onClickedOthersImp, which
        // normalises both fields.
        findViewById(R.id.lan_parent_layout).setOnClickListener(this);
        set_ip_save.setOnClickListener(this);

        internetData = DeviceInformation.getInstance().getInternetData();
        internetIP = internetData.getStrLanIP() != null ? internetData.getStrLanIP().split("\\.") : new String[]{"", "", "", ""};

        // Listeners are attached before updateData fills the fields, so those setText calls
        // already run the watchers. After ip_txt4 gets its stored octet, both fields match
        // internetIP and the save row is hidden.
        TextLister();
        updateData();
        EasyUtils.showKeyBoard(getContext(),ip_txt3);
    }

    private void TextLister() {
        ip_txt3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A value such as "300" is replaced by "255". That setText re-enters this watcher,
                // and "255" passes unchanged, so the recursion stops after one step.
                if(!ip_txt3.getText().toString().equals("")){
                    if(Integer.parseInt(ip_txt3.getText().toString()) > 255){
                        ip_txt3.setText("255");
                    }else if(Integer.parseInt(ip_txt3.getText().toString()) < 0){
                        ip_txt3.setText("0");
                    }
                }
                // setText moves the cursor, so it is put back at the end to let typing continue
                // naturally.
                ip_txt3.setSelection(ip_txt3.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Comparison is by string, so "01" against a stored "1" counts as a change and
                // shows the save row.
                if(ip_txt3.getText().toString().equals(internetIP[2]) && ip_txt4.getText().toString().equals(internetIP[3])){
                    saveip_layout.setVisibility(View.GONE);
                }else{
                    saveip_layout.setVisibility(View.VISIBLE);
                }

            }
        });

        ip_txt3.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus empty, it is filled with "1" rather than left blank.
                if(!ip_txt3.hasFocus()){

                    if(ip_txt3.getText().toString().equals("")){
                        ip_txt3.setText("1");
                    }
                }
            }
        });

        ip_txt4.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(!ip_txt4.getText().toString().equals("")){
                    // Fourth octet is held to 1–254, a narrower range than the third.
                    if(Integer.parseInt(ip_txt4.getText().toString()) > 254){
                        ip_txt4.setText("254");
                    }else if(Integer.parseInt(ip_txt4.getText().toString()) < 1){
                        ip_txt4.setText("1");
                    }
                }
                ip_txt4.setSelection(ip_txt4.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(ip_txt3.getText().toString().equals(internetIP[2]) && ip_txt4.getText().toString().equals(internetIP[3])){
                    saveip_layout.setVisibility(View.GONE);
                }else{
                    saveip_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Pressing the keyboard action normalises the third octet, including empty to "1". On
        // Next, the keyboard moves to the fourth field.
        ip_txt3.setOnEditorActionListener(new HumaxOnEditorActionListener(new HumaxOnEditorActionListener.OnEditorActionInvokeLisener() {
            @Override
            public void onInvoke(int actionID, KeyEvent event) {
                if(!EdittoString(ip_txt3).equals("")){
                    if(Integer.parseInt(EdittoString(ip_txt3)) < 0){
                        ip_txt3.setText("0");
                    }else if(Integer.parseInt(EdittoString(ip_txt3)) > 255){
                        ip_txt3.setText("255");
                    }
                }else{
                    ip_txt3.setText("1");
                }

                if(actionID == EditorInfo.IME_ACTION_NEXT){
                    EasyUtils.showKeyBoard(getContext(),ip_txt4);
                }
            }
        }));

        // Runs the same normalisation from the field's pre-IME key callback, so the value is fixed
        // even when the editor action is not used.
        ip_txt3.setOnKeyPreImeListener(() -> {
            if(!EdittoString(ip_txt3).equals("")){
                if(Integer.parseInt(EdittoString(ip_txt3)) < 0){
                    ip_txt3.setText("0");
                }else if(Integer.parseInt(EdittoString(ip_txt3)) > 255){
                    ip_txt3.setText("255");
                }
            }else{
                ip_txt3.setText("1");
            }
        });

        // Same as the third field, but with the 1–254 range and no focus move.
        ip_txt4.setOnEditorActionListener(new HumaxOnEditorActionListener(new HumaxOnEditorActionListener.OnEditorActionInvokeLisener() {
            @Override
            public void onInvoke(int actionID, KeyEvent event) {
                if(!EdittoString(ip_txt4).equals("")){
                    if(Integer.parseInt(EdittoString(ip_txt4)) < 1){
                        ip_txt4.setText("1");
                    }else if(Integer.parseInt(EdittoString(ip_txt4)) > 254){
                        ip_txt4.setText("254");
                    }
                }else{
                    ip_txt4.setText("1");
                }
            }
        }));
        ip_txt4.setOnKeyPreImeListener(() -> {
            if(!EdittoString(ip_txt4).equals("")){
                if(Integer.parseInt(EdittoString(ip_txt4)) < 1){
                    ip_txt4.setText("1");
                }else if(Integer.parseInt(EdittoString(ip_txt4)) > 254){
                    ip_txt4.setText("254");
                }
            }else{
                ip_txt4.setText("1");
            }

        });
    }
    private String EdittoString(EditText text) {
        return text.getText().toString();
    }

    private void updateData(){
        // Fields are left untouched when no LAN IP is stored. A stored value is expected to split
        // into at least four parts.
        if(internetData.strLanIP != null && !internetData.strLanIP.isEmpty()){
            String[] lanip = internetData.strLanIP.toString().split("\\.");

            ip_txt3.setText(lanip[2]);
            ip_txt4.setText(lanip[3]);
        }
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());

    }

    @Override
    public void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
    }

    @Override
    public void onClickedOthersImp(int viewId) {
        switch (viewId) {
            case R.id.lan_parent_layout:
                // Background tap applies the same rules as the editor actions to both fields,
                // fourth first and then third.
                if(!ip_txt4.getText().toString().equals("")){
                    if(Integer.parseInt(ip_txt4.getText().toString()) > 254){
                        ip_txt4.setText("254");
                    }else if(Integer.parseInt(ip_txt4.getText().toString()) < 1){
                        ip_txt4.setText("1");
                    }
                }else{
                    ip_txt4.setText("1");
                }

                if(!ip_txt3.getText().toString().equals("")){
                    if(Integer.parseInt(ip_txt3.getText().toString()) > 255){
                        ip_txt3.setText("255");
                    }else if(Integer.parseInt(ip_txt3.getText().toString()) < 0){
                        ip_txt3.setText("0");
                    }
                }else{
                    ip_txt3.setText("1");
                }

                break;
            case R.id.set_ip_save:
                try {
                    if(!(ip_txt3.getText().toString().equals("") || ip_txt4.getText().toString().equals(""))){
                        lanIP = ip_txt1.getText() + "." + ip_txt2.getText() + "."+ Integer.parseInt(ip_txt3.getText().toString()) + "." + Integer.parseInt(ip_txt4.getText().toString());
                        // An address equal to the stored one ends the click here without logging
                        // or opening the dialog.
                        if(lanIP.equals(internetData.strLanIP))return;
                        ConstantClass.printForLog(getClass(), "setLnaIP lanIP="+lanIP);
                        BroadcastUtils.onBroadcast().setAction("open.dialog").broadcast(getContext());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Set command
     */
    public void setLANIP() {
        // Uses the lanIP built by the last accepted save click in onClickedOthersImp.
        ConstantClass.printForLog(getClass(), "setLanIPCommand lanIP="+lanIP);
        SetLanIPCommand setLanIPCommand = new SetLanIPCommand(lanIP);
        // Paired with the calls passing 4 in both onSuccess and onFailure.
        EasyUtils.sendWaitingPageConfig(0, getContext());
        OkHttpManager.getInstance().configure(setLanIPCommand, new OkHttpListener() {

            @Override
            public void onSuccess(String jsonData) {
                ResultData rData = JsonHelper.parseJson(jsonData, ResultData.class);
                // Only result 0 copies the new address into the shared internet data. The
                // waiting-page call and the logout broadcast below run whatever the result.
                if(rData.getResult() == 0){
                    DeviceInformation.getInstance().getInternetData().setStrLanIP(lanIP);
                }

                EasyUtils.sendWaitingPageConfig(4, getContext());
                BroadcastUtils.onBroadcast().setAction("activity.logout_direct").broadcast(getContext());
            }

            @Override
            public void onSlaveDisconnected() {

            }

            @Override
            public void onMasterDisconnected() {

            }

            @Override
            public void onFailure(OkHttpException urlException) {
                // Failure leaves the stored address unchanged and sends no logout broadcast.
                EasyUtils.sendWaitingPageConfig(4, getContext());

                urlException.getCode();
            }
        });
    }
}
