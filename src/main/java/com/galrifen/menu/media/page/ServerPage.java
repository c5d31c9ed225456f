/*
 * Shows and edits the settings of the device's file-sharing server, in FTP or Samba mode as chosen
 * at construction. Settings come from DeviceInformation into infoData and are drawn by updateData.
 * Each user change (server switch, anonymous access, all folders, or a picked shared folder) sends
 * a SetFTPCommand carrying the full current settings. On result 0 the changed field is written to
 * both infoData and DeviceInformation's copy, and the page is redrawn. show loads the top-level
 * folder list into a tree in a popup spinner; tapping a folder requests its children by a
 * slash-joined path, and a static flag allows one folder request at a time.
 */
package com.galrifen.menu.media.page;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.MainActivity;
import com.galrifen.QuantumApplication;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.data.MemberBaseInfo;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.annotations.Definitions;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.advance.GetAdvanceCommand;
import com.galrifen.http.module.media.GetFTPCommand;
import com.galrifen.http.module.media.GetFolderCommand;
import com.galrifen.http.module.media.SetFTPCommand;
import com.galrifen.json.advance.AdvanceData;
import com.galrifen.json.media.GetFolderData;
import com.galrifen.json.media.ServerInfoData;
import com.galrifen.json.v2.ResultData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.SPJsonUtil;
import com.galrifen.widget.spinner.mediaSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import lib.utils.BroadcastUtils;
import lib.widget.recyclertreeview_lib.TreeNode;
import lib.widget.recyclertreeview_lib.TreeViewAdapter;
import lib.widget.recyclertreeview_lib.bean.Dir;
import lib.widget.recyclertreeview_lib.viewbinder.DirectoryNodeBinder;

/**
 * Handles its own row clicks and builds the folder tree for the spinner; network callbacks change
 * views only inside post, except the waiting page toggles.
 */
public class ServerPage extends BasePage implements View.OnClickListener, OverTheAir,mediaSpinner.preShowAction {
    private       ImageView        ftp_all_folder_radio;
    private       ImageView        ftp_shared_folder_radio;
    /**
     * Local copy of the server on/off flag; the switch flips it before the request, and it is
     * reset from infoData on a nonzero result, on failure, or by updateData.
     */
    private       boolean          FTPState;
    /**
     * Local anonymous-access flag; the anonymous row flips it before its request and flips it back
     * on failure, and updateData re-reads it from infoData.
     */
    private       boolean          isAnonymous;
    /**
     * Working settings for this mode, first taken from DeviceInformation and replaced by the
     * parsed reply in getConfiguration; every SetFTPCommand is built from its fields.
     */
    private       ServerInfoData   infoData;
    private       ImageView        ftp_folder_right_btn;
    private       mediaSpinner     ftp_shared_folder_spinner;
    private       TreeViewAdapter  adapter;
    private final String           AllFoldPath = "";
    /**
     * Root folder nodes shared with the tree adapter; rebuilt whenever the root listing returns,
     * and touched under synchronized (nodes) in the folder callback.
     */
    List<TreeNode> nodes = new ArrayList<>();
    /**
     * Static, so one pending folder request blocks folder requests from any ServerPage; set by
     * getFolderList when a request starts and cleared when it succeeds or fails.
     */
    private static AtomicBoolean getFolderBool = new AtomicBoolean(false);
    private boolean isFTP = true;//FTP:true,SMB:false

    /**
     * isFTP is set before init() so any code init() reaches already sees the chosen mode; the
     * static folder flag is cleared so a request left pending by an earlier page cannot block this
     * one.
     */
    public ServerPage(Context context,boolean isFtp) {
        super(context);
        isFTP = isFtp;
        getFolderBool.set(false);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_ftp_server;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));

        buttonSetting(leftButton, R.drawable.btn_back, View.VISIBLE, true);
        buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, true);
        // Title follows the mode: the FTP string when isFTP, otherwise the Samba string.
        titleText.setText(isFTP?R.string.ftp_server:R.string.samba);
    }

    @Override
    protected void onBackgroundChangeImp(View parent) {
        parent.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    /**
     * Replaces infoData with the settings DeviceInformation holds for the current mode (FTP or
     * Samba).
     */
    public void updatetFtpInfo() {
        infoData = DeviceInformation.getInstance().getFtpInfoData(isFTP);
    }

    private String getServerType() {
        return isFTP?"FTP":"Samba";
    }

    @Override
    public void findView() {
        // infoData must be loaded before updateData runs at the end of this method, since
        // updateData reads every field from it.
        updatetFtpInfo();
        ftp_all_folder_radio = findViewById(R.id.ftp_all_folder_radio);
        ftp_shared_folder_radio = findViewById(R.id.ftp_shared_folder_radio);
        ftp_folder_right_btn = findViewById(R.id.ftp_folder_right_btn);

        ftp_shared_folder_spinner = findViewById(R.id.ftp_shared_folder_spinner);
        ftp_shared_folder_spinner.setPreShowAction(this);
        TextView txt = findViewById(R.id.server_title_txt);
        txt.setText(isFTP?R.string.ftp_server:R.string.samba);
        txt = findViewById(R.id.media_share_ftp);
        // The share label is a format string filled with "FTP" or "Samba" from getServerType.
        txt.setText(String.format(getResources().getString(R.string.share_ftp_server),getServerType()));
        findViewById(R.id.ftp_username_layout).setOnClickListener(this);
        findViewById(R.id.ftp_password_layout).setOnClickListener(this);
        findViewById(R.id.ftp_server_control_button).setOnClickListener(this);
        findViewById(R.id.ftp_shared_folder_layout).setOnClickListener(this);
        findViewById(R.id.ftp_all_folder_layout).setOnClickListener(this);
        findViewById(R.id.ftp_anonymous_layout).setOnClickListener(this);
        findViewById(R.id.media_share_ftp).setOnClickListener(this);
        // Runs after all views are found, because updateData sets the radio views just looked up.
        updateData();
    }

    /**
     * Builds a new TreeViewAdapter over nodes each time a root listing arrives, so nodes expanded
     * in an earlier popup are not kept.
     */
    private void updateSpinner(String path) {
        ftp_shared_folder_spinner.setLayoutManager(new LinearLayoutManager(MainActivity.getMainActivity()));
        adapter = new TreeViewAdapter(nodes,  Arrays.asList(new DirectoryNodeBinder()));
        adapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
            @Override
            public boolean onClick(TreeNode node, final RecyclerView.ViewHolder holder) {
                ConstantClass.printForLog(ServerPage.this.getClass(),"TreeViewAdapter click " + node.getContent()+",isLeaf="+node.isLeaf()+",hasChild="+node.hasChild());
                // Nodes whose children are already loaded only rotate their arrow; a leaf still
                // marked hasChild has never been fetched, so its path is built and its children
                // requested. Once a fetch returns nothing, hasChild is cleared and later taps on
                // it do nothing.
                if (!node.isLeaf()) {
                    //Update and toggle the node.
                    onToggle(!node.isExpand(), holder);
                } else {
                    if(node.hasChild()) {
                        String path = node.getContent().toString();
                        TreeNode tree = node;
                        // Walks up to the root and prefixes each ancestor name; for node "b" under
                        // "a" under root "usb" the path becomes "usb/a/b".
                        while ((tree = tree.getParent()) != null) {
                           path = tree.getContent()+"/"+path;
                        }
                        ConstantClass.printForLog(ServerPage.this.getClass(), "getFolderList path= "+path);
                        getFolderList(path);
                    }
                }
                return false;
            }

            @Override
            public void onConfirm(TreeNode node, RecyclerView.ViewHolder holder) {
                // Builds the same slash-joined path as onClick and sends it as the new shared
                // folder, keeping state, username, password and anonymous flag from infoData.
                String path = node.getContent().toString();
                TreeNode tree = node;
                while ((tree = tree.getParent()) != null) {
                    path = tree.getContent()+"/"+path;
                }
                ConstantClass.printForLog(ServerPage.this.getClass()," onConfirm path= "+path);
                SetFTPCommand setFTPCommand = new SetFTPCommand(isFTP,infoData.isState(),path, infoData.getUsername(),
                        infoData.getPassword(),infoData.isAnonymous_access());
                // Final copy so the success lambda can store the chosen path.
                final String result = path;
                EasyUtils.sendWaitingPageConfig(View.VISIBLE,getContext());
                OkHttpManager.getInstance().configure(setFTPCommand, new OkHttpListener() {
                    @Override
                    public void onSuccess(String returnData) {
                        ResultData rData = JsonHelper.parseJson(returnData,ResultData.class);
                        // The settings are updated on the view thread only when the result is 0;
                        // the waiting page is hidden whatever the result.
                        post(() -> {
                            if(rData.getResult() == 0) {
                                infoData.setFolder_path(result);

                                DeviceInformation.getInstance().getFtpInfoData(isFTP).setFolder_path(infoData.getFolder_path());
                                updateData();
                            }
                        });
                        EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
                    }

                    @Override
                    public void onMasterDisconnected() {

                    }

                    @Override
                    public void onSlaveDisconnected() {

                    }
                });

                // The popup is closed right after sending, without waiting for the reply.
                ftp_shared_folder_spinner.dismissPop();
            }

            @Override
            public void onToggle(boolean isExpand, RecyclerView.ViewHolder holder) {
                DirectoryNodeBinder.ViewHolder dirViewHolder = (DirectoryNodeBinder.ViewHolder) holder;
                final ImageView ivArrow = dirViewHolder.getIvArrow();
                // Rotates the arrow by +90 to expand or -90 to collapse, relative to its current
                // angle, so each toggle undoes the previous one.
                int rotateDegree = isExpand ? 90 : -90;
                ivArrow.animate().rotationBy(rotateDegree)
                        .start();
            }
        });
        ftp_shared_folder_spinner.setAdapter(adapter);
        // Puts the arrow back to "down" on dismiss; getFolderList sets it to "up" when it shows
        // the spinner.
        ftp_shared_folder_spinner.setOnDismissListener(() -> {
            ftp_folder_right_btn.setImageResource(R.drawable.btn_arrow_down);
        });
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        // Back navigation is a broadcast to the main frame rather than a direct call.
        BroadcastUtils.onBroadcast()//
                .setAction("com.galrifen.mainframe.callback.action.back")//
                .broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast()//
                .setAction("com.galrifen.mainframe.callback.info.page")//
                .broadcast(getContext());
    }

    /**
     * Maps a null folder path to the empty string, which updateData treats as "all folders"; a
     * non-null path passes through unchanged.
     */
    private String getFTPSetPath(String path) {
        if(path == null) {
            path = "";
        }
        return path;
    }

    @Override
    public void onClickedOthersImp(int id) {
        // Username and password rows open other pages by page.key: 3 and 4 in FTP mode, 5 and 6 in
        // Samba mode.
        switch (id) {
            case R.id.media_share_ftp:
                sendComeOn();
                break;
            case R.id.ftp_username_layout:
                if(isFTP) {
                    BroadcastUtils.onBroadcast()//
                            .setAction("com.galrifen.mainframe.callback.action.next")//
                            .putExtra("page.key", 3)//
                            .broadcast(getContext());
                } else {
                    BroadcastUtils.onBroadcast()//
                            .setAction("com.galrifen.mainframe.callback.action.next")//
                            .putExtra("page.key", 5)//
                            .broadcast(getContext());
                }
                break;
            case R.id.ftp_password_layout:
                ConstantClass.printForLog(getClass(),"ftp_password_layout click isAnonymous_access="+infoData.isAnonymous_access());

                if(isFTP) {
                    BroadcastUtils.onBroadcast()//
                            .setAction("com.galrifen.mainframe.callback.action.next")//
                            .putExtra("page.key", 4)//
                            .broadcast(getContext());
                } else {
                    BroadcastUtils.onBroadcast()//
                            .setAction("com.galrifen.mainframe.callback.action.next")//
                            .putExtra("page.key", 6)//
                            .broadcast(getContext());
                }
                break;
            case R.id.ftp_server_control_button:
                // Flipped before the request so the command carries the new state; the callbacks
                // restore it from infoData if the change is rejected or fails.
                FTPState = !FTPState;
                // With no username (null or empty) anonymous access is always sent as true;
                // otherwise the stored flag is kept. Username "" gives true, username "guest"
                // gives infoData's value.
                boolean anonymous_access = true;
                if (infoData.getUsername() != null && infoData.getUsername().length() != 0) {
                    anonymous_access = infoData.isAnonymous_access();
                }
                // Final copy of the flag that was sent, so the success lambda stores exactly that
                // value.
                final boolean z = anonymous_access;
                SetFTPCommand setFTPCommand = new SetFTPCommand(isFTP,FTPState,
                        getFTPSetPath(infoData.getFolder_path()), infoData.getUsername(),
                        infoData.getPassword(),anonymous_access);
                EasyUtils.sendWaitingPageConfig(View.VISIBLE,getContext());
                OkHttpManager.getInstance().configure(setFTPCommand, new OkHttpListener() {
                    @Override
                    public void onSuccess(String returnData) {
                        ResultData rData = JsonHelper.parseJson(returnData,ResultData.class);
                        post(() -> {
                            if(rData.getResult() == 0) {
                                infoData.setState(FTPState);
                                infoData.setAnonymous_access(z);
                                DeviceInformation.getInstance().getFtpInfoData(isFTP).setState(infoData.isState());
                                DeviceInformation.getInstance().getFtpInfoData(isFTP).setAnonymous_access(z);
                                updateData();
                            } else {
                                // Nonzero result: undo the flip so the local flag matches infoData
                                // again.
                                FTPState = infoData.isState();
                            }
                        });
                        EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
                        // Restored inside post, so the change happens on the view thread.
                        post(() -> FTPState = infoData.isState());
                    }

                    @Override
                    public void onMasterDisconnected() {

                    }

                    @Override
                    public void onSlaveDisconnected() {

                    }
                });
                break;
            case R.id.ftp_all_folder_layout:
                // Acts only when a specific folder is set (non-null, non-empty) and USB state is
                // true; it then sends an empty path, meaning all folders.
                if (infoData.getFolder_path() != null && !infoData.getFolder_path().equals("")) {
                    if(DeviceInformation.getInstance().getMediaInfoData().isUsb_state()) {
                        SetFTPCommand setAllFolder = new SetFTPCommand(isFTP, infoData.isState(), "",
                                infoData.getUsername(), infoData.getPassword(), infoData.isAnonymous_access());
                        EasyUtils.sendWaitingPageConfig(View.VISIBLE,getContext());
                        OkHttpManager.getInstance().configure(setAllFolder, new OkHttpListener() {
                            @Override
                            public void onSuccess(String returnData) {
                                ResultData rData = JsonHelper.parseJson(returnData, ResultData.class);
                                post(() -> {
                                    if (rData.getResult() == 0) {
                                        infoData.setFolder_path("");

                                        DeviceInformation.getInstance().getFtpInfoData(isFTP).setFolder_path(infoData.getFolder_path());
                                        updateData();
                                    }
                                });
                                EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
                            }

                            @Override
                            public void onFailure(OkHttpException e) {
                                EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
                            }

                            @Override
                            public void onMasterDisconnected() {

                            }

                            @Override
                            public void onSlaveDisconnected() {

                            }
                        });
                    }
                }
                break;
            case R.id.ftp_shared_folder_layout:
            case R.id.ftp_shared_folder_radio:

                // Returns early only when USB state is true and either the popup is already
                // showing or the folder path is null; with USB state false the popup is always
                // shown.
                if ((ftp_shared_folder_spinner.isPopping() || infoData.getFolder_path() == null)
                && DeviceInformation.getInstance().getMediaInfoData().isUsb_state()) {
                    return;
                }
                ftp_shared_folder_spinner.showPop();
                break;
            case R.id.ftp_anonymous_layout: {
                // Anonymous access is only toggled when a folder path exists and both username and
                // password are non-empty.
                if ((infoData.getFolder_path() == null) || (infoData.getUsername() == null)
                        || (infoData.getUsername().length() == 0) || (infoData.getPassword() == null)
                        || (infoData.getPassword().length() == 0)) {
                    return;
                } else {
                    // Flipped before sending so the command carries the new value; onFailure flips
                    // it back.
                    isAnonymous = !isAnonymous;
                    SetFTPCommand setFTP = new SetFTPCommand(isFTP, infoData.isState(),
                            getFTPSetPath(infoData.getFolder_path()), infoData.getUsername(), infoData.getPassword(), isAnonymous);
                    EasyUtils.sendWaitingPageConfig(View.VISIBLE,getContext());
                    OkHttpManager.getInstance().configure(setFTP, new OkHttpListener() {


                        @Override
                        public void onSuccess(String returnData) {
                            ResultData rData = JsonHelper.parseJson(returnData, ResultData.class);
                            post(() -> {
                                if (rData.getResult() == 0) {
                                    infoData.setAnonymous_access(isAnonymous);

                                    DeviceInformation.getInstance().getFtpInfoData(isFTP).setAnonymous_access(isAnonymous);
                                    updateData();
                                }
                            });
                            EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
                        }

                        @Override
                        public void onFailure(OkHttpException e) {
                            EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
                            isAnonymous = !isAnonymous;
                        }

                        @Override
                        public void onMasterDisconnected() {

                        }

                        @Override
                        public void onSlaveDisconnected() {

                        }
                    });
                }
            }
            break;
        }
    }

    /**
     * Uses the cached IP when it has at least 4 characters; otherwise fetches the advance data
     * first, whose success handler calls comeOn.
     */
    private void sendComeOn() {
        if (DeviceInformation.getInstance().getAdvanceData().getIp() != null && DeviceInformation.getInstance().getAdvanceData().getIp().length() >= 4) {
            comeOn();
        }
        else {
            ConstantClass.printForLog(getClass(), "ServerPage sendComeOn ip error="+DeviceInformation.getInstance().getAdvanceData().getIp());
            GetAdvanceData();
        }
    }

    private void comeOn() {
        String account_name = "";
        // Finds the stored member whose serial matches this device; if none matches, account_name
        // stays "" and temp stays null.
        List<MemberBaseInfo> memberBaseInfos = (ArrayList<MemberBaseInfo>) SPJsonUtil.get(QuantumApplication.getQuantumContext());
        MemberBaseInfo temp = null;
        for (MemberBaseInfo memberBaseInfo : memberBaseInfos) {
            if (memberBaseInfo.getSerialNum().equals(DeviceInformation.getInstance().getQuantumDevice().getDeviceSerial())) {
                account_name = memberBaseInfo.getMemberName();
                temp = memberBaseInfo;
                break;
            }
        }
        // Subject is filled with the account name and the server type.
        String title = String.format(MainActivity.getMainActivity().getString(R.string.ftp_email_subject), account_name,getServerType());
        String msg = MainActivity.getMainActivity().getString(isFTP?R.string.ftp_share_msg:R.string.samba_share_msg);
        msg += (isFTP?"\nftp://":"\n\\\\") + "192.168.1.1" + "\n";
        if(isFTP)
            msg+="\nftp://" + DeviceInformation.getInstance().getAdvanceData().getIp() + "\n";
        if(isFTP)
            msg+="\nftp://" + ConstantClass.getHostName(DeviceInformation.getInstance().getAdvanceData(),temp) + Definitions.HUMAXDDNS;
        MainActivity.sendComeOnMsg(title, msg);
    }

    /**
     * Requests the advance settings, copies only the non-empty fields and a positive remote port
     * into the cached AdvanceData, then builds the share message.
     */
    private void GetAdvanceData()
    {
        GetAdvanceCommand advanceCommand = new GetAdvanceCommand();
        EasyUtils.sendWaitingPageConfig(View.VISIBLE,getContext());
        OkHttpManager.getInstance().configure(advanceCommand,  new OkHttpListener() {

            @Override
            public void onSuccess(String returnData) {
                ConstantClass.printForLog(getClass(), "ServerPage GetAdvanceCommand returnData="+returnData);
                AdvanceData advanceData = JsonHelper.parseJson(returnData, AdvanceData.class);
                // Only a parsed reply with result 0 updates the cache and sends the message; the
                // waiting page is hidden in both cases.
                if (advanceData != null && advanceData.result == 0)
                {
                    AdvanceData p = DeviceInformation.getInstance().getAdvanceData();
                    if (advanceData.getDomainName().length() > 0)
                        p.setDomainName(advanceData.getDomainName());
                    if (advanceData.getIp().length() > 0)
                        p.setIp(advanceData.getIp());
                    if (advanceData.getDomainNameHumax() != null && advanceData.getDomainNameHumax().length() > 0)
                    {
                        p.setDomainNameHumax(advanceData.getDomainNameHumax());
                    }
                    if (advanceData.getRemotePort() > 0)
                        p.setRemotePort(advanceData.getRemotePort());

                    comeOn();
                }
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
                startResetSettingFalseTimer();
            }

            @Override
            public void onFailure(OkHttpException e) {
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
                setSettingEnd();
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
    public void getConfiguration() {
        // Reads the current server settings for this mode from the device and redraws the page on
        // success.
        GetFTPCommand command = new GetFTPCommand(isFTP);
        EasyUtils.sendWaitingPageConfig(View.VISIBLE,getContext());
        OkHttpManager.getInstance().configure(command,new OkHttpListener() {

            @Override
            public void onFailure(OkHttpException e) {
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
                e.getCode();
            }

            @Override
            public void onMasterDisconnected() {

            }

            @Override
            public void onSlaveDisconnected() {

            }

            @Override
            public void onSuccess(String returnData) {
                ConstantClass.printForLog(ServerPage.this.getClass(), "GetFTPCommand returnData = " + returnData);
                // infoData is replaced by the parsed reply, and the field-by-field copy below runs,
                // only when nresult is 0.
                ServerInfoData data = JsonHelper.parseJson(returnData, ServerInfoData.class);
                if (data != null && data.nresult == 0)
                {
                    infoData = data;
                    // infoData now points at the parsed reply rather than the cached object, so
                    // the five fields are copied into DeviceInformation's copy for this mode to
                    // keep it current.
                    ServerInfoData p = DeviceInformation.getInstance().getFtpInfoData(isFTP);
                    p.setFolder_path(infoData.getFolder_path());
                    p.setAnonymous_access(infoData.isAnonymous_access());
                    p.setPassword(infoData.getPassword());
                    p.setUsername(infoData.getUsername());
                    p.setState(infoData.isState());

                    post(() -> {
                        updateData();
                    });
                }
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
            }
        });
    }

    /**
     * The settings block is shown only while the server is on; the switch image follows the same
     * flag.
     */
    private void enableFTPLayout(boolean enable) {
        if (enable)
            findViewById(R.id.ftp_operate_layout).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.ftp_operate_layout).setVisibility(View.GONE);

        EasyUtils.setSwitch((ImageView) findViewById(R.id.ftp_server_control_button), enable);
    }

    private void updateData() {
        // Re-reading both local flags from infoData here clears any flip left over from a request.
        FTPState = infoData.isState();
        isAnonymous = infoData.isAnonymous_access();
        Resources res = getContext().getResources();

        enableFTPLayout(FTPState);

        EasyUtils.setBlocked((ImageView) findViewById(R.id.ftp_anonymous_radio), infoData.isAnonymous_access());

        ((TextView) findViewById(R.id.ftp_server_username_txt))
                .setTextColor(res.getColor(R.color.mainTextColor));
        ((TextView) findViewById(R.id.ftp_server_password_txt))
                .setTextColor(res.getColor(R.color.mainTextColor));

        // Empty path selects "all folders" and greys the path text; a non-null path with USB state
        // false clears both radios; a non-empty path with USB state true selects the shared radio
        // and shows the path. A null path matches no branch and leaves the radios as they were.
        if (infoData.getFolder_path() != null && infoData.getFolder_path().equals("")) {
            EasyUtils.setSelected_Radio(ftp_all_folder_radio,true);
            EasyUtils.setSelected_Radio(ftp_shared_folder_radio,false);
            ((TextView) findViewById(R.id.ftp_server_path))
                    .setTextColor(res.getColor(R.color.listlineColor));
        } else if(infoData.getFolder_path() != null && !DeviceInformation.getInstance().getMediaInfoData().isUsb_state()){
            EasyUtils.setSelected_Radio(ftp_all_folder_radio,false);
            EasyUtils.setSelected_Radio(ftp_shared_folder_radio,false);
            ((TextView) findViewById(R.id.ftp_server_path))
                    .setTextColor(res.getColor(R.color.mainTextColor));
        } else if (infoData.getFolder_path() != null && infoData.getFolder_path().length() > 0) {
            ((TextView) findViewById(R.id.ftp_server_path))
                    .setTextColor(res.getColor(R.color.mainTextColor));

            EasyUtils.setSelected_Radio(ftp_all_folder_radio,false);
            EasyUtils.setSelected_Radio(ftp_shared_folder_radio,true);
            ((TextView) findViewById(R.id.ftp_server_path)).setText(infoData.getFolder_path());
        }
    }

    @Override
    public void show() {
        // An empty path asks for the top-level folders, which rebuilds the tree and opens the
        // spinner.
        getFolderList("");
    }

    private void getFolderList(String path) {
        // If a folder request is already pending, this call does nothing, so taps made meanwhile
        // are dropped.
        if(!getFolderBool.compareAndSet(false, true)) return;
        GetFolderCommand command = new GetFolderCommand(path);
        EasyUtils.sendWaitingPageConfig(View.VISIBLE,getContext());
        OkHttpManager.getInstance().configure(command, new OkHttpListener() {
            @Override
            public void onFailure(OkHttpException e) {
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
                getFolderBool.set(false);
            }

            @Override
            public void onMasterDisconnected() {

            }

            @Override
            public void onSlaveDisconnected() {

            }

            @Override
            public void onSuccess(String returnData) {
                ConstantClass.printForLog(ServerPage.this.getClass(), "GetFolderCommand path="+path+", returnData = " + returnData);
                GetFolderData folderData = JsonHelper.parseJson(returnData, GetFolderData.class);
                // Cleared before the reply is processed, so the early returns below still release
                // the flag.
                getFolderBool.set(false);
                if (folderData != null && folderData.result == 0)
                {
                    synchronized (nodes) {
                        int i = 0;
                        // For a sub-path the tree is walked one segment at a time: for "usb/a" the
                        // root named "usb" is found first, then its child "a". A segment that
                        // matches nothing leaves node at the previous match; with no root match
                        // node stays null and the resulting exception is caught and printed.
                        if (!path.equals("")) {
                            String[] folders;
                            if (path.contains("/")) {
                                folders = path.split("/");
                            } else {
                                folders = new String[1];
                                folders[0] = path;
                            }

                            ConstantClass.printForLog(ServerPage.this.getClass(), "GetFolderCommand folders ="+Arrays.toString(folders));
                            TreeNode node = null;
                            try {
                                for (i = 0 ; i < folders.length; i++) {
                                    if(i == 0) {
                                        for (int j = 0; j < nodes.size(); j++) {
                                            TreeNode app = nodes.get(j);
                                            if (app.getContent().toString().equals(folders[i])) {
                                                node = app;
                                                break;
                                            }
                                        }
                                    } else {
                                        List<TreeNode> nodeList = node.getChildList();
                                        for (int j = 0; j < nodeList.size(); j++) {
                                            TreeNode app = nodeList.get(j);
                                            if (app.getContent().toString().equals(folders[i])) {
                                                node = app;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // An empty listing marks the node childless and redraws just its
                                // row, so later taps on it do not request it again.
                                if(folderData.getList() == null || folderData.getList().size() == 0) {
                                    node.setHasChild(false);
                                    if(adapter != null) {
                                        int position = adapter.indexOfNodes(node);
                                        post(() -> {
                                            adapter.notifyItemChanged(position);
                                        });
                                    }
                                    EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
                                    return;
                                }
                                // Each returned name becomes a Dir child of the matched node.
                                for (int kk = 0; kk < folderData.getList().size(); kk++) {
                                    TreeNode<Dir> app = new TreeNode<>(new Dir((String) folderData.getList().get(kk)));
                                    node.addChild(app);
                                }

                                final TreeNode result = node;
                                // The node is expanded first so addChildNodes can insert its
                                // children into the adapter right below the parent row (index +
                                // 1).
                                if (!result.isExpand()) {
                                    result.toggle();
                                }

                                if(adapter != null) {
                                    int position = adapter.indexOfNodes(node) + 1;
                                    post(() -> {
                                        adapter.notifyItemRangeInserted(position, adapter.addChildNodes(result, position));
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An empty root listing leaves the current tree untouched and does not
                            // open the spinner.
                            if(folderData.getList() == null || folderData.getList().size() == 0) {
                                EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
                                return;
                            }
                            // Rebuilds the roots, then on the view thread builds a new adapter,
                            // turns the arrow up and shows the spinner.
                            nodes.clear();
                            for (i = 0; i < folderData.getList().size(); i++) {
                                TreeNode<Dir> app = new TreeNode<>(new Dir((String) folderData.getList().get(i)));
                                nodes.add(app);
                            }

                            post(() -> {
                                updateSpinner(path);
                                ftp_folder_right_btn.setImageResource(R.drawable.btn_arrow_up);
                                ftp_shared_folder_spinner.show();
                            });
                        }
                    }
                    // Not reached on the early returns above, which hide the waiting page
                    // themselves.
                    ConstantClass.printForLog(ServerPage.this.getClass(), "GetFolderData onSuccess size="+folderData.getList().size());
                }
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE,getContext());
            }
        });
    }

    /**
     * Returns the element of list at index level.
     */
    private TreeNode findNode(int level ,List<TreeNode> list){

        return list.get(level);
    }
}
