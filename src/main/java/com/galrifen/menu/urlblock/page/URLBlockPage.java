/*
 * Shows and edits a URL blocking list kept in the URL blocking data of the shared
 * DeviceInformation singleton, sending fetch, add, delete and master-switch commands through
 * OkHttpManager. Each write calls startSetting first, then startResetSettingFalseTimer when a
 * reply arrives or setSettingEnd on failure. onScan skips periodic GetURLBlockingCommand results
 * while getIsSetting is true, so a poll cannot overwrite a pending change. Fetch results, poll
 * results and a successful toggle are all written to the singleton first, then drawn by
 * updateView, which posts the redraw of the switch, list and panels to the UI thread.
 */
package com.galrifen.menu.urlblock.page;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.MainActivity;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.urlblocking.AddWebURLBlockingCommand;
import com.galrifen.http.module.urlblocking.DeleteURLBlockingCommand;
import com.galrifen.http.module.urlblocking.GetURLBlockingCommand;
import com.galrifen.http.module.urlblocking.SwitchMasterURLBlockingCommand;
import com.galrifen.json.urlblocking.URLBlockingData;
import com.galrifen.json.v2.ResultData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.urlblock.adapter.URLBlockAdapter;
import com.galrifen.thread.scanner.TimerUp;
import com.galrifen.utils.EasyUtils;
import com.galrifen.widget.dialog.OwnYesNoInputDialog;

import java.util.ArrayList;

import lib.utils.BroadcastUtils;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class URLBlockPage extends BasePage implements BaseRecyclerViewHolder.OnItemClickListener, OverTheAir {
    private static final String TAG = "ParentalPage";
    private LinearLayout blocking_main;
    private RecyclerView parentalRV;
    private ImageButton blocking_all_control_button;
    private LinearLayout addRoot;
    private URLBlockAdapter adapter;
    private TextView block_url_delete;
    /**
     * True while the list is in delete mode; the add button does nothing in this mode, and the
     * value is copied into the adapter each time it flips.
     */
    private boolean isDelete = false;

    /**
     * Handles the add and delete buttons, both wired in findView; the master switch is handled in
     * onClickedOthersImp instead.
     */
    private View.OnClickListener URLBlockClickLisener = (v) -> {
        switch (v.getId()) {
            case R.id.block_url_add:
                if (isDelete)
                    return;
                OwnYesNoInputDialog dialog = new OwnYesNoInputDialog(MainActivity.getMainActivity(), getContext().getString(R.string.url_blocking_add_msg), true, (isConfirmed, edit) -> {
                    if (isConfirmed) {
                        // The entered text is sent exactly as typed; addURL does no trimming or
                        // empty check.
                        addURL(edit.getText().toString());
                    }
                });
                dialog.show();
                break;
            case R.id.block_url_delete:
                // Each tap flips the mode, and the button label shows cancel while in delete mode
                // and delete otherwise.
                isDelete = !isDelete;
                if (isDelete) {
                    block_url_delete.setText(R.string.cancel);
                } else {
                    block_url_delete.setText(R.string.delete);
                }
                // getAdapter throws when the RecyclerView or its adapter is missing, and the
                // exception is caught here so the label change still stands.
                try {
                    getAdapter().setDelete(isDelete);
                    getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    };

    public URLBlockPage(Context context) {
        super(context);
        isDelete = false;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.blocking_main;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout leftTopBar, ImageButton leftButton, ImageButton rightButton, TextView content) {
        // 設定左上角背景顏色
        leftTopBar.setVisibility(View.VISIBLE);
        leftTopBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        // 設定左鍵
        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, View.VISIBLE, true);
        // 設定右鍵
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, true);
        // 設定抬頭名稱
        content.setText(R.string.url_blocking);
    }

    @Override
    protected void onBackgroundChangeImp(View root) {
        root.setBackground(null);
    }

    public void findView() {
        blocking_all_control_button = (ImageButton) findViewById(R.id.blocking_all_control_button);
        blocking_all_control_button.setOnClickListener(this);
        addRoot = (LinearLayout) findViewById(R.id.under_info);
        blocking_main = (LinearLayout) findViewById(R.id.blocking_main);
        // The main panel stays hidden until updateView sees blocking enabled.
        blocking_main.setVisibility(View.GONE);
        findViewById(R.id.block_url_add).setOnClickListener(URLBlockClickLisener);
        block_url_delete = findViewById(R.id.block_url_delete);
        block_url_delete.setOnClickListener(URLBlockClickLisener);
        initRecyclerView();
    }

    private void initRecyclerView() {
        parentalRV = findViewById(R.id.parental_rule_control_list);
        // The adapter starts with an empty list and is filled later by updateList in updateView.
        adapter = new URLBlockAdapter(this, getContext(), new ArrayList<String>());
        parentalRV.setAdapter(adapter);
        parentalRV.setHasFixedSize(true);
        parentalRV.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, removals and full refreshes redraw at once without change
        // animations.
        parentalRV.setItemAnimator(null);
    }

    /**
     * Reads the adapter back from the RecyclerView instead of the field and throws a checked
     * exception, so each caller wraps it in try/catch.
     */
    private URLBlockAdapter getAdapter() throws Exception {
        if (parentalRV != null && parentalRV.getAdapter() != null)
            return ((URLBlockAdapter) parentalRV.getAdapter());
        else
            throw new Exception("ParentalPage adapter is null");
    }

    @Override
    protected void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
    }

    @Override
    protected void onClickedOthersImp(int id) {
        switch (id) {
            case R.id.blocking_all_control_button:
                SwitchMasterURLBlockingCommand command = new SwitchMasterURLBlockingCommand();
                // The request asks for the opposite of the current flag; capturing it as final
                // lets onSuccess store exactly that value, so enabled true sends false.
                final boolean enable = DeviceInformation.getInstance().getUrlBlockingData().isEnable();
                command.setEnable(!enable);
                EasyUtils.sendWaitingPageConfig(0, getContext());
                startSetting();
                OkHttpManager.getInstance().configure(command, new OkHttpListener() {
                    @Override
                    public void onSuccess(String returnData) {
                        // The singleton changes only after a successful reply, so on failure the
                        // switch keeps its old state.
                        DeviceInformation.getInstance().getUrlBlockingData().setEnable(!enable);
                        updateView();
                        startResetSettingFalseTimer();
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        // On failure the setting flag is released at once with setSettingEnd
                        // instead of through the timer.
                        EasyUtils.sendWaitingPageConfig(4, getContext());
                        setSettingEnd();
                    }

                    @Override
                    public void onMasterDisconnected() {

                    }

                    @Override
                    public void onSlaveDisconnected() {

                    }
                });
                break;
        }
    }

    private void addURL(String url) {
        AddWebURLBlockingCommand command = new AddWebURLBlockingCommand();
        command.setWEBURL(url);
        EasyUtils.sendWaitingPageConfig(0, getContext());
        startSetting();
        OkHttpManager.getInstance().superConfigure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                final ResultData resultData = JsonHelper.parseJson(returnData, ResultData.class);
                // A result of 0 counts as success and triggers a full re-fetch through
                // getConfiguration instead of inserting the URL locally; any other result just
                // closes the waiting page.
                if (resultData.getResult() == 0) {
                    getConfiguration();
                } else {
                    EasyUtils.sendWaitingPageConfig(4, getContext());
                }
                // The timer starts after any reply, whatever its result code.
                startResetSettingFalseTimer();
            }

            @Override
            public void onFailure(OkHttpException e) {
                setSettingEnd();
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

    @Override
    public void onRootViewClick(int position) {
    }

    @Override
    public void onSpecificViewClick(int viewId, int position) {
        switch (viewId) {
            case R.id.blocking_item:
                onRootViewClick(position);
                break;
        }
    }

    @Override
    public void onRemoveTopBarChanger() {
    }

    @Override
    public void getConfiguration() {
        // A read only, so unlike the write paths it does not call startSetting.
        EasyUtils.sendWaitingPageConfig(0, getContext());
        OkHttpManager.getInstance().configure(new GetURLBlockingCommand(), new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                final URLBlockingData data = JsonHelper.parseJson(returnData, URLBlockingData.class);
                // Logs the list size, or the word null when the data or its list could not be
                // parsed.
                ConstantClass.printForLog(getClass(), "GetURLBlockingCommand size" + (data == null || data.getUrlLists() == null ? "null" : data.getUrlLists().size()) + " returnData=" + returnData);
                // With no usable data the singleton is left as it was; the waiting page is still
                // closed below.
                if (data != null && data.getUrlLists() != null) {
                    DeviceInformation.getInstance().getUrlBlockingData().setUrlLists(data.getUrlLists());
                    DeviceInformation.getInstance().getUrlBlockingData().setEnable(data.isEnable());
                    updateView();
                }
                // On success updateView also sends the same value 4, so the page gets it twice.
                EasyUtils.sendWaitingPageConfig(4, getContext());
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

    private void sendDeleteItemCommand(int deletePosition) {
        DeleteURLBlockingCommand command = new DeleteURLBlockingCommand();
        // deletePosition indexes the singleton list, which is the same list given to the adapter
        // by updateList, so rows and entries line up.
        command.setWebUrl((String) DeviceInformation.getInstance().getUrlBlockingData().getUrlLists().get(deletePosition));

        EasyUtils.sendWaitingPageConfig(0, getContext());
        startSetting();
        OkHttpManager.getInstance().superConfigure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                ResultData resultData = JsonHelper.parseJson(returnData, ResultData.class);
                if (resultData != null && resultData.getResult() == 0) {
                    try {
                        // Removing the same index from the singleton and the adapter keeps both in
                        // step; deleting position 2 of [a, b, c, d] leaves [a, b, d] in each. An
                        // out-of-range index is caught here.
                        DeviceInformation.getInstance().getUrlBlockingData().getUrlLists().remove(deletePosition);
                        adapter.removeItem(deletePosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EasyUtils.sendWaitingPageConfig(4, getContext());
                startResetSettingFalseTimer();
            }

            @Override
            public void onFailure(OkHttpException e) {
                setSettingEnd();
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

    public void updateView() {
        // Callers include network listener callbacks, so all view changes are posted to the view's
        // UI thread.
        post(() -> {
            EasyUtils.setSwitch(blocking_all_control_button, DeviceInformation.getInstance().getUrlBlockingData().isEnable());
            // Three cases: enabled with a list shows both panels and refreshes rows; disabled
            // hides both; enabled with a null list leaves the panels as they are.
            if (DeviceInformation.getInstance().getUrlBlockingData().isEnable() && DeviceInformation.getInstance().getUrlBlockingData().getUrlLists() != null) {
                try {
                    getAdapter().updateList(DeviceInformation.getInstance().getUrlBlockingData().getUrlLists());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                blocking_main.setVisibility(View.VISIBLE);
                addRoot.setVisibility(View.VISIBLE);
            } else if (!DeviceInformation.getInstance().getUrlBlockingData().isEnable()) {
                blocking_main.setVisibility(View.GONE);
                addRoot.setVisibility(View.GONE);
            }
            // Closes the waiting page on every redraw, whichever branch ran.
            EasyUtils.sendWaitingPageConfig(4, getContext());
        });
    }

    public void removeItem(int position) {
        // position is an index into the singleton URL list, not a view id.
        sendDeleteItemCommand(position);
    }

    @Override
    public void startScanner() {
        // Polls with GetURLBlockingCommand every 10000 ms, ten seconds, with results delivered to
        // onScan.
        TimerUp.getInstance().setScannerListener(new GetURLBlockingCommand(), this, 10000L);
    }

    @Override
    public void onScan(String data, Class aClass) {
        if (aClass.equals(GetURLBlockingCommand.class)) {
            final URLBlockingData urlBlockingData = JsonHelper.parseJson(data, URLBlockingData.class);
            // Poll data is dropped while a write is pending, so an older list from the device
            // cannot replace a change still in flight.
            if (urlBlockingData != null && urlBlockingData.getUrlLists() != null && !getIsSetting()) {
                DeviceInformation.getInstance().getUrlBlockingData().setUrlLists(urlBlockingData.getUrlLists());
                DeviceInformation.getInstance().getUrlBlockingData().setEnable(urlBlockingData.isEnable());
                updateView();
            }
        }
        // The base class receives every scan result, including ones this page ignored.
        super.onScan(data, aClass);
    }
}
