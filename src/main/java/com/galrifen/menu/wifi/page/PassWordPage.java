/*
 * Lets the user change the main Wi-Fi password and send it to the device. findView reads the
 * cached WiFIData, pre-fills the password field, adds input filters and attaches two text
 * watchers. Those watchers keep the show/hide switches, the length hint, the match indicator and
 * the save button in step with both fields. Tapping save builds a SetWiFiCommand from the cached
 * settings with only the password replaced and sends it through OkHttpManager. A waiting page is
 * shown around the request, and on success the cached password is updated before a back broadcast
 * leaves the page.
 */
package com.galrifen.menu.wifi.page;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.wifi.SetWiFiCommand;
import com.galrifen.json.v2.ResultData;
import com.galrifen.json.wifi.WiFIData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyInputFiler;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.HumaxOnEditorActionListener;

import lib.utils.BroadcastUtils;

public class PassWordPage extends BasePage implements View.OnClickListener {
    private ImageView wifi_pwd_info;
    private TextView wifi_pwd_save_btn;

    /**
     * Wi-Fi settings taken from DeviceInformation in findView. The watchers compare typed text
     * against its password, and a successful save writes the new password back into it so later
     * comparisons use the new value.
     */
    private WiFIData wiFIData;
    private SetWiFiCommand setWiFiCommand;

    private EditText wifi_pwd_edit;
    private EditText wifi_confirm_pwd_edit;

    private LinearLayout password_tips_layout;
    private LinearLayout wifi_confirm_password_layout;
    private ImageView password_tips_image;
    private TextView password_tips_txt;

    private ImageButton wifi_password_method_switch;
    private ImageButton wifi_confirm_password_method_switch;

    private String TAG = "PassWordPagePage";

    public PassWordPage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wifi_pwd;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout mTopBar, ImageButton mbtn_left, ImageButton mbtn_right, TextView mtv_title) {
        // The right help button is set to GONE, so only the back button and title are visible in
        // this bar.
        mTopBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(mbtn_left, R.drawable.btn_back, 0, true);
        EasyUtils.buttonSetting(mbtn_right, R.drawable.btn_header_help_b, View.GONE, true);
        mtv_title.setText(R.string.login_pwd);
    }

    @Override
    protected void onBackgroundChangeImp(View view) {
        view.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    public void findView() {
        // Must be loaded before the setText below, which reads the stored password from it.
        wiFIData = DeviceInformation.getInstance().getWiFIData();
        wifi_pwd_save_btn = (TextView) findViewById(R.id.wifi_pwd_save_btn);
        wifi_pwd_edit = (EditText) findViewById(R.id.wifi_pwd_edit);
        wifi_pwd_edit.setOnEditorActionListener(new HumaxOnEditorActionListener(null));
        wifi_confirm_pwd_edit = (EditText) findViewById(R.id.wifi_confirm_pwd_edit);
        password_tips_layout = (LinearLayout) findViewById(R.id.password_tips_layout);
        wifi_confirm_password_layout = (LinearLayout) findViewById(R.id.wifi_confirm_password_layout);
        password_tips_image = (ImageView) findViewById(R.id.password_tips_image);
        password_tips_txt = (TextView) findViewById(R.id.password_tips_txt);
        wifi_password_method_switch = (ImageButton) findViewById(R.id.wifi_password_method_switch);
        wifi_confirm_password_method_switch = (ImageButton) findViewById(R.id.wifi_confirm_password_method_switch);
        wifi_pwd_save_btn.setOnClickListener(this);
        wifi_pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        wifi_confirm_pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        wifi_password_method_switch.setOnClickListener(this);
        wifi_confirm_password_method_switch.setOnClickListener(this);
        // The field is pre-filled before setTextLister attaches the watchers, so this text change
        // fires no watcher. The confirm field, length hint and save button are therefore left in
        // their layout state until the user edits a field.
        wifi_pwd_edit.setText(wiFIData.getStrPassword());
        setTextLister();
        // One filter instance is shared by both fields, capping each at 63 characters, so the two
        // fields always accept the same input.
        EasyInputFiler filerPwd = new EasyInputFiler.Builder().setMaxLength(63).setFilterType(3).build();
        wifi_pwd_edit.setFilters(new InputFilter[]{filerPwd});
        wifi_confirm_pwd_edit.setFilters(new InputFilter[]{filerPwd});
    }

    /**
     * Both watchers repeat the same save-button rule and match check because editing either field
     * can change whether the two fields agree.
     */
    private void setTextLister() {
        wifi_pwd_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (wifi_pwd_edit.getText().toString().length() > 0) {
                    wifi_password_method_switch.setVisibility(View.VISIBLE);
                } else {
                    wifi_password_method_switch.setVisibility(View.GONE);
                }
                // The save button appears only when both fields have at least 8 characters, hold
                // equal text and differ from the stored password. With stored "oldpass1", typing
                // "newpass12" into both fields shows it. Typing "oldpass1" into both, or
                // "newpass1" against "newpass2", hides it.
                if (wifi_confirm_pwd_edit.getText().toString().length() >= 8 && wifi_pwd_edit.getText().toString().length() >= 8) {
                    if (getEditTextString(wifi_confirm_pwd_edit).equals(getEditTextString(wifi_pwd_edit))) {
                        if (!getEditTextString(wifi_pwd_edit).equals(wiFIData.getStrPassword())) {
                            wifi_pwd_save_btn.setVisibility(View.VISIBLE);
                        } else {
                            wifi_pwd_save_btn.setVisibility(View.GONE);
                        }
                    } else {
                        wifi_pwd_save_btn.setVisibility(View.GONE);
                    }
                } else {
                    wifi_pwd_save_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm field is revealed once the password differs from the stored one, and
                // nothing here hides it again if the user types the old value back.
                if (!wifi_pwd_edit.getText().toString().equals(wiFIData.getStrPassword())) {
                    wifi_confirm_password_layout.setVisibility(View.VISIBLE);
                }
                // afterTextChanged runs after onTextChanged, so a password shorter than 8
                // characters always ends with the save button hidden and the short-password hint
                // shown.
                if (getEditTextString(wifi_pwd_edit).length() < 8) {
                    password_tips_layout.setVisibility(View.VISIBLE);
                    password_tips_image.setVisibility(View.VISIBLE);
                    password_tips_txt.setText(getResources().getString(R.string.password_short));
                    wifi_pwd_save_btn.setVisibility(View.GONE);
                } else {
                    password_tips_layout.setVisibility(View.GONE);
                }
                // An empty confirm field counts as "no mismatch", so the normal tip shows instead
                // of the mismatch icon and text until the user starts confirming.
                if (getEditTextString(wifi_confirm_pwd_edit).equals(getEditTextString(wifi_pwd_edit)) || getEditTextString(wifi_confirm_pwd_edit).equals("")) {
                    findViewById(R.id.wifi_pasword_tip).setVisibility(View.VISIBLE);
                    findViewById(R.id.wifi_pasword_match_icon).setVisibility(View.GONE);
                    findViewById(R.id.wifi_pasword_match_txt).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.wifi_pasword_tip).setVisibility(View.GONE);
                    findViewById(R.id.wifi_pasword_match_icon).setVisibility(View.VISIBLE);
                    findViewById(R.id.wifi_pasword_match_txt).setVisibility(View.VISIBLE);
                }
            }
        });

        // Mirrors the first watcher for the confirm field. It only toggles its own visibility
        // switch and leaves the length hint and confirm layout alone, since those depend on the
        // main field.
        wifi_confirm_pwd_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (wifi_confirm_pwd_edit.getText().toString().length() > 0) {
                    wifi_confirm_password_method_switch.setVisibility(View.VISIBLE);
                } else {
                    wifi_confirm_password_method_switch.setVisibility(View.GONE);
                }

                if (wifi_confirm_pwd_edit.getText().toString().length() >= 8 && wifi_pwd_edit.getText().toString().length() >= 8) {
                    if (getEditTextString(wifi_confirm_pwd_edit).equals(getEditTextString(wifi_pwd_edit))) {
                        if (!getEditTextString(wifi_pwd_edit).equals(wiFIData.getStrPassword())) {
                            wifi_pwd_save_btn.setVisibility(View.VISIBLE);
                        } else {
                            wifi_pwd_save_btn.setVisibility(View.GONE);
                        }
                    } else {
                        wifi_pwd_save_btn.setVisibility(View.GONE);
                    }
                } else {
                    wifi_pwd_save_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getEditTextString(wifi_confirm_pwd_edit).equals(getEditTextString(wifi_pwd_edit)) || getEditTextString(wifi_confirm_pwd_edit).equals("")) {
                    findViewById(R.id.wifi_pasword_tip).setVisibility(View.VISIBLE);
                    findViewById(R.id.wifi_pasword_match_icon).setVisibility(View.GONE);
                    findViewById(R.id.wifi_pasword_match_txt).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.wifi_pasword_tip).setVisibility(View.GONE);
                    findViewById(R.id.wifi_pasword_match_icon).setVisibility(View.VISIBLE);
                    findViewById(R.id.wifi_pasword_match_txt).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reads through getEditableText, the same content the watchers observe.
     */
    private String getEditTextString(EditText view) {
        return view.getEditableText().toString();
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        // Leaving is done by broadcast, so the host that receives this action decides which page
        // comes back.
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
    }

    @Override
    public void onClickedOthersImp(int i) {
        switch (i) {
            case R.id.wifi_confirm_password_method_switch:
                EasyUtils.setTransformationMethod(wifi_confirm_pwd_edit, wifi_confirm_password_method_switch);
                break;
            case R.id.wifi_password_method_switch:
                EasyUtils.setTransformationMethod(wifi_pwd_edit, wifi_password_method_switch);
                break;
            case R.id.wifi_pwd_save_btn:
                // Guards against sending a request when the password is unchanged, even though the
                // watchers already hide the button in that case.
                if (wiFIData.getStrPassword().equals(wifi_pwd_edit.getText().toString())) {
                    return;
                }
                // Every other setting is copied unchanged from the cached WiFIData so the command
                // carries the full current configuration with only the password replaced.
                setWiFiCommand = new SetWiFiCommand(wiFIData.getStrSsid(), wifi_pwd_edit.getText().toString(),
                        wiFIData.getnHideSSID(), wiFIData.getnGuestNetwork(),
                        wiFIData.getStrGuestSSID(), wiFIData.getStrGuestPwd(),
                        wiFIData.getSecurityType());
                // The waiting page is requested with 0 before the request and dismissed with 4 in
                // both callbacks, so it never stays up after a response or failure.
                EasyUtils.sendWaitingPageConfig(0, getContext());
                OkHttpManager.getInstance().configure(setWiFiCommand, new OkHttpListener() {
                    @Override
                    public void onFailure(OkHttpException e) {
                        EasyUtils.sendWaitingPageConfig(4, getContext());
                        e.getCode();
                    }

                    @Override
                    public void onSuccess(String s) {
                        EasyUtils.sendWaitingPageConfig(4, getContext());
                        // The cached password is updated only when the parsed result is 0. The
                        // back broadcast below runs whatever the result, so a non-zero result also
                        // leaves the page without changing the cache.
                        ResultData rData = JsonHelper.parseJson(s, ResultData.class);
                        if (rData.getResult() == 0) {
                            wiFIData.setStrPassword(wifi_pwd_edit.getText().toString());
                        }
                        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
                    }

                    @Override
                    public void onSlaveDisconnected() {

                    }

                    @Override
                    public void onMasterDisconnected() {

                    }
                });
                break;
        }
    }
}
