/*
 * Lets the user turn the device's DMZ host on or off and choose its address, then sends that
 * choice to the device. findView reads the shared AdvanceData from DeviceInformation, wires the
 * switch and the four address fields, and calls updateData to show the stored state. The flag
 * dmzenable and the string nowIP hold the on-screen choice. Each listener compares them with
 * advanceData to decide whether dmz_under_layout is visible. The fourth octet is clamped to 2..253
 * in several places. A successful save writes the new values into advanceData and broadcasts a
 * back action.
 */
package com.galrifen.menu.advanced.page;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.advance.SetDmzIPCommand;
import com.galrifen.json.advance.AdvanceData;
import com.galrifen.json.internet.InternetInfoData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.HumaxOnEditorActionListener;
import com.galrifen.widget.edittext.HumaxEditText;

import lib.utils.BroadcastUtils;

public class DMZPage extends BasePage {
    private String Tag = DMZPage.class.getSimpleName();
    private AdvanceData advanceData;
    private ImageButton dmz_control_button;
    private LinearLayout dmz_content, dmz_underline, dmz_under_layout;
    private TextView dmz_connect;
    private EditText ip_txt1, ip_txt2, ip_txt3, ip_txt4;
    private String nowIP;
    /**
     * Address assembled when saving. It is kept as a field because the success callback copies it
     * into advanceData.
     */
    private String dmzIP;
    /**
     * On-screen switch state. It can differ from advanceData.dmzEnable until a save succeeds.
     */
    private boolean dmzenable;

    public DMZPage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advance_dmz;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, View.VISIBLE,true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE,true);
        titleText.setText(R.string.advance_dmz);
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
        // Must be assigned before updateData and the listeners run, since all of them dereference
        // advanceData.
        advanceData = DeviceInformation.getInstance().getAdvanceData();
        dmz_control_button = (ImageButton) findViewById(R.id.dmz_control_button);
        dmz_content = (LinearLayout) findViewById(R.id.dmz_content);
        dmz_underline = (LinearLayout) findViewById(R.id.dmz_underline);
        dmz_under_layout = (LinearLayout) findViewById(R.id.dmz_under_layout);
        dmz_connect = (TextView) findViewById(R.id.dmz_connect);
        ip_txt1 = (EditText) findViewById(R.id.ip_txt1);
        ip_txt2 = (EditText) findViewById(R.id.ip_txt2);
        ip_txt3 = (EditText) findViewById(R.id.ip_txt3);
        ip_txt4 = (EditText) findViewById(R.id.ip_txt4);
        // On an editor action the last octet is clamped: blank or below 2 becomes 2, above 253
        // becomes 253, e.g. "0" becomes "2" and "300" becomes "253".
        ip_txt4.setOnEditorActionListener(new HumaxOnEditorActionListener(((actionID, event) -> {
            String subip4 = ip_txt4.getText().toString();
            if (subip4.length() == 0 || subip4.trim().length() == 0 || Integer.parseInt(subip4) < 2) {
                ip_txt4.setText("2");
            } else {
                if (Integer.parseInt(subip4) > 253) {
                    ip_txt4.setText("253");
                }
            }
        })));
        ((HumaxEditText) ip_txt4).setOnKeyPreImeListener(() -> {
            String subip4 = ip_txt4.getText().toString();
            if (subip4.length() == 0 || subip4.trim().length() == 0 || Integer.parseInt(subip4) < 2) {
                ip_txt4.setText("2");
            } else if (Integer.parseInt(subip4) > 253) {
                ip_txt4.setText("253");
            }
        });
        // This default is set before the text watcher is attached, so it does not run the
        // watcher's visibility logic. updateData may overwrite it.
        ip_txt4.setText("2");

        dmz_control_button.setOnClickListener(this);

        dmz_connect.setOnClickListener(this);

        // The watcher is attached before updateData, so updateData's setText on ip_txt4 runs it
        // and recomputes nowIP.
        TextListener();
        updateData();
        // Taps on the container background reach onClickedOthersImp, which closes the keyboard and
        // clamps the octet.
        findViewById(R.id.advance_dmz_contain).setOnClickListener(this);
    }

    /**
     * Revalidates the fourth octet after every edit and decides whether the under layout shows an
     * unsaved change.
     */
    private void TextListener() {
        ip_txt4.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ConstantClass.printForLog(getClass(), "ip_txt4 =" + ip_txt4.getText().toString());
                // An empty field is left empty so the user can keep typing. Only non-empty text is
                // corrected.
                if (!ip_txt4.getText().toString().equals("")) {
                    try {
                        String subip4 = ip_txt4.getText().toString().trim();
                        // Whitespace-only text becomes 2.
                        if (subip4.length() == 0) {
                            ip_txt4.setText("2");
                        } else {
                            // The setText here re-enters this watcher. On the second pass "253" is
                            // within range and left alone, so the recursion stops.
                            if (Integer.parseInt(ip_txt4.getText().toString()) > 253) {
                                ip_txt4.setText("253");
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ip_txt4.setText("2");
                    }
                }
                // Keeps the cursor at the end after a programmatic replacement.
                ip_txt4.setSelection(ip_txt4.length());

                nowIP = ip_txt1.getText().toString() + "." + ip_txt2.getText().toString() + "." + ip_txt3.getText().toString() + "." + ip_txt4.getText().toString();
                if (ip_txt4.getText().toString().trim().length() == 0 || (nowIP.equals(advanceData.dmzIP) && dmzenable == advanceData.dmzEnable)) {
                    dmz_under_layout.setVisibility(View.GONE);
                } else {
                    dmz_under_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Copies the stored DMZ settings onto the switch, the content rows and the four fields.
     */
    private void updateData() {
        // split takes a regex, so the dot is escaped. Indexes 0..3 below need a four-part address.
        String[] dmzip = advanceData.dmzIP.toString().split("\\.");
        if (advanceData.dmzIP.equals("0.0.0.0")) {
            EasyUtils.setSwitch((ImageButton) findViewById(R.id.dmz_control_button), false);
            dmz_content.setVisibility(View.GONE);
            dmz_underline.setVisibility(View.GONE);
            dmzenable = false;
        } else {
            EasyUtils.setSwitch((ImageButton) findViewById(R.id.dmz_control_button), advanceData.dmzEnable);
            dmzenable = advanceData.dmzEnable; //嘗試代換switch狀態
            if (advanceData.dmzEnable) {
                dmz_content.setVisibility(View.VISIBLE);
                dmz_underline.setVisibility(View.VISIBLE);
                EasyUtils.showKeyBoard(getContext(), ip_txt4);
            } else {
                dmz_content.setVisibility(View.GONE);
                dmz_underline.setVisibility(View.GONE);
            }
            ip_txt1.setText(dmzip[0]);
            ip_txt2.setText(dmzip[1]);
            ip_txt3.setText(dmzip[2]);
            ip_txt4.setText(dmzip[3]);
        }
        // Recomputed after the fields are filled, so it reflects the loaded address.
        nowIP = ip_txt1.getText().toString() + "." + ip_txt2.getText().toString() + "." + ip_txt3.getText().toString() + "." + ip_txt4.getText().toString(); //exactly dmzip to String
        ConstantClass.printForLog(getClass(), "dmzip = " + nowIP + ",advanceData.dmzIP = " + advanceData.dmzIP);
        // When both the stored and on-screen flags are off the layout stays hidden. Otherwise it
        // shows only for a non-blank octet whose address differs from the stored one.
        if (advanceData.dmzEnable == false && dmzenable == false) {
            dmz_under_layout.setVisibility(View.GONE);
        } else if (ip_txt4.getText().toString().length() >= 1 && ip_txt4.getText().toString().trim().length() != 0 && !nowIP.equals(advanceData.dmzIP)) {
            dmz_under_layout.setVisibility(View.VISIBLE);
        } else {
            dmz_under_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    /**
     * setTopBarStyleImp hides the right button, so this broadcast needs that button to become
     * visible.
     */
    @Override
    public void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
    }

    @Override
    public void onClickedOthersImp(int id) {
        switch (id) {
            case R.id.dmz_control_button:
                // Only the on-screen state flips. Nothing is sent until dmz_connect is tapped.
                dmzenable = !dmzenable; //若沒改變狀態，且保留舊狀態
                if (dmzenable != DeviceInformation.getInstance().getAdvanceData().isDmzEnable()
                        || (dmzenable && ip_txt4.getText().toString().trim().length() != 0 && !nowIP.equals(advanceData.dmzIP))) {
                    dmz_under_layout.setVisibility(View.VISIBLE);
                } else {
                    dmz_under_layout.setVisibility(View.GONE);
                }
                EasyUtils.setSwitch((ImageButton) findViewById(id), dmzenable);
                if (!dmzenable) {
                    dmz_content.setVisibility(View.GONE);
                    dmz_underline.setVisibility(View.GONE);
                    EasyUtils.closeKeybord(getContext(), ip_txt4);
                } else {
                    dmz_content.setVisibility(View.VISIBLE);
                    dmz_underline.setVisibility(View.VISIBLE);
                    ConstantClass.printForLog(getClass(), "dmzenable advanceData.dmzIP=" + advanceData.dmzIP);
                    if (advanceData.dmzIP.equals("0.0.0.0")) {
                        DeviceInformation device = DeviceInformation.getInstance();
                        InternetInfoData internetData = device.getInternetData();
                        if (device.getQuantumDevice() != null && device.getQuantumDevice().getLoginType() == 0 && device.getQuantumDevice().getIp() != null) {
                            ConstantClass.printForLog(getClass(), "getQuantumDevice.getIp=" + device.getQuantumDevice().getIp());
                            String[] lanip = device.getQuantumDevice().getIp().toString().split("\\."); //optimize: don't need get from internetdata, getip via ip address
                            ip_txt3.setText(lanip[2]); //only get ip[2], ip[0] & ip[1] equals M12 IP
                        } else if (internetData!=null && internetData.strLanIP != null&&!internetData.strLanIP.equals("")) { //To avoid null pointer exception still happen
                                ConstantClass.printForLog(getClass(), "internetData.strLanIP=" + internetData.strLanIP);
                                String[] lanip = internetData.strLanIP.split("\\.");
                                ip_txt3.setText(lanip[2]);
                        }
                    } else {
                        // With a stored address, its third octet is put back into the field.
                        String[] dmzip = advanceData.dmzIP.toString().split("\\.");
                        ip_txt3.setText(dmzip[2]);
                    }
                    EasyUtils.showKeyBoard(getContext(), ip_txt4);
                }
                break;
            case R.id.dmz_connect:
                // Nothing is saved unless the last octet parses to 2..253. valueOf re-formats the
                // number and drops leading zeros, e.g. "007" becomes "7".
                String ip4 = ip_txt4.getText().toString();
                try {
                    int num4 = Integer.parseInt(ip4);
                    if (num4 < 2 || num4 > 253) {
                        return;
                    } else {
                        ip4 = String.valueOf(num4);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                // Only the fourth octet is normalized. The other three are joined as typed.
                dmzIP = ip_txt1.getText() + "." + ip_txt2.getText() + "." + ip_txt3.getText() + "." + ip4;
                // No request is sent when both the address and the flag match the stored values.
                if (dmzIP.equals(advanceData.dmzIP) && dmzenable == advanceData.dmzEnable) //nothing changed
                {
                    return;
                }
                SetDmzIPCommand setDmzIPCommand = new SetDmzIPCommand(dmzIP, dmzenable);
                setDmzIPCommand.setDmzEnable(dmzenable);
                setDmzIPCommand.setDmzIP(dmzIP);
                // Sent with 0 before the request. Both onSuccess and onFailure send 4.
                EasyUtils.sendWaitingPageConfig(0, getContext());
                OkHttpManager.getInstance().configure(setDmzIPCommand, new OkHttpListener() {
                    @Override
                    public void onSuccess(String returnData) {
                        // Stored values change only on success, so later comparisons treat this
                        // choice as saved.
                        advanceData.dmzIP = dmzIP;
                        advanceData.dmzEnable = dmzenable;
                        EasyUtils.sendWaitingPageConfig(4, getContext());
                        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        // On failure advanceData stays unchanged and the page stays open.
                        EasyUtils.sendWaitingPageConfig(4, getContext());
                        e.getCode();
                    }

                    @Override
                    public void onMasterDisconnected() {

                    }

                    @Override
                    public void onSlaveDisconnected() {

                    }
                });
                break;
            case R.id.advance_dmz_contain:
                // Applies the same 2..253 clamp as the editor listeners after hiding the keyboard.
                EasyUtils.closeKeybord(getContext(), ip_txt4);
                String subip4 = ip_txt4.getText().toString();
                if (subip4.length() == 0 || subip4.trim().length() == 0 || Integer.parseInt(subip4) < 2) {
                    ip_txt4.setText("2");
                } else if (Integer.parseInt(subip4) > 253) {
                    ip_txt4.setText("253");
                }
                break;
        }
    }
}
