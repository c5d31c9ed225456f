/*
 * Binds parental rule records into swipeable rows that show an enable switch, the name and two
 * on/off badges. A drag from the right edge reveals a delete icon. Tapping the row surface calls
 * swipeOnClick on the most recently created holder with the bound position. Tapping the delete
 * icon sends an "open.dialog" broadcast carrying that position to whichever receiver registers
 * that action. Item clicks from each holder go to the ParentalPage given to the constructor.
 */
package com.galrifen.menu.urlblock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.normerel.mobile.meshsystem.R;
import com.daimajia.swipe.SwipeLayout;
import com.galrifen.menu.urlblock.dataset.ParentalRuleDataSet;
import com.galrifen.menu.urlblock.page.ParentalPage;

import java.lang.ref.WeakReference;
import java.util.List;

import lib.utils.BroadcastUtils;
import lib.utils.ViewUtils;
import lib.widget.recyclerview.SingleVHAdapter;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class ParentalAdapter extends SingleVHAdapter<DeviceRuleViewHolder, ParentalRuleDataSet> {

    /**
     * Page registered as item-click listener on every created holder.
     */
    private final ParentalPage instance;
    /**
     * Holder from the latest onCreateViewHolderImp call, overwritten on each creation. The surface
     * click handler calls through this field, not through the holder passed to bind.
     */
    private DeviceRuleViewHolder viewHolder;
    /**
     * Context used to send the delete broadcast from the icon's click handler.
     */
    private Context context;

    public ParentalAdapter(ParentalPage instance, Context context, List<ParentalRuleDataSet> collectionList) {
        super(context, collectionList);
        WeakReference<ParentalPage> weakReference = new WeakReference<ParentalPage>(instance);
        this.context = context;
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
        // The new holder is stored in the field as well as returned.
        viewHolder = new DeviceRuleViewHolder(ViewUtils.inflateView(getContext(), parent, R.layout.parental_rule_list_content, false));
        viewHolder.setOnItemClickListener(instance);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolderImp(DeviceRuleViewHolder viewHolder, final int position, ParentalRuleDataSet listItem) {

        // Skips binding when the position is at or past the collection size, for example position
        // 3 with three items.
        if (getCollectionSize() <= position) return;

        if (listItem.isRuleEnable()) {
            viewHolder.getImageButton(R.id.parental_rule_enable_switch).setImageResource(R.drawable.switch_open);
        } else {
            viewHolder.getImageButton(R.id.parental_rule_enable_switch).setImageResource(R.drawable.switch_close);
        }


        // The root view of this layout must be a SwipeLayout, or this cast throws
        // ClassCastException.
        SwipeLayout swipeLayout = (SwipeLayout) (viewHolder.getView(R.id.parent_item_root));

        //设置滑动模式（SwipeLayoutShowMode。PullOut是一页拉出模式）
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        //设置SwipeLayout的右侧拉动
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.getView(R.id.parent_device_delete_icon));

        // 也可以监听swipelayout 滑动点击事件
        swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound, so the index matches the
                // record as last bound to the row.
                ParentalAdapter.this.viewHolder.swipeOnClick(v, position);
            }
        });

        //swipelayout滑动的监听器，可添加监听回调接口，方便编写想要的功能
        boolean swipeListenerAdded = swipeLayout.getTag(R.id.parent_item_root) != null;
        // A tag keyed by the root id marks the layout as already having a swipe listener. It is
        // read just above, before being set here. The first bind of a view sees null and adds the
        // listener; later binds of the same recycled view skip it, so listeners do not pile up.
        swipeLayout.setTag(R.id.parent_item_root, Boolean.TRUE);
        // All six callbacks are empty, so attaching this listener changes no behaviour by itself.
        if (!swipeListenerAdded) swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

        // A tap sends action "open.dialog" with the bound position under extra key "unknow.xxx". A
        // receiver must read that same key to learn which row was tapped.
        viewHolder.getView(R.id.parent_device_delete_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadcastUtils.onBroadcast().setAction("open.dialog").putExtra("unknow.xxx", position).broadcast(context);
            }
        });


        // The holder handles switch taps itself. The badge styling below matches
        // DeviceRuleAdapter, and each branch resets background, text and colour for recycled rows.
        viewHolder.getImageButton(R.id.parental_rule_enable_switch).setOnClickListener(viewHolder);
        viewHolder.getTextView(R.id.parental_rule_device_name).setText(listItem.getName());
        if (listItem.isBlocked()) {
            viewHolder.getTextView(R.id.parental_rule_block_services_status).setBackgroundResource(R.drawable.btn_on);
            viewHolder.getTextView(R.id.parental_rule_block_services_status).setText(R.string.on);
            viewHolder.getTextView(R.id.parental_rule_block_services_status).setTextColor(getContext().getResources().getColor(R.color.colorWhite));
        } else {
            viewHolder.getTextView(R.id.parental_rule_block_services_status).setBackgroundResource(R.drawable.btn_off);
            viewHolder.getTextView(R.id.parental_rule_block_services_status).setText(R.string.off);
            viewHolder.getTextView(R.id.parental_rule_block_services_status).setTextColor(getContext().getResources().getColor(R.color.listSubTextColor));
        }
        if (listItem.isScheduled()) {
            viewHolder.getTextView(R.id.parental_rule_schedule_status).setBackgroundResource(R.drawable.btn_on);
            viewHolder.getTextView(R.id.parental_rule_schedule_status).setText(R.string.on);
            viewHolder.getTextView(R.id.parental_rule_schedule_status).setTextColor(getContext().getResources().getColor(R.color.colorWhite));
        } else {
            viewHolder.getTextView(R.id.parental_rule_schedule_status).setBackgroundResource(R.drawable.btn_off);
            viewHolder.getTextView(R.id.parental_rule_schedule_status).setText(R.string.off);
            viewHolder.getTextView(R.id.parental_rule_schedule_status).setTextColor(getContext().getResources().getColor(R.color.listSubTextColor));
        }
    }
}
