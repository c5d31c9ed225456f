/*
 * Lets the user choose the device's domain host name and saves it through up to two requests.
 * findView loads the current name through ConstantClass.getHostName. An input filter and a text
 * watcher limit what can be typed and decide when the save button appears. On save, a name
 * starting or ending with '-' or made only of digits opens a dialog instead. Otherwise a
 * CheckDDNSCommand is sent: result 0 with recommendations shows up to three tappable suggestions,
 * and result 0 without them sends a SetDDNSCommand. A successful set updates deviceAdvance,
 * rewrites the current user through SPJsonUtil and broadcasts a back action.
 */
package com.galrifen.menu.advanced.page;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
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
import com.galrifen.http.module.advance.CheckDDNSCommand;
import com.galrifen.http.module.advance.SetDDNSCommand;
import com.galrifen.json.advance.AdvanceData;
import com.galrifen.json.advance.CheckHostData;
import com.galrifen.json.v2.ResultData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyInputFiler;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.SPJsonUtil;
import com.galrifen.widget.edittext.AutoFocusEditText;
import com.galrifen.widget.robototextview.robotoFont_Medium;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.utils.BroadcastUtils;

public class HostNamePage extends BasePage {
    /**
     * Matches the length of hostname_tip_txt. Longer recommendation lists are cut to this size.
     */
    private final int recommendSize = 3; //modify when recommend hostname not only 3
    private AdvanceData deviceAdvance;
    private AutoFocusEditText hostname_edit;
    private TextView hostname_save_btn;
    private View hostname_tip;
    private String TestDomainName = "WeLoveYouSoMuch";
    private String TAG = HostNamePage.class.getSimpleName();
    /**
     * Ids of the suggestion views, filled in the same order as the recommend list.
     */
    private int[] hostname_tip_txt = {R.id.hostname_tip_txt1, R.id.hostname_tip_txt2, R.id.hostname_tip_txt3};
    /**
     * Read once when the page is built. Its values are written back after a successful save.
     */
    private final MemberBaseInfo userInfo = SPJsonUtil.getCurrentUser();

    public HostNamePage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advance_hostname;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, View.VISIBLE,true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE,true);
        titleText.setText(R.string.domain_name);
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
        hostname_save_btn = (TextView) findViewById(R.id.hostname_save_btn);
        hostname_edit = (AutoFocusEditText) findViewById(R.id.hostname_edit);
        hostname_save_btn.setOnClickListener(this);
        // setFilter also attaches the text watcher, so the setText below runs it. deviceAdvance is
        // assigned first because the watcher reads it.
        setFilter();
        deviceAdvance = DeviceInformation.getInstance().getAdvanceData();
        hostname_edit.setText(ConstantClass.getHostName(deviceAdvance, userInfo));
        hostname_tip = findViewById(R.id.hostname_tip);
    }

    private void setFilter() {
        // Caps input at 63 characters, the same upper bound the all-digits pattern uses at save
        // time.
        InputFilter SSIDFilter = new EasyInputFiler.Builder().setMaxLength(63).setFilterType(7).build();
        hostname_edit.setFilters(new InputFilter[]{SSIDFilter});
        setTextLister();
    }

    private void setTextLister() {
        hostname_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String ssid = hostname_edit.getText().toString();
                ConstantClass.printForLog(HostNamePage.this.getClass(), "ssid_txt = ," + "start = " + start + ",before = " + before + ",count = " + count
                        + ",ssid.length() = " + ssid.length());
                // Deletes one forbidden character (:, ?, ", $, [, \ or +) at the position where
                // the edit began. E.g. typing ':' after "a" gives start 1; the colon is removed
                // and the cursor goes back to 1. Only the first inserted character is inspected.
                StringBuffer sb = new StringBuffer(ssid);
                // When start equals the length, as after deleting the last character, there is no
                // character at start to inspect.
                if (start != sb.length()) {
                    char enterChar = sb.charAt(start);
                    if (enterChar == ':' || enterChar == '?' || enterChar == '"' || enterChar == '$' || enterChar == '[' || enterChar == '\\' || enterChar == '+') {
                        sb.deleteCharAt(start);
                        hostname_edit.setText(sb);
                        hostname_edit.setSelection(start);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //clean all recommend when editing
                findViewById(R.id.hostname_tip_2).setVisibility(View.GONE);
                // Save is hidden for empty text or text equal to the Wi-Fi SSID from
                // DeviceInformation. Otherwise it shows only when the text differs from the stored
                // domain name, and a null stored name hides it.
                if (hostname_edit.getText().toString().equals(DeviceInformation.getInstance().getWiFIData().getStrSsid())
                        || hostname_edit.getText().length() == 0) {
                    hostname_save_btn.setVisibility(View.GONE);
                } else {
                    if (deviceAdvance.getDomainNameHumax() != null && hostname_edit.getText() != null && hostname_edit.getText().toString().length() != 0
                            && !deviceAdvance.getDomainNameHumax().equals(hostname_edit.getText().toString())) {
                        hostname_save_btn.setVisibility(View.VISIBLE);
                    } else {
                        hostname_save_btn.setVisibility(View.GONE);
                    }
                }
            }
        });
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
    public void onClickedOthersImp(int id) {
        switch (id) {
            case R.id.hostname_save_btn:
                synchronized (hostname_edit) {
                    String hostname = hostname_edit.getText().toString();
                    // charAt(0) needs non-empty text. The watcher hides the save button while the
                    // field is empty.
                    char ssid_0 = hostname_edit.getText().charAt(0);
                    char ssid_last = hostname_edit.getText().charAt(hostname_edit.getText().length() - 1);
                    ConstantClass.printForLog(getClass(), "==>ssid index 0 = " + ssid_0 + ",==>ssid index last = " + ssid_last
                            + ",-=" + Character.getNumericValue('-')
                            + ",leadingChar=" + Character.getNumericValue(ssid_0)
                            + ",trailingChar=" + Character.getNumericValue(ssid_last)
                    );

                    // matches() needs the whole name to be digits, e.g. "12345" opens dialog 2
                    // while "a123" goes on to the check request.
                    Pattern ptn = Pattern.compile("[0-9]{1,63}");
                    Matcher matcher = ptn.matcher(hostname);
                    // A leading or trailing '-' opens dialog 1 and sends no request.
                    if (ssid_0 != '-' && ssid_last != '-') { //if start or end with "-" return error
                        if (matcher.matches()) { //检查数字
                            BroadcastUtils.onBroadcast().setAction("open.dialog").putExtra("hostname.dialog", 2).broadcast(getContext());
                        } else {
                            // Sent with 0 here. Each later path sends 4; on the set path that
                            // happens only when SetDDNSCommand completes.
                            EasyUtils.sendWaitingPageConfig(0, getContext());
                            CheckDDNSCommand checkDDNSCommand = new CheckDDNSCommand(hostname);
                            OkHttpManager.getInstance().superConfigure(checkDDNSCommand, new OkHttpListener() {
                                @Override
                                public void onSuccess(String returnData) {
                                    CheckHostData rData = JsonHelper.parseJson(returnData, CheckHostData.class);
                                    ConstantClass.printForLog(HostNamePage.this.getClass(), "CheckHostData=" + returnData);
                                    // A non-zero result only ends the waiting state. Result 0
                                    // branches on whether recommendations came back.
                                    if (rData.getResult() == 0) {
                                        if (rData.getRecommend() != null && rData.getRecommend().size() >= 1) {
                                            List<String> recommend = rData.getRecommend();
                                            // E.g. five recommendations give size 3; two give size
                                            // 2, and the third tip view is hidden.
                                            int size = (recommend.size() < recommendSize ? recommend.size() : recommendSize);
                                            // post queues the view changes on the view's message
                                            // queue, so they run on the UI thread.
                                            post(() -> {
                                                // Each suggestion view sends its clicks to
                                                // onClickedOthersImp, which copies its text into the
                                                // edit field.
                                                for (int text : hostname_tip_txt) {
                                                    TextView hostnameView = (TextView) findViewById(text);
                                                    hostnameView.setOnClickListener(HostNamePage.this);
                                                }
                                                hostname_tip.setVisibility(View.VISIBLE);
                                                findViewById(R.id.hostname_tip_2).setVisibility(View.VISIBLE);
                                                for (int text_i = 0; text_i < recommendSize; text_i++) {
                                                    robotoFont_Medium setTxt = (robotoFont_Medium) findViewById(hostname_tip_txt[text_i]);
                                                    if (text_i < size) {
                                                        setTxt.setText(recommend.get(text_i));
                                                        setTxt.setVisibility(View.VISIBLE);
                                                    } else {
                                                        setTxt.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                            EasyUtils.sendWaitingPageConfig(4, getContext());
                                        } else {
                                            // Reuses the stored remote port. The remaining
                                            // arguments are passed as fixed values.
                                            SetDDNSCommand setDDNSCommand = new SetDDNSCommand(true, 0, "", "", hostname, "", deviceAdvance.getRemotePort());
                                            OkHttpManager.getInstance().superLongConfigure(setDDNSCommand, new OkHttpListener() {
                                                @Override
                                                public void onSuccess(String returnData) {
                                                    //answer code is 0 ,set hostname setting success
                                                    ResultData rData = JsonHelper.parseJson(returnData, ResultData.class);
                                                    EasyUtils.sendWaitingPageConfig(4, getContext());
                                                    // Only result 0 updates deviceAdvance and leaves the
                                                    // page. Other results just end the waiting state.
                                                    if (rData.getResult() == 0) {
                                                        deviceAdvance.setDomainNameHumax(hostname);
                                                        deviceAdvance.setDdnsEnable(true);
                                                        // Rewrites the current user's stored entry, using
                                                        // the values read when the page was built.
                                                        SPJsonUtil.putAndApply(4, userInfo.getMemberName(), userInfo.getPassword(), userInfo.getRemember(), userInfo.getSerialNum()); // save last setting to SP when setting successful
                                                        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
                                                    }
                                                }

                                                @Override
                                                public void onFailure(OkHttpException e) {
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
                                        }
                                    } else {
                                        EasyUtils.sendWaitingPageConfig(4, getContext());
                                    }
                                }

                                @Override
                                public void onFailure(OkHttpException e) {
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
                        }
                    } else {
                        BroadcastUtils.onBroadcast().setAction("open.dialog").putExtra("hostname.dialog", 1).broadcast(getContext());
                    }
                }
                break;
            case R.id.hostname_tip_txt1:
                // Setting the text runs the watcher, which hides hostname_tip_2 and shows save if
                // the name differs from the stored one.
                hostname_edit.setText(((TextView) findViewById(hostname_tip_txt[0])).getText());
                break;
            case R.id.hostname_tip_txt2:
                hostname_edit.setText(((TextView) findViewById(hostname_tip_txt[1])).getText());
                break;
            case R.id.hostname_tip_txt3:
                hostname_edit.setText(((TextView) findViewById(hostname_tip_txt[2])).getText());
                break;
        }
    }
}
