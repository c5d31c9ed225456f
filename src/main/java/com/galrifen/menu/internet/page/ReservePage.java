package com.galrifen.menu.internet.page;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.internet.GetReserveCommand;
import com.galrifen.http.module.internet.SetReserveCommand;
import com.galrifen.json.internet.ReservedListData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.internet.adapter.IPReserveAdapter;
import com.galrifen.menu.internet.dataset.InternetSelectedData;
import com.galrifen.thread.scanner.TimerUp;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.utils.BroadcastUtils;
import lib.widget.recyclerview.CustomRecyclerView;
import lib.widget.recyclerview.basic.BaseAdapterHelper;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class ReservePage extends BasePage implements BaseRecyclerViewHolder.OnItemClickListener, OverTheAir {

    /**
     * Upper limit on reserved entries. findView shows it as the label text, and updateData and the
     * delete callback hide the add button when the list size reaches it.
     */
    public final static int maxReserve = 32;

    /**
     * Rows behind the adapter. updateData rebuilds it, sendReserveCommand appends to it and
     * deleteReserveIP removes from it. initRecyclerView hands this same instance to each new
     * IPReserveAdapter.
     */
    private List<InternetSelectedData> list = new ArrayList<>();
    private Context cxt;
    private CustomRecyclerView reserve_device_list;
    private IPReserveAdapter adapter = null;
    private InternetSelectedData selectDataSet;
    private TextView reserve_add;
    private int deletePosition;

    public Context getAPPContext(){
        return cxt;
    }

    public ReservePage(Context context, InternetSelectedData data) {
        super(context);
        this.cxt = context;
        this.selectDataSet = data;
        // cxt and selectDataSet are assigned before init() runs, so they are already set for
        // anything init() calls.
        init();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.internet_reserve;
    }


    @Override
    protected void setTopBarStyleImp(LinearLayout top, ImageButton left, ImageButton right, TextView title) {
        /*
         *  Top Bar Setting
         */
        top.setVisibility(View.VISIBLE);
        top.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        buttonSetting(left, R.drawable.btn_back, View.VISIBLE, true);
        buttonSetting(right, R.drawable.btn_header_help_b, View.GONE, true);
        title.setText(R.string.reserved_ip_address);
    }

    @Override
    protected void onBackgroundChangeImp(View view) {
        view.setBackground(null);
    }


    @Override
    public void onRemoveTopBarChanger() {
    }

    @Override
    public void findView() {
        // The label is the localized "max" string, a colon and the limit, so a string "M" yields
        // "M:32".
        String text = String.format(getResources().getString(R.string.max) + ":" + String.valueOf(maxReserve));

        initRecyclerView();

        reserve_add = findViewById(R.id.reserve_add);
        TextView reserve_max = findViewById(R.id.btn_max);
        reserve_max.setText(text);
        reserve_add.setOnClickListener(this);
    }

    private void initRecyclerView() {
        reserve_device_list = findViewById(R.id.reserve_device_list);
        reserve_device_list.setScrollable(true);
        // The adapter is held only by the recycler view. Other methods reach it through
        // getIPReserveAdapter.
        IPReserveAdapter adapter = new IPReserveAdapter(ReservePage.this, getContext(), list);
        reserve_device_list.setAdapter(adapter);
        reserve_device_list.setHasFixedSize(true);
        reserve_device_list.setLayoutManager(new LinearLayoutManager(getContext()));
        reserve_device_list.setItemAnimator(new DefaultItemAnimator());
        // Change animations are turned off so rows refreshed in place by updateList on each poll
        // do not cross-fade.
        RecyclerView.ItemAnimator animator = reserve_device_list.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator)animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Shows the waiting overlay and requests the reserved list. The overlay is hidden on success,
     * whether or not parsing succeeds, and on failure. The list is rebuilt only when the response
     * parses and has a device list.
     */
    @Override
    public void getConfiguration() {
        // Updata UI
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        // Send Command
        GetReserveCommand command = new GetReserveCommand();
        OkHttpManager.getInstance().configure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String responseObj) {
                ReservedListData rRedata = JsonHelper.parseJson(responseObj, ReservedListData.class);
                if(rRedata != null && rRedata.getDeviceList() != null){
                    DeviceInformation.getInstance().setReserveListData(rRedata);
                    // Locking on list serializes this rebuild with the identical rebuild in
                    // onScan.
                    synchronized (list) {
                        updateData(rRedata);
                        updateView();
                    }
                }
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
            }

            @Override
            public void onFailure(OkHttpException error) {
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
            }

            @Override
            public void onMasterDisconnected(){}
            @Override
            public void onSlaveDisconnected(){}
        });
    }

    /**
     * If the recycler or its adapter does not exist yet, getIPReserveAdapter throws. The exception
     * is printed and the refresh is skipped.
     */
    private void updateView() {
        try {
            getIPReserveAdapter().updateList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the list contents with one InternetSelectedData per returned device, updates the
     * add button and sorts the rows. It does not touch the adapter; the caller follows it with
     * updateView.
     */
    private void updateData(ReservedListData rRedata) {
        list.clear();
        if (rRedata.getDeviceList() != null) {
            for(ReservedListData.DeviceListBean value :  rRedata.getDeviceList()){
                InternetSelectedData internetSelectedData = new InternetSelectedData(value.getType(), value.getName(), value.getMac(), value.getConnectStatus(), value.getReservedIP());
                ConstantClass.printForLog(getClass(), "updateData internetSelectedData=" + internetSelectedData);
                // The reserved IP is also set explicitly after construction, and the sort below
                // reads it.
                internetSelectedData.setReserveIP(value.getReservedIP());
                list.add(internetSelectedData);
            }
        }

        // post runs the visibility change on the view's UI thread, because this method is called
        // from network and scanner callbacks. The runnable reads the list size when it runs.
        post(()->{ reserve_add.setVisibility(list.size() >= maxReserve ? View.GONE : View.VISIBLE); });

        // sort order
        Collections.sort(list, (o1, o2) -> {
            if(o1.getConnectionStatus() != o2.getConnectionStatus()){
                return new Integer(o1.getConnectionStatus()).compareTo(new Integer(o2.getConnectionStatus()));
            } else {
                String ip = o1.getReserveIP();
                String ip2 = o2.getReserveIP();
                try{
                    Integer ii1 = Integer.parseInt(ip.split("\\.")[3]);
                    Integer ii2 = Integer.parseInt(ip2.split("\\.")[3]);
                    return ii1.compareTo(ii2);
                }catch(Exception ignore){
                    // connection sorted
                    return new Integer(o1.getConnectionStatus()).compareTo(new Integer(o2.getConnectionStatus()));
                }
            }
        });
        ConstantClass.printForLog(getClass(), "ReservedListData list size =  " + list.size());
    }




    /**
     * Sends a reservation for dataSet. When m is true, success appends the device as a new row;
     * otherwise success only refreshes the adapter.
     */
    public void setReserveDevice(InternetSelectedData dataSet, boolean m) {
        // Send the reserve command for the given device.
        sendReserveCommand(dataSet, m);
    }

    /**
     * Send Reserve Command
     */
    private void sendReserveCommand(final InternetSelectedData dataSet, final boolean m) {

        SetReserveCommand command = new SetReserveCommand();
        command.setName(dataSet.getName());
        command.setMac(dataSet.getMAC());
        ConstantClass.printForLog(getClass(), "========> dataSet.getName() = " + dataSet.getName() + ", dataSet.getDeviceType() = " + dataSet.getDeviceType());
        int type;
        // A device type of -1 is replaced by a type derived from the device name.
        if(dataSet.getDeviceType() == -1){
            type = EasyUtils.getDeviceType(dataSet.getName(), getContext());
        }else{
            type = dataSet.getDeviceType();
        }
        command.setType(type);
        command.setReservedIP(dataSet.getReserveIP());
        // The command carries the current time, converted to a string.
        command.setTime(String.valueOf(TimeUtils.getCurrentTime()));
        // updata UI
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        // Send Command and Deal Result
        OkHttpManager.getInstance().configure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String responseObj) {
                // A new reservation is appended locally instead of refetching the list. The new
                // row takes dataSet's current IP as its fifth constructor argument and its
                // reserved IP through setReserveIP.
                if(m) {
                    list.add(new InternetSelectedData(dataSet.getDeviceType(), dataSet.getName(), dataSet.getMAC(), dataSet.getConnectionStatus(), dataSet.getIp()).setReserveIP(dataSet.getReserveIP()));
                }else{
                    try {
                        getIPReserveAdapter().notifyAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The adapter is refreshed from the shared list. If there is no adapter, the
                // exception is printed and nothing else happens.
                try {
                    getIPReserveAdapter().updateList(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
            }

            @Override
            public void onFailure(OkHttpException error) {
                // A failure only hides the overlay, so the list stays unchanged.
                EasyUtils.sendWaitingPageConfig(View.INVISIBLE, getContext());
                error.getCode();
            }

            @Override
            public void onMasterDisconnected(){}
            @Override
            public void onSlaveDisconnected(){}
        });

    }

    private int boolToInt(boolean mBoolean) {
        int mAnswer = mBoolean ? 1 : 0;
        return mAnswer;
    }


    /**
     * position indexes the shared list in the order shown by the adapter. It is kept in
     * deletePosition before the request is sent.
     */
    public void removeItem(final int position) {
        deletePosition = position;
        deleteReserveIP(position);
    }

    private void deleteReserveIP(final int position) {
        // Set Reserve Command
        SetReserveCommand command = new SetReserveCommand();
        command.setName(list.get(position).getName());
        command.setReservedIP("0.0.0.0");
        command.setMac(list.get(position).getMAC());
        command.setType(list.get(position).getDeviceType());
        command.setTime(String.valueOf(TimeUtils.getCurrentTime()));
        // Updata UI
        EasyUtils.sendWaitingPageConfig(View.VISIBLE, getContext());
        ConstantClass.printForLog(getClass(), " remove reserve ip Name = " +
                list.get(position).getName() + " Mac = " +
                list.get(position).getMAC() + " Type = " +
                list.get(position).getDeviceType());
        // Setting Start.
        startSetting();
        // Send Command and Deal Result
        OkHttpManager.getInstance().configure(command, new OkHttpListener() {
            @Override
            public void onSuccess(String responseObj) {
                EasyUtils.sendWaitingPageConfig(View.GONE, getContext());
                // The row is removed at the position captured when the request was sent. The
                // recycler then gets a fresh adapter on the UI thread instead of a notify on the
                // old one.
                list.remove(position);
                post(() -> initRecyclerView());
                startResetSettingFalseTimer();
                // Removing one entry from a full list of 32 leaves 31, so this makes the add
                // button visible again.
                post(() -> reserve_add.setVisibility(list.size() >= maxReserve ? View.GONE : View.VISIBLE));
            }

            @Override
            public void onFailure(OkHttpException error) {
                EasyUtils.sendWaitingPageConfig(View.GONE, getContext());
                setSettingEnd();
            }

            @Override
            public void onMasterDisconnected(){}
            @Override
            public void onSlaveDisconnected(){}
        });

    }


    /**
     * Returns the recycler's current adapter cast to IPReserveAdapter. It throws a checked
     * Exception when the recycler is not built or has no adapter, and every caller catches it and
     * prints the stack trace.
     */
    private IPReserveAdapter getIPReserveAdapter() throws Exception {
        if (reserve_device_list != null && reserve_device_list.getAdapter() != null) {
            return (IPReserveAdapter) reserve_device_list.getAdapter();
        }
        throw new Exception("xx adapter is null");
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
        switch (id){
            case R.id.reserve_add:
                // Asks the host to open the next page with key 102. The button that triggers this
                // is hidden while the list is full.
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 102).broadcast(getContext());
            break;
        }
    }

    @Override
    public void onRootViewClick(int position) {

    }

    /**
     * For a tap on a row line, reads the item at position from the adapter's collection and asks
     * the host to open page 20, passing the item as "select.device". A null item is skipped, and
     * nothing happens if the adapter lookup failed.
     */
    @Override
    public void onSpecificViewClick(int viewId, int position) {
        try {
            adapter = getIPReserveAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(adapter != null) {
            switch (viewId) {
                case R.id.device_list_line:
                    InternetSelectedData dataItem = (InternetSelectedData) BaseAdapterHelper.getListItem((List) adapter.getCollection(), position);
                    if (dataItem != null) {
                        ConstantClass.printForLog(getClass(), "InternetSelectedData=" + dataItem);
                        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 20).putExtra("select.device", dataItem).broadcast(getContext());
                    }
                    break;
            }
        }
    }

    /**
     * TimerUp is expected to resend GetReserveCommand every 10000 ms and deliver each response to
     * onScan with this page as the listener.
     */
    @Override
    public void startScanner() {
        //Send Command and get response with 10 seconds internal.
        TimerUp.getInstance().setScannerListener(new GetReserveCommand(), this, 10000L);
    }

    /**
     * Handles only GetReserveCommand results and otherwise matches the success path of
     * getConfiguration, but shows no overlay. The refresh is skipped while getIsSetting() is true.
     * super.onScan is called for every response.
     */
    @Override
    public void onScan(String responseObj, Class type) {
        if(type.equals(GetReserveCommand.class)) {
            ReservedListData rRedata = JsonHelper.parseJson(responseObj, ReservedListData.class);
            if(rRedata != null && rRedata.getDeviceList() != null && !getIsSetting()) {
                DeviceInformation.getInstance().setReserveListData(rRedata);
                synchronized (list) {
                    updateData(rRedata);
                    updateView();
                }
            }
        }
        super.onScan(responseObj, type);
    }

}
