/*
 * Page that runs one slave search from findView and shows a loading GIF while waiting. On a reply,
 * the parsed list goes into DeviceInformation and into a local SearchSlaverDevice. The Runnable
 * run is then posted to the page's handler. run picks the next page from DeviceInformation: key 5
 * when the result is 0 and at least one slave was found, otherwise key 6. Then it clears the GIF
 * and shows the back button. A failed request also posts run, so the page always moves on.
 */
package com.galrifen.menu.home.page;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.device.SearchSlaveCommand;
import com.galrifen.json.home.SlaverListData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.home.dataset.SearchSlaverDevice;
import com.galrifen.thread.scanner.TimerUp;

import lib.utils.BroadcastUtils;

public class AddSearchPage extends BasePage {
    private ImageView title_menu_right;
    private Handler handler = new Handler();
    private boolean SearchStop = false;
    private SearchSlaverDevice searchSlaverDevice = null;
    /**
     * Used only to log how long the search took.
     */
    private long initSearchTime = 0;


    public AddSearchPage(Context context) {
        super(context);
        TimerUp.getInstance().removeScanner(false);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_add_search;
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


        title_menu_right = (ImageView) findViewById(R.id.title_menu_right);

        RequestBuilder<GifDrawable> builder = Glide.with(getContext()).asGif().load(R.drawable.ic_loading).centerCrop();
        builder.into(title_menu_right);
        // Back stays hidden while the search runs; run shows it again.
        findViewById(R.id.add_back).setVisibility(View.GONE);
        // The search starts as soon as the views are found, with no user action.
        startSearchCommand();

    }

    private void startSearchCommand() {
        SearchSlaveCommand searchSlaveCommand = new SearchSlaveCommand();
        initSearchTime = System.currentTimeMillis();
        OkHttpManager.getInstance().searchConfigure(searchSlaveCommand, new OkHttpListener() {

            @Override
            public void onSuccess(String returnData) {
                // Uses run as the lock, which onFailure also takes, so storing the results and
                // queuing run never overlap.
                synchronized (run) {
                    ConstantClass.printForLog(AddSearchPage.this.getClass(), "searchSlaveCommand returnData" + returnData);
                    SlaverListData slaverListData = JsonHelper.parseJson(returnData, SlaverListData.class);
                    // Created on the first reply and reused after that.
                    if (searchSlaverDevice == null)
                        searchSlaverDevice = new SearchSlaverDevice();
                    searchSlaverDevice.setContext(getContext());
                    // DeviceInformation holds the copy that run and AddDonePage read. The local
                    // object only mirrors it.
                    DeviceInformation.getInstance().setSearchSlaverDevice(slaverListData);
                    searchSlaverDevice.setResult(slaverListData.getResult());
                    searchSlaverDevice.setSlave_disconnected(slaverListData.isSlave_disconnected());
                    searchSlaverDevice.setInternet_disconnected(slaverListData.getInternet_disconnected());
                    searchSlaverDevice.setSlaverDeviceBean(slaverListData.getSlaverList());
                    // Removes any pending run before posting, so at most one run is queued.
                    handler.removeCallbacks(run);
                    handler.post(run);
                }
                 // Only for logging. A null stored object or list throws NullPointerException,
                 // which is caught, and the log line is skipped.
                 try {
                    ConstantClass.printForLog(this.getClass(), "======> searchSlaverDevice internet_disconnected= " + DeviceInformation.getInstance().getSearchSlaverDevice().getInternet_disconnected() +
                            ",isSlave_disconnected = " + DeviceInformation.getInstance().getSearchSlaverDevice().isSlave_disconnected() + ",getSlaverList = " + DeviceInformation.getInstance().getSearchSlaverDevice().getSlaverList()
                            + ", getSlaverList size  = " + DeviceInformation.getInstance().getSearchSlaverDevice().getSlaverList().size());
                } catch (NullPointerException ignored) {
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

                synchronized (run) {
                    ConstantClass.printForLog(this.getClass(), "startSearchCommand onFailure");
                    // On failure run still decides the next page from whatever DeviceInformation
                    // holds. If nothing is stored, it goes to page 6.
                    handler.removeCallbacks(run);
                    handler.post(run);
                }
            }
        });
    }

    /**
     * Runs on the handler's thread and chooses the next page once the search has ended.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            ConstantClass.printForLog(AddSearchPage.this.getClass(), "Searching Time=" + (System.currentTimeMillis() - initSearchTime));
            // Example: result 0 with two entries goes to page 5. Result 0 with an empty list, a
            // non-zero result, a null list or no stored search all go to page 6.
            if (DeviceInformation.getInstance().getSearchSlaverDevice() != null && DeviceInformation.getInstance().getSearchSlaverDevice().getResult() == 0 &&
                    DeviceInformation.getInstance().getSearchSlaverDevice().getSlaverList() != null && DeviceInformation.getInstance().getSearchSlaverDevice().getSlaverList().size() > 0) {
                // change to next page pageNext = 5
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 5).broadcast(getContext());
            } else {
                // change to next page pageNext = 6
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 6).broadcast(getContext());
            }
            // Stops the loading GIF that findView started on the same view.
            Glide.with(getContext()).clear(title_menu_right);
            findViewById(R.id.add_back).setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onClickedTitleBarLeftButton() {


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
