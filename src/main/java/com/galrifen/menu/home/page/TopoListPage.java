/*
 * Shows the mesh topology device list that the caller hands to the constructor, inside a page with
 * a grey title bar that has only a back button. findView builds the recycler view with an empty
 * TopoListAdapter and then calls updateListView, which pushes the stored list into that adapter.
 * Every adapter access goes through getThingsAdapter, which throws when the view or adapter is not
 * there yet; callers catch and print that exception. Pressing back removes updateDataTask from
 * TimerUp and then broadcasts the shared back action for the hosting fragment to handle.
 */
package com.galrifen.menu.home.page;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.normerel.mobile.meshsystem.R;
import com.ns.greg.library.fasthook.BaseThreadTask;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.json.home.TopoWifiStatusData;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.home.adapter.TopoListAdapter;
import com.galrifen.thread.scanner.ScannerListener;
import com.galrifen.thread.scanner.TimerUp;
import com.galrifen.utils.EasyUtils;
import com.galrifen.widget.refresh_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import lib.utils.BroadcastUtils;
import lib.widget.recyclerview.CustomRecyclerView;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class TopoListPage extends BasePage implements BaseRecyclerViewHolder.OnItemClickListener, OverTheAir, ScannerListener {

    private String TAG = "ThingsPage";
    private CustomRecyclerView connectedRV;
    private PullToRefreshView mPullToRefreshView;
    private BaseThreadTask updateDataTask;
    private int REFRESH_DELAY = 5000;
    private TextView things_count;
    /**
     * Device entries supplied by the constructor; updateListView hands this same reference to the
     * adapter, so the page shows whatever the list holds at that moment.
     */
    private List<TopoWifiStatusData.DeviceBean> list=null;

    /**
     * Stores the list before init() runs.
     */
    public TopoListPage(Context context, ArrayList<TopoWifiStatusData.DeviceBean> list) {
        super(context);
        this.list=list;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_things;
    }

    /**
     * The right button is set to GONE, so the topology icon is never shown and
     * onClickedTitleBarRightButton has no visible trigger from this page.
     */
    @Override
    protected void setTopBarStyleImp(LinearLayout layoutTitleBar,
                                     ImageButton leftButton, ImageButton rightButton, TextView textviewTitle) {
        layoutTitleBar.setVisibility(View.VISIBLE);

        layoutTitleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));

        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.topology, View.GONE, true);
        textviewTitle.setTextColor(getResources().getColor(R.color.mainTextColor));
        textviewTitle.setText(getResources().getString(R.string.mesh_topology));

    }

    /**
     * Clears the background drawable on the given view.
     */
    @Override
    protected void onBackgroundChangeImp(View Background) {
        Background.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    /**
     * Both the second title and the count label are hidden, so the page shows only the list under
     * the title bar.
     */
    @Override
    public void findView() {

        initRecyclerView();

        Configuration configuration = getContext().getResources().getConfiguration();

        String lang = configuration.locale.getLanguage(); // 目前的語言

        TextView thing_txt = (TextView) findViewById(R.id.thing_2nd_title_txt);
        TextView thing_cnt = (TextView) findViewById(R.id.things_count);

        thing_txt.setVisibility(View.GONE);
        thing_cnt.setVisibility(View.GONE);

        // Runs after initRecyclerView so that getThingsAdapter finds an adapter instead of
        // throwing.
        updateListView();
    }

    /**
     * The adapter starts with an empty list; the real entries arrive only through updateListView.
     */
    private void initRecyclerView() {

        connectedRV = (CustomRecyclerView) findViewById(R.id.things_list);
        connectedRV.setScrollable(true);

        List<TopoWifiStatusData.DeviceBean> connectedItem = new ArrayList<>();

        TopoListAdapter thingsNewAdapter = new TopoListAdapter(getContext(), connectedItem);
        connectedRV.setAdapter(thingsNewAdapter);

        LinearLayoutManager defaultLayoutManager =
                new LinearLayoutManager(getContext());
        connectedRV.setLayoutManager(defaultLayoutManager);
        // Tells RecyclerView that changes to the list contents do not change its own size.
        connectedRV.setHasFixedSize(true);
    }


    /**
     * Fails with an exception rather than returning null when findView has not run yet or no
     * adapter is set, so callers handle both cases in one catch.
     */
    private TopoListAdapter getThingsAdapter() throws Exception {
        if (connectedRV == null ||
                connectedRV.getAdapter() == null) {
            throw new Exception("xx adapter is null");
        }
        TopoListAdapter adapter = (TopoListAdapter) connectedRV.getAdapter();
        return adapter;
    }

    /**
     * The task is removed from TimerUp and the field cleared before the back broadcast, so no
     * scheduled work stays attached to a page that is being left.
     */
    @Override
    public void onClickedTitleBarLeftButton() {
        TimerUp.getInstance().removeWork(updateDataTask);
        updateDataTask=null;

        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
    }

    @Override
    public void onClickedOthersImp(int id) {

    }

    @Override
    public void onRootViewClick(int position) {

    }

    @Override
    public void onSpecificViewClick(int id, int position) {
        try {
            TopoListAdapter adapter = getThingsAdapter();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getConfiguration() {

    }

    @Override
    public void startScanner() {

    }

    @Override
    public void onScan(String response, Class type) {

    }



    /**
     * If this is called before findView, getThingsAdapter throws, the stack trace is printed and
     * the adapter is left unchanged.
     */
    public void updateListView() {
        try {
            getThingsAdapter().updateList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the window Y position of things_new_line in LabelY while the page is visible; for
     * example a line drawn 320 px from the top of the window gives LabelY = 320.
     */
    @Override
    public void onGlobalLayout() {

        if (getVisibility() == View.VISIBLE) {
            // Starts at {0, 0}, so LabelY becomes 0 when things_new_line is not in this layout.
            int[] LocY = new int[]{0, 0};
            View vnew = findViewById(R.id.things_new_line);
            if (vnew != null) {
                vnew.getLocationInWindow(LocY);
            }
            this.LabelY = LocY[1];

        }
    }
}
