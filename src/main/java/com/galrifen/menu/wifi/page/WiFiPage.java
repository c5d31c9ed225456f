/*
 * Shows and edits the router's main Wi-Fi and guest network settings: network name, password,
 * hidden-SSID switch, guest switch and security type. Values come from the WiFIData held by
 * DeviceInformation. getConfiguration refreshes that object from the device with a GetWiFiCommand,
 * and updateData copies it into the views. Each change (guest switch, hide switch or security
 * type) sends a SetWiFiCommand that carries every current field with one value swapped, and writes
 * that value back into wiFIData only when the reply's result is 0. The static securityType is
 * shared with the nested adapter so the drop-down can mark the active choice, and name and QR code
 * clicks are passed on as broadcasts.
 */
package com.galrifen.menu.wifi.page;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.wifi.GetWiFiCommand;
import com.galrifen.http.module.wifi.SetWiFiCommand;
import com.galrifen.json.v2.ResultData;
import com.galrifen.json.wifi.WiFIData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.widget.spinner.RobotoRegularSpinner;

import lib.utils.BroadcastUtils;

/**
 * Every view that findView gives this page as its click listener has a matching case, keyed by
 * resource id, in onClickedOthersImp.
 */
public class WiFiPage extends BasePage implements OverTheAir {
    private ImageButton wifi_guest_btn;
    private ImageButton wifi_hide_btn;
    private ImageView wifi_name_btn;
    private ImageButton wifi_pwd_btn;
    private ImageView wifi_gname_btn;
    private ImageButton wifi_gpwd_btn;
    private RelativeLayout wifi_security_layout;
    private LinearLayout wifi_come_message;
    private LinearLayout wifi_qrcode;
    private TextView wifi_ssid_name, guest_wifi_ssid_name, wifi_ssid_pwd,
            guest_wifi_password;
    private RobotoRegularSpinner wifi_security;
    private ImageView wifi_security_icon;
    private Context context;
    /**
     * Refers to the DeviceInformation WiFIData as of the last updateData or successful
     * getConfiguration. All three set commands build their payload from it.
     */
    private WiFIData wiFIData;
    private SetWiFiCommand setWiFiCommand;
    /**
     * These hold pending values for the hide and guest switches. A click sets them to the flipped
     * state, the next command sends them, and updateData resets them from wiFIData.
     */
    private boolean hdieEnable, guestEnable;
    /**
     * Created in findView without a looper argument, so work posted here runs on the looper of the
     * thread that called findView. getConfiguration uses it to apply results to the views.
     */
    private Handler handler;

    public WiFiPage(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private String SecurityName;
    /**
     * Static, so all WiFiPage instances share it and the static SecurityAdapter can read it. 0
     * stands for security1 and 1 for security2, matching the drop-down positions.
     */
    private static int securityType = 0;
    private static String security1 = "WPA2-PSK(AES)";
    private static String security2 = "WPA2/WPA-PSK(AES/TKIP)";

    @Override
    public void findView() {
        handler = new Handler();
        wifi_guest_btn = findViewById(R.id.wifi_guest_btn);
        wifi_hide_btn = findViewById(R.id.wifi_hide_btn);
        wifi_name_btn = findViewById(R.id.wifi_name_btn);
        wifi_pwd_btn = findViewById(R.id.wifi_pwd_btn);
        wifi_gname_btn = findViewById(R.id.wifi_gname_btn);
        wifi_gpwd_btn = findViewById(R.id.wifi_gpwd_btn);
        wifi_security_layout = findViewById(R.id.wifi_security_layout);
        wifi_come_message = findViewById(R.id.wifi_come_message);
        wifi_qrcode = findViewById(R.id.wifi_qrcode);
        wifi_ssid_name = findViewById(R.id.wifi_ssid_name);
        wifi_ssid_pwd = findViewById(R.id.wifi_ssid_pwd);
        guest_wifi_password = (TextView) findViewById(R.id.guest_wifi_password);
        guest_wifi_ssid_name = (TextView) findViewById(R.id.guest_wifi_ssid_name);
        wifi_security = (RobotoRegularSpinner) findViewById(R.id.wifi_security);
        wifi_security_icon = findViewById(R.id.wifi_security_icon);

        // The main and guest headings get the same label, joined from two string resources.
        String ssid_text = getResources().getText(R.string.ssid_netwok_name) + " & " + getResources().getText(R.string.login_pwd);

        ((TextView) findViewById(R.id.network_guest_ssid_txt)).setText(ssid_text);
        ((TextView) findViewById(R.id.network_ssid_txt)).setText(ssid_text);

        wifi_guest_btn.setOnClickListener(this);
        wifi_hide_btn.setOnClickListener(this);
        wifi_name_btn.setOnClickListener(this);
        wifi_pwd_btn.setOnClickListener(this);
        wifi_gname_btn.setOnClickListener(this);
        wifi_gpwd_btn.setOnClickListener(this);
        wifi_come_message.setOnClickListener(this);
        wifi_qrcode.setOnClickListener(this);
        wifi_security_layout.setOnClickListener(this);

        int[] ids = new int[]{
                R.id.wifi_name_layout,
                R.id.wifi_better_name_layout
        };
        // These two rows open the same pages as their name buttons; see the matching cases in
        // onClickedOthersImp.
        for (int id : ids) findViewById(id).setOnClickListener(this);

        // Both passwords start masked. The eye buttons toggle the masking through
        // EasyUtils.setTransformationMethod.
        wifi_ssid_pwd
                .setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
        guest_wifi_password
                .setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
        // The order matters: position 0 must be security1 and position 1 security2, because the
        // selection listener and the adapter both map positions straight to securityType.
        String[] secList = new String[]{
                security1,
                security2,
        };
        SecurityAdapter securityAdapter = new SecurityAdapter(context,
                R.layout.a_dropdown_roboto_regular, secList);
        wifi_security.setAdapter(securityAdapter);
        addLinstener();
        // This fills the views from whatever WiFIData DeviceInformation holds now, before any
        // fresh read from the device.
        updateData();
    }

    private void addLinstener() {
        // Returning false leaves the touch to the spinner. The listener only turns the arrow up.
        wifi_security.setOnTouchListener((v, event) -> {
            wifi_security_icon
                    .setImageResource(R.drawable.btn_arrow_up);
            return false;
        });
        wifi_security
                .setOnItemSelectedListener((parent, view, position, id) -> {
                    if (position == 0) {
                        securityType = 0;
                        setSecurityType(0);
                    } else if (position == 1) {
                        securityType = 1;
                        setSecurityType(1);
                    }
                    wifi_security.dismissPop();
                });
        wifi_security.setOnDismissListener(() -> {
            wifi_security_icon
                    .setImageResource(R.drawable.btn_arrow_down);
        });
    }

    /**
     * Reads the current settings from the device while the waiting page is shown. On a parsed
     * reply with nresult 0, seven fields are written through the DeviceInformation WiFIData and
     * the views are refreshed through handler. A null parse or a non-zero nresult leaves the
     * stored data and the views unchanged. Both the success and failure callbacks hide the waiting
     * page.
     */
    @Override
    public void getConfiguration() {
        final GetWiFiCommand getWiFiCommand = new GetWiFiCommand();
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        OkHttpManager.getInstance().configure(getWiFiCommand, new OkHttpListener() {
            public void onMasterDisconnected() {
            }

            public void onSlaveDisconnected() {
            }


            public void onSuccess(String module) {
                ConstantClass.printForLog(getClass(), "getWiFiCommand returnData = " + module);
                // This local wiFIData shadows the field, which is why the field is reached through
                // WiFiPage.this.
                WiFIData wiFIData = JsonHelper.parseJson(module, WiFIData.class);
                if (wiFIData != null && wiFIData.nresult == 0) {
                    WiFiPage.this.wiFIData = DeviceInformation.getInstance().getWiFIData();
                    WiFiPage.this.wiFIData.setStrSsid(wiFIData.strSsid);
                    WiFiPage.this.wiFIData.setSecurityType(wiFIData.securityType);
                    WiFiPage.this.wiFIData.setStrPassword(wiFIData.strPassword);
                    WiFiPage.this.wiFIData.setnHideSSID(wiFIData.nHideSSID);
                    WiFiPage.this.wiFIData.setnGuestNetwork(wiFIData.nGuestNetwork);
                    WiFiPage.this.wiFIData.setStrGuestSSID(wiFIData.strGuestSSID);
                    WiFiPage.this.wiFIData.setStrGuestPwd(wiFIData.strGuestPwd);
                    ConstantClass.printForLog(WiFiPage.this.getClass(), "returnData getStrSsid = " + wiFIData.strSsid + ",getnHideSSID = " + wiFIData.getnHideSSID() + ",getnGuestNetwork = " + wiFIData.getnGuestNetwork() + ",getStrGuestSSID = "
                            + wiFIData.getStrGuestSSID());
                    // The views are updated through handler rather than directly inside the
                    // callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateData();
                        }
                    });
                }
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
            }


            public void onFailure(OkHttpException e) {
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                e.getCode();
            }
        });
    }

    /**
     * Reloads wiFIData from DeviceInformation and copies it into every view and both switch flags.
     * The guest group is visible only while the guest network is on. A security type of 0 shows
     * security1; any other value shows security2 and sets securityType to 1, so a stored 2 also
     * shows the TKIP label. The WiFIData returned must not be null, because its getters are called
     * without a check.
     */
    private void updateData() {
        wiFIData = DeviceInformation.getInstance().getWiFIData();
        ConstantClass.printForLog(getClass(), "wiFIData = " + wiFIData + ",getStrSsid = " + wiFIData.getStrSsid() + ",getSecurityType = " + wiFIData.getSecurityType() + ",getnHideSSID = " + wiFIData.getnHideSSID() + ",getnGuestNetwork = " + wiFIData.getnGuestNetwork());
        wifi_ssid_name.setText(wiFIData.getStrSsid());
        wifi_ssid_pwd.setText(wiFIData.getStrPassword());
        hdieEnable = wiFIData.getnHideSSID();
        guestEnable = wiFIData.getnGuestNetwork();
        EasyUtils.setSwitch((ImageButton)findViewById(R.id.wifi_hide_btn), wiFIData.getnHideSSID());
        EasyUtils.setSwitch((ImageButton)findViewById(R.id.wifi_guest_btn), wiFIData.getnGuestNetwork());
        if (wiFIData.getnGuestNetwork()) {
            this.findViewById(R.id.guest_network_group_layout).setVisibility(VISIBLE);
        } else {
            this.findViewById(R.id.guest_network_group_layout).setVisibility(GONE);
        }
        if (wiFIData.getSecurityType() == 0) {
            wifi_security.setText(security1);
            securityType = 0;
        } else {
            wifi_security.setText(security2);
            securityType = 1;
        }
        guest_wifi_ssid_name.setText(wiFIData.getStrGuestSSID());
        guest_wifi_password.setText(wiFIData.getStrGuestPwd());
    }

    @Override
    public void onRemoveTopBarChanger() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wifi_main;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout toTopBar, ImageButton left, ImageButton right, TextView topTxt) {
        // The top bar is set to a grey background with the menu button visible and the help button
        // gone.
        toTopBar.setBackgroundColor(this.getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(left, R.drawable.btn_header_menu_b, View.VISIBLE, true);
        EasyUtils.buttonSetting(right, R.drawable.btn_header_help_b, View.GONE, true);
        topTxt.setText(R.string.wifi);
    }

    @Override
    protected void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast().setAction("hide.side.menu").broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
    }

    @Override
    protected void onBackgroundChangeImp(View rootview) {
        rootview.setBackground(null);
    }

    /**
     * Registers this page again as the click listener of the main password button.
     */
    public void enablePage() {
        View v = findViewById(R.id.wifi_pwd_btn);
        v.setOnClickListener(this);
    }

    /**
     * Routes clicks by view id. The name rows and the QR code hand off to other pages by
     * broadcast, the eye buttons toggle masking, the security row opens or closes the pop-up, and
     * the two switches start device updates.
     */
    @Override
    protected void onClickedOthersImp(int resourceId) {
        switch (resourceId) {
            case R.id.wifi_come_message:
                BroadcastUtils.onBroadcast().setAction("activity.comeon").broadcast(getContext());
                break;
            case R.id.wifi_name_layout:
            case R.id.wifi_name_btn:
                // page.key picks the next page: 0 for the main name row and button, 2 for the
                // guest name row and button.
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 0).broadcast(getContext());
                break;
            case R.id.wifi_better_name_layout:
            case R.id.wifi_gname_btn:
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 2).broadcast(getContext());
                break;
            case R.id.wifi_security_layout:
                // The arrow turns up on every click, even a click that closes the pop-up. The
                // dismiss listener then turns it back down.
                wifi_security_icon.setImageResource(R.drawable.btn_arrow_up);
                if (wifi_security.isPopping()) {
                    wifi_security.dismissPop();
                } else {
                    wifi_security.showPop();
                }
                break;
            case R.id.wifi_pwd_btn:
                EasyUtils.setTransformationMethod(wifi_ssid_pwd, wifi_pwd_btn);
                break;
            case R.id.wifi_gpwd_btn:
                EasyUtils.setTransformationMethod(guest_wifi_password, wifi_gpwd_btn);
                break;
            case R.id.wifi_hide_btn:
                // Only sets the local flag to the opposite of the stored state and asks for a
                // dialog. The device is updated later by setWiFiHideSSIDCommand, which sends
                // hdieEnable.
                hdieEnable = !wiFIData.getnHideSSID();
                BroadcastUtils.onBroadcast().setAction("open.dialog").broadcast(getContext());
                break;
            case R.id.wifi_guest_btn:
                {
                    // The new state is the opposite of the stored value, not of guestEnable, so
                    // repeated taps before a reply all send the same request.
                    guestEnable = !wiFIData.getnGuestNetwork();
                    EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
                    // Every other field comes from wiFIData, so this request keeps the name,
                    // password, hidden flag and security type as stored.
                    setWiFiCommand = new SetWiFiCommand(wiFIData.getStrSsid(), wiFIData.getStrPassword(), wiFIData.getnHideSSID(), guestEnable, wiFIData.getStrGuestSSID(), wiFIData.getStrGuestPwd(), wiFIData.getSecurityType());
                    OkHttpManager.getInstance().configure(setWiFiCommand, new OkHttpListener() {
                        @Override
                        public void onMasterDisconnected() {

                        }

                        @Override
                        public void onSlaveDisconnected() {

                        }

                        @Override
                        public void onSuccess(String module) {
                            // The reply is kept in the rData field, which the posted Runnable
                            // reads later on the view's thread.
                            rData = JsonHelper.parseJson(module, ResultData.class);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a result of 0 commits guestEnable. On any other result,
                                    // or on failure, the switch and the guest group keep showing
                                    // the stored state.
                                    if (rData != null && rData.getResult() == 0) {
                                        wiFIData.setnGuestNetwork(guestEnable);
                                        updateData();
                                    }
                                }
                            });
                            EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                        }

                        @Override
                        public void onFailure(OkHttpException e) {
                            EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                            e.getCode();
                        }
                    });
                }
                break;
            case R.id.wifi_qrcode:
                {
                    // Record the on-screen position of the QR code icon for the QR code page
                    wifi_qrcode.getPivotY();
                    int[] location = new int[2];
                    wifi_qrcode.getLocationOnScreen(location);
                    // The stored point is the screen location plus the pivot; with an unset pivot
                    // Android uses the view's centre. Example: an icon at screen (40, 900) with
                    // pivot (24, 24) stores (64, 924).
                    int pointX = location[0];
                    int pointY = location[1];
                    ConstantClass.personalpositionx = pointX + (int) wifi_qrcode.getPivotX();
                    ConstantClass.personalpositiony = pointY + (int) wifi_qrcode.getPivotY();
                    BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.qrcode.page").broadcast(getContext());
                    break;
                }
            default:
                break;
        }
    }

    private ResultData rData;

    /**
     * Sends hdieEnable as the hidden-SSID flag, with all other fields taken from wiFIData. It
     * relies on the wifi_hide_btn click having set hdieEnable; without that click it resends the
     * value updateData last loaded. On a result of 0 the flag is stored and the views are
     * refreshed. A failure only hides the waiting page.
     */
    public void setWiFiHideSSIDCommand() {
        setWiFiCommand = new SetWiFiCommand(wiFIData.getStrSsid(), wiFIData.getStrPassword(), hdieEnable, wiFIData.getnGuestNetwork(), wiFIData.getStrGuestSSID(), wiFIData.getStrGuestPwd(), wiFIData.getSecurityType());
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        OkHttpManager.getInstance().configure(setWiFiCommand, new OkHttpListener() {
            @Override
            public void onMasterDisconnected() {
            }

            @Override
            public void onSlaveDisconnected() {
            }

            @Override
            public void onSuccess(String module) {
                rData = JsonHelper.parseJson(module, ResultData.class);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (rData != null && rData.getResult() == 0) {
                            wiFIData.setnHideSSID(hdieEnable);
                            updateData();
                        }
                    }
                });
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
            }

            @Override
            public void onFailure(OkHttpException e) {
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                e.getCode();
            }
        });
    }

    // 获取Security Type的认证方式
    public String getSecurityType() {
        return wifi_security.getText().toString();
    }

    /**
     * Shows the label for iconNo, turns the arrow down and sends the change at once. A number
     * other than 0 or 1 leaves SecurityName as it was but is still sent as the type.
     */
    public void setSecurityType(int iconNo) {
        switch (iconNo) {
            case 0:
                SecurityName = "WPA2-PSK(AES)";
                break;
            case 1:
                SecurityName = "WPA2/WPA-PSK(AES/TKIP)";
                break;
            default:
                break;
        }
        wifi_security.setText(SecurityName);
        wifi_security_icon.setImageResource(R.drawable.btn_arrow_down);
        sendSecurityTypeCommand(iconNo);
    }

    /**
     * updateData is posted on both success and failure, so when the device does not confirm, the
     * spinner text and securityType return to the stored type. Example: choosing position 1 while
     * the stored type is 0, then getting result 3, redraws security1 and resets securityType to 0.
     */
    private void sendSecurityTypeCommand(int securityType) {
        // As with the guest and hide setters, a successful reply writes the type back into
        // wiFIData. Guest state is taken from wiFIData.
        setWiFiCommand = new SetWiFiCommand(wiFIData.getStrSsid(), wiFIData.getStrPassword(), wiFIData.getnHideSSID(), wiFIData.getnGuestNetwork(), wiFIData.getStrGuestSSID(), wiFIData.getStrGuestPwd(), securityType);
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        OkHttpManager.getInstance().configure(setWiFiCommand, new OkHttpListener() {
            @Override
            public void onMasterDisconnected() {
            }

            @Override
            public void onSlaveDisconnected() {
            }

            @Override
            public void onSuccess(String module) {
                ResultData result = JsonHelper.parseJson(module, ResultData.class);
                if (result != null && result.getResult() == 0)
                    wiFIData.setSecurityType(securityType);
                post(() -> updateData());
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
            }

            @Override
            public void onFailure(OkHttpException e) {
                post(() -> updateData());
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                e.getCode();
            }
        });
    }

    /**
     * Reads the guest name from its view, so it returns what updateData last displayed, not a
     * fresh value from the device.
     */
    public String getSSID() {
        return guest_wifi_ssid_name.getText().toString();
    }

    /**
     * Reads the guest password view. The masking only changes what is drawn, so this returns the
     * real text.
     */
    public String getPassword() {
        return guest_wifi_password.getText().toString();
    }

    /**
     * Builds a new row on every getView call without reusing convertView. The row whose position
     * equals the outer static securityType gets a scaled check mark on its right.
     */
    private static class SecurityAdapter extends ArrayAdapter {
        private Context mContext;
        private int resourceId;
        private String mItem[];

        public SecurityAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            mContext = context;
            resourceId = textViewResourceId;
            mItem = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = LayoutInflater.from(mContext).inflate(resourceId, null);
            TextView txt = item.findViewById(R.id.drop_txt);
            // Only positions 0 and 1 get a height and text. A row at any other position keeps the
            // layout's defaults.
            if (position == 0) {
                txt.setHeight((int) (mContext.getResources().getDimension(R.dimen.xxxxspace)));
                txt.setText(mItem[0]);
            } else if (position == 1) {
                txt.setHeight((int) (mContext.getResources().getDimension(R.dimen.xxxxspace)));
                txt.setText(mItem[1]);
            }
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_check_blue);
            // ic_check_blue must be a bitmap drawable; any other drawable type fails this cast.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The check mark is rescaled to middle_space wide by small_space high, whatever its
            // own size.
            Drawable resultDrawable = new BitmapDrawable(mContext.getResources(), Bitmap.createScaledBitmap(bitmap, (int) mContext.getResources().getDimension(R.dimen.middle_space), (int) mContext.getResources().getDimension(R.dimen.small_space), true));

            if (position == 0 && securityType == 0) {
                txt.setCompoundDrawablesWithIntrinsicBounds(null, null, resultDrawable, null);
            } else if (position == 1 && securityType == 1) {
                txt.setCompoundDrawablesWithIntrinsicBounds(null, null, resultDrawable, null);
            } else if (position == 2 && securityType == 2) {
                txt.setCompoundDrawablesWithIntrinsicBounds(null, null, resultDrawable, null);
            }
            // The left padding uses small_space and the right padding uses xspace, which keeps the
            // text and the check mark off the row edges.
            txt.setPadding((int) (mContext.getResources().getDimension(R.dimen.small_space)), 0, (int) (mContext.getResources().getDimension(R.dimen.xspace)), 0);
            return item;
        }
    }

    /**
     * While the page is visible, stores in LabelY the window y of the name field plus the network
     * name label's top offset within its parent. Example: a field at window y 400 and a label top
     * of 12 give 412. If the page is hidden or either view is missing, LabelY is left unchanged.
     */
    @Override
    public void onGlobalLayout() {
        if (getVisibility() == View.VISIBLE) {
            int[] NameFieldY = new int[2];
            View NetWorkName = findViewById(R.id.network_ssid_txt);
            View NameField = findViewById(R.id.wifi_name_layout);
            if (NetWorkName != null && NameField != null) {
                NameField.getLocationInWindow(NameFieldY);
                LabelY = NameFieldY[1] + NetWorkName.getTop();
            }
        }
    }

}
