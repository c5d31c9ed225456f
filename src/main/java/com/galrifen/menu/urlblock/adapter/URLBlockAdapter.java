/*
 * Lists blocked URL strings in swipeable rows that reveal a delete icon when dragged from the
 * right edge. A delete mode, switched through setDelete, also shows an inline delete image on each
 * row. Both delete controls send the same "open.dialog" broadcast with the row position.
 * Row-surface taps call swipeOnClick on the most recently created holder, and item clicks go to
 * the URLBlockPage given to the constructor.
 */
package com.galrifen.menu.urlblock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.normerel.mobile.meshsystem.R;
import com.daimajia.swipe.SwipeLayout;
import com.galrifen.menu.urlblock.page.URLBlockPage;

import java.lang.ref.WeakReference;
import java.util.List;

import lib.utils.BroadcastUtils;
import lib.utils.ViewUtils;
import lib.widget.recyclerview.SingleVHAdapter;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class URLBlockAdapter extends SingleVHAdapter<DeviceRuleViewHolder, String> {

    private final URLBlockPage instance;
    /**
     * Latest holder from onCreateViewHolderImp, replaced on each creation. The surface click
     * handler calls through this field.
     */
    private DeviceRuleViewHolder viewHolder;
    /**
     * Delete-mode flag read on each bind. It defaults to false, so the inline delete image starts
     * hidden.
     */
    private boolean isDelete = false;
    private Context context;

    public URLBlockAdapter(URLBlockPage instance, Context context, List<String> collectionList) {
        super(context, collectionList);
        WeakReference<URLBlockPage> weakReference = new WeakReference<URLBlockPage>(instance);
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
        viewHolder = new DeviceRuleViewHolder(ViewUtils.inflateView(getContext(), parent, R.layout.blocking_url_list_content, false));
        viewHolder.setOnItemClickListener(instance);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolderImp(DeviceRuleViewHolder viewHolder, final int position, String listItem) {

        // Skips binding when the position is at or past the collection size.
        if (getCollectionSize() <= position) return;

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
                // Passes the position captured at this bind.
                URLBlockAdapter.this.viewHolder.swipeOnClick(v, position);
            }
        });

        //swipelayout滑动的监听器，可添加监听回调接口，方便编写想要的功能
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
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

        // One listener serves both the swipe-revealed icon and the inline delete image, so either
        // tap sends the same action and position.
        View.OnClickListener deleteLisener = v -> {
            BroadcastUtils.onBroadcast().setAction("open.dialog").putExtra("unknow.xxx", position).broadcast(context);
        };

        viewHolder.getView(R.id.parent_device_delete_icon).setOnClickListener(deleteLisener);
        // Both branches set visibility and listener. Outside delete mode the image is GONE and its
        // listener is cleared, so a row recycled from delete mode cannot still send the broadcast.
        if (isDelete) {
            viewHolder.getImageView(R.id.block_url_delete).setVisibility(View.VISIBLE);
            viewHolder.getImageView(R.id.block_url_delete).setOnClickListener(deleteLisener);
        } else {
            viewHolder.getImageView(R.id.block_url_delete).setVisibility(View.GONE);
            viewHolder.getImageView(R.id.block_url_delete).setOnClickListener(null);
        }
        viewHolder.getTextView(R.id.block_url_name).setText(listItem);
    }

    /**
     * Only changes the flag. Rows already bound keep their look until they are bound again, so the
     * list must be refreshed for the change to show.
     */
    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }
}
