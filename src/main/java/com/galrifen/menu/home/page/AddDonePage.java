/*
 * Confirmation page for adding one slave device, chosen by its position in the search list kept in
 * DeviceInformation. Back broadcasts the main frame's back action. Done sends an add-slave command
 * built from that entry's model name and serial number. A reply that parses copies its result code
 * into the shared AddSlaveData, and then broadcasts a next action with page key 7 and the serial
 * number under "add.done". The top bar is hidden.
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
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.device.AddSlaveCommand;
import com.galrifen.json.home.AddSlaveData;
import com.galrifen.menu.BasePage;

import lib.utils.BroadcastUtils;

public class AddDonePage extends BasePage {

    private Handler handler = new Handler();
    private ImageView add_back;
    private LinearLayout add_done;
    private int index;

    /**
     * i is a position in the searched slave list. It is read only when done is clicked, so the
     * list must still hold an entry at that position then.
     */
    public AddDonePage(Context context, int i) {
        super(context);
        index = i;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_add_done;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout linearLayout, ImageButton imageButton, ImageButton imageButton2, TextView textView) {
        // Hides the whole top bar, because the layout has its own back control.
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onBackgroundChangeImp(View view) {

    }

    @Override
    public void findView() {
        add_back = (ImageView) findViewById(R.id.add_back);
        add_back.setOnClickListener(this);
        add_done = (LinearLayout) findViewById(R.id.add_done);
        add_done.setOnClickListener(this);
    }

    @Override
    protected void onClickedTitleBarLeftButton() {

    }

    @Override
    protected void onClickedTitleBarRightButton() {

    }

    @Override
    protected void onClickedOthersImp(int i) {
        switch (i) {
            case R.id.add_back:
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
                break;

            case R.id.add_done:
                broadcastAddNewDevice();
                break;

        }
    }

    /**
     * Reads the entry at index twice, once for the serial number and once for the model name, so
     * both come from the same list position.
     */
    private void broadcastAddNewDevice() {

        String serialNum = DeviceInformation.getInstance().getSearchSlaverDevice().getSlaverList().get(
                index).getSerialNum();

        AddSlaveCommand addSlaveCommand = new AddSlaveCommand(DeviceInformation.getInstance().getSearchSlaverDevice().getSlaverList().get(index).getModelName(), serialNum);
        OkHttpManager.getInstance().configure(addSlaveCommand, new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                AddSlaveData addSlaveData = JsonHelper.parseJson(returnData, AddSlaveData.class);
                // An unparseable reply ends here with no broadcast, so the page stays as it is.
                if (addSlaveData == null) {
                    return;
                }
                int result = addSlaveData.getResult();

                // Writes into the shared AddSlaveData object, so the next page can read the result
                // from DeviceInformation.
                AddSlaveData data = DeviceInformation.getInstance().getAddSlaveData();
                data.setResult(result);
                // IP, RSSI, connection status and location are copied only when the result is 0.
                // For any other result only the result code changes, and those fields keep their
                // earlier values.
                if (addSlaveData.getResult() == 0) {
                    data.setIP(addSlaveData.getIP());
                    data.setRssi(addSlaveData.getRssi());
                    data.setConnectStatus(addSlaveData.getConnectStatus());
                    data.setLocation(addSlaveData.getLocation());
                }
                // Sent for every parsed reply, success or not. The next page tells the outcome
                // apart by the stored result code.
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 7).putExtra("add.done", serialNum).broadcast(getContext());

            }

            @Override
            public void onSlaveDisconnected() {

            }

            @Override
            public void onMasterDisconnected() {

            }

            // A failed request sends no broadcast and the page stays open.
            @Override
            public void onFailure(OkHttpException e) {

            }
        });
    }

    @Override
    public void onRemoveTopBarChanger() {

    }


}
