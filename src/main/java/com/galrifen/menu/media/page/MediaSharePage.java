/*
 * Shows the media-sharing summary: a DLNA switch, FTP and Samba on/off labels, and a USB row whose
 * text is grayed when no USB storage is reported. Every value comes from the MediaInfoData object
 * held by DeviceInformation. getConfiguration refreshes that object from the device, and the DLNA
 * switch updates it after a successful set; in both cases updateData then redraws the views from
 * it. Tapping the FTP, Samba or USB row broadcasts a "next" action with page key 1, 2 or 7, and
 * MediaFragment pushes the matching page.
 */
package com.galrifen.menu.media.page;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.advance.SetDlnaCommand;
import com.galrifen.http.module.media.GetMediaCommand;
import com.galrifen.json.media.MediaInfoData;
import com.galrifen.json.v2.ResultData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;

import lib.utils.BroadcastUtils;

public class MediaSharePage extends BasePage implements View.OnClickListener, OverTheAir {
    private static final String TAG = "InternetPage";

    private MediaInfoData infoData;

    private ImageButton media_dlna_btn;
    private TextView ftp_server_txt;
    private TextView media_samba_txt;
    /**
     * Mirror of infoData.dlnaEnable, refreshed by updateData. The switch handler negates it to
     * choose the state to request.
     */
    private boolean dlna_enable;
    private TextView usb_info_txt;

    public MediaSharePage(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_share;
    }

    /**
     * The left button is the visible menu button and the right help button is hidden.
     */
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton btn_left, ImageButton btn_right, TextView title) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        buttonSetting(btn_left, R.drawable.btn_header_menu_b, View.VISIBLE, true);
        buttonSetting(btn_right, R.drawable.btn_header_help_b, View.GONE, true);
        title.setText(R.string.media_share);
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
        // This is the object DeviceInformation holds, so setDlnaEnable in the DLNA handler
        // writes to it. getConfiguration copies freshly parsed state into this same instance.
        infoData = DeviceInformation.getInstance().getMediaInfoData();
        media_dlna_btn = findViewById(R.id.media_dlna_btn);
        ftp_server_txt = findViewById(R.id.ftp_server_txt);
        media_samba_txt = findViewById(R.id.media_samba_txt);

        media_dlna_btn.setOnClickListener(this);
        findViewById(R.id.media_ftp_server_layout).setOnClickListener(this);
        findViewById(R.id.media_samba_layout).setOnClickListener(this);
        findViewById(R.id.media_usb_layout).setOnClickListener(this);
        usb_info_txt = findViewById(R.id.usb_info_txt);

        updateData();
    }

    @Override
    public void onClickedTitleBarLeftButton() {

        // The first page broadcasts this side-menu action, while the sub-pages send the back
        // action instead.
        BroadcastUtils.onBroadcast().
                setAction("hide.side.menu").broadcast(getContext());

    }

    @Override
    public void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().
                setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
    }

    @Override
    public void onClickedOthersImp(int id) {
        switch (id) {
            case R.id.media_dlna_btn:

                // The command carries the opposite of the flag as the requested state. The switch
                // image and infoData change only when the device answers with
                // result 0, and updateData then copies dlna_enable back from infoData.
                final boolean dlnaRequested = !dlna_enable;
                SetDlnaCommand setDlnaCommand = new SetDlnaCommand(dlnaRequested);
                setDlnaCommand.setDlanEnable(dlnaRequested);
                // The waiting overlay shown here is hidden again in onSuccess or onFailure.
                EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
                OkHttpManager.getInstance().configure(setDlnaCommand, new OkHttpListener() {
                    @Override
                    public void onSuccess(String returnData) {
                        ResultData rData = JsonHelper.parseJson(returnData, ResultData.class);
                        // post queues the check on the page's message queue, so infoData and the
                        // views change as UI work. A null parse or a nonzero result leaves the
                        // switch as it was.
                        post(() -> {
                            if (rData != null && rData.getResult() == 0) {
                                infoData.setDlnaEnable(dlnaRequested);
                                updateData();
                            }
                        });
                        EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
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
                break;
            case R.id.media_ftp_server_layout:
                BroadcastUtils.onBroadcast().
                        setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 1)
                        .broadcast(getContext());
                break;
            case R.id.media_samba_layout:
                BroadcastUtils.onBroadcast().
                        setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 2)
                        .broadcast(getContext());
                break;
            case R.id.media_usb_layout:
                // The row opens USBInfoPage only when the device reported USB storage; otherwise
                // the tap does nothing, which matches the gray text that updateData sets.
                if (infoData.isUsb_state())
                    BroadcastUtils.onBroadcast().
                            setAction("com.galrifen.mainframe.callback.action.next")
                            .putExtra("page.key", 7)
                            .broadcast(getContext());
                break;
        }
    }

    /**
     * Re-reads the media state from the device. MediaFragment calls this after a back navigation
     * reveals this page, and getConfigure calls it as well.
     */
    @Override
    public void getConfiguration() {
        GetMediaCommand getMediaCommand = new GetMediaCommand();
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        OkHttpManager.getInstance().configure(getMediaCommand, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                ConstantClass.printForLog(MediaSharePage.this.getClass(), "GetMediaCommand returnData = " + returnData);

                // This local parse result shadows the field. Only its values are copied, so the
                // shared object that the field and DeviceInformation point to keeps its identity.
                MediaInfoData infoData = JsonHelper.parseJson(returnData, MediaInfoData.class);

                if (infoData != null && infoData.nresult == 0) {
                    MediaInfoData mediaInfoData = DeviceInformation.getInstance().getMediaInfoData();
                    mediaInfoData.setDlnaEnable(infoData.isDlnaEnable());
                    mediaInfoData.setFtp(infoData.isFtp());
                    mediaInfoData.setSamba(infoData.isSamba());
                    // Also syncs the on/off state of the FTP (true) and Samba (false) server
                    // records that the server, name and password pages read, so that they match
                    // this reply.
                    DeviceInformation.getInstance().getFtpInfoData(true).setState(infoData.isFtp());
                    DeviceInformation.getInstance().getFtpInfoData(false).setState(infoData.isSamba());
                    mediaInfoData.setUsb_state(infoData.isUsb_state());
                    post(() -> updateData());
                }
                // The overlay is hidden on every success, including when parsing failed or nresult
                // was nonzero, in which case no cached value changes.
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                failuer.getCode();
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
     * Needs findView to have set infoData and the view fields first. It reads only cached data,
     * which is why findView can call it to draw the initial state. Example: with usb_state false,
     * the USB text turns colorgray99 and the USB row ignores taps.
     */
    private void updateData() {
        dlna_enable = infoData.dlnaEnable;
        EasyUtils.setSwitch(media_dlna_btn, infoData.dlnaEnable);

        media_samba_txt.setText(infoData.isSamba() ? R.string.on : R.string.off);

        ftp_server_txt.setText((infoData.isFtp() ? R.string.on : R.string.off));

        usb_info_txt.setTextColor(getContext().getResources().getColor(infoData.isUsb_state() ? R.color.mainTextColor : R.color.colorgray99));
    }
}
