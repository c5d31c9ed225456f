/*
 * Fills a schedule grid laid out in rows of eight cells. The first cell of each row is a time
 * label; the other seven show whether that slot is enabled. A cell draws its pending state while a
 * selection is in progress, otherwise its saved state, and start and end markers are shown per
 * cell. Clicks and long clicks from each holder go to the ParentalSchedulePage, which also
 * supplies the Resources for backgrounds.
 */
package com.galrifen.menu.urlblock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.menu.urlblock.dataset.ScheduleDataSet;
import com.galrifen.menu.urlblock.page.ParentalSchedulePage;

import java.lang.ref.WeakReference;
import java.util.List;

import lib.utils.ViewUtils;
import lib.widget.recyclerview.SingleVHAdapter;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class ScheduleGridAdapter extends SingleVHAdapter<BaseRecyclerViewHolder, ScheduleDataSet> {

    /**
     * Page that receives clicks and long clicks and supplies Resources for cell drawables.
     */
    private final ParentalSchedulePage instance;


    public ScheduleGridAdapter(ParentalSchedulePage instance, Context context, final List<ScheduleDataSet> collectionList) {
        super(context, collectionList);
        WeakReference<ParentalSchedulePage> weakReference = new WeakReference<ParentalSchedulePage>(instance);
        this.instance = weakReference.get();
    }

    @Override
    protected int getInitItemCount() {
        return 0;
    }

    @Override
    protected boolean isAutoLoadEnable() {
        return false;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateViewHolderImp(ViewGroup parent) {
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(ViewUtils.inflateView(getContext(), parent, R.layout.parental_schedule_item_content, false));

        // Both listener kinds are registered here. onBindViewHolderImp decides per position which
        // gestures reach the page, by setting or clearing the root's listeners.
        holder.setOnItemClickListener(instance);
        holder.setOnItemLongClickListener(instance);
        return holder;
    }

    @Override
    protected void onBindViewHolderImp(BaseRecyclerViewHolder viewHolder, int position, ScheduleDataSet listItem) {

        // The first column of each row of 8 shows the time label
        if (position % 8 == 0) {
            // Label cells reset the background and hide both markers, because a recycled view may
            // last have shown a painted slot with markers.
            viewHolder.getView(R.id.schedule_item_root).setBackground(instance.getResources().getDrawable(R.drawable.schedule_hollow_background));
            viewHolder.getTextView(R.id.parental_schedule_time_txt).setText(listItem.getTime());
            viewHolder.getView(R.id.parental_schedule_time_start).setVisibility(View.INVISIBLE);
            viewHolder.getView(R.id.parental_schedule_time_end).setVisibility(View.INVISIBLE);
        } else {
            // Slot cells clear the text so a view recycled from a label cell shows no leftover
            // time.
            viewHolder.getTextView(R.id.parental_schedule_time_txt).setText("");

            // While selecting, show the pending selection state instead of the saved one
            int enable;
            if (listItem.isSelecting()) {
                // getSelectedState and isEnable both yield int values, and checkEnable treats only
                // 1 as on.
                enable = listItem.getSelectedState();
            } else {
                enable = listItem.isEnable();
            }
            boolean isStart = listItem.isStart();
            boolean isEnd = listItem.isEnd();

            checkEnable(viewHolder, enable, isStart, isEnd);
        }

        // Listeners depend on position. Positions 0..7 (the first row) take clicks only. Other
        // non-label cells, such as position 9, take clicks and long clicks. Label cells 8, 16 and
        // so on take neither. Position 0 is both a label and in the first row; the first branch
        // wins, so it still gets a click listener.
        if (position >= 0 && position < 8) {
            viewHolder.getView(R.id.schedule_item_root).setOnClickListener(viewHolder);
            viewHolder.getView(R.id.schedule_item_root).setOnLongClickListener(null);
        } else if (position % 8 != 0) {
            viewHolder.getView(R.id.schedule_item_root).setOnClickListener(viewHolder);
            // Schedule cells outside the first row also take long clicks
            viewHolder.getView(R.id.schedule_item_root).setOnLongClickListener(viewHolder);
        } else {
            // Both listeners are cleared explicitly because a recycled view keeps the listeners
            // from its previous position.
            viewHolder.getView(R.id.schedule_item_root).setOnClickListener(null);
            viewHolder.getView(R.id.schedule_item_root).setOnLongClickListener(null);
        }
    }

    private void checkEnable(BaseRecyclerViewHolder viewHolder, int enable, boolean isStart, boolean isEnd) {
        // Any value other than 1, including 0, draws the hollow background.
        if (enable == 1) {
            viewHolder.getView(R.id.schedule_item_root).setBackground(instance.getResources().getDrawable(R.drawable.paint_background));

        } else {
            viewHolder.getView(R.id.schedule_item_root).setBackground(instance.getResources().getDrawable(R.drawable.schedule_hollow_background));
        }

        // Both markers are set on every call, so a recycled cell never keeps a stale start or end
        // marker.
        viewHolder.getView(R.id.parental_schedule_time_start).setVisibility(isStart ? View.VISIBLE : View.INVISIBLE);
        viewHolder.getView(R.id.parental_schedule_time_end).setVisibility(isEnd ? View.VISIBLE : View.INVISIBLE);
    }

}
