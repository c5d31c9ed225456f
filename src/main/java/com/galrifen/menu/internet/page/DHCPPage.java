/*
 * Lets the user edit the DHCP pool's start and end addresses, where only the third and fourth
 * octets of each are edit fields. The first two octets are taken from text views as they stand
 * when saving. findView loads the current range from the shared internet data in DeviceInformation
 * and splits it into octets. Each edit or keyboard action clamps the fourth octets.
 * checkTextIsChange then shows the save row only when the fields differ from the loaded values and
 * none is empty. Saving requires the start's last octet to be below the end's and sends
 * SetDHCPRangeCommand through OkHttpManager. On result 0 the new range is written back to the
 * shared data. If the last-octet check fails, an "open.dialog" broadcast is sent instead.
 */
package com.galrifen.menu.internet.page;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.internet.SetDHCPRangeCommand;
import com.galrifen.json.internet.InternetInfoData;
import com.galrifen.json.v2.ResultData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.HumaxOnEditorActionListener;
import com.galrifen.widget.edittext.HumaxEditText;

import lib.utils.BroadcastUtils;

public class DHCPPage extends BasePage implements View.OnClickListener {

    private TextView set_dhcp_save, sip_txt1, sip_txt2, eip_txt1, eip_txt2;
    private String startIP, endIP;
    /**
     * Octets of the range as loaded; they stay null when no range was available, and
     * dhcpRangeChange then treats any input as a change.
     */
    private String[] startip, endip;
    private EditText sip_txt3, eip_txt3;
    private HumaxEditText sip_txt4, eip_txt4;
    private LinearLayout dhcp_layout;
    private LinearLayout save_range_layout;
    private InternetInfoData internetData;

    public DHCPPage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.internet_dhcp;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton left, ImageButton right, TextView titleTxt) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));

        buttonSetting(left, R.drawable.btn_back, View.VISIBLE, true);
        buttonSetting(right, R.drawable.btn_header_help_b, View.GONE, true);

        titleTxt.setText(R.string.dhcp);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    protected void onBackgroundChangeImp(View view) {
        view.setBackground(null);
    }

    @Override
    public void findView() {
        set_dhcp_save = (TextView) this.findViewById(R.id.set_dhcp_save);
        set_dhcp_save.setOnClickListener(this);

        internetData = DeviceInformation.getInstance().getInternetData();
        sip_txt1 = (TextView) findViewById(R.id.sip_txt1);
        sip_txt2 = (TextView) findViewById(R.id.sip_txt2);
        sip_txt3 = (EditText) findViewById(R.id.sip_txt3);
        sip_txt4 = (HumaxEditText) findViewById(R.id.sip_txt4);

        eip_txt1 = (TextView) findViewById(R.id.eip_txt1);
        eip_txt2 = (TextView) findViewById(R.id.eip_txt2);
        eip_txt3 = (EditText) findViewById(R.id.eip_txt3);
        eip_txt4 = (HumaxEditText) findViewById(R.id.eip_txt4);
        save_range_layout = (LinearLayout) findViewById(R.id.save_range_layout);

        dhcp_layout = (LinearLayout) findViewById(R.id.dhcp_layout);
        dhcp_layout.setOnClickListener(this);

        if(internetData.strStartIP != null && !internetData.strStartIP.equals("") && internetData.strEndIP != null && !internetData.strEndIP.equals("")) {
            startip = internetData.strStartIP.toString().split("\\.");
            endip = internetData.strEndIP.toString().split("\\.");
            sip_txt3.setText(startip[2]);
            sip_txt4.setText(startip[3]);
            eip_txt3.setText(endip[2]);
            eip_txt4.setText(endip[3]);
        }

        sip_txt4.setOnEditorActionListener(new HumaxOnEditorActionListener(new HumaxOnEditorActionListener.OnEditorActionInvokeLisener() {
            @Override
            public void onInvoke(int actionID, KeyEvent event) {
                checkSIP4();
                checkTextIsChange();
                // Action ID 5 is the IME "next" action, which moves the keyboard to the end
                // address's fourth octet.
                if (actionID == 5) {
                    EasyUtils.showKeyBoard(getContext(), eip_txt4);
                }
            }
        }));
        // Pressing back while the keyboard is open validates the field as well, so leaving the
        // field this way still clamps it.
        sip_txt4.setOnKeyPreImeListener(new HumaxEditText.onKeyPreImeListener() {
            @Override
            public void onKeyCodeBack() {
                checkSIP4();
                checkTextIsChange();
            }
        });
        eip_txt4.setOnEditorActionListener(new HumaxOnEditorActionListener(new HumaxOnEditorActionListener.OnEditorActionInvokeLisener() {
            @Override
            public void onInvoke(int actionID, KeyEvent event) {
                checkEIP4();
                checkTextIsChange();
            }
        }));
        eip_txt4.setOnKeyPreImeListener(new HumaxEditText.onKeyPreImeListener() {
            @Override
            public void onKeyCodeBack() {
                checkEIP4();
                checkTextIsChange();
            }
        });

        setFilter();

        // The keyboard opens on the start's fourth octet as soon as the views are set up.
        EasyUtils.showKeyBoard(getContext(), sip_txt4);

    }

    private void checkSIP4() {
        String txt4 = EdittoString(sip_txt4);
        // Keeps the start's fourth octet within 10–253, otherwise resets it to 10: "5", "300" and
        // "" all become "10". The length check runs before parseInt, so overly long input is reset
        // without being parsed.
        if (!txt4.equals("") && (txt4.length() < 4 && Integer.parseInt(txt4) <= 253)) {
            if (Integer.parseInt(txt4) < 10) {
                sip_txt4.setText("10");
            }
        } else {
            sip_txt4.setText("10");
        }
    }

    private void checkEIP4() {
        String endString = EdittoString(eip_txt4);
        // Same bounds as the start octet, but any rejected value becomes 253, e.g. "7" or "254"
        // become "253".
        if (!endString.equals("") && (endString.length() < 4 && Integer.parseInt(endString) <= 253)) {
            if (Integer.parseInt(endString) < 10) {
                eip_txt4.setText("253");
            }
        } else {
            eip_txt4.setText("253");
        }
    }

    private void setFilter() {

        sip_txt4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Moves the caret to the end after each change, then reevaluates whether the save
                // row should show.
                sip_txt4.setSelection(sip_txt4.length());
                checkTextIsChange();
            }
        });
        eip_txt4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                eip_txt4.setSelection(eip_txt4.length());
                checkTextIsChange();
            }
        });

    }

    private void checkTextIsChange() {
        // The save row appears only when something differs from the loaded range and all four
        // fields are filled.
        if (dhcpRangeChange() && (!dhcpRangeblock())) {
            save_range_layout.setVisibility(View.VISIBLE);
        } else {
            save_range_layout.setVisibility(View.GONE);
        }
    }

    private boolean dhcpRangeblock() {
        boolean result = true;
        // Returns true when any of the four editable octets is empty.
        if (!(EdittoString(sip_txt3).equals("") || EdittoString(sip_txt4).equals("") || EdittoString(eip_txt3).equals("") || EdittoString(eip_txt4).equals(""))) {
            result = false;
        }
        return result;
    }

    private boolean dhcpRangeChange() {
        boolean result = false;
        // With no loaded range there is nothing to compare, so the input always counts as changed.
        if (startip == null || endip == null) {
            return true;
        }
        // Values are compared as strings, so "010" against a loaded "10" counts as a change.
        boolean sip4 = EdittoString(sip_txt3).equals(startip[2]) ? false : true;
        boolean sip5 = EdittoString(sip_txt4).equals(startip[3]) ? false : true;

        boolean eip4 = EdittoString(eip_txt3).equals(endip[2]) ? false : true;
        boolean eip5 = EdittoString(eip_txt4).equals(endip[3]) ? false : true;

        if (sip4 || sip5 || eip4 || eip5) {
            result = true;
        }
        return result;
    }

    private String EdittoString(EditText edit) {
        return edit.getText().toString();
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
    public void onClickedOthersImp(int idx) {
        switch (idx) {
            // Tapping the background clears focus from all four fields and clamps both fourth
            // octets; it does not recheck the save row itself, though the text watchers do when a
            // clamp changes a value.
            case R.id.dhcp_layout:
                ConstantClass.printForLog(getClass(), "dhcp_layout click");
                sip_txt3.clearFocus();
                sip_txt4.clearFocus();
                eip_txt3.clearFocus();
                eip_txt4.clearFocus();
                checkSIP4();
                checkEIP4();
                break;
            case R.id.set_dhcp_save:
                try {
                    startIP = sip_txt1.getText().toString() + "." + sip_txt2.getText().toString() + "." + sip_txt3.getText().toString() + "." + sip_txt4.getText().toString();
                    endIP = eip_txt1.getText().toString() + "." + eip_txt2.getText().toString() + "." + eip_txt3.getText().toString() + "." + eip_txt4.getText().toString();
                    // Saving stops quietly when any editable octet is empty or when both addresses
                    // match the loaded ones exactly.
                    if (sip_txt3.getText().toString().equals("") || sip_txt4.getText().toString().equals("") || eip_txt3.getText().toString().equals("") || eip_txt4.getText().toString().equals("") || (startIP.equals(internetData.strStartIP) && endIP.equals(internetData.strEndIP))) {
                        return;
                    } else {
                        // The two tests together mean start last octet < end last octet, e.g. 10
                        // and 253 sends the command, while 100 and 50 or 20 and 20 broadcast
                        // open.dialog; third octets are not compared.
                        if (Integer.parseInt(sip_txt4.getText().toString()) != Integer.parseInt(eip_txt4.getText().toString()) && (Integer.parseInt(sip_txt4.getText().toString()) <= Integer.parseInt(eip_txt4.getText().toString()))) {

                            SetDHCPRangeCommand setDHCPRangeCommand = new SetDHCPRangeCommand(startIP, endIP);

                            // A waiting page is configured with 0 before the request, and with 4
                            // after both success and failure.
                            EasyUtils.sendWaitingPageConfig(0, getContext());
                            OkHttpManager.getInstance().configure(setDHCPRangeCommand, new OkHttpListener() {
                                @Override
                                public void onSuccess(String succData) {
                                    ResultData rData = JsonHelper.parseJson(succData, ResultData.class);
                                    // Shared internet data takes the new range only on result 0,
                                    // but the back broadcast is sent whatever the result.
                                    if (rData.getResult() == 0) {
                                        DeviceInformation.getInstance().getInternetData().setStrStartIP(startIP);
                                        DeviceInformation.getInstance().getInternetData().setStrEndIP(endIP);
                                    }
                                    EasyUtils.sendWaitingPageConfig(4,getContext());
                                    BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
                                }

                                @Override
                                public void onMasterDisconnected() {

                                }

                                @Override
                                public void onSlaveDisconnected() {

                                }

                                @Override
                                public void onFailure(OkHttpException failuredata) {
                                    // On failure only the waiting page is updated; the page stays
                                    // open and the stored range is unchanged.
                                    EasyUtils.sendWaitingPageConfig(4, getContext());
                                    failuredata.getCode();
                                }
                            });
                        } else {
                            BroadcastUtils.onBroadcast().setAction("open.dialog").broadcast(getContext());
                        }
                    }
                } catch (Exception e) {
                    // Exceptions in building or sending the request, e.g. parseInt on non-numeric
                    // text, are only printed and the page stays as it is.
                    e.printStackTrace();
                }
                break;
        }
    }

}
