/*
 * Shows a scrollable list of time zone names taken from the device's system data, highlights the
 * current one and reports a tap back by broadcast. The page receives a 1-based index and keeps it
 * 0-based in timeZoneIndex; findView copies the list, attaches the adapter and scrolls so the
 * selection has a few rows above it. A tap reaches selectedTimeZone through the holder's click
 * listener, which moves the highlight and broadcasts the back action with the chosen name and its
 * 1-based index. The adapter reads timeZoneIndex at bind time, so that field alone decides which
 * row is drawn blue.
 */
package com.galrifen.menu.system.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.DeviceInformation;
import com.galrifen.menu.BasePage;
import com.galrifen.menu.system.data.TimeZoneData;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lib.utils.BroadcastUtils;
import lib.utils.ObjectsUtils;
import lib.utils.ViewUtils;
import lib.widget.recyclerview.SingleVHAdapter;
import lib.widget.recyclerview.basic.BaseAdapterHelper;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class SystemTimeZonePage extends BasePage implements BaseRecyclerViewHolder.OnItemClickListener {

    private static final String TAG = "SystemTimeZonePage";
    private final List<String> timeZoneList = new ArrayList<>();

    private int timeZoneIndex;
    private RecyclerView timeZoneRV;

    public SystemTimeZonePage(Context context, int dataIndex) {
        super(context);
        // The caller's index is 1-based while adapter positions start at 0, so one is subtracted
        // here and added back when a choice is broadcast; an incoming 0 gives -1, which matches no
        // row, so nothing is highlighted.
        this.timeZoneIndex = dataIndex - 1;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_time_zone_page;
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    protected void setTopBarStyleImp(final LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleTxt) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));

        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, 0, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, true);

        titleTxt.setText(R.string.time_zone);
    }

    @Override
    protected void onBackgroundChangeImp(View view) {
        view.setBackground(null);
    }

    @Override
    protected void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.back")
                .broadcast(getContext());
    }

    @Override
    protected void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.info.page")
                .broadcast(getContext());
    }

    @Override
    protected void onClickedOthersImp(int viewId) {

    }

    @Override
    public void findView() {

        List<String> list = DeviceInformation.getInstance().getSystemData().getTimeZoneList();
        // The page keeps its own list, which both the adapter and selectedTimeZone index by
        // position, so a tapped position always maps to the row that was shown.
        timeZoneList.addAll(list);

        final TimeZoneAdapter adapter = new TimeZoneAdapter(this, getContext(),timeZoneList);
        timeZoneRV = (RecyclerView) findViewById(R.id.system_time_zone_recycler_view);
        timeZoneRV.setAdapter(adapter);
        timeZoneRV.setLayoutManager(new LinearLayoutManager(getContext()));
        timeZoneRV.setHasFixedSize(true);
        // With no item animator, the two notifyItemChanged calls on selection repaint the old and
        // new rows at once instead of animating the change.
        timeZoneRV.setItemAnimator(null);

        // Keep a few items visible above the selected one.
        int index = this.timeZoneIndex;
        int topSpace = 4;
        // Only an index above 4 moves back by 4. For example 10 scrolls to 6, leaving four rows
        // before the selection, while 3 or 4 both scroll to 0.
        if (timeZoneIndex - topSpace > 0) {
            index -= topSpace;
        } else {
            index = 0;
        }
        timeZoneRV.getLayoutManager().scrollToPosition(index);
    }

    @Override
    public void onRootViewClick(int position) {
        selectedTimeZone(position);
    }

    @Override
    public void onSpecificViewClick(int viewId, int position) {
        selectedTimeZone(position);
    }

    public TimeZoneAdapter getAdapter() throws Exception {
        return ObjectsUtils.requireNonNull((TimeZoneAdapter) timeZoneRV.getAdapter(), "SystemTimeZonePage Adapter Is Null");
    }

    /**
     * Selected time zone data.
     * @param position The selected item position.
     */
    private void selectedTimeZone(int position) {
        String timeZone = BaseAdapterHelper.getListItem(timeZoneList, position);
        // A null or empty entry ends the tap here, before the highlight moves or anything is
        // broadcast.
        if (timeZone == null || timeZone.isEmpty()) {
            return;
        }

        if (position != timeZoneIndex) {
            // selected index change.
            int previousSelected = timeZoneIndex;
            timeZoneIndex = position;
            // Both the old and the new row are re-bound so onBindViewHolderImp recolours them from
            // the updated timeZoneIndex; updating the field first is what lets the new row turn
            // blue.
            timeZoneRV.getAdapter().notifyItemChanged(previousSelected);
            timeZoneRV.getAdapter().notifyItemChanged(timeZoneIndex);
        }
        timeZone = TimeUtils.removeBrackets(timeZone);
        // Adding 1 restores the 1-based numbering that the constructor expects, so passing this
        // value back in reopens the page on the same row.
        TimeZoneData data = new TimeZoneData(timeZone, position + 1);
        // This uses the same action as the back button, but adds the chosen zone as an extra.
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.back")
                .putExtra("time.zone.key", data)
                .broadcast(getContext());
    }


    private static class TimeZoneAdapter extends SingleVHAdapter<BaseRecyclerViewHolder, String> {

        /**
         * This is the page itself. It serves as every holder's click listener and is read for
         * timeZoneIndex on each bind.
         */
        private final SystemTimeZonePage instance;

        public TimeZoneAdapter(SystemTimeZonePage instance, Context context, List<String> list) {
            super(context, list);
            WeakReference<SystemTimeZonePage> reference = new WeakReference<>(instance);
            this.instance = reference.get();
        }

        @Override
        protected BaseRecyclerViewHolder onCreateViewHolderImp(ViewGroup viewGroup) {
            View view = ViewUtils.inflateView(getContext(),viewGroup, R.layout.system_time_zone_item_content, false);
            BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(view);
            holder.setOnItemClickListener(instance);
            return holder;
        }

        @Override
        protected void onBindViewHolderImp(BaseRecyclerViewHolder baseRecyclerViewHolder, int position, String listItem) {
            // Every row starts in the title bar's grey, and only the row at timeZoneIndex is
            // switched to blue.
            int originColor = getContext().getResources().getColor(R.color.colorgrayf4);
            if (position == instance.timeZoneIndex) {
                originColor = getContext().getResources().getColor(R.color.titleCircleBlue);
            }
            baseRecyclerViewHolder.getView(R.id.system_time_zone_root).setBackgroundColor(originColor);
            baseRecyclerViewHolder.getTextView(R.id.system_time_zone_name_txt).setText(listItem);
        }

        @Override
        protected boolean isAutoLoadEnable() {
            return false;
        }

        @Override
        protected int getInitItemCount() {
            return 0;
        }
    }
}
