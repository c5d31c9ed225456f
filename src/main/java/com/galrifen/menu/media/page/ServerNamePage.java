/*
 * Edits the username of the FTP or Samba server, chosen by the ftp constructor argument (1 for
 * FTP, anything else for Samba). findView loads the matching ServerInfoData from DeviceInformation
 * into the edit box, and a text watcher shows the save button only for acceptable input. Saving
 * sends a SetFTPCommand that repeats the stored state, folder, password and anonymous flag and
 * replaces only the username. When the device answers with result 0, the cached username is
 * updated and a back broadcast returns to the previous page.
 */
package com.galrifen.menu.media.page;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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

public class ServerNamePage extends BasePage implements View.OnClickListener {

    /**
     * A value of 1 selects FTP. It is also passed to SetFTPCommand as the boolean ftp == 1.
     */
    private int ftp;
    private ServerInfoData serverData;
    private String TAG = "ServerNamePage";

    private TextView media_server_name_tip;
    private TextView server_name_save_btn;
    private HumaxEditText server_name_edit;

    public ServerNamePage(Context context, int ftp) {
        super(context);
        this.ftp = ftp;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_server_name;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton btn_left, ImageButton btn_right, TextView title) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(btn_left, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(btn_right, R.drawable.btn_header_help_b, View.GONE, true);
        title.setText(R.string.ddns_user_name);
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
        // The cached record is fetched once here. Later saves build the whole command from this
        // object, so its other fields must already hold the device's current values.
        if (ftp == 1) serverData = DeviceInformation.getInstance().getFtpInfoData(true);
        else serverData = DeviceInformation.getInstance().getFtpInfoData(false);

        server_name_save_btn = findViewById(R.id.server_name_save_btn);
        media_server_name_tip = findViewById(R.id.media_server_name_tip);
        server_name_edit = findViewById(R.id.server_name_edit);

        server_name_save_btn.setOnClickListener(this);
        server_name_edit.setText(serverData.getUsername());
        // The tip string takes one format argument that names the server type.
        media_server_name_tip.setText(String.format(getResources().getString(R.string.ftp_username_guide),
                ftp == 1 ? "FTP" : "Samba"));
        setFilter();

        server_name_edit.setOnEditorActionListener(new HumaxOnEditorActionListener((actionID, event) -> {
        }));
        server_name_edit.setOnKeyPreImeListener(() -> {

        });

        // The keyboard opens straight away so the user can type without tapping the field.
        EasyUtils.showKeyBoard(getContext(), server_name_edit);
    }

    private void setFilter() {
        setTextLister();
    }

    private void setTextLister() {
        server_name_edit.addTextChangedListener(new TextWatcher() {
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
                // Wi-Fi SSID cached in DeviceInformation; clearing the field, for example, hides
                // it. Every edit also hides the warning left by a refused save.
                if (!server_name_edit.getText().toString().equals(DeviceInformation.getInstance().getWiFIData().getStrSsid())
                        && server_name_edit.getText().length() != 0) {
                    findViewById(R.id.server_name_save_btn).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.server_name_save_btn).setVisibility(View.GONE);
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
            case R.id.server_name_save_btn:
                String name = server_name_edit.getText().toString();
                // Any casing of "root", such as "ROOT" or "Root", is refused here with the
                // warning, and no request is sent.
                if (name.equalsIgnoreCase("root")) {
                    findViewById(R.id.media_server_warning).setVisibility(VISIBLE);
                } else {
                    // The command carries the whole server configuration, so every untouched field
                    // is copied from serverData.
                    SetFTPCommand setFTP = new SetFTPCommand(ftp == 1, serverData.isState(),
                            serverData.getFolder_path(), name, serverData.getPassword(), serverData.isAnonymous_access());
                    EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
                    OkHttpManager.getInstance().configure(setFTP, new OkHttpListener() {
                        @Override
                        public void onSuccess(String returnData) {
                            ResultData rData = JsonHelper.parseJson(returnData, ResultData.class);
                            EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                            // The cached username changes only on result 0. Any other result
                            // leaves the page open with the old username still cached.
                            post(() -> {
                                if (rData.getResult() == 0) {
                                    serverData.setUsername(name);
                                    // Writes through DeviceInformation as well as through
                                    // serverData, so the stored record is updated whichever object
                                    // this lookup returns.
                                    DeviceInformation.getInstance().getFtpInfoData(ftp == 1).setUsername(name);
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
