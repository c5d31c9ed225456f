/*
 * Edits the guest Wi-Fi network name and password. The fields are filled from the device's cached
 * Wi-Fi data. Text watchers re-evaluate the save button and the password hints on every edit, and
 * a tap on save checks the name and sends a Wi-Fi configuration request. The cached WiFIData read
 * in findView is the reference for every "unchanged" comparison, and it is updated only after a
 * reply whose result is 0. findView must run before any watcher or click handler, because they all
 * use the views and the data it assigns.
 */
package com.galrifen.menu.wifi.page;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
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
import com.galrifen.widget.edittext.AutoFocusEditText;

import lib.utils.BroadcastUtils;

/**
 * Registers itself as click listener on the save button and both eye buttons, and
 * onClickedOthersImp handles those ids. Outcomes go out as broadcasts (dialog codes, back and info
 * actions, waiting-page signals) rather than as direct calls.
 */
public class GuestSSIDPage extends BasePage implements View.OnClickListener {

    private TextView wifi_save_btn;
    private TextView wifi_name_tip;
    private LinearLayout wifi_confirm_password_layout;
    private ImageButton wifi_password_method_switch;
    private ImageButton wifi_confirm_password_method_switch;
    private EditText wifi_pwd_edit;
    private EditText wifi_confirm_pwd_edit;
    private LinearLayout password_tips_layout;
    private ImageView password_tips_image;
    private TextView password_tips_txt;
    private AutoFocusEditText ssid_txt;
    /**
     * Object returned by the DeviceInformation singleton. Its guest SSID and guest password are
     * what the edited fields are compared against to decide whether anything changed.
     */
    private WiFIData wiFIData;
    /**
     * Built fresh on each accepted save, from the cached primary-network values plus the edited
     * guest values.
     */
    private SetWiFiCommand setWiFiCommand;
    private String TAG = "SSIDPage";
    private ImageView wifi_ssid_info;

    public GuestSSIDPage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wifi_ssid;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout topBarContainerLayout, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        // Styles the shared top bar: the back button is shown, the help button is hidden, and the
        // title uses a fixed pixel size read from a dimension resource.
        topBarContainerLayout.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, true);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_15sp));
        // The title joins two string resources with " & ", so it follows the device language
        // without a dedicated combined string.
        String strTitle = getResources().getText(R.string.ssid_netwok_name) + " & " + getResources().getText(R.string.login_pwd);
        titleText.setText(strTitle);
    }


    @Override
    protected void onBackgroundChangeImp(View LinearLayout) {
        LinearLayout.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    public void findView() {
        // Must come first, because the setText calls below read the stored guest SSID and password
        // from this object.
        wiFIData = DeviceInformation.getInstance().getWiFIData();

        wifi_save_btn = (TextView) findViewById(R.id.wifi_ssid_save_btn);
        wifi_name_tip = (TextView) findViewById(R.id.wifi_name_tip);
        ssid_txt = (AutoFocusEditText) findViewById(R.id.ssid_txt);
        wifi_save_btn.setOnClickListener(this);

        // Filled before setTextLister registers any watcher, so loading the stored name does not
        // run checkSaveVisible.
        ssid_txt.setText(wiFIData.getStrGuestSSID());

        wifi_name_tip.setText(getResources().getString(R.string.ssid_name_tip));
        setFilter();
        wifi_pwd_edit = (EditText) findViewById(R.id.wifi_pwd_edit);
        wifi_pwd_edit.setOnEditorActionListener(new HumaxOnEditorActionListener(null));
        wifi_confirm_pwd_edit = (EditText) findViewById(R.id.wifi_confirm_pwd_edit);
        password_tips_layout = (LinearLayout) findViewById(R.id.password_tips_layout);
        wifi_confirm_password_layout = (LinearLayout) findViewById(R.id.wifi_confirm_password_layout);
        password_tips_image = (ImageView) findViewById(R.id.password_tips_image);
        password_tips_txt = (TextView) findViewById(R.id.password_tips_txt);

        wifi_password_method_switch = (ImageButton) findViewById(R.id.wifi_password_method_switch);
        wifi_confirm_password_method_switch = (ImageButton) findViewById(R.id.wifi_confirm_password_method_switch);

        // Both password fields start masked. The eye buttons toggle each field separately through
        // EasyUtils.setTransformationMethod.
        wifi_pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        wifi_confirm_pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        wifi_password_method_switch.setOnClickListener(this);
        wifi_confirm_password_method_switch.setOnClickListener(this);
        wifi_pwd_edit.setText(wiFIData.getStrGuestPwd());

        // Watchers are added only after both initial setText calls. Filling the stored values
        // therefore fires none of them, and the save button and confirm layout keep their
        // layout-defined visibility until the user edits something.
        setTextLister();

        /*
         *  password input is limited to 63 characters;
         *  shorter than 8 hides the save button
         */
        EasyInputFiler passwordMaxLenFilter = new EasyInputFiler.Builder()
                .setMaxLength(63)
                .setFilterType(3)
                .build();
        // One filter instance is shared by both password fields, so the password and its
        // confirmation obey the same length and character rules.
        wifi_pwd_edit.setFilters(new InputFilter[]{passwordMaxLenFilter});
        wifi_confirm_pwd_edit.setFilters(new InputFilter[]{passwordMaxLenFilter});
    }

    /*
     *  add for input filter
     */
    private void setFilter() {
        // Caps the network name at 32 characters. It replaces any filters the layout may have set
        // on the field.
        InputFilter ssid_filter = new EasyInputFiler.Builder()
                .setMaxLength(32)
                .setFilterType(32)
                .build();

        ssid_txt.setFilters(new InputFilter[]{ssid_filter});
    }

    private void setTextLister() {
        ssid_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field itself rather than the charSequence argument and logs the change
                // offsets together with the current length.
                String ssidString = ssid_txt.getText().toString();
                ConstantClass.printForLog(GuestSSIDPage.this.getClass(), "ssid_txt = " + ",start = " + i + ",before = " + i1 + ",count = " + i2 + ",ssid.length() = " + ssidString.length());
                StringBuffer stringBuffer = new StringBuffer(ssidString);
                if (i != stringBuffer.length()) {
                    stringBuffer.charAt(i);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any name edit re-runs the save-button rules, because a changed name alone can
                // make saving possible.
                checkSaveVisible();
            }
        });

        wifi_pwd_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The eye toggle appears only while the field holds text and disappears when it is
                // cleared.
                if (wifi_pwd_edit.getText().toString().length() > 0) {
                    wifi_password_method_switch.setVisibility(View.VISIBLE);
                } else {
                    wifi_password_method_switch.setVisibility(View.GONE);
                }
                // Runs before afterTextChanged below, so a password under 8 characters is hidden
                // here first and then hidden again by the short-password branch.
                checkSaveVisible();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!wifi_pwd_edit.getText().toString().equals(wiFIData.getStrGuestPwd())) { //just display no need to hidden
                    // Once the password differs from the stored one, the confirm field is shown.
                    // Nothing in this page sets it back to hidden, even if the user restores the
                    // old password.
                    wifi_confirm_password_layout.setVisibility(View.VISIBLE);
                }
                // Uses the same 8-character minimum as checkSaveVisible. Below it the "too short"
                // tip is shown; at 8 or more the whole tip layout is hidden.
                if (getEditTextString(wifi_pwd_edit).length() < 8) {
                    password_tips_layout.setVisibility(View.VISIBLE);
                    password_tips_image.setVisibility(View.VISIBLE);
                    password_tips_txt.setText(getResources().getString(R.string.password_short));
                    wifi_save_btn.setVisibility(View.GONE);
                } else {
                    password_tips_layout.setVisibility(View.GONE);
                }
                // The mismatch icon and text appear only when the confirmation is non-empty and
                // differs from the password. For example, with password "abcdefgh", confirm "abc"
                // shows the mismatch, while an empty confirm shows the neutral tip. The confirm
                // watcher repeats this check, so editing either field refreshes it.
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

        wifi_confirm_pwd_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the password field: the confirm eye toggle shows only while the confirm
                // field has text.
                if (wifi_confirm_pwd_edit.getText().toString().length() > 0) {
                    wifi_confirm_password_method_switch.setVisibility(View.VISIBLE);
                } else {
                    wifi_confirm_password_method_switch.setVisibility(View.GONE);
                }
                checkSaveVisible();
            }

            @Override
            public void afterTextChanged(Editable editable) {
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

    private String getEditTextString(EditText editText) {
        // Reads the Editable directly. Callers compare its result with equals, so an empty field
        // gives "" and not null.
        return editText.getEditableText().toString();
    }

    private void checkSaveVisible() {
        // An empty name or a password under 8 characters always ends with the button hidden,
        // whatever the other fields hold.
        if (ssid_txt.getText().length() == 0 || wifi_pwd_edit.getText().toString().length() < 8) {
            wifi_save_btn.setVisibility(View.GONE);
            return;
        }
        // Requires all three at once: the confirmation matches, it differs from the stored
        // password, and the name differs from the stored name. The if/else below sets visibility
        // again on every path, so it decides the state that remains.
        if (getEditTextString(wifi_confirm_pwd_edit).equals(getEditTextString(wifi_pwd_edit)) &&
                !getEditTextString(wifi_confirm_pwd_edit).equals(wiFIData.getStrGuestPwd()) &&
                !ssid_txt.getText().toString().equals(wiFIData.getStrGuestSSID())) {

            wifi_save_btn.setVisibility(View.VISIBLE);

        } else {
            wifi_save_btn.setVisibility(View.GONE);
        }

        // Covers a rename that keeps the password. With stored password "abcd1234", new name
        // "Lobby" and password still "abcd1234", the button shows only while the confirm field is
        // empty; any confirm text hides it.
        if (!ssid_txt.getText().toString().equals(wiFIData.getStrGuestSSID()) &&
                getEditTextString(wifi_pwd_edit).equals(wiFIData.getStrGuestPwd())) {

            if (getEditTextString(wifi_confirm_pwd_edit).length() == 0) {
                wifi_save_btn.setVisibility(View.VISIBLE);
            } else {
                wifi_save_btn.setVisibility(View.GONE);
            }
        } else {
            // Covers every other case, including an unchanged name. Password "newpass99" with
            // confirm "newpass99" shows the button. A password equal to the stored one, or a
            // confirm that differs, hides it.
            if (getEditTextString(wifi_confirm_pwd_edit).equals(getEditTextString(wifi_pwd_edit)) &&
                    !getEditTextString(wifi_pwd_edit).equals(wiFIData.getStrGuestPwd())) {

                wifi_save_btn.setVisibility(View.VISIBLE);
            } else {
                wifi_save_btn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        // Back navigation is left to whatever receives this broadcast action; the page does not
        // close itself.
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.back")
                .broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.info.page")
                .broadcast(getContext());
    }

    @Override
    public void onClickedOthersImp(int id) {
        switch (id) {
            case R.id.wifi_password_method_switch:
                // Toggles masking on the main password field and updates its eye button.
                EasyUtils.setTransformationMethod(wifi_pwd_edit, wifi_password_method_switch);
                break;
            case R.id.wifi_confirm_password_method_switch:
                EasyUtils.setTransformationMethod(wifi_confirm_pwd_edit, wifi_confirm_password_method_switch);
                break;
            case R.id.wifi_ssid_save_btn:

                // Needs at least one character. checkSaveVisible hides the save button while the
                // name is empty. Both edge characters are read once and reused by the checks
                // below.
                char checkIndex0 = ssid_txt.getText().charAt(0);
                char checkLastIndex = ssid_txt.getText().charAt(ssid_txt.getText().length() - 1);
                ConstantClass.printForLog(getClass(), "==>ssid index 0 = " + checkIndex0 + ",==>ssid index last = " + checkLastIndex);

                // If both the name and the password equal the stored values, the tap does nothing.
                // The null checks skip this shortcut when either stored value is missing.
                if (wiFIData.getStrGuestSSID() != null && wiFIData.getStrGuestPwd() != null
                        && wiFIData.getStrGuestSSID().equals(ssid_txt.getText().toString())
                        && wiFIData.getStrGuestPwd().equals(wifi_pwd_edit.getText().toString())) {
                    return;
                }
                // Rejects leading or trailing spaces, with either Java space test counting. For
                // example, " Home" or "Home " sends dialog code 0 and no request is made.
                if (Character.isWhitespace(checkIndex0) || Character.isWhitespace(checkLastIndex)
                        || Character.isSpaceChar(checkIndex0) || Character.isSpaceChar(checkLastIndex)) {
                    BroadcastUtils.onBroadcast()
                            .setAction("open.dialog")
                            .putExtra("ssid.dialog", 0)
                            .broadcast(getContext());
                    return;
                }
                // Only the first character is checked against these three symbols. "#Guest" sends
                // dialog code 2, while "Guest#" passes.
                if (checkIndex0 == '!' || checkIndex0 == '#' || checkIndex0 == ';') {
                    BroadcastUtils.onBroadcast()
                            .setAction("open.dialog")
                            .putExtra("ssid.dialog", 2)
                            .broadcast(getContext());
                    return;
                }
                // The primary network's SSID, password, hide flag, guest flag and security type
                // are carried over from the cache unchanged. Only the guest name and password come
                // from the fields.
                setWiFiCommand = new SetWiFiCommand(wiFIData.getStrSsid(),
                        wiFIData.getStrPassword(),
                        wiFIData.getnHideSSID(),
                        wiFIData.getnGuestNetwork(),
                        ssid_txt.getText().toString(),
                        wifi_pwd_edit.getText().toString(),
                        wiFIData.getSecurityType());

                // Signals the waiting page with 0 before the request. Both the success and failure
                // callbacks later send 4, but the disconnect callbacks send nothing.
                EasyUtils.sendWaitingPageConfig(0, getContext());
                OkHttpManager.getInstance().configure(setWiFiCommand, new OkHttpListener() {
                    @Override
                    public void onSuccess(String responseData) {

                        // A result of 0 counts as success. Any other result leaves the cache
                        // untouched and shows no dialog.
                        ResultData rData = JsonHelper.parseJson(responseData, ResultData.class);
                        int result = rData.getResult();
                        if (result == 0) {
                            // Updates the cached guest values so that later comparisons, including
                            // the unchanged-tap shortcut, treat the newly saved values as current.
                            wiFIData.setStrGuestSSID(ssid_txt.getText().toString());
                            wiFIData.setStrGuestPwd(wifi_pwd_edit.getText().toString());

                            // Dialog code 1 is broadcast only on success. It is the third code
                            // this page uses, beside 0 and 2 from the name checks.
                            BroadcastUtils.onBroadcast()
                                    .setAction("open.dialog")
                                    .putExtra("ssid.dialog", 1)
                                    .broadcast(getContext());
                        }

                        // Sent after the result is handled, whatever the result value was.
                        EasyUtils.sendWaitingPageConfig(4, getContext());
                    }

                    @Override
                    public void onFailure(OkHttpException failureException) {
                        // On a transport failure only the waiting-page signal is sent. No dialog
                        // is shown and the cache keeps its old values.
                        EasyUtils.sendWaitingPageConfig(4, getContext());
                        failureException.getCode();
                    }

                    @Override
                    public void onSlaveDisconnected() {
                    }

                    @Override
                    public void onMasterDisconnected() {
                    }
                });
                break;
            default:
                break;
        }
    }

}
