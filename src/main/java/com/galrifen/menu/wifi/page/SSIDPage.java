/*
 * Lets the user edit the WiFi network name and password, starting from the stored values, and
 * sends any change to the device as a SetWiFiCommand. findView loads the stored SSID and password
 * into the fields, then adds input filters and text watchers. As the user types, the watchers show
 * or hide the confirm field, the length and match tips, the show-password switches and the save
 * button through checkSaveVisible. On save, the SSID's first and last characters are checked;
 * rejected input only broadcasts a dialog request, and a success result writes the new values back
 * into wiFIData.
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

public class SSIDPage extends BasePage implements View.OnClickListener {

    private String TAG = SSIDPage.class.getSimpleName();
    private TextView wifi_save_btn, wifi_name_tip;
    private AutoFocusEditText ssid_txt;
    private EditText wifi_pwd_edit, wifi_confirm_pwd_edit;
    private LinearLayout wifi_confirm_password_layout, password_tips_layout;
    private ImageView password_tips_image, wifi_ssid_info;
    private TextView password_tips_txt;
    private ImageButton wifi_confirm_password_method_switch, wifi_password_method_switch;
    private SetWiFiCommand setWiFiCommand;
    /**
     * Assigned at the start of findView and read by the watchers, checkSaveVisible and the save
     * path, so findView must run before any text change or click reaches them.
     */
    private WiFIData wiFIData;

    public SSIDPage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wifi_ssid;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, true);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.txt_size_15sp));
        // The title joins two string resources with " & ", for example "<network name> &
        // <password>".
        String ssid_text = getResources().getText(R.string.ssid_netwok_name)+ " & " +getResources().getText(R.string.login_pwd);
        titleText.setText(ssid_text);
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
        // Read before the first setText below, because both fields are filled from this object.
        wiFIData = DeviceInformation.getInstance().getWiFIData();
        wifi_save_btn = (TextView) findViewById(R.id.wifi_ssid_save_btn);
        wifi_name_tip = (TextView) findViewById(R.id.wifi_name_tip);
        ssid_txt = (AutoFocusEditText) findViewById(R.id.ssid_txt);

        wifi_save_btn.setOnClickListener(this);

        // The stored SSID is set before setTextLister adds the watchers, so loading it does not
        // call checkSaveVisible. It is also set before setFilter installs the filters, so
        // TextView's filtering does not trim the loaded value.
        ssid_txt.setText(wiFIData.getStrSsid());
        wifi_name_tip.setText(getResources().getString(R.string.ssid_name_tip));

        setFilter();
        wifi_pwd_edit = (EditText) findViewById(R.id.wifi_pwd_edit);
        wifi_pwd_edit.setOnEditorActionListener(new HumaxOnEditorActionListener(null));

        wifi_confirm_pwd_edit = (EditText) findViewById(R.id.wifi_confirm_pwd_edit);
        password_tips_layout = (LinearLayout)findViewById(R.id.password_tips_layout);
        wifi_confirm_password_layout = (LinearLayout) findViewById(R.id.wifi_confirm_password_layout);
        password_tips_image = (ImageView)findViewById(R.id.password_tips_image);
        password_tips_txt = (TextView)findViewById(R.id.password_tips_txt);
        wifi_password_method_switch = (ImageButton) findViewById(R.id.wifi_password_method_switch);
        wifi_confirm_password_method_switch = (ImageButton) findViewById(R.id.wifi_confirm_password_method_switch);
        wifi_pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        wifi_confirm_pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        wifi_password_method_switch.setOnClickListener(this);
        wifi_confirm_password_method_switch.setOnClickListener(this);


        // As with the SSID, the stored password is set before the watchers and filters exist.
        // Loading it therefore does not show the confirm layout or the short-password tip.
        wifi_pwd_edit.setText(wiFIData.getStrPassword());
        setTextLister();

        // One filter instance is shared by both password fields, so both have the same
        // 63-character limit and filter type.
        EasyInputFiler passwordFilter = new EasyInputFiler.Builder()
                .setMaxLength(63)
                .setFilterType(3)
                .build();

        wifi_pwd_edit.setFilters(new InputFilter[]{passwordFilter});
        wifi_confirm_pwd_edit.setFilters(new InputFilter[]{passwordFilter});
    }

    private void setFilter() {
        // Caps the SSID at 32 characters. Filter type 32 is passed as the builder takes it.
        InputFilter SSIDFilter = new EasyInputFiler.Builder()
                .setMaxLength(32)
                .setFilterType(32)
                .build();

        ssid_txt.setFilters(new InputFilter[]{SSIDFilter});
    }


    private void setTextLister() {
        ssid_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only logs the new SSID. The save button's state is updated in afterTextChanged,
                // once the edit is final.
                String ssid = ssid_txt.getText().toString();

                ConstantClass.printForLog(SSIDPage.this.getClass(),
                        "ssid_txt = " + "," +
                                "start = " + start + "," +
                                "before = " + before + "," +
                                "count = " + count+","+
                                "ssid.length() = "+ssid.length());

                StringBuffer sb = new StringBuffer(ssid);
                if(start != sb.length())
                    ssid.charAt(start);
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSaveVisible();
            }
        });

        wifi_pwd_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The show/hide switch is shown only while the field has text, so an empty field
                // has no toggle.
                if (wifi_pwd_edit.getText().toString().length() > 0) {
                    wifi_password_method_switch.setVisibility(View.VISIBLE);
                } else {
                    wifi_password_method_switch.setVisibility(View.GONE);
                }
                checkSaveVisible();
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The confirm field appears once the password differs from the stored one. This
                // file never hides it again, even if the user types the old password back in.
                if (!wifi_pwd_edit.getText().toString().equals(wiFIData.getStrPassword())){
                    wifi_confirm_password_layout.setVisibility(View.VISIBLE);
                }

                // This runs after onTextChanged has already called checkSaveVisible. For a
                // password under 8 characters, the save button is hidden here as well, next to the
                // short-password tip.
                if (getEditTextString(wifi_pwd_edit).length() < 8){
                    password_tips_layout.setVisibility(View.VISIBLE);
                    password_tips_image.setVisibility(View.VISIBLE);
                    password_tips_txt.setText(getResources().getString(R.string.password_short));
                    wifi_save_btn.setVisibility(View.GONE);
                }else{
                    password_tips_layout.setVisibility(View.GONE);
                }


                // An empty confirm field counts as a match, so the mismatch icon and text appear
                // only when both fields have text and they differ. The same check is in the
                // confirm field's watcher, so the indicator updates whichever field is edited.
                if((getEditTextString(wifi_confirm_pwd_edit)).equals(getEditTextString(wifi_pwd_edit)) || getEditTextString(wifi_confirm_pwd_edit).equals("")){
                    findViewById(R.id.wifi_pasword_tip).setVisibility(View.VISIBLE);
                    findViewById(R.id.wifi_pasword_match_icon).setVisibility(View.GONE);
                    findViewById(R.id.wifi_pasword_match_txt).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.wifi_pasword_tip).setVisibility(View.GONE);
                    findViewById(R.id.wifi_pasword_match_icon).setVisibility(View.VISIBLE);
                    findViewById(R.id.wifi_pasword_match_txt).setVisibility(View.VISIBLE);
                }



            }
        });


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
                checkSaveVisible();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same match rule as in the password watcher. For example, password "abcdefgh"
                // with confirm "abcd" shows the mismatch views, and clearing the confirm field
                // shows the plain tip again.
                if((getEditTextString(wifi_confirm_pwd_edit)).equals(getEditTextString(wifi_pwd_edit)) || getEditTextString(wifi_confirm_pwd_edit).equals("")){
                    findViewById(R.id.wifi_pasword_tip).setVisibility(View.VISIBLE);
                    findViewById(R.id.wifi_pasword_match_icon).setVisibility(View.GONE);
                    findViewById(R.id.wifi_pasword_match_txt).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.wifi_pasword_tip).setVisibility(View.GONE);
                    findViewById(R.id.wifi_pasword_match_icon).setVisibility(View.VISIBLE);
                    findViewById(R.id.wifi_pasword_match_txt).setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Returns the field's editable content as a String. Used in the comparisons so that each one
     * works on a plain String value.
     */
    private String getEditTextString(EditText editText) {
        return  editText.getEditableText().toString();
    }

    // Save is shown for a new SSID with the old password, or for a new confirmed password
    private void checkSaveVisible() {

        // First branch: an empty SSID or a password under 8 characters always hides the button.
        // For example, stored SSID "Home" and password "abcdefgh", with the password edited to
        // "abc", hides it whatever the SSID is.
        if (ssid_txt.getText().length() == 0 || wifi_pwd_edit.getText().toString().length() < 8) {
            wifi_save_btn.setVisibility(View.GONE);
        } else if ((!ssid_txt.getText().toString().equals(wiFIData.getStrSsid()) && getEditTextString(wifi_pwd_edit).equals(wiFIData.getStrPassword()) && getEditTextString(wifi_confirm_pwd_edit).length() == 0)) {
            wifi_save_btn.setVisibility(View.VISIBLE);
        } else if (getEditTextString(wifi_confirm_pwd_edit).equals(getEditTextString(wifi_pwd_edit)) && !getEditTextString(wifi_pwd_edit).equals(wiFIData.getStrPassword())){
                wifi_save_btn.setVisibility(View.VISIBLE);
        }else {

            wifi_save_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        // Going back is requested by broadcast, not handled in this page.
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.back")
                .broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
        // Help is requested by broadcast, but setTopBarStyleImp sets this button to GONE.
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.info.page")
                .broadcast(getContext());
    }

    @Override
    public void onClickedOthersImp(int id) {
        switch (id) {
            case R.id.wifi_confirm_password_method_switch:
                // Each switch toggles the masking of its own field only, through EasyUtils.
                EasyUtils.setTransformationMethod(wifi_confirm_pwd_edit, wifi_confirm_password_method_switch);
                break;
            case R.id.wifi_password_method_switch:
                EasyUtils.setTransformationMethod(wifi_pwd_edit, wifi_password_method_switch);
                break;
            case R.id.wifi_ssid_save_btn:
                // checkSaveVisible hides the button while the SSID is empty, so these reads expect
                // at least one character.
                char begin_ssid_char = ssid_txt.getText().charAt(0);
                char end_ssid_char = ssid_txt.getText().charAt(ssid_txt.getText().length()-1);

                ConstantClass.printForLog(this.getClass(),"==>ssid index 0 = "+begin_ssid_char+","+"==>ssid index last = "+end_ssid_char);


                // If neither the SSID nor the password differs from wiFIData, the click does
                // nothing: no request and no dialog.
                if (wiFIData.getStrSsid().equals(ssid_txt.getText().toString()) &&
                        wiFIData.getStrPassword().equals(wifi_pwd_edit.getText().toString())) {
                    break;
                }else if(Character.isWhitespace(begin_ssid_char) || Character.isWhitespace(end_ssid_char)
                        || Character.isSpaceChar(begin_ssid_char) || Character.isSpaceChar(end_ssid_char)){
                    // SSID must not begin or end with a space
                    BroadcastUtils.onBroadcast()
                            .setAction("open.dialog")
                            .putExtra("ssid.dialog",0)
                            .broadcast(getContext());
                    break;
                }else if (begin_ssid_char == '!' || begin_ssid_char == '#'|| begin_ssid_char == ';') {
                    BroadcastUtils.onBroadcast()
                            .setAction("open.dialog")
                            .putExtra("ssid.dialog",2)
                            .broadcast(getContext());
                    break;
                }else{
                    // The hide-SSID flag, the guest network settings and the security type are
                    // copied unchanged from wiFIData, so only the main SSID and password change.
                    setWiFiCommand = new SetWiFiCommand(ssid_txt.getText().toString(),
                            wifi_pwd_edit.getText().toString(),
                            wiFIData.getnHideSSID(),
                            wiFIData.getnGuestNetwork(),
                            wiFIData.getStrGuestSSID(),
                            wiFIData.getStrGuestPwd(),
                            wiFIData.getSecurityType());
                    // Sent with 0 before the request. Both onSuccess and onFailure send 4, so each
                    // request that reaches either callback is paired with a closing 4.
                    EasyUtils.sendWaitingPageConfig(0,getContext());
                    OkHttpManager.getInstance().configure(setWiFiCommand, new OkHttpListener() {
                        @Override
                        public void onSlaveDisconnected() {

                        }

                        @Override
                        public void onMasterDisconnected() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            ResultData rData = JsonHelper.parseJson(data, ResultData.class);
                            // Only result 0 updates wiFIData and broadcasts dialog code 1. Because
                            // the field values are copied into the same wiFIData object, later
                            // comparisons treat them as the stored values, and checkSaveVisible
                            // then hides save until something changes again.
                            if (rData.getResult() == 0) {
                                wiFIData.setStrPassword(wifi_pwd_edit.getText().toString());
                                wiFIData.setStrSsid(ssid_txt.getText().toString());

                                BroadcastUtils.onBroadcast()
                                        .setAction("open.dialog")
                                        .putExtra("ssid.dialog",1)
                                        .broadcast(getContext());

                            }
                            // Runs for every result, including non-zero ones, which show no dialog
                            // and leave wiFIData unchanged.
                            EasyUtils.sendWaitingPageConfig(4,getContext());
                        }

                        @Override
                        public void onFailure(OkHttpException okHttpException) {
                            // A failed request closes with 4 and shows no dialog. wiFIData and the
                            // typed values are left as they were, so the user can press save
                            // again.
                            EasyUtils.sendWaitingPageConfig(4,getContext());
                            okHttpException.getCode();
                        }
                    });
                    break;
                }

        }
    }

}
