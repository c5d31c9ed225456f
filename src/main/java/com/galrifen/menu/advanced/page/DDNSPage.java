/*
 * Shows and edits a router's DDNS settings: an on/off switch, a remote-access port field and a
 * read-only host address that opens another page. getConfiguration fetches the advanced settings
 * over HTTP, copies them into the shared AdvanceData held by DeviceInformation, then posts
 * updateData on the Handler to fill the views. Later edits to the switch and port are compared
 * with that loaded data to show or hide ddns_under_txt as a changed-value hint. Tapping
 * ddns_connect sends SetDDNSCommand; on success the shared data is updated and a broadcast either
 * opens a UPnP dialog or goes back. The handler and views are assigned in findView, so the fetch
 * callback relies on findView having run first.
 */
package com.galrifen.menu.advanced.page;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.data.MemberBaseInfo;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.advance.GetAdvanceCommand;
import com.galrifen.http.module.advance.SetDDNSCommand;
import com.galrifen.json.advance.AdvanceData;
import com.galrifen.json.advance.DDNSData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.HumaxOnEditorActionListener;
import com.galrifen.utils.SPJsonUtil;
import com.galrifen.widget.edittext.HumaxEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.utils.BroadcastUtils;

public class DDNSPage extends BasePage implements OverTheAir {

    private EditText dns_type;
    /**
     * Stays null until getConfiguration succeeds with result 0; updatePort and the switch click
     * return early while it is null.
     */
    private AdvanceData deviceAdvance;
    /**
     * Switch state as shown on screen; it may differ from deviceAdvance until a save succeeds, and
     * updateData overwrites this initial true.
     */
    private boolean ddnsenable = true;
    private int nowStatus = 0;
    private EditText ddns_humax_address;
    private LinearLayout ddns_err_msg;
    private TextView ddns_tip;
    private TextView ddns_under_txt;
    private LinearLayout ddns_connect;
    private HumaxEditText ddns_remote;
    private LinearLayout ddns_page;
    private LinearLayout black_layout;

    private EditText domain_txt;
    private TextView other_txt;
    /**
     * Upper bound for the port field; the lower bound is 1, and out-of-range input is rewritten to
     * one of these bounds.
     */
    private int max_port = 65534;
    private Handler handler;
    private ImageButton ddns_all_control_button;
    private ImageView ddns_dialog_btn;
    private TextView titleText;
    /**
     * Read once when the page is built; used to build the host and domain names and written back
     * to preferences after a save.
     */
    private final MemberBaseInfo userInfo = SPJsonUtil.getCurrentUser();

    public DDNSPage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advannce_ddns_setting;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        this.titleText = titleText;
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, 0, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, 8, true);
        titleText.setText(R.string.advance_ddns);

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


        // A Handler built without a Looper binds to the current thread's Looper, so updateData,
        // posted from the HTTP callback, runs on the thread that called findView.
        handler = new Handler();
        other_txt = (TextView) findViewById(R.id.other_txt);
        ddns_page = (LinearLayout) findViewById(R.id.ddns_page);
        ddns_all_control_button = (ImageButton) findViewById(R.id.ddns_all_control_button);
        ddns_connect = (LinearLayout) findViewById(R.id.ddns_connect);
        ddns_under_txt = (TextView) findViewById(R.id.ddns_under_txt);

        dns_type = (EditText) findViewById(R.id.dns_type);

        ddns_remote = (HumaxEditText) findViewById(R.id.ddns_remote);

        ddns_humax_address = (EditText) findViewById(R.id.ddns_humax_address);
        ddns_humax_address.setTextColor(getContext().getResources().getColor(R.color.mainTextColor));

        // The address row, its icon, the field itself and the root all pass this page as their
        // click listener; each of these ids also appears in onClickedOthersImp's switch.
        findViewById(R.id.ddns_humax_address_layout).setOnClickListener(this);
        findViewById(R.id.ddns_humax_address_img).setOnClickListener(this);
        findViewById(R.id.ddns_root).setOnClickListener(this);
        ddns_humax_address.setOnClickListener(this);
        findViewById(R.id.ddns_humax_address_img).setVisibility(View.VISIBLE);

        // With login type 1 the port field cannot take focus, so the user cannot type a new port.
        if (DeviceInformation.getInstance().getQuantumDevice().getLoginType() == 1) {
            ddns_remote.setFocusable(false);

        }

        black_layout = (LinearLayout) findViewById(R.id.black_layout);
        ddns_tip = (TextView) findViewById(R.id.ddns_tip);
        other_txt.setOnClickListener(this);
        ddns_all_control_button.setOnClickListener(this);
        ddns_connect.setOnClickListener(this);

        portListener();
    }


    @Override
    public void getConfiguration() {
        GetAdvanceCommand getAdvanceCommand = new GetAdvanceCommand();
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        OkHttpManager.getInstance().configure(getAdvanceCommand, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                AdvanceData advanceData = JsonHelper.parseJson(returnData, AdvanceData.class);
                // Any other result leaves the views as they are and deviceAdvance unchanged,
                // possibly still null.
                if (advanceData.result == 0) {
                    // The shared instance is updated field by field instead of being replaced, so
                    // any other holder of the DeviceInformation object sees the new values.
                    deviceAdvance = DeviceInformation.getInstance().getAdvanceData();
                    deviceAdvance.setDmzIP(advanceData.getDmzIP());
                    deviceAdvance.setDomainNameHumax(advanceData.getDomainNameHumax());
                    deviceAdvance.setDdnsEnable(advanceData.isDdnsEnable());
                    deviceAdvance.setServiceType(advanceData.getServiceType());
                    deviceAdvance.setUsername(advanceData.getUsername());
                    deviceAdvance.setPassword(advanceData.getPassword());
                    deviceAdvance.setDdnsToken(advanceData.getDdnsToken());
                    deviceAdvance.setIp(advanceData.getIp());
                    deviceAdvance.setRemoteEnable(advanceData.isRemoteEnable());
                    deviceAdvance.setRemotePort(advanceData.getRemotePort());
                    deviceAdvance.setDmzEnable(advanceData.isDmzEnable());
                    deviceAdvance.setDlnaEnable(advanceData.isDlnaEnable());
                    deviceAdvance.setUpnpEnable(advanceData.isUpnpEnable());
                    deviceAdvance.setIpv6Enable(advanceData.isIpv6Enable());
                    deviceAdvance.setIpv6LanType(advanceData.getIpv6LanType());
                    deviceAdvance.setIpv6WanType(advanceData.getIpv6WanType());
                    deviceAdvance.setInternetDisconnected(advanceData.isInternetDisconnected());
                    deviceAdvance.setSlaveDisconnected(advanceData.isSlaveDisconnected());

                    // Views are touched only through the handler, never directly from the HTTP
                    // callback.
                    handler.post(() -> updateData());
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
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

    /**
     * Loads the fetched values into the views. With DDNS enabled and a nonzero service type the
     * hint is made visible; setting the port text then fires the text watcher, so updatePort
     * re-evaluates the hint against the stored port.
     */
    private void updateData() {
        ddnsenable = deviceAdvance.isDdnsEnable();
        if (ddnsenable && (deviceAdvance.getServiceType() != 0)) {
            ddns_under_txt.setVisibility(View.VISIBLE);
        }
        setDDNSSwitch(deviceAdvance.isDdnsEnable());

        ddns_remote.setText(String.valueOf(deviceAdvance.getRemotePort()));
        ddns_humax_address.setText(ConstantClass.getDomainName(deviceAdvance, userInfo));

    }

    /**
     * Every text change runs updatePort without filling an empty field; the back key and the
     * editor action also set an empty field to "1".
     */
    private void portListener() {
        ddns_remote.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePort(true, false);
            }
        });

        ddns_remote.setOnKeyPreImeListener(new HumaxEditText.onKeyPreImeListener() {
            @Override
            public void onKeyCodeBack() {
                ConstantClass.printForLog(DDNSPage.this.getClass(), "ddns_remote back");
                updatePort(true, true);
            }
        });

        ddns_remote.setOnEditorActionListener(new HumaxOnEditorActionListener(new HumaxOnEditorActionListener.OnEditorActionInvokeLisener() {
            @Override
            public void onInvoke(int actionID, KeyEvent event) {
                ConstantClass.printForLog(DDNSPage.this.getClass(), "ddns_remote EditorActi");
                updatePort(true, true);
            }
        }));
    }

    /**
     * updateMax decides whether a too-large value is rewritten to max_port; force1 decides whether
     * an empty field is set to "1". Setting the text inside this method fires the watcher again,
     * so a second, nested pass checks the rewritten value.
     */
    private void updatePort(boolean updateMax, boolean force1) {
        // settings not loaded yet
        if (deviceAdvance == null) {
            return;
        }
        // Taken when the field is not empty and either the service type is nonzero or the text
        // differs from the stored port. With stored port 8080 and service type 0, the text "8080"
        // goes to the unchanged branch below, while "80" is parsed here.
        if (ddns_remote.getText() != null && !ddns_remote.getText().toString().equals("") &&
                (deviceAdvance.getServiceType() != 0 || !ddns_remote.getText().toString().equals(String.valueOf(deviceAdvance.getRemotePort())))) {
            String port = ddns_remote.getText().toString();
            try {
                if (port != null && port.length() > 0) {
                    // A digit string too long for an int is treated as above max_port, so the
                    // field is clamped and flagged like any other out-of-range value.
                    int p;
                    try {
                        p = Integer.parseInt(port);
                    } catch (NumberFormatException nfe) {
                        if (!numberFilter(port)) {
                            throw nfe;
                        }
                        // For "99999999999", p becomes 65535 and takes the p > max_port branch.
                        // Text with any non-digit rethrows and reaches the outer catch, which only
                        // prints the stack trace and changes no view.
                        p = max_port + 1;
                    }

                    if (p >= 1 && p <= max_port) {//port range
                        if (deviceAdvance.getRemotePort() != p) {
                            ddns_under_txt.setVisibility(View.VISIBLE);
                        } else {
                            ddns_under_txt.setVisibility(View.GONE);
                        }
                    } else if (p < 1) {
                        // The nested pass sees "1", which is in range, and sets the hint by
                        // comparing 1 with the stored port again.
                        ddns_remote.setText("1");

                        if (deviceAdvance.getRemotePort() != 1) {
                            ddns_under_txt.setVisibility(View.VISIBLE);
                        } else {
                            ddns_under_txt.setVisibility(View.GONE);
                        }
                    } else if (p > max_port) {
                        // Since the field is about to show max_port, the hint compares against
                        // max_port. With stored port 65534 and typed 70000, the hint stays hidden
                        // and the field becomes 65534.
                        ddns_under_txt.setVisibility(View.GONE);
                        if (deviceAdvance.getRemotePort() != max_port) {
                            ddns_under_txt.setVisibility(View.VISIBLE);
                        } else {
                            ddns_under_txt.setVisibility(View.GONE);
                        }

                        if (updateMax) {
                            ddns_remote.setText(String.valueOf(max_port));
                        }

                    }

                } else {

                    ddns_under_txt.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ddns_remote.getText() != null && !ddns_remote.getText().toString().equals("")) {
            // port unchanged
            ddns_under_txt.setVisibility(View.GONE);
        } else {// empty input
            // Clearing the field by typing leaves it empty; only the back key, the editor action
            // or a tap on the root fill in "1". The hint is shown either way if the stored port
            // isn't 1.
            if (force1) {
                ddns_remote.setText("1");
            }

            if (deviceAdvance.getRemotePort() != 1) {
                ddns_under_txt.setVisibility(View.VISIBLE);
            } else {
                ddns_under_txt.setVisibility(View.GONE);
            }

        }
    }

    // true if str occurs literally within the allowed character set
    public static boolean stringFilter(String str) {
        // The input is compiled as a literal pattern and searched for inside this text, so it
        // matches only as a contiguous run: "qwe" returns true, while "ab" returns false because
        // 'a' is followed by 's' here.
        String regEx = "0123456789~!@#$^*()_-+{}[]:;\\',.|/ qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";
        Pattern p = Pattern.compile(str, Pattern.LITERAL);
        Matcher m = p.matcher(regEx);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * matches() requires the whole string to be ASCII digits, so "0123" is true and "12a" is
     * false; updatePort uses this to tell an over-long number from non-numeric text.
     */
    public boolean numberFilter(String str) {
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(str);
        if (m.matches()) {
            return true;
        }
        return false;
    }


    /**
     * Applies the same whole-string digit test as numberFilter.
     */
    public boolean InvalidFilter(String str) {
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(str);
        if (m.matches()) {
            return true;
        }
        return false;
    }


    @Override
    public void onClickedTitleBarLeftButton() {
        // Leaves the page by broadcasting the back action instead of closing anything itself.
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.back")
                .broadcast(getContext());

    }

    @Override
    public void onClickedTitleBarRightButton() {
        // The help button broadcasts a request for the info page.
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.info.page")
                .broadcast(getContext());
    }


    public String getDnsType() {
        return dns_type.getText().toString();
    }

    @Override
    public void onClickedOthersImp(int id) {
        switch (id) {
            case R.id.ddns_all_control_button:

                // Ignores the toggle until the settings have loaded, because the hint needs the
                // stored flag to compare against.
                if (deviceAdvance == null) {
                    ConstantClass.printForLog(DDNSPage.this.getClass(), "ddns_all_control_button click but deviceAdvance null");
                    return;
                }
                // Only the local state and switch image change here; nothing is sent until
                // ddns_connect is tapped. The hint shows whether the new state differs from the
                // loaded one.
                ddnsenable = !ddnsenable;
                EasyUtils.setSwitch((ImageButton) findViewById(id), ddnsenable);


                if (ddnsenable != deviceAdvance.isDdnsEnable()) {
                    ddns_under_txt.setVisibility(View.VISIBLE);

                } else {
                    ddns_under_txt.setVisibility(View.GONE);

                }

                setDDNSSwitch(ddnsenable);
                break;
            case R.id.ddns_connect:
                try {
                    // Only the enable flag, host name and port come from this page; the other
                    // arguments are the fixed 0 and empty strings. An empty or non-numeric port
                    // makes parseInt throw before the waiting page is shown, and the catch below
                    // means no request is sent.
                    SetDDNSCommand setDDNSCommand = new SetDDNSCommand(
                            ddnsenable,
                            0,
                            "",
                            "",
                            ConstantClass.getHostName(deviceAdvance,userInfo),
                            "",
                            Integer.parseInt(ddns_remote.getText().toString()));

                    EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
                    OkHttpManager.getInstance().superLongConfigure(setDDNSCommand, new OkHttpListener() {
                        @Override
                        public void onSuccess(String returnData) {
                            EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                            // The returned IP and error code are copied into the shared DDNSData
                            // before the page applies its own values and navigates.
                            DDNSData returnDDnsData = JsonHelper.parseJson(returnData, DDNSData.class);
                            DDNSData ddnsDataInfo = DeviceInformation.getInstance().getDdnsData();
                            ddnsDataInfo.setIp(returnDDnsData.getIp());
                            ddnsDataInfo.setErrorCode(returnDDnsData.getErrorCode());
                            applyAndGoBack(returnDDnsData);
                        }

                        @Override
                        public void onFailure(OkHttpException e) {
                            EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                        }

                        @Override
                        public void onMasterDisconnected() {

                        }

                        @Override
                        public void onSlaveDisconnected() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // All three parts of the address row broadcast the same next-page action with page key
            // 5.
            case R.id.ddns_humax_address:
            case R.id.ddns_humax_address_img:
            case R.id.ddns_humax_address_layout:
                BroadcastUtils.onBroadcast()
                        .setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 5)
                        .broadcast(getContext());

                ConstantClass.printForLog(getClass(), "next to host page id=" + id);
                break;

            // Tapping the background finishes port editing the same way as the back key, filling
            // an empty field with "1".
            case R.id.ddns_root:
                updatePort(true, true);
                break;
            case R.id.other_txt:
                // Opens the dialog with UPnP status 0; applyAndGoBack uses status 1 for its own
                // dialog.
                BroadcastUtils.onBroadcast()
                        .setAction("open.dialog")
                        .putExtra("upnp.status", 0)
                        .broadcast(getContext());
                break;
        }
    }

    /**
     * Called only after a successful save. It writes the saved switch state and port into
     * deviceAdvance, so later hint checks compare against the new values, and stores the current
     * user again under the code 4. The port is parsed again from the field with Integer.valueOf.
     */
    private void applyAndGoBack(DDNSData returnData) {

        deviceAdvance.setDomainNameHumax(deviceAdvance.getDomainNameHumax());
        deviceAdvance.setDdnsEnable(ddnsenable);
        deviceAdvance.setRemotePort(Integer.valueOf(ddns_remote.getText().toString()));

        ConstantClass.printForLog(getClass(), "deviceAdvance.getDomainName() = " + deviceAdvance.getDomainName());
        SPJsonUtil.putAndApply(4, userInfo.getMemberName(), userInfo.getPassword(), userInfo.getRemember(), userInfo.getSerialNum());

        // The UPnP dialog opens only when the response reports UPnP off and DDNS was switched on;
        // otherwise the page broadcasts back.
        if (!returnData.isUpnp() && ddnsenable) {
            BroadcastUtils.onBroadcast()
                    .setAction("open.dialog")
                    .putExtra("upnp.status", 1)
                    .broadcast(getContext());
        } else {
            BroadcastUtils.onBroadcast()
                    .setAction("com.galrifen.mainframe.callback.action.back")
                    .broadcast(getContext());
        }

    }

    /**
     * Disabled hides the settings area and shows black_layout; enabled does the reverse and raises
     * the keyboard on the port field. Called both when the settings load and on every toggle.
     */
    private void setDDNSSwitch(boolean benable) {
        EasyUtils.setSwitch((ImageView) findViewById(R.id.ddns_all_control_button), benable);
        if (!benable) {
            ddns_page.setVisibility(View.GONE);
            black_layout.setVisibility(View.VISIBLE);
        } else {
            ddns_page.setVisibility(View.VISIBLE);
            black_layout.setVisibility(View.GONE);
            EasyUtils.showKeyBoard(getContext(), ddns_remote);
        }
    }


}
