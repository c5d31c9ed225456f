/*
 * Shows one flat list in which HeaderPriorityDataSet items become group headers and every other
 * item becomes a swipeable device row, with the layout chosen per position by getItemViewType and
 * onCreateViewHolder. Callers replace the whole list through updateListWithNotify, and its
 * three-argument form also sets the ultra and high group sizes that place the row dividers. A
 * row's delete icon removes nothing itself: it broadcasts open.dialog with the row position, and
 * QosFragment asks for confirmation and performs the removal.
 */
package com.galrifen.menu.qos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.galrifen.menu.qos.dataset.BasePriorityDataSet;
import com.galrifen.menu.qos.dataset.BodyPriorityDataSet;
import com.galrifen.menu.qos.dataset.HeaderPriorityDataSet;
import com.galrifen.utils.EasyUtils;

import java.util.List;

import lib.utils.BroadcastUtils;
import lib.utils.ViewUtils;
import lib.widget.recyclerview.basic.BaseAdapterHelper;
import lib.widget.recyclerview.basic.BaseRecyclerViewAdapter;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class PriorityAdapter<T extends BasePriorityDataSet> extends BaseRecyclerViewAdapter<T> {
    public static final int HEADER_VIEW = 1;
    public static final int BODY_VIEW = 2;
    private Context context;
    /**
     * Sizes of the ultra and high groups, used only for divider indentation; both stay 0 until the
     * three-argument update sets them.
     */
    private int ultraCount = 0, highCount = 0;

    public PriorityAdapter(Context context, List<T> list) {
        this.context = context;
        updateListWithNotify(list);
    }

    /**
     * A null item, like any non-header, counts as a body row, so the header layout is used only
     * for HeaderPriorityDataSet instances.
     */
    @Override
    public int getItemViewType(int position) {
        T item = (T) BaseAdapterHelper.getListItem((List) getCollection(), position);
        if (item == null || !(item instanceof HeaderPriorityDataSet))
            return BODY_VIEW;
        return HEADER_VIEW;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            return onCreateHeaderViewHolderImp(parent);
        } else {
            return onCreateBodyViewHolderImp(parent);
        }
    }

    private BaseRecyclerViewHolder onCreateHeaderViewHolderImp(ViewGroup parent) {
        View contentView = ViewUtils.inflateView(context, parent, R.layout.qos_priority_type_header_list_content, false);
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(contentView);
        return holder;
    }

    private BaseRecyclerViewHolder onCreateBodyViewHolderImp(ViewGroup parent) {
        View contentView = ViewUtils.inflateView(context, parent, R.layout.qos_priority_type_body_list_content, false);
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(contentView);
        return holder;
    }


    /**
     * Binding branches on the view type that getItemViewType gave the same position; a null item
     * fails fast instead of binding an empty row.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        T item = (T) BaseAdapterHelper.getListItem((List) getCollection(), position);
        if (item == null) {
            throw new IllegalStateException("Incorrect ViewHolder found");
        }
        if (holder.getItemViewType() == HEADER_VIEW) {
            onBindHeaderViewHolderImp(holder, position, item);
        } else {
            onBindBodyViewHolderImp(holder, position, item);
        }
    }


    @Override
    protected boolean isAutoLoadEnable() {
        return false;
    }

    @Override
    protected int getInitItemCount() {
        return 0;
    }


    /**
     * Clears and notifies before adding, so the view first sees an empty list, then notifies again
     * for the new items; the group counts keep their earlier values.
     */
    public void updateListWithNotify(List<T> list) {
        clearItems();
        postNotify();
        addItems(list);
        postNotify();
    }


    /**
     * The counts are stored before any notify, so the rebind that follows already uses the new
     * group sizes.
     */
    public void updateListWithNotify(List<T> list, int ultraCount, int highCount) {
        this.ultraCount = ultraCount;
        this.highCount = highCount;
        clearItems();
        postNotify();
        addItems(list);
        postNotify();

    }

    /**
     * No notify follows addItems here, so the new rows appear only after a later notify by the
     * caller.
     */
    public void updateListWithoutNotify(List<T> list) {
        clearItems();
        postNotify();
        addItems(list);
    }

    /**
     * Reads the backing list directly, so an index outside it throws IndexOutOfBoundsException
     * instead of returning null.
     */
    public BasePriorityDataSet getItem(int index) {
        return (BasePriorityDataSet) ((List) getCollection()).get(index);
    }

    private void onBindHeaderViewHolderImp(BaseRecyclerViewHolder holder, int position, T item) {
        holder.getTextView(R.id.qos_priority_title_txt).setText(item.getName());
        // The label is the localized max string, a colon and MAX_SIZE, which is 5.
        String max = String.format(context.getResources().getString(R.string.max) + ":" + HeaderPriorityDataSet.MAX_SIZE);
        // Every header after the first gets the orange background; position 0 clears it, which
        // also resets a recycled holder.
        if (position > 0) {
            holder.getTextView(R.id.qos_priority_max).setBackgroundResource(R.drawable.orange_rect);
        } else {
            holder.getTextView(R.id.qos_priority_max).setBackgroundResource(0);
        }
        holder.getTextView(R.id.qos_priority_max).setText(max);
    }


    private void onBindBodyViewHolderImp(BaseRecyclerViewHolder holder, int position, T item) {
        // The icon depends on the device type and on whether the connection status equals 2.
        int iconResource = EasyUtils.getDeviceTypeIcon(((BodyPriorityDataSet) item).getDeviceType(), ((BodyPriorityDataSet) item).getConnectionStatus() == 2);
        Glide.with(context).load(iconResource).fitCenter().into(holder.getImageView(R.id.qos_priority_device_type_icon));

        // Indent the divider except under the last item of each priority group
        if (ultraCount != position && ultraCount + highCount != position - 1) {
            int startPadding = (int) context.getResources().getDimension(R.dimen.large_space);
            holder.getImageView(R.id.qos_priority_underline).setPadding(startPadding, 0, 0, 0);
        } else {
            holder.getImageView(R.id.qos_priority_underline).setPadding(0, 0, 0, 0);
        }
        holder.getTextView(R.id.qos_priority_title_txt).setText(item.getName());
        holder.getTextView(R.id.qos_priority_center_txt).setText(item.getMac());
        // The delete icon pulls out from the right edge; the attached swipe listener ignores every
        // event.
        SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.qos_priority_body_item_root);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.getView(R.id.qos_device_delete_icon));
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {

            }

            @Override
            public void onOpen(SwipeLayout swipeLayout) {

            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {
            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
            }

            @Override
            public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {
            }
        });
        // The click broadcasts the position captured at bind time under unknow.xxx, which
        // QosFragment stores as removePosition before asking for confirmation.
        holder.getView(R.id.qos_device_delete_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BroadcastUtils.onBroadcast()
                        .setAction("open.dialog")
                        .putExtra("unknow.xxx", position)
                        .broadcast(context);
            }
        });
    }
}
