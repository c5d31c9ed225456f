/*
 * Pairing page that starts a search and then polls a status command until pairing ends. Tapping
 * the search button sends the search command and marks the page as setting. A successful reply
 * starts polling, with about 5 seconds between requests. Polling stops on status 3 (success), a
 * failing status, too many request failures, or 130 seconds since the first poll. The three timing
 * and failure fields are shared by the nested polling callbacks. showPairingResult is the single
 * exit: it shows a dialog, ends the setting state, sends waiting config 8 and restores the idle
 * images. Back does nothing while setting is on.
 */
package com.galrifen.menu.home.page;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.MainActivity;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.device.GetWSCDStatusCommand;
import com.galrifen.http.module.device.SearchSlaveCommand;
import com.galrifen.json.home.GetWPSData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.home.dataset.SearchSlaverDevice;
import com.galrifen.thread.scanner.TimerUp;
import com.galrifen.utils.EasyUtils;
import com.galrifen.widget.dialog.OwnMessageDialog;

import lib.utils.BroadcastUtils;

public class AddSearchNewPage extends BasePage {
    private Handler handler = new Handler();
    private ImageView search_background;
    private ViewGroup search_button;
    private boolean SearchStop = false;
    private SearchSlaverDevice searchSlaverDevice = null;
    /**
     * Time the latest status request was sent, used to space requests 5 seconds apart.
     */
    private long askWPSBackTime = 0;
    /**
     * Time polling started, used for the 130-second limit.
     */
    private long initStartAskWPS = 0;
    /**
     * Count of failed status requests in the current pairing run. It is reset only when a new
     * search succeeds, not after a successful poll.
     */
    private int failure = 0;


    public AddSearchNewPage(Context context) {
        super(context);
        TimerUp.getInstance().removeScanner(false);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_add_search_new;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout linearLayout, ImageButton imageButton, ImageButton imageButton2, TextView textView) {
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onBackgroundChangeImp(View view) {

    }

    @Override
    public void findView() {


        findViewById(R.id.search_button).setOnClickListener(v -> {

            startSearchCommand();

        });
        findViewById(R.id.add_back).setOnClickListener(v ->{
            onClickedTitleBarLeftButton();
        });

        search_background = (ImageView) findViewById(R.id.search_background);
        search_button = (ViewGroup) findViewById(R.id.search_button);

    }

    /**
     * Queued with post, so the HTTP callbacks can call it. true shows the pairing images and false
     * restores the idle ones.
     */
    private void changePairView(boolean set) {
        post(() -> {
            if (set) {
                search_background.setImageResource(R.drawable.pairing_back1);
                search_button.setBackgroundResource(R.drawable.pairing_btn2);
            } else {
                search_background.setImageResource(R.drawable.pairing_back2);
                search_button.setBackgroundResource(R.drawable.pairing_btn1);
            }

        });
    }

    /**
     * startSetting runs before the request, so back is blocked until showPairingResult calls
     * setSettingEnd.
     */
    private void startSearchCommand() {
        EasyUtils.sendWaitingPageConfig(0, getContext());
        SearchSlaveCommand searchSlaveCommand = new SearchSlaveCommand();
        startSetting();
        OkHttpManager.getInstance().searchConfigure(searchSlaveCommand, new OkHttpListener() {

            @Override
            public void onSuccess(String returnData) {
                changePairView(true);
                // Both times start at now, so the 130-second limit and the first 5-second spacing
                // count from the search reply.
                askWPSBackTime = initStartAskWPS = System.currentTimeMillis();
                failure = 0;
                checkWPS();
                ConstantClass.printForLog(AddSearchNewPage.this.getClass(), "searchSlaveCommand returnData" + returnData);
            }

            @Override
            public void onSlaveDisconnected() {

            }

            @Override
            public void onMasterDisconnected() {

            }

            @Override
            public void onFailure(OkHttpException e) {
                // A failed search request goes straight to the failure result, without polling.
                showPairingResult(false);
            }
        });
    }

    // Polls the WPS status until paired, failed, or the overall wait times out
    private void checkWPS() {

        // Each call sends one request. The reply callback sleeps if needed and then calls checkWPS
        // again, so polling is a chain of callbacks rather than a loop.
        GetWSCDStatusCommand getWSCDStatusCommand = new GetWSCDStatusCommand();
        OkHttpManager.getInstance().searchConfigure(getWSCDStatusCommand, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                GetWPSData resultData = JsonHelper.parseJson(returnData, GetWPSData.class);
                // A reply that cannot be parsed counts as still pending and falls through to the
                // timing check.
                if(resultData != null) {
                    int result = resultData.getWscd_status();
                    ConstantClass.printForLog(AddSearchNewPage.this.getClass(), "checkWPS getWscd_status=" + result);
                    // Status 3 counts as success, but the callback thread waits 120 seconds before
                    // reporting it.
                    if (result == 3) {
                        ConstantClass.printForLog(AddSearchNewPage.this.getClass(), "checkWPS result ok,wait Slave Ready");
                        try {
                            Thread.sleep(120 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        showPairingResult(true);
                        return;
                    } else if (result < 0 || result == 1 || result == 2 || result == Integer.MAX_VALUE)
                    {
                        showPairingResult(false);
                        return;
                    }
                }
                long timeTemp = System.currentTimeMillis();
                // Example: a request sent at t=0 that gets its reply at 1.2 s sleeps 3.8 s before
                // the next request. A reply at 6 s starts the next request without sleeping. Once
                // 130 s have passed since initStartAskWPS, the run reports failure.
                if (timeTemp - initStartAskWPS < 130 * 1000) {
                    if (timeTemp - askWPSBackTime < 5 * 1000) {
                        try {
                            Thread.sleep(5 * 1000 - (timeTemp - askWPSBackTime));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    askWPSBackTime = System.currentTimeMillis();
                    checkWPS();
                } else {
                    showPairingResult(false);
                }
            }

            @Override
            public void onSlaveDisconnected() {

            }

            @Override
            public void onMasterDisconnected() {

            }

            @Override
            public void onFailure(OkHttpException e) {

                // Failures at counts 0 to 3 retry at once without the 5-second wait, so four
                // retries are allowed. A fifth failure, with the count at 4, reports failure.
                if (failure > 3) {
                    showPairingResult(false);
                } else {
                    failure++;
                    ConstantClass.printForLog(AddSearchNewPage.this.getClass(), "checkWPS onFailure RETRY---------------------------->");
                    askWPSBackTime = System.currentTimeMillis();
                    checkWPS();
                }
            }
        });
    }

    /**
     * Only the success dialog's confirm ends setting again and goes back. The failure dialog just
     * closes and leaves the page open for another search.
     */
    private void showPairingResult(boolean add) {
        if (add) {
            post(() -> {
                OwnMessageDialog ownMessageDialog = new OwnMessageDialog(MainActivity.getMainActivity(), getContext().getString(R.string.pairing_success), false, () -> {
                    setSettingEnd();
                    onClickedTitleBarLeftButton();
                });

                ownMessageDialog.show();
            });
        } else {
            post(() -> {
                OwnMessageDialog ownMessageDialog = new OwnMessageDialog(MainActivity.getMainActivity(), getContext().getString(R.string.pairing_fail), false, () -> {


                });

                ownMessageDialog.show();
            });
        }
        // Runs for both outcomes, before the posted dialog shows. This re-enables back, sends
        // waiting config 8 in place of the 0 sent at the start, and resets the images.
        setSettingEnd();
        EasyUtils.sendWaitingPageConfig(8, getContext());
        changePairView(false);

    }


    @Override
    protected void onClickedTitleBarLeftButton() {
        // Back is ignored while a pairing run is in progress.
        if (getIsSetting())
            return;

        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());

    }

    @Override
    protected void onClickedTitleBarRightButton() {

    }

    @Override
    protected void onClickedOthersImp(int i) {


    }

    @Override
    public void onRemoveTopBarChanger() {

    }


}
