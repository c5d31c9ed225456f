/*
 * Fetches the mesh topology with GetTopologyCommand, parses the reply into TopoWifiStatusData and,
 * on the UI thread, rebuilds nodeList with one inflated row for the master and then one for each
 * entry of its slave list. The type given at construction is fixed for the page's life. It decides
 * the left title button's icon, which broadcast that button sends, and whether rows get a click
 * handler. The waiting page is shown before the request and hidden on both success and failure; a
 * reply that does not parse or has no master leaves the list as it was.
 */
package com.comtrend.harmony.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.http.module.home.GetTopologyCommand;
import com.galrifen.json.home.TopoWifiStatusData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.home.topo.StatusLineView;
import com.galrifen.utils.EasyUtils;

import java.util.ArrayList;
import java.util.List;

import lib.utils.BroadcastUtils;

/**
 * The mesh topology: the master, then each node linked under it, with its room, addresses, signal
 * and number of clients. A node's link is drawn dashed when it is wireless (a signal reading) and
 * solid when it is cabled (rssi 0). Opened from Home (devices) a tap on a node opens its client
 * list; opened from the side menu (wifi) it shows the signal only.
 */
public class StatusPointPage extends BasePage implements OverTheAir {

    /**
     * Only devices makes the rows clickable; wifi also swaps the back icon for the menu icon.
     */
    public enum topoType {wifi, devices}

    /**
     * Indexed by a node's location value: 0 gives living_room and 6 gives bath_room, and any other
     * value gives no room label.
     */
    private static final int[] ROOMS = {R.string.living_room, R.string.dining_room, R.string.bed_room1,
            R.string.bed_room2, R.string.bed_room3, R.string.kitchen, R.string.bath_room};

    private final topoType type;
    private LinearLayout nodeList;

    public StatusPointPage(Context context, topoType type) {
        super(context);
        this.type = type;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.status_point_page;
    }

    @Override
    public void findView() {
        nodeList = findViewById(R.id.topo_node_list);
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        titleBar.setVisibility(VISIBLE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftButton, type == topoType.wifi ? R.drawable.btn_header_menu_b : R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, true);
        titleText.setText(R.string.mesh_topology);
    }

    @Override
    protected void onBackgroundChangeImp(View rootView) {
        rootView.setBackground(null);
    }

    @Override
    protected void onClickedTitleBarLeftButton() {
        if (type == topoType.wifi)
            BroadcastUtils.onBroadcast().setAction("hide.side.menu").broadcast(getContext());
        else
            BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {
    }

    @Override
    protected void onClickedOthersImp(int viewId) {
    }

    @Override
    public void getConfiguration() {
        // 0 and 4 are View.VISIBLE and View.INVISIBLE, the values OtherDDNSPage passes by name to
        // show and hide the waiting page.
        EasyUtils.sendWaitingPageConfig(0, getContext());
        OkHttpManager.getInstance().configure(new GetTopologyCommand(), new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                EasyUtils.sendWaitingPageConfig(4, getContext());
                // parseJson returns null for text that is not of this shape, so both checks are
                // needed before the master is read.
                TopoWifiStatusData data = JsonHelper.parseJson(returnData, TopoWifiStatusData.class);
                // post queues the rebuild on the view's UI thread, where views must be changed.
                if (data != null && data.getMaster() != null)
                    post(() -> showTopology(data.getMaster()));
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

    private void showTopology(TopoWifiStatusData.MasterTopoBean master) {
        // Clearing first keeps a second fetch from appending a duplicate set of rows.
        nodeList.removeAllViews();
        addNode(master, true);
        if (master.getSlaveList() != null)
            for (TopoWifiStatusData.MasterTopoBean slave : master.getSlaveList())
                addNode(slave, false);
    }

    private void addNode(TopoWifiStatusData.MasterTopoBean node, boolean isMaster) {
        // Inflated against nodeList so its layout params apply, but not attached until every field
        // is set and addView runs.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.status_point_node, nodeList, false);
        StatusLineView line = row.findViewById(R.id.topo_node_line);
        // A missing rssi counts as 0 and is drawn as a cabled link: the line style gets "0" and
        // the signal text reads lan. A reading such as -52 gives "1" and the topo_signal text with
        // -52.
        int rssi = node.getRssi() == null ? 0 : node.getRssi();
        if (isMaster) {
            // The master has no uplink, so its line is hidden and its signal text left empty.
            line.setVisibility(GONE);
        } else {
            line.setLineStyle(1, rssi != 0 ? "1" : "0");
        }
        // Bounds-checked against ROOMS: location 2 gives bed_room1, while null, -1 or 7 give an
        // empty room, and the name is then shown without the " · " separator.
        String room = node.getLocation() != null && node.getLocation() >= 0 && node.getLocation() < ROOMS.length
                ? getResources().getString(ROOMS[node.getLocation()]) : "";
        String name = isMaster ? getResources().getString(R.string.main)
                : getResources().getString(R.string.node) + " " + (node.getSlave() == null ? "" : node.getSlave());
        ((TextView) row.findViewById(R.id.topo_node_name)).setText(room.isEmpty() ? name : name + " · " + room);
        ((TextView) row.findViewById(R.id.topo_node_address)).setText(node.getIp() + "  " + node.getMac());
        ((TextView) row.findViewById(R.id.topo_node_signal)).setText(isMaster ? ""
                : rssi == 0 ? getResources().getString(R.string.lan) : getResources().getString(R.string.topo_signal, rssi));
        int clients = node.getStaNo() == null ? 0 : node.getStaNo();
        ((TextView) row.findViewById(R.id.topo_node_clients)).setText(getResources().getString(R.string.topo_clients, clients));
        if (type == topoType.devices) {
            // A null device list becomes empty, so a tap still opens the client page, with no
            // entries.
            List<TopoWifiStatusData.DeviceBean> stations = node.getDeviceList() == null ? new ArrayList<>() : node.getDeviceList();
            // Each tap broadcasts the next-page action with page key 15 and a new ArrayList of
            // this node's stations, so the receiver does not hold the bean's own list.
            row.setOnClickListener(v -> BroadcastUtils.onBroadcast()
                    .setAction("com.galrifen.mainframe.callback.action.next")
                    .putExtra("page.key", 15)
                    .putParcelableArrayListExtra("topolist.key", new ArrayList<>(stations))
                    .broadcast(getContext()));
        }
        nodeList.addView(row);
    }
}
