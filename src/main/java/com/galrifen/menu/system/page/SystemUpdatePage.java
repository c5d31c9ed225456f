/*
 * Shows firmware status, and runs the download and upgrade commands. getConfiguration fetches the
 * status once, while startScanner has TimerUp poll it and pass each result to onScan. Both paths
 * end in show, which parses the JSON and updates the views through post. Each button click hides
 * that button and sends its command through send. Once a reply arrives, the page fetches the
 * status again, so show decides afresh which button to offer.
 */
package com.galrifen.menu.system.page;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.annotations.Definitions;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.ConfigureCommand;
import com.galrifen.http.module.system.DownloadFirmwareCommand;
import com.galrifen.http.module.system.GetFirmwareStatusCommand;
import com.galrifen.http.module.system.UpgradeFirmwareCommand;
import com.galrifen.json.system.FirmwareStatusData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.system.adapter.FirewareAdapter;
import com.galrifen.thread.scanner.TimerUp;
import com.galrifen.utils.EasyUtils;

import lib.utils.BroadcastUtils;

/**
 * Firmware of the master and its nodes, with the newest version the router found. When a newer one
 * is offered it can be downloaded; the download's progress is polled, and once it is complete the
 * router can be upgraded.
 */
public class SystemUpdatePage extends BasePage implements OverTheAir {

    /**
     * All views are assigned in findView and then changed only inside post blocks or click
     * handling.
     */
    private TextView statusText;
    private TextView latestText;
    private View downloadButton;
    private View upgradeButton;
    private RecyclerView versionList;

    public SystemUpdatePage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_update_page;
    }

    @Override
    public void findView() {
        statusText = findViewById(R.id.system_update_status_txt);
        latestText = findViewById(R.id.system_update_latest_txt);
        downloadButton = findViewById(R.id.system_update_download);
        upgradeButton = findViewById(R.id.system_update_upgrade);
        versionList = findViewById(R.id.system_update_list);
        versionList.setLayoutManager(new LinearLayoutManager(getContext()));
        downloadButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        titleBar.setVisibility(VISIBLE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, true);
        titleText.setText(R.string.firmware_update);
    }

    @Override
    protected void onBackgroundChangeImp(View rootView) {
        rootView.setBackground(null);
    }

    @Override
    protected void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {
    }

    /**
     * Polls the firmware status, so a download's progress shows as it goes.
     */
    @Override
    public void startScanner() {
        // Results come back through onScan with the command's class, because this page is the
        // OverTheAir listener.
        TimerUp.getInstance().setScannerListener(new GetFirmwareStatusCommand(), this, 0L);
    }

    @Override
    public void onScan(String data, Class cmd) {
        // Results for any other command class are ignored.
        if (cmd.equals(GetFirmwareStatusCommand.class))
            show(data);
    }

    @Override
    public void getConfiguration() {
        // This is a one-off fetch that shares the show path with the poll.
        send(new GetFirmwareStatusCommand(), this::show);
    }

    @Override
    protected void onClickedOthersImp(int viewId) {
        if (viewId == R.id.system_update_download) {
            // The button stays hidden until show sets its visibility from the next parsed status.
            downloadButton.setVisibility(GONE);
            send(new DownloadFirmwareCommand(), data -> getConfiguration());
        } else if (viewId == R.id.system_update_upgrade) {
            upgradeButton.setVisibility(GONE);
            // A later status from getConfiguration or the poll can replace the upgrading text.
            send(new UpgradeFirmwareCommand(), data -> {
                post(() -> statusText.setText(R.string.fw_upgrading));
                getConfiguration();
            });
        }
    }

    /**
     * Receives the raw response string of a successful command.
     */
    private interface Reply {
        void received(String data);
    }

    private void send(ConfigureCommand command, Reply reply) {
        // The waiting page is opened with 0 and closed with 4 after success or failure. In the
        // disconnection callbacks neither the close nor the reply runs.
        EasyUtils.sendWaitingPageConfig(0, getContext());
        OkHttpManager.getInstance().configure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                EasyUtils.sendWaitingPageConfig(4, getContext());
                // The reply runs only on success. After a failure no new status is requested, so a
                // button hidden by its click stays hidden until a poll brings a status.
                reply.received(returnData);
            }

            @Override
            public void onFailure(OkHttpException e) {
                EasyUtils.sendWaitingPageConfig(4, getContext());
            }

            @Override
            public void onMasterDisconnected() {
            }

            @Override
            public void onSlaveDisconnected() {
            }
        });
    }

    private void show(String returnData) {
        // A null or unparseable status returns early and leaves every view as it was.
        FirmwareStatusData status = JsonHelper.parseJson(returnData, FirmwareStatusData.class);
        if (status == null)
            return;
        // checkNewFW runs before the post, and the post only reads its result.
        boolean hasNew = SystemPage.checkNewFW(status);
        post(() -> {
            // A new adapter is built from each status, so the version list is rebuilt on every
            // poll.
            versionList.setAdapter(new FirewareAdapter(getContext(), status));
            latestText.setText(getResources().getString(R.string.fw_latest, status.getLatestFwVersion()));
            // The checks are ordered: server disconnected first, then downloading, then
            // downloaded, then new or up to date. For example, DOWNLOADING at progress 40 shows
            // the downloading text with 40 and hides both buttons.
            boolean downloading = status.getCheckFwStatus() == Definitions.FirmwareStatus.DOWNLOADING;
            // Downloaded needs both a newer version and progress of at least 100. With that, the
            // upgrade button shows and the download button hides.
            boolean downloaded = hasNew && status.getProgress() >= 100;
            if (status.getCheckFwStatus() == Definitions.FirmwareStatus.SERVER_DISCONNECTED)
                statusText.setText(R.string.fw_server_disconnected);
            else if (downloading)
                statusText.setText(getResources().getString(R.string.fw_downloading, status.getProgress()));
            else if (downloaded)
                statusText.setText(R.string.fw_downloaded);
            else
                statusText.setText(hasNew ? R.string.fw_new_available : R.string.fw_up_to_date);
            // The two buttons are never visible together, because download needs !downloaded.
            downloadButton.setVisibility(hasNew && !downloading && !downloaded ? VISIBLE : GONE);
            upgradeButton.setVisibility(downloaded ? VISIBLE : GONE);
        });
    }
}
