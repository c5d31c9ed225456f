/*
 * Edits the password of the FTP or Samba server, chosen by the ftp constructor argument (1 for
 * FTP, anything else for Samba). findView loads the matching ServerInfoData into a masked edit box
 * that a switch button can unmask, and a text watcher decides when the save button shows. Saving
 * sends a SetFTPCommand that repeats the stored state, folder, username and anonymous flag and
 * replaces only the password. When the device answers with result 0, the cached password is
 * updated and a back broadcast returns to the previous page.
 */
package com.galrifen.menu.media.page;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.media.SetFTPCommand;
import com.galrifen.json.media.ServerInfoData;
import com.galrifen.json.v2.ResultData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.HumaxOnEditorActionListener;
import com.galrifen.widget.edittext.HumaxEditText;

import lib.utils.BroadcastUtils;

public class ServerPasswordPage extends BasePage implements View.OnClickListener {

    /**
     * A value of 1 selects FTP. It is also passed to SetFTPCommand as the boolean ftp == 1.
     */
    private int ftp;
    private ServerInfoData serverData;
    private String TAG = "ServerNamePage";

    private TextView media_server_password_tip;
    private TextView server_password_save_btn;
    private HumaxEditText server_password_edit;

    public ServerPasswordPage(Context context, int ftp) {
        super(context);
        this.ftp = ftp;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_server_password;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton btn_left, ImageButton btn_right, TextView title) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(btn_left, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(btn_right, R.drawable.btn_header_help_b, View.GONE, true);
        title.setText(R.string.login_pwd);
    }

    @Override
    protected void onBackgroundChangeImp(View parentView) {
        parentView.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    public void findView() {
        // The cached record is fetched once here. Later saves take the username and other settings
        // from this object, so it must already hold the device's current values.
        if (ftp == 1) serverData = DeviceInformation.getInstance().getFtpInfoData(true);
        else serverData = DeviceInformation.getInstance().getFtpInfoData(false);

        server_password_save_btn = findViewById(R.id.server_password_save_btn);
        media_server_password_tip = findViewById(R.id.media_server_password_tip);
        server_password_edit = findViewById(R.id.server_password_edit);

        server_password_save_btn.setOnClickListener(this);
        server_password_edit.setText(serverData.getPassword());
        // The field starts masked. The server_password_method_switch button below toggles the
        // masking through EasyUtils.
        server_password_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        findViewById(R.id.server_password_method_switch).setOnClickListener(this);
        media_server_password_tip.setText(String.format(getResources().getString(R.string.ftp_pwd_guide),
                ftp == 1 ? "FTP" : "Samba"));

        setFilter();

        server_password_edit.setOnEditorActionListener(new HumaxOnEditorActionListener((actionID, event) -> {
        }));
        server_password_edit.setOnKeyPreImeListener(() -> {

        });

        // The keyboard opens straight away so the user can type the new password without tapping
        // the field.
        EasyUtils.showKeyBoard(getContext(), server_password_edit);
    }

    private void setFilter() {
        setTextLister();
    }

    private void setTextLister() {
        server_password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The save button is visible only when the text is non-empty and differs from the
                // Wi-Fi SSID cached in DeviceInformation. Every edit also hides the warning left
                // by a refused save.
                if (!server_password_edit.getText().toString().equals(DeviceInformation.getInstance().getWiFIData().getStrSsid())
                        && server_password_edit.getText().length() != 0) {
                    server_password_save_btn.setVisibility(View.VISIBLE);
                } else {
                    server_password_save_btn.setVisibility(View.GONE);
                }
                findViewById(R.id.media_server_warning).setVisibility(View.GONE);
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
            case R.id.server_password_method_switch:
                // The switch button is passed along with the field so that EasyUtils can act on
                // both together.
                EasyUtils.setTransformationMethod(server_password_edit, (ImageButton) findViewById(R.id.server_password_method_switch));
                break;
            case R.id.server_password_save_btn:
                String pass = server_password_edit.getText().toString();
                // The comparison is exact and case-sensitive, so only "root" and "Root" are
                // refused with the warning. A value such as "ROOT" is sent to the device.
                if (pass.equals("root") || pass.equals("Root")) {
                    findViewById(R.id.media_server_warning).setVisibility(VISIBLE);
                } else {
                    // The username and the other settings are repeated from serverData, so the
                    // request changes only the password.
                    SetFTPCommand setFTP = new SetFTPCommand(ftp == 1, serverData.isState(),
                            serverData.getFolder_path(), serverData.getUsername(), pass, serverData.isAnonymous_access());
                    EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
                    OkHttpManager.getInstance().configure(setFTP, new OkHttpListener() {
                        @Override
                        public void onSuccess(String returnData) {
                            ResultData rData = JsonHelper.parseJson(returnData, ResultData.class);
                            EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                            // A null parse or a nonzero result leaves the cached password
                            // unchanged and keeps the page open.
                            post(() -> {
                                if (rData != null && rData.getResult() == 0) {
                                    serverData.setPassword(pass);
                                    // Writes through DeviceInformation as well as through
                                    // serverData, so the stored record is updated whichever object
                                    // this lookup returns.
                                    DeviceInformation.getInstance().getFtpInfoData(ftp == 1).setPassword(pass);
                                    // MediaFragment pops this page on the back broadcast and, if
                                    // the page beneath is a ServerPage, asks it to re-read its FTP
                                    // info.
                                    BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
                                }
                            });
                        }

                        @Override
                        public void onFailure(OkHttpException failuer) {
                            EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                        }

                        @Override
                        public void onMasterDisconnected() {

                        }

                        @Override
                        public void onSlaveDisconnected() {

                        }
                    });
                    EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
                }
                break;
        }
    }
}
