/*
 * Shows a device picker with two lists, connected and recently disconnected, each in its own
 * RecyclerView. Each list has a DeviceListAdapter built over a list the page owns. Callers push
 * new data through updateConnectedList and updateDisconnectedList, which copy it into that list,
 * refresh the adapter on the thread that built the page, and hide a section when it is empty.
 * Tapping a row or its radio button reaches selectedConnected or selectedDisconnected through a
 * static click listener; each clears every selection flag, marks the chosen item, refreshes both
 * lists and hands the item to the subclass's doSettings. findView must run before any update or
 * click, since it creates the lists and adapters.
 */
package com.galrifen.menu.selected;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.http.internal.OverTheAir;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.selected.adapter.DeviceListAdapter;
import com.galrifen.menu.selected.data.BaseSelectedData;
import com.galrifen.utils.EasyUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.utils.BroadcastUtils;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public abstract class BaseSelectedPage<T extends BaseSelectedData> extends BasePage implements OverTheAir {
    /**
     * Cap on how many entries updateDisconnectedList keeps for the disconnected list.
     */
    private static final int maxDisConnectShow = 10;
    @SuppressWarnings({"MismatchedQueryAndUpdateOfCollection", "FieldCanBeLocal"})
    private String Tag = "BaseSelectedPage";
    private RecyclerView connectedRV;
    private RecyclerView disconnectedRV;
    private LinearLayout connectedListRoot;
    private LinearLayout disconnectedListRoot;
    private final List<T> connectedList = new ArrayList<>();
    private final List<T> disconnectedList = new ArrayList<>();
    /**
     * Cleared together with the other two lists on every selection; selectedUserDefined reads
     * items from it by position.
     */
    private final List<T> userDefineList = new ArrayList<>();
    /**
     * Holds the thread that constructed the page; the update methods compare against it to decide
     * whether to refresh the adapters now or post the refresh.
     */
    private final Thread uiThread = Thread.currentThread();

    public BaseSelectedPage(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_select_device_page;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        if (titleBar.getVisibility() != View.VISIBLE)
            titleBar.setVisibility(View.VISIBLE);

        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, true);
        titleText.setText(R.string.select_device);
    }

    @Override
    protected void onBackgroundChangeImp(View rootView) {
        rootView.setBackground(null);
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public void findView() {
        connectedListRoot = findViewById(R.id.qos_select_device_connected_root);
        connectedRV = findViewById(R.id.qos_select_device_connected_list);
        // Each adapter is built over the matching page-owned list and given a listener that routes
        // taps back to this page by position.
        DeviceListAdapter<T> adapter = new DeviceListAdapter<>(new ConnectedClickListener(this), DeviceListAdapter.CONNECTED_TYPE, getContext(), connectedList);
        connectedRV.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        connectedRV.setLayoutManager(linearLayoutManager);
        connectedRV.setItemAnimator(null);
        connectedRV.setAdapter(adapter);

        disconnectedListRoot = findViewById(R.id.select_device_disconnected_root);
        disconnectedRV = findViewById(R.id.select_device_disconnected_list);
        DeviceListAdapter<T> disconnectAdapter = new DeviceListAdapter<>(new DisconnectedClickListener(this), DeviceListAdapter.DISCONNECTED_TYPE, getContext(), disconnectedList);
        disconnectedRV.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        disconnectedRV.setLayoutManager(linearLayoutManager2);
        disconnectedRV.setItemAnimator(null);
        disconnectedRV.setAdapter(disconnectAdapter);

        // The add-custom button is wired here and again in enablePage, because onClickedOthersImp
        // detaches it after one tap.
        findViewById(R.id.select_device_add_custom).setOnClickListener(this);
    }

    /**
     * Converts dp to pixels and rounds to nearest by adding 0.5 before truncating; 3 dp at density
     * 2.75 gives 8.25 + 0.5 = 8.75, which becomes 8.
     */
    public int Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @SuppressWarnings("unchecked")
    protected DeviceListAdapter<T> getConnectedAdapter() throws Exception {
        return (DeviceListAdapter<T>) connectedRV.getAdapter();
    }

    @SuppressWarnings("unchecked")
    protected DeviceListAdapter<T> getDisconnectedAdapter() throws Exception {
        return (DeviceListAdapter<T>) disconnectedRV.getAdapter();
    }

    public void updateConnectedList(final List<T> list) {
        // The new contents are copied under a lock on the backing list, so later changes to the
        // caller's list do not reach the page.
        synchronized (connectedList) {
            connectedList.clear();
            connectedList.addAll(list);
        }

        // Off the constructing thread the refresh is queued with post() and runs later; on that
        // thread the adapter is refreshed at once.
        if (Thread.currentThread() != uiThread) {
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateList(getConnectedAdapter(), connectedList, connectedListRoot);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                updateList(getConnectedAdapter(), connectedList, connectedListRoot);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateDisconnectedList(final List<T> list) {
        synchronized (disconnectedList) {
            // Reverses the caller's list in place, then keeps only the first maxDisConnectShow
            // entries; with 15 entries a1..a15 the page keeps a15 down to a6.
            Collections.reverse(list);
            disconnectedList.clear();
            disconnectedList.addAll((list.size() < maxDisConnectShow) ? list : list.subList(0, maxDisConnectShow));
        }

        if (Thread.currentThread() != uiThread) {
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateList(getDisconnectedAdapter(), disconnectedList, disconnectedListRoot);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                updateList(getDisconnectedAdapter(), disconnectedList, disconnectedListRoot);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateList(DeviceListAdapter<T> adapter, List<T> list, LinearLayout root) {
        try {
            // Clears the adapter's items and adds the list back, notifying after each step; the
            // section root is then hidden when the list is empty and shown otherwise.
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            adapter.addItems(list);
            adapter.notifyDataSetChanged();
            root.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onClickedTitleBarLeftButton() {
        // Navigation is left to the hosting frame: the page only broadcasts a back action.
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.back")
                .broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page")
                .broadcast(getContext());
    }

    @Override
    public void enablePage() {
        findViewById(R.id.select_device_add_custom).setOnClickListener(this);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    protected void onClickedOthersImp(int id) {
        if (id == R.id.select_device_add_custom) {
            // Broadcasts a next action with page.key 200, then detaches the button's handler, so
            // repeat taps do nothing until enablePage runs.
            BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.next").putExtra("page.key", 200).broadcast(getContext());
            findViewById(R.id.select_device_add_custom).setOnClickListener(null);
        }
    }

    /**
     * Called with the item just marked selected, after both adapters have been refreshed.
     */
    protected abstract void doSettings(T data);

    /**
     * Forwards a row tap, or a tap whose view id is the radio button, to selectedDisconnected with
     * the adapter position; other view ids are ignored.
     */
    private static class DisconnectedClickListener implements BaseRecyclerViewHolder.OnItemClickListener {
        private final BaseSelectedPage instance;

        @SuppressWarnings({"unchecked", "rawtypes"})
        DisconnectedClickListener(BaseSelectedPage reference) {
            instance = new WeakReference<>(reference).get();
        }

        @Override
        public void onRootViewClick(int position) {
            instance.selectedDisconnected(position);
        }

        @Override
        public void onSpecificViewClick(int viewId, int position) {
            if (viewId == R.id.select_device_radio_button) {
                instance.selectedDisconnected(position);
            }
        }
    }

    /**
     * Same routing as DisconnectedClickListener, but into selectedConnected.
     */
    private static class ConnectedClickListener implements BaseRecyclerViewHolder.OnItemClickListener {
        private final BaseSelectedPage instance;

        @SuppressWarnings({"unchecked", "rawtypes"})
        ConnectedClickListener(BaseSelectedPage reference) {
            instance = new WeakReference<>(reference).get();
        }

        @Override
        public void onRootViewClick(int position) {
            instance.selectedConnected(position);
        }

        @Override
        public void onSpecificViewClick(int viewId, int position) {
            if (viewId == R.id.select_device_radio_button) {
                instance.selectedConnected(position);
            }
        }
    }

    @SuppressWarnings({"unchecked"})
    private void selectedConnected(int position) {
        // Selection spans all lists: every flag is cleared first and then only the tapped item is
        // marked, so choosing a connected device deselects any disconnected one.
        clearSelected();
        // position indexes connectedList directly, so it relies on the adapter showing rows in
        // that list's order.
        T item = (T) connectedList.get(position);
        item.setSelected(true);
        notifyAllAdapter();
        doSettings(item);
    }

    @SuppressWarnings({"unchecked"})
    private void selectedDisconnected(int position) {
        clearSelected();
        T item = (T) disconnectedList.get(position);
        item.setSelected(true);
        notifyAllAdapter();
        doSettings(item);
    }

    @SuppressWarnings({"unchecked"})
    private void selectedUserDefined(int position) {
        clearSelected();
        // A negative position only clears the flags; the adapters are not refreshed and doSettings
        // is not called.
        if (position >= 0) {
            T item = (T) userDefineList.get(position);
            item.setSelected(true);
            notifyAllAdapter();
            doSettings(item);
        }
    }

    private void clearSelected() {
        for (T item : connectedList) {
            item.setSelected(false);
        }

        for (T item : disconnectedList) {
            item.setSelected(false);
        }

        for (T item : userDefineList) {
            item.setSelected(false);
        }
    }

    /**
     * Only the connected and disconnected adapters are refreshed; if the first call throws, the
     * second is skipped.
     */
    private void notifyAllAdapter() {
        try {
            getConnectedAdapter().notifyDataSetChanged();
            getDisconnectedAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Only while the page is visible, LabelY is set to the scroller's y in the window plus the
        // label's top; a scroller at y 120 and a label top of 40 give 160.
        if (getVisibility() == View.VISIBLE) {
            int[] mPoint = {0, 0};
            View view = findViewById(R.id.label_img_select);
            View view1 = findViewById(R.id.base_select_scroller);

            // If either view is absent from the layout, LabelY keeps its previous value.
            if (view != null && view1 != null) {
                view1.getLocationInWindow(mPoint);
                LabelY = mPoint[1] + view.getTop();
            }
        }
    }
}
