/*
 * Builds the login screen of the setup flow as a FrameLayout. It inflates its layout, fills the
 * nickname spinner and password field from the members stored through SPJsonUtil, and reacts to
 * clicks on its own child views. Pressing login starts a background thread that runs a UPnP
 * discovery and matches the found device's serial and the typed nickname against the stored
 * members. Only after a match does it send the login request through OkHttpManager. Outcomes reach
 * the rest of the app as broadcasts (a page switch carrying page.key, or the Wi-Fi tip) and as
 * waiting-page configs sent around the request. memberBaseInfos, memberPosition and checked are
 * shared by the initial fill, the dropdown rows and the login callback.
 */
package com.galrifen.menu.setup;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;
import com.galrifen.QuantumApplication;
import com.galrifen.WelcomAvitiy;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.data.MemberBaseInfo;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.json.LoginData;
import com.galrifen.json.v2.ResultData;
import com.galrifen.search.QuantumDevice;
import com.galrifen.search.UPnPDiscovery;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.HumaxOnEditorActionListener;
import com.galrifen.utils.SPJsonUtil;
import com.galrifen.widget.edittext.HumaxEditText;
import com.galrifen.widget.spinner.loginSpinner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lib.utils.BroadcastUtils;

/**
 * 登录界面
 */

public class LoginPage extends FrameLayout implements View.OnClickListener {
    /**
     * Tag passed to Log.e when a login fails.
     */
    private String Tag = "LoginPage";
    /**
     * Assigned from DeviceInformation when a dropdown row is clicked; search and login work on
     * their own local or parameter device instead.
     */
    private QuantumDevice quantumDevice;
    private View login_whole_layout, login_main, login_back;
    private ViewFlipper viewFlipper;
    private TextView login_label, login_warning, login_default_tip, setup_creat;
    private LinearLayout setup_login;
    private loginSpinner nick_txt;
    private HumaxEditText pwd_edit;
    private View remeber_layout;
    private ImageView login_icon, remeber_me;
    /**
     * Current state of the remember toggle: set from the stored member during the fill, flipped by
     * a click, and used to pick the remember string.
     */
    private boolean checked = false;
    /**
     * Names shown in the dropdown, rebuilt by getAccount in the order of memberBaseInfos so that
     * adapter positions equal member indices.
     */
    ArrayList<String> nick_name = new ArrayList<>();
    /**
     * Remember flag as the string written to storage; it is only stored on success when
     * remeberClick is true.
     */
    private String remeber = "unchecked";
    /**
     * True once the user has touched the toggle in this view; it makes the success path save the
     * new remember string instead of each entry's existing one.
     */
    private boolean remeberClick = false;
    /**
     * Index into memberBaseInfos of the member shown in the spinner; the dismiss listener restores
     * the spinner text from it.
     */
    private int memberPosition = 0;
    private RelativeLayout wifi_tip;
    private InputMethodManager imm;
    /**
     * Stored members loaded from SPJsonUtil; null when nothing is stored, and replaced by the list
     * SPJsonUtil returns after a delete.
     */
    private List<MemberBaseInfo> memberBaseInfos;

    public LoginPage(Context context) {
        super(context);
        // Inflated into this view itself (attachToRoot true), so init can find the child views
        // with findViewById right away.
        LayoutInflater.from(getContext()).inflate(R.layout.setup_login_page, this, true);
        ConstantClass.printForLog(this.getClass(), "LoginPage*******************");

        init();
    }

    /**
     * Runs a UPnP lookup on the caller's thread and broadcasts the Wi-Fi tip action when no device
     * answers; a found device is not kept.
     */
    public void search() {
        QuantumDevice quantumDevice = UPnPDiscovery.getQuantumDevice(WelcomAvitiy.getActivity());
        if (quantumDevice == null) {
            BroadcastUtils.onBroadcast().setAction("com.galrifen.wifitip").broadcast(getContext());
        }
    }

    /**
     * Binds the child views before setRemerberCheck runs, because that fill writes to nick_txt,
     * pwd_edit and remeber_me; the click listeners are attached last.
     */
    private void init() {
        setup_login = (LinearLayout) findViewById(R.id.setup_login);
        setup_creat = findViewById(R.id.setup_creat);
        login_warning = findViewById(R.id.login_warning);
        login_default_tip = findViewById(R.id.login_default_tip);
        login_icon = findViewById(R.id.login_icon);
        login_back = findViewById(R.id.login_back);
        nick_txt = (loginSpinner) findViewById(R.id.nick_txt);
        pwd_edit = findViewById(R.id.pwd_edit);
        login_main = findViewById(R.id.login_main);
        login_whole_layout = findViewById(R.id.login_whole_layout);
        findViewById(R.id.login__other_layout).setOnClickListener(this);
        remeber_me = findViewById(R.id.remeber_me);
        findViewById(R.id.remeber_layout).setOnClickListener(this);
        wifi_tip = findViewById(R.id.wifi_tip);
        login_label = findViewById(R.id.login_label);

        // The editor action and the back key before the IME both end editing the same way: the
        // cursor is hidden, the hint restored, the keyboard closed and the tip hidden.
        pwd_edit.setOnEditorActionListener(new HumaxOnEditorActionListener(new HumaxOnEditorActionListener.OnEditorActionInvokeLisener() {
            @Override
            public void onInvoke(int actionID, KeyEvent event) {
                pwd_edit.setCursorVisible(false);
                pwd_edit.setHint(R.string.login_enter_pwd);
                hide_default_tip();
            }
        }));
        pwd_edit.setOnKeyPreImeListener(new HumaxEditText.onKeyPreImeListener() {
            @Override
            public void onKeyCodeBack() {
                pwd_edit.setCursorVisible(false);
                pwd_edit.setHint(R.string.login_enter_pwd);
                hide_default_tip();
            }
        });

        setRemerberCheck();
        Glide.with(getContext()).load(R.drawable.gr_device_all).fitCenter().into(login_icon);
        // Raised above its siblings so the loaded device image draws on top.
        login_icon.bringToFront();

        // Below Lollipop, login_layout is made to fill its parent with an xsmall_space margin on
        // the left and right.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.xsmall_space), 0, (int) getResources().getDimension(R.dimen.xsmall_space), 0);
            findViewById(R.id.login_layout).setLayoutParams(layoutParams);
        }

        login_main.setOnClickListener(this);
        pwd_edit.setOnClickListener(this);
        setup_login.setOnClickListener(this);
        setup_creat.setOnClickListener(this);
        remeber_me.setOnClickListener(this);
        login_back.setOnClickListener(this);
    }

    private void AnimTop() {
        int offset = nick_txt.getHeight();
        if (offset == 0)
            offset = (int) getResources().getDimension(R.dimen.txt_xxsmall_size);
    }

    /**
     * Stops any animation attached to login_whole_layout and detaches it; getAnimation returns
     * null when none is set, so the reset is guarded.
     */
    private void clearMainLayoutAnim() {
        Animation anim = login_whole_layout.getAnimation();
        if (anim != null) {
            anim.reset();
            anim.cancel();
        }
        login_whole_layout.setAnimation(null);
        login_whole_layout.clearAnimation();
    }

    /**
     * Loads the stored members and fills the form from the first one whose remember flag is
     * "checked", showing its name and password and setting the toggle. If none is checked, the
     * first member's name is shown with an empty password and the keyboard is opened. Example:
     * flags [unchecked, checked, checked] select index 1 and stop; [unchecked, unchecked] reach i
     * == 1 and fall back to index 0. An empty list leaves the fields and memberPosition unchanged
     * but still builds an empty dropdown.
     */
    public void setRemerberCheck() {
        memberBaseInfos = (List<MemberBaseInfo>) SPJsonUtil.get(QuantumApplication.getQuantumContext());
        if (memberBaseInfos != null) {
            synchronized (this.memberBaseInfos) {
                for (int i = 0; i < memberBaseInfos.size(); i++) {
                    if (memberBaseInfos.get(i).getRemember().equals("checked")) {
                        nick_txt.setText(memberBaseInfos.get(i).getMemberName());
                        pwd_edit.setText(memberBaseInfos.get(i).getPassword());
                        EasyUtils.setBlocked(remeber_me, true);
                        checked = true;
                        hide_default_tip();
                        memberPosition = i;
                        break;
                    } else {
                        // Reached only on the last index when no checked member was found, because
                        // a checked one breaks out of the loop earlier.
                        if (i == memberBaseInfos.size() - 1) {
                            nick_txt.setText(memberBaseInfos.get(0).getMemberName());
                            memberPosition = 0;
                            pwd_edit.setText("");
                            pwd_edit.requestFocus();
                            EasyUtils.showKeyBoard(getContext(), pwd_edit);
                            EasyUtils.setBlocked(remeber_me, false);
                            checked = false;
                            AnimTop();
                        }
                    }
                }
                ConstantClass.printForLog(this.getClass(), "setRemerberCheck memberPosition=" + memberPosition);

                setTexAction();

                // Closing the dropdown puts back the name of the selected member, so text left
                // from the popup does not stay; an empty list clears the field.
                nick_txt.setOnDismissListener(() -> {
                    if (memberBaseInfos.size() > 0) {
                        nick_txt.setText(memberBaseInfos.get(memberPosition).getMemberName());
                    } else {
                        nick_txt.setText("");
                    }
                });

            }
        }
    }

    /**
     * Rebuilds nick_name and hands the spinner a fresh adapter over it.
     */
    private void setTexAction() {
        getAccount();
        loginAdapter adapter = new loginAdapter(nick_name);
        nick_txt.setAdapter(adapter);
    }


    /**
     * Clears nick_name and refills it with each member name in list order; when memberBaseInfos is
     * null, the old names are kept.
     */
    private void getAccount() {
        if (memberBaseInfos != null) {
            nick_name.clear();
            for (int i = 0; i < memberBaseInfos.size(); i++) {
                ConstantClass.printForLog(this.getClass(), " setRemerber: memberBaseInfos.get(" + i + ").getMemberName() = " + memberBaseInfos.get(i).getMemberName());
                nick_name.add(memberBaseInfos.get(i).getMemberName());
            }

        }
    }


    /**
     * Ends password editing: it closes the keyboard, hides the default tip and drops any animation
     * on the main layout.
     */
    private void hide_default_tip() {
        EasyUtils.closeKeybord(getContext(), pwd_edit);
        login_default_tip.setVisibility(INVISIBLE);
        clearMainLayoutAnim();
    }

    @Override
    public void onClick(View v) {
        ConstantClass.printForLog(this.getClass(), "LoginPage click id=" + v.getId());
        switch (v.getId()) {
            case R.id.login__other_layout:
            case R.id.login_main:
                hide_default_tip();
                break;
            // Back asks the welcome host, by broadcast, for page 10; creating an account asks for
            // page 2.
            case R.id.login_back:
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page").
                        putExtra("page.key", 10)
                        .broadcast(getContext());
                break;
            // Tapping the password field enters edit mode: the cursor is shown, the hint cleared
            // and the default tip shown. The editor action and back-key handlers in init undo
            // this.
            case R.id.pwd_edit:
                pwd_edit.setFocusable(true);
                pwd_edit.setHint("");
                pwd_edit.setCursorVisible(true);
                login_default_tip.setVisibility(VISIBLE);
                AnimTop();
                ConstantClass.printForLog(this.getClass(), "pwd_edit click");
                break;
            // The row and the icon flip the same flag, and both record the click so that the new
            // value is saved after a successful login.
            case R.id.remeber_layout:
            case R.id.remeber_me:
                checked = !checked;
                remeberClick = true;
                if (checked) {
                    remeber = "checked";
                    EasyUtils.setBlocked(remeber_me, checked);
                } else {
                    remeber = "unchecked";
                    EasyUtils.setBlocked(remeber_me, checked);
                }
                break;
            case R.id.setup_creat:
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page").
                        putExtra("page.key", 2)
                        .broadcast(getContext());
                break;
            // Login only proceeds when at least one member is stored; discovery and the request
            // then run on a new thread instead of the UI thread.
            case R.id.setup_login:
                if (memberBaseInfos != null && memberBaseInfos.size() > 0) {
                    hide_default_tip();
                    LoginData loginData = new LoginData();
                    loginData.strcmd = "login";
                    loginData.strpassword = "";
                    new Thread(() -> {
                        searchAndLogin();
                    }).start();
                    break;
                }
        }
    }

    /**
     * Sends the password typed in pwd_edit to the given device and handles the answer in
     * callbacks. Waiting-page config 0 is sent before the request and 4 after each outcome.
     */
    private void login(final QuantumDevice quantumDevice) {
        ConstantClass.printForLog(this.getClass(), "login  start");

        EasyUtils.sendWelecomWaitingPageConfig(0, getContext());

        OkHttpManager.getInstance().login(quantumDevice, pwd_edit.getText().toString(), new OkHttpListener() {
            @Override
            public void onFailure(OkHttpException e) {

                ConstantClass.printForLog(LoginPage.this.getClass(), "login exception = " + e);
                e.printStackTrace();
                EasyUtils.sendWelecomWaitingPageConfig(4, getContext());
                // Code 2 and any code other than 5 broadcast the Wi-Fi tip. Code 5 shows a warning
                // whose text depends on the device's default status: 1 selects default_password,
                // anything else incorrect_nick_pwd.
                if (e.getCode() == 2) {
                    Log.e(Tag, "CONFIGURE_EXCEPTION !!!!!");
                    BroadcastUtils.onBroadcast().setAction("com.galrifen.wifitip").broadcast(getContext());
                } else if (e.getCode() == 5) {
                    // Posted so the warning views are changed on the UI thread.
                    LoginPage.this.post(() -> {
                        login_warning.setVisibility(VISIBLE);

                        if (quantumDevice.getDefaultStatus() == 1)
                            login_warning.setText(R.string.default_password);
                        else
                            login_warning.setText(R.string.incorrect_nick_pwd);
                    });
                } else {
                    Log.e(Tag, "onFailure else !!!!!");
                    BroadcastUtils.onBroadcast().setAction("com.galrifen.wifitip").broadcast(getContext());
                }
            }

            @Override
            public void onSuccess(String responseData) {
                ResultData resultdata = JsonHelper.parseJson(responseData, ResultData.class);
                EasyUtils.sendWelecomWaitingPageConfig(4, getContext());
                // Success needs result 0 and a token. Result 0 without a token broadcasts the
                // Wi-Fi tip, and any other result shows the incorrect-password warning.
                if (resultdata.getResult() == 0 && resultdata.getToken() != null) {
                    LoginPage.this.post(() -> {
                        login_warning.setVisibility(GONE);
                    });
                    // logintype becomes true when the device reports login type 1, or when a
                    // stored member has both this device's serial and the typed nickname. LETmode
                    // marks that second kind of match and stops the scan. searchAndLogin sets
                    // login type 0 before calling, so from there the scan decides.
                    boolean LETmode = false, logintype = false;
                    if (quantumDevice.getLoginType() == 1) {
                        logintype = true;
                    } else {

                        for (int i = 0; i < memberBaseInfos.size(); i++)
                            if (quantumDevice.getDeviceSerial().equals(memberBaseInfos.get(i).getSerialNum())) {

                                if (memberBaseInfos.get(i).getMemberName().equals(nick_txt.getText().toString())) {
                                    logintype = true;
                                    LETmode = true;
                                }
                                if (LETmode)
                                    break;
                            }
                    }
                    if (LETmode || logintype) {
                        ConstantClass.printForLog(LoginPage.this.getClass(), "login remeberClick=" + remeberClick + ",memberPosition=" + memberPosition + ",logintype=" + quantumDevice.getLoginType() + ",wifitype=" + quantumDevice.getWifiType());
                        // If the toggle was touched, the member is saved with flag 1 and the new
                        // remember string. Otherwise each stored entry for this device and
                        // nickname is saved with flag 0 and keeps its own remember value. Either
                        // way, the password typed now is what gets stored.
                        if (remeberClick)
                            SPJsonUtil.putAndApply(1, nick_txt.getText().toString(), pwd_edit.getText().toString(), remeber, DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial());
                        else {

                            for (int i = 0; i < memberBaseInfos.size(); i++)
                                if (memberBaseInfos.get(i).getSerialNum().equals(quantumDevice.getDeviceSerial())
                                        && memberBaseInfos.get(i).getMemberName().equals(nick_txt.getText().toString()))
                                    SPJsonUtil.putAndApply(0, nick_txt.getText().toString(), pwd_edit.getText().toString(), memberBaseInfos.get(i).getRemember(), DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial());

                        }
                        EasyUtils.sendWelecomWaitingPageConfig(4, getContext());
                        // Only after the member is stored is page 7 requested.
                        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page").
                                putExtra("page.key", 7)
                                .broadcast(getContext());

                    } else {
                        EasyUtils.sendWelecomWaitingPageConfig(4, getContext());
                        BroadcastUtils.onBroadcast().setAction("com.galrifen.wifitip").broadcast(getContext());
                    }

                } else if (resultdata.getResult() == 0 && resultdata.getToken() == null) {
                    EasyUtils.sendWelecomWaitingPageConfig(4, getContext());
                    BroadcastUtils.onBroadcast().setAction("com.galrifen.wifitip").broadcast(getContext());


                } else {
                    login_warning.setVisibility(VISIBLE);
                    login_warning.setText(R.string.incorrect_pwd);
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


    /**
     * Runs on the worker thread started by the login click. It discovers the device, records it in
     * DeviceInformation, and logs in only when a stored member matches both its serial and the
     * nickname in nick_txt. Example: with members [(A, devX), (B, devY)], device devY and nickname
     * B, i=0 fails and i=1 matches, so login runs. With nickname C, i=1 is the last index and the
     * Wi-Fi tip is broadcast.
     */
    private void searchAndLogin() {
        ConstantClass.printForLog(this.getClass(), "searchAndLogin");
        EasyUtils.sendWelecomWaitingPageConfig(0, getContext());
        QuantumDevice network_quantumDevice = UPnPDiscovery.getQuantumDevice(WelcomAvitiy.getActivity());

        ConstantClass.printForLog(this.getClass(), "Login  quantumDevice= " + network_quantumDevice);
        if (network_quantumDevice != null) {

            // A device without a serial skips matching entirely; only the closing waiting-page
            // config is sent.
            if (network_quantumDevice.getDeviceSerial() != null) {

                synchronized (network_quantumDevice) {
                    DeviceInformation.getInstance().setQuantumDevice(network_quantumDevice);


                    ConstantClass.printForLog(this.getClass(), "memberBaseInfos.size() = " + memberBaseInfos.size() + ",serial=" + network_quantumDevice.getDeviceSerial() + ",nickname=" + nick_txt.getText().toString());

                    for (int i = 0; i < memberBaseInfos.size(); i++) {
                        if (memberBaseInfos.get(i).getSerialNum().equals(DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial())
                                && nick_txt.getText().toString().equals(memberBaseInfos.get(i).getMemberName())) {
                            ConstantClass.printForLog(this.getClass(), "LAN LOGIN i=" + i);
                            // Login type 0 makes login decide through the member scan rather than
                            // the type-1 shortcut.
                            DeviceInformation.getInstance().getQuantumDevice().setLoginType(0);
                            login(DeviceInformation.getInstance().getQuantumDevice());
                            return;
                        }
                        if (i == memberBaseInfos.size() - 1) {
                            BroadcastUtils.onBroadcast().setAction("com.galrifen.wifitip").broadcast(getContext());
                            ConstantClass.printForLog(this.getClass(), "searchAndLogin no create nick name");
                        }
                    }

                }
            }

        } else {
            // No router answered the search: the same tip as when the login itself fails.
            BroadcastUtils.onBroadcast().setAction("com.galrifen.wifitip").broadcast(getContext());
        }
        // Reached on every path except a match, which returns early because login sends its own
        // waiting-page configs.
        EasyUtils.sendWelecomWaitingPageConfig(4, getContext());
    }


    private static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        //关闭流
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    private void hidekeyboard() {
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(login_main.getWindowToken(), 0); //隐藏键盘

    }


    /**
     * Adapter for the nickname dropdown. Each row's position is used as an index into
     * memberBaseInfos, which relies on getAccount keeping nick_name in the same order.
     */
    private class loginAdapter extends BaseAdapter {
        private ArrayList<String> nick_name;

        loginAdapter(ArrayList<String> nick_name) {
            this.nick_name = nick_name;
        }

        @Override
        public int getCount() {
            return nick_name.size();
        }

        @Override
        public String getItem(int position) {
            return nick_name.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View nickname_item = LayoutInflater.from(getContext()).inflate(R.layout.login_nickname_layout, null);
            TextView nick = (TextView) nickname_item.findViewById(R.id.nickname_text);
            nick.setText(getItem(position));

            View nickname_delete = (View) nickname_item.findViewById(R.id.nickname_delete);
            // Choosing a name shows its saved password when its flag is "checked", or clears the
            // password and opens the keyboard when it is "unchecked". Any other flag value changes
            // nothing, but the popup is still closed.
            nick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    quantumDevice = DeviceInformation.getInstance().getQuantumDevice();
                    if (memberBaseInfos.get(position).getRemember().equals("checked")) {
                        pwd_edit.setText(memberBaseInfos.get(position).getPassword());
                        nick_txt.setText(memberBaseInfos.get(position).getMemberName());
                        EasyUtils.setBlocked(remeber_me, memberBaseInfos.get(position).getRemember().equals("checked"));
                        checked = true;
                        memberPosition = position;
                    } else if (memberBaseInfos.get(position).getRemember().equals("unchecked")) {
                        pwd_edit.setText("");
                        pwd_edit.requestFocus();
                        EasyUtils.showKeyBoard(getContext(), pwd_edit);
                        nick_txt.setText(memberBaseInfos.get(position).getMemberName());
                        EasyUtils.setBlocked(remeber_me, memberBaseInfos.get(position).getRemember().equals("checked"));
                        checked = false;
                        memberPosition = position;
                        AnimTop();
                    }
                    nick_txt.dismissPop();
                }
            });

            // Deleting closes the popup, removes the member from storage and keeps the list
            // SPJsonUtil returns. It then shows a remaining member and rebuilds the dropdown.
            nickname_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    nick_txt.dismissPop();
                    memberBaseInfos = (List<MemberBaseInfo>) SPJsonUtil.removeUser(memberBaseInfos.get(position).getMemberName(), memberBaseInfos.get(position).getSerialNum());
                    // When the list is empty, both fields are cleared and memberPosition is left
                    // as is; the dismiss listener then handles the empty case.
                    if (memberBaseInfos.size() <= 0) {
                        nick_txt.setText("");
                        pwd_edit.setText("");
                    } else {
                        // The entry that moved into the deleted row, or the last one.
                        memberPosition = Math.min(position, memberBaseInfos.size() - 1);
                        nick_txt.setText(memberBaseInfos.get(memberPosition).getMemberName());
                        boolean rem = memberBaseInfos.get(memberPosition).getRemember().equals("checked");
                        pwd_edit.setText(rem ? memberBaseInfos.get(memberPosition).getPassword() : "");
                        EasyUtils.setBlocked(remeber_me, rem);
                        checked = rem;
                    }
                    // A new adapter is built so that row positions match the shortened list.
                    getAccount();
                    loginAdapter adapter = new loginAdapter(nick_name);
                    nick_txt.setAdapter(adapter);
                }
            });
            return nickname_item;
        }
    }
}
