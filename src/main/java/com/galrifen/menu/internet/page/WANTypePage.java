/*
 * Lets the user pick the device's WAN mode (DHCP, PPPoE or static IP), shows the matching input
 * panel and sends the chosen settings to the device over HTTP. The shared WAN record in
 * DeviceInformation is the source of truth: updateData copies it into the views, getConfiguration
 * refreshes it from the device and then reruns updateData, and a successful save in setWANType
 * writes the new values back into it before leaving the page. The static field WANType tracks the
 * mode currently shown. Both the spinner listener and the dropdown adapter read and write WANType,
 * so the check mark follows the selection.
 */
package com.galrifen.menu.internet.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.internet.GetWANCommand;
import com.galrifen.http.module.internet.SetPPPOETypeCommand;
import com.galrifen.http.module.internet.SetStaticTypeCommand;
import com.galrifen.http.module.internet.SetWANTypeCommand;
import com.galrifen.json.internet.WANInfoData;
import com.galrifen.json.v2.ResultData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.observer.IPV6EditorListener;
import com.galrifen.utils.observer.TextChangeWatcher;
import com.galrifen.widget.edittext.HumaxEditText;
import com.galrifen.widget.spinner.RobotoRegularSpinner;

import lib.utils.BroadcastUtils;

public class WANTypePage extends BasePage implements OverTheAir {

    /**
     * Two input panels. The PPPoE panel holds the user name and password. The static panel holds
     * the four-octet IP, gateway, mask and three DNS fields.
     */
    private View pppoe_main_layout, pppoe_static_layout;
    private RelativeLayout wan_type_layout;
    private RobotoRegularSpinner wan_type_spinner;
    private EditText wan_pppoe_name, wan_pppoe_pwd;
    private ImageView wan_type_icon;
    private ImageButton pppoe_pwd_btn;
    private Context context;
    private Handler handler;
    private ResultData rData;
    /**
     * Twenty-four octet fields: six addresses (IP, gateway, mask, DNS1 to DNS3) of four fields
     * each, in that order. findView gives every one of them the same 0xff input limit.
     */
    private int[] ids = new int[]{R.id.sip_txt1, R.id.sip_txt2, R.id.sip_txt3, R.id.sip_txt4,
            R.id.gip_txt1, R.id.gip_txt2, R.id.gip_txt3, R.id.gip_txt4,
            R.id.subip_txt1, R.id.subip_txt2, R.id.subip_txt3, R.id.subip_txt4,
            R.id.d1ip_txt1, R.id.d1ip_txt2, R.id.d1ip_txt3, R.id.d1ip_txt4,
            R.id.d2ip_txt1, R.id.d2ip_txt2, R.id.d2ip_txt3, R.id.d2ip_txt4,
            R.id.d3ip_txt1, R.id.d3ip_txt2, R.id.d3ip_txt3, R.id.d3ip_txt4,
    };

    /**
     * The context is stored in a field because findView uses it to load the three spinner labels.
     */
    public WANTypePage(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.internet_wan_type;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton titleLeftBtn, ImageButton titleRightBtn, TextView titleTxtView) {

        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(titleLeftBtn, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(titleRightBtn, R.drawable.btn_header_help_b, View.GONE, true);
        titleTxtView.setText(R.string.ipv6_wan_type);

    }

    @Override
    protected void onBackgroundChangeImp(View pageRootView) {
        // Clears the background of the page root so nothing is drawn behind this page's own
        // layout.
        pageRootView.setBackground(null);
    }

    @Override
    public void findView() {
        // The handler is tied to the thread that runs findView. getConfiguration posts its view
        // updates through it, so findView must run before any fetch completes.
        handler = new Handler();

        wan_type_layout = (RelativeLayout) findViewById(R.id.wan_type_layout);
        wan_pppoe_name = (EditText) findViewById(R.id.wan_pppoe_name);
        wan_pppoe_pwd = (EditText) findViewById(R.id.wan_pppoe_pwd);
        wan_type_spinner = (RobotoRegularSpinner) findViewById(R.id.wan_type_spinner);
        wan_type_icon = (ImageView) findViewById(R.id.wan_type_icon);
        wan_type_layout.setOnClickListener(this);

        pppoe_main_layout = findViewById(R.id.pppoe_main_layout);
        pppoe_static_layout = findViewById(R.id.pppoe_static_layout);

        pppoe_pwd_btn = (ImageButton) findViewById(R.id.pppoe_pwd_btn);
        pppoe_pwd_btn.setOnClickListener(this);

        wan_pppoe_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The label order must match the mode numbers used elsewhere: position 0 is DHCP, 1 is
        // PPPoE and 2 is static.
        String[] wantypeList = {context.getString(R.string.dhcp), context.getString(R.string.pppoe), context.getString(R.string.staticip)};

        WANTypeAdapter wanAdapter = new WANTypeAdapter(context, R.layout.a_dropdown_roboto_regular, wantypeList);
        wan_type_spinner.setAdapter(wanAdapter);

        findViewById(R.id.wan_type_save).setOnClickListener(this);
        findViewById(R.id.internet_wan_type_main).setOnClickListener(this);

        // The listeners are installed before updateData runs. updateData also sets the wanInfoData
        // field, which the PPPoE branch of the selection listener reads.
        addLinstener();
        updateData();

        IPV6EditorListener iplisener;
        HumaxEditText text;
        // Each octet field gets a key/editor listener and a text watcher, both built with an upper
        // bound of 0xff (255).
        for (int i = 0; i < ids.length; i++) {
            text = (HumaxEditText) findViewById(ids[i]);
            iplisener = new IPV6EditorListener(text, 0xff);
            text.setOnKeyPreImeListener(iplisener);
            text.setOnEditorActionListener(iplisener);
            text.addTextChangedListener(new TextChangeWatcher(text, 0xff));
        }

    }

    /**
     * This field is static, so every instance of this page shares it. A new page keeps the
     * previous page's value until updateData overwrites it from the stored WAN record.
     */
    private static int WANType = 0; // DHCP = 0 , PPPoE = 1 , staticIP = 2
    private void addLinstener() {
        wan_type_spinner.setOnTouchListener((v, ev) -> {
            wan_type_icon.setImageResource(R.drawable.btn_arrow_up);
            // let the spinner keep handling the touch
            return false;
        });
        // Selecting an item updates WANType and the spinner label and shows only the panel for
        // that mode. Choosing PPPoE refills the name and password from the stored record, so edits
        // that were never saved are lost. Nothing is sent to the device here.
        wan_type_spinner.setOnItemSelectedListener((parent, view, pos, id) -> {
            if (pos == 0) {
                WANType = 0;
                wan_type_spinner.setText(R.string.dhcp);
                pppoe_main_layout.setVisibility(View.GONE);
                pppoe_static_layout.setVisibility(View.GONE);


            } else if (pos == 1) {
                WANType = 1;
                wan_type_spinner.setText(R.string.pppoe);
                pppoe_main_layout.setVisibility(View.VISIBLE);
                pppoe_static_layout.setVisibility(View.GONE);
                wan_pppoe_name.setText(wanInfoData.getPppUser());
                wan_pppoe_pwd.setText(wanInfoData.getPppPass());

            } else if (pos == 2) {
                WANType = 2;
                wan_type_spinner.setText(R.string.staticip);
                pppoe_main_layout.setVisibility(View.GONE);
                pppoe_static_layout.setVisibility(View.VISIBLE);

            }
            wan_type_spinner.dismissPop();

        });

        // When the popup closes, the arrow icon flips back to pointing down.
        wan_type_spinner.setOnDismissListener(() -> wan_type_icon.setImageResource(R.drawable.btn_arrow_down));
    }

    @Override
    public void enablePage() {

    }

    private WANInfoData wanInfoData;

    @Override
    public void getConfiguration() {

        // Fetches the current WAN settings. A waiting overlay stays shown until a failure or a
        // reply arrives.
        GetWANCommand cmd = new GetWANCommand();
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        OkHttpManager.getInstance().configure(cmd, new OkHttpListener() {
            @Override
            public void onFailure(OkHttpException e) {
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                e.getCode();
            }

            @Override
            public void onSuccess(String returnData) {
                ConstantClass.printForLog(WANTypePage.this.getClass(), "InternetCommand returnData = " + returnData);
                // This local variable shadows the wanInfoData field. The parsed reply is only a
                // source of values to copy.
                WANInfoData wanInfoData = JsonHelper.parseJson(returnData, WANInfoData.class);
                if (wanInfoData != null) {
                    // Only a reply whose result is 0 is applied. A reply that can't be parsed or
                    // has a nonzero result leaves the stored record and the views unchanged.
                    if (wanInfoData.result == 0) {
                        // The values are copied into the existing shared object rather than
                        // replacing it, so the wanInfoData field keeps pointing at the same record
                        // and sees the new values.
                        WANInfoData wanInfoData2 = DeviceInformation.getInstance().getWANData();
                        wanInfoData2.setType(wanInfoData.getType());
                        wanInfoData2.setPppPass(wanInfoData.getPppPass());
                        wanInfoData2.setPppUser(wanInfoData.getPppUser());
                        wanInfoData2.setIp(wanInfoData.getIp());
                        wanInfoData2.setGw(wanInfoData.getGw());
                        wanInfoData2.setMask(wanInfoData.getMask());
                        wanInfoData2.setDns1(wanInfoData.getDns1());
                        wanInfoData2.setDns2(wanInfoData.getDns2());
                        wanInfoData2.setDns3(wanInfoData.getDns3());
                        // updateData is posted to the handler so that it touches the views on the
                        // thread that created the handler, not on the callback's thread.
                        handler.post(() -> {
                            updateData();
                        });
                    }
                }
                // This line runs for every reply, whether or not it was applied, so the waiting
                // overlay never stays stuck after a response.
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
     * Copies the shared WAN record into the page. The type decides the spinner label, which panel
     * is visible and WANType; any other type value leaves them as they were. The static address
     * fields are then filled whatever the type.
     */
    private void updateData() {

        wanInfoData = DeviceInformation.getInstance().getWANData();

        if (wanInfoData.getType() == 0) {// DHCP
            WANType = 0;
            wan_type_spinner.setText(R.string.dhcp);
            pppoe_main_layout.setVisibility(View.GONE);
            pppoe_static_layout.setVisibility(View.GONE);
        } else if (wanInfoData.getType() == 1) {// PPP
            // Only the PPPoE branch writes the name and password fields. For the other modes those
            // fields keep their previous text.
            wan_pppoe_name.setText(wanInfoData.getPppUser());
            wan_pppoe_pwd.setText(wanInfoData.getPppPass());
            WANType = 1;
            wan_type_spinner.setText(R.string.pppoe);
            pppoe_main_layout.setVisibility(View.VISIBLE);
            pppoe_static_layout.setVisibility(View.GONE);
        } else if (wanInfoData.getType() == 2) {// Static
            WANType = 2;
            wan_type_spinner.setText(R.string.staticip);
            pppoe_main_layout.setVisibility(View.GONE);
            pppoe_static_layout.setVisibility(View.VISIBLE);
        }

        updateStaticData();
    }

    /**
     * Splits each stored dotted address on literal dots and fills its four fields. Each address
     * has its own try block, so one bad address doesn't stop the rest. If the address is null the
     * exception is caught and its fields stay unchanged. If it has fewer than four parts, the
     * fields before the missing index are filled and the rest keep their old text. For example,
     * "10.0.1" fills three fields and then throws at ip[3].
     */
    private void updateStaticData() {
        String[] ip = {};
        try {
            ip = wanInfoData.getIp().split("\\.");
            ((EditText) findViewById(R.id.sip_txt1)).setText(ip[0]);
            ((EditText) findViewById(R.id.sip_txt2)).setText(ip[1]);
            ((EditText) findViewById(R.id.sip_txt3)).setText(ip[2]);
            ((EditText) findViewById(R.id.sip_txt4)).setText(ip[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ip = wanInfoData.getGw().split("\\.");
            ((EditText) findViewById(R.id.gip_txt1)).setText(ip[0]);
            ((EditText) findViewById(R.id.gip_txt2)).setText(ip[1]);
            ((EditText) findViewById(R.id.gip_txt3)).setText(ip[2]);
            ((EditText) findViewById(R.id.gip_txt4)).setText(ip[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ip = wanInfoData.getMask().split("\\.");
            ((EditText) findViewById(R.id.subip_txt1)).setText(ip[0]);
            ((EditText) findViewById(R.id.subip_txt2)).setText(ip[1]);
            ((EditText) findViewById(R.id.subip_txt3)).setText(ip[2]);
            ((EditText) findViewById(R.id.subip_txt4)).setText(ip[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ip = wanInfoData.getDns1().split("\\.");
            ((EditText) findViewById(R.id.d1ip_txt1)).setText(ip[0]);
            ((EditText) findViewById(R.id.d1ip_txt2)).setText(ip[1]);
            ((EditText) findViewById(R.id.d1ip_txt3)).setText(ip[2]);
            ((EditText) findViewById(R.id.d1ip_txt4)).setText(ip[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ip = wanInfoData.getDns2().split("\\.");
            ((EditText) findViewById(R.id.d2ip_txt1)).setText(ip[0]);
            ((EditText) findViewById(R.id.d2ip_txt2)).setText(ip[1]);
            ((EditText) findViewById(R.id.d2ip_txt3)).setText(ip[2]);
            ((EditText) findViewById(R.id.d2ip_txt4)).setText(ip[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ip = wanInfoData.getDns3().split("\\.");
            ((EditText) findViewById(R.id.d3ip_txt1)).setText(ip[0]);
            ((EditText) findViewById(R.id.d3ip_txt2)).setText(ip[1]);
            ((EditText) findViewById(R.id.d3ip_txt3)).setText(ip[2]);
            ((EditText) findViewById(R.id.d3ip_txt4)).setText(ip[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onClickedTitleBarLeftButton() {
        ConstantClass.printForLog("WANTYPE ", "ACTION_PREVIOUS_PAGE");
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back")
                .broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page")
                .broadcast(getContext());
    }

    @Override
    protected void onClickedOthersImp(int btnID) {
        switch (btnID) {
            case R.id.wan_type_layout:
                // The arrow flips up on every click of the row, including the click that closes
                // the popup.
                wan_type_icon.setImageResource(R.drawable.btn_arrow_up);
                if (wan_type_spinner.isPopping()) {
                    wan_type_spinner.dismissPop();
                } else {
                    wan_type_spinner.showPop();
                }
                break;
            case R.id.wan_type_save:
                setWANType();

                break;
            case R.id.pppoe_pwd_btn:
                EasyUtils.setTransformationMethod(wan_pppoe_pwd, pppoe_pwd_btn);
                break;
        }
    }

    /**
     * Clamps an octet field in place. Text of two or more characters is clamped into 0..val: with
     * val 255, "300" becomes "255" and "-5" becomes "0". A single character is never changed. Text
     * that isn't a number, such as "1a", is replaced by "0".
     */
    private void checkText(EditText et, int val) {
        try {
            if (et.getText().toString().length() > 1) {
                if (Integer.parseInt(et.getText().toString()) < 0) {
                    et.setText(String.valueOf(0));
                } else if (Integer.parseInt(et.getText().toString()) > val) {
                    et.setText(String.valueOf(val));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            et.setText(String.valueOf(0));
        }
    }

    /**
     * Returns true only for a non-empty field whose integer value lies in 0..val inclusive. With
     * val 255, "255" passes, while "256", "" and "x" fail.
     */
    private boolean vaildText(EditText et, int val) {
        try {
            if (et.getText().toString().length() > 0) {
                if (Integer.parseInt(et.getText().toString()) >= 0 && Integer.parseInt(et.getText().toString()) <= val) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads a field as an int. Blank or non-numeric text gives 0. The parse drops leading zeros,
     * so "007" gives 7.
     */
    private int getEditorInt(EditText et) {
        try {
            return Integer.parseInt(et.getText().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }


    /**
     * Checks the input against the stored record, builds a command for the selected mode, sends
     * it, and on a 0 result updates the shared record and goes back. The checks below run only
     * when the selected mode equals the stored type. When the mode was changed, the command is
     * sent without them.
     */
    private void setWANType() {
        SetWANTypeCommand cmd;
        cmd = new SetWANTypeCommand(0);
        final String name = wan_pppoe_name.getText().toString();
        final String pass = wan_pppoe_pwd.getText().toString();

        // If nothing changed for the same mode, no request is sent. DHCP has no settings, and
        // PPPoE with the same name and password is skipped.
        if (wanInfoData.getType() == WANType) {
            if (WANType == 0) {
                return;
            } else if (WANType == 1) {
                // Both fields must contain something other than whitespace, so "  " is treated as
                // blank.
                if (name.trim().equals("") || pass.trim().equals("")) {
                    Toast.makeText(getContext(), getContext().getText(R.string.invalid_format), Toast.LENGTH_LONG).show();
                    return;
                }
                // With both stored credentials null there is nothing to compare against, so the
                // request always goes out. If only one is null, equals returns false and the
                // request also goes out.
                if (wanInfoData.pppUser == null && wanInfoData.pppPass == null) {

                } else if (name.equals(wanInfoData.pppUser) && pass.equals(wanInfoData.pppPass)) {
                    return;
                }
            } else if (WANType == 2) {


                // Only the IP, mask and gateway octets must each be 0..255 and non-empty. The
                // three DNS addresses are built without this check.
                if (
                        !vaildText((EditText) findViewById(R.id.sip_txt1), 0xff) ||
                                !vaildText((EditText) findViewById(R.id.sip_txt2), 0xff) ||
                                !vaildText((EditText) findViewById(R.id.sip_txt3), 0xff) ||
                                !vaildText((EditText) findViewById(R.id.sip_txt4), 0xff) ||
                                !vaildText((EditText) findViewById(R.id.subip_txt1), 0xff) ||
                                !vaildText((EditText) findViewById(R.id.subip_txt2), 0xff) ||
                                !vaildText((EditText) findViewById(R.id.subip_txt3), 0xff) ||
                                !vaildText((EditText) findViewById(R.id.subip_txt4), 0xff) ||
                                !vaildText((EditText) findViewById(R.id.gip_txt1), 0xff) ||
                                !vaildText((EditText) findViewById(R.id.gip_txt2), 0xff) ||
                                !vaildText((EditText) findViewById(R.id.gip_txt3), 0xff) ||
                                !vaildText((EditText) findViewById(R.id.gip_txt4), 0xff)
                ) {
                    Toast.makeText(getContext(), getContext().getText(R.string.invalid_format), Toast.LENGTH_LONG).show();
                    return;
                }

            }
        }

        // DHCP keeps the plain command built with 0. PPPoE and static mode use subclasses that
        // carry their extra settings.
        if (WANType == 1) {
            cmd = new SetPPPOETypeCommand();
            ((SetPPPOETypeCommand) cmd).setPppUser(name);
            ((SetPPPOETypeCommand) cmd).setPppPass(pass);
        } else if (WANType == 2) {
            cmd = new SetStaticTypeCommand();
            String ip = getEditorInt((EditText) findViewById(R.id.sip_txt1)) + ".";
            ip += getEditorInt((EditText) findViewById(R.id.sip_txt2)) + ".";
            ip += getEditorInt((EditText) findViewById(R.id.sip_txt3)) + ".";
            ip += getEditorInt((EditText) findViewById(R.id.sip_txt4));
            ((SetStaticTypeCommand) cmd).setIp(ip);

            String mask = getEditorInt((EditText) findViewById(R.id.subip_txt1)) + ".";
            mask += getEditorInt((EditText) findViewById(R.id.subip_txt2)) + ".";
            mask += getEditorInt((EditText) findViewById(R.id.subip_txt3)) + ".";
            mask += getEditorInt((EditText) findViewById(R.id.subip_txt4));
            ((SetStaticTypeCommand) cmd).setMask(mask);

            String gw = getEditorInt((EditText) findViewById(R.id.gip_txt1)) + ".";
            gw += getEditorInt((EditText) findViewById(R.id.gip_txt2)) + ".";
            gw += getEditorInt((EditText) findViewById(R.id.gip_txt3)) + ".";
            gw += getEditorInt((EditText) findViewById(R.id.gip_txt4));
            ((SetStaticTypeCommand) cmd).setGw(gw);

            String dns1 = getEditorInt((EditText) findViewById(R.id.d1ip_txt1)) + ".";
            dns1 += getEditorInt((EditText) findViewById(R.id.d1ip_txt2)) + ".";
            dns1 += getEditorInt((EditText) findViewById(R.id.d1ip_txt3)) + ".";
            dns1 += getEditorInt((EditText) findViewById(R.id.d1ip_txt4));
            ((SetStaticTypeCommand) cmd).setDns1(dns1);

            String dns2 = getEditorInt((EditText) findViewById(R.id.d2ip_txt1)) + ".";
            dns2 += getEditorInt((EditText) findViewById(R.id.d2ip_txt2)) + ".";
            dns2 += getEditorInt((EditText) findViewById(R.id.d2ip_txt3)) + ".";
            dns2 += getEditorInt((EditText) findViewById(R.id.d2ip_txt4));
            ((SetStaticTypeCommand) cmd).setDns2(dns2);

            String dns3 = getEditorInt((EditText) findViewById(R.id.d3ip_txt1)) + ".";
            dns3 += getEditorInt((EditText) findViewById(R.id.d3ip_txt2)) + ".";
            dns3 += getEditorInt((EditText) findViewById(R.id.d3ip_txt3)) + ".";
            dns3 += getEditorInt((EditText) findViewById(R.id.d3ip_txt4));
            ((SetStaticTypeCommand) cmd).setDns3(dns3);
        }
        // The command is held in a final variable so the callback can read the exact addresses
        // that were sent and store them on success.
        final SetWANTypeCommand resultCommand = cmd;

        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        OkHttpManager.getInstance().configure(cmd, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                ResultData rData = JsonHelper.parseJson(returnData, ResultData.class);
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                // The overlay is hidden before the result is checked. On a nonzero or unreadable
                // result the page stays open, shows no message and leaves the record unchanged.
                if (rData != null && rData.getResult() == 0) {
                    WANInfoData wanInfoData2 = DeviceInformation.getInstance().getWANData();
                    wanInfoData2.setType(WANType);
                    if (WANType == 0) {
                        // Switching to DHCP clears the stored PPPoE credentials. Static addresses
                        // are left as they are.
                        wanInfoData2.setPppUser("");
                        wanInfoData2.setPppPass("");
                    } else if (WANType == 1) {
                        wanInfoData2.setPppPass(pass);
                        wanInfoData2.setPppUser(name);
                    } else if (WANType == 2) {
                        wanInfoData2.setIp(((SetStaticTypeCommand) resultCommand).getIp());
                        wanInfoData2.setGw(((SetStaticTypeCommand) resultCommand).getGw());
                        wanInfoData2.setMask(((SetStaticTypeCommand) resultCommand).getMask());
                        wanInfoData2.setDns1(((SetStaticTypeCommand) resultCommand).getDns1());
                        wanInfoData2.setDns2(((SetStaticTypeCommand) resultCommand).getDns2());
                        wanInfoData2.setDns3(((SetStaticTypeCommand) resultCommand).getDns3());
                    }

                    // After a successful save, the page leaves by the same back broadcast that the
                    // title bar back button sends.
                    onClickedTitleBarLeftButton();
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                ConstantClass.printForLog(WANTypePage.this.getClass(), "====>fail e.getCode() =  " + e.getCode());
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                e.getCode();
            }

            @Override
            public void onMasterDisconnected() {

            }

            @Override
            public void onSlaveDisconnected() {

            }
        });

    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    public void onGlobalLayout() {
        // While the page is visible, records a vertical position in LabelY: the window Y of
        // wifi_name_layout plus the top offset of network_ssid_txt. For example, a layout at
        // window Y 300 with a text top of 40 gives 340. If either view isn't in this layout,
        // nothing is recorded.
        if (getVisibility() == View.VISIBLE) {
            final int[] loc = new int[]{0, 0};
            View view = findViewById(R.id.network_ssid_txt);
            View scroll = findViewById(R.id.wifi_name_layout);
            if (view != null && scroll != null) {
                scroll.getLocationInWindow(loc);
                LabelY = loc[1] + view.getTop();
            }

        }
    }

    /**
     * Dropdown rows for the three WAN modes. The row matching the current WANType shows a blue
     * check mark on its right.
     */
    private class WANTypeAdapter extends ArrayAdapter {
        private int resourceId;
        private String[] mItem;
        private Context mContext;

        public WANTypeAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
            this.mContext = context;
            this.resourceId = resource;
            this.mItem = objects;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            View view = mInflater.inflate(resourceId, null);
            TextView drop_txt = (TextView) view.findViewById(R.id.drop_txt);
            if (position == 0) {
                drop_txt.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                drop_txt.setText(mItem[0]);
            } else if (position == 1) {
                drop_txt.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                drop_txt.setText(mItem[1]);
            } else if (position == 2) {
                drop_txt.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                drop_txt.setText(mItem[2]);
            }
            // The check icon is rescaled to middle_space by small_space on each call, which gives
            // it a fixed size whatever the source bitmap's size.
            Drawable d = mContext.getResources().getDrawable(R.drawable.ic_check_blue);
            Bitmap bitmapOrg = ((BitmapDrawable) d).getBitmap();
            Drawable btn_jump = new BitmapDrawable(mContext.getResources(), Bitmap.createScaledBitmap(bitmapOrg,
                    (int) mContext.getResources().getDimension(R.dimen.middle_space),
                    (int) mContext.getResources().getDimension(R.dimen.small_space), true));
            // WANType is read when the row is built, so the mark follows the last selection or the
            // last loaded type.
            if (position == 0 && WANType == 0) {
                drop_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, btn_jump, null);
            } else if (position == 1 && WANType == 1) {
                drop_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, btn_jump, null);
            } else if (position == 2 && WANType == 2) {
                drop_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, btn_jump, null);
            }
            // Left padding is small_space and right padding is xspace, which keeps the label and
            // the check mark off the row edges.
            drop_txt.setPadding((int) mContext.getResources().getDimension(R.dimen.small_space), 0,
                    (int) mContext.getResources().getDimension(R.dimen.xspace), 0);
            return view;
        }

    }

}
