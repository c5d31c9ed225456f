/*
 * Fills the rows of a reservation list from InternetSelectedData items. Each row shows the device
 * name, its MAC and either the reserved IP or a "not available" note. That note is chosen by
 * comparing the reserved address's last octet with the DHCP start and end addresses held in
 * DeviceInformation. Rows are swipe layouts: dragging from the right reveals a delete icon, and
 * confirming the yes/no dialog calls removeItem on the ReservePage. The same page is registered as
 * the item click listener on each created holder. Auto-load is off and the list starts with zero
 * items.
 */
package com.galrifen.menu.internet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.galrifen.MainActivity;
import com.galrifen.data.DeviceInformation;
import com.galrifen.menu.internet.dataset.InternetSelectedData;
import com.galrifen.menu.internet.page.ReservePage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.widget.dialog.OwnYesNoDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import lib.utils.ViewUtils;
import lib.widget.recyclerview.SingleVHAdapter;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class IPReserveAdapter extends SingleVHAdapter<BaseRecyclerViewHolder, InternetSelectedData> {
    
    
    /**
     * Page that receives item clicks and row removal requests; the WeakReference built in the
     * constructor is dereferenced at once and its result is kept here.
     */
    private final ReservePage instance;
    private Context context;
    /**
     * Holds whichever holder onCreateViewHolderImp built last; the surface click handler of every
     * row calls swipeOnClick on this one, passing that row's bound position.
     */
    private BaseRecyclerViewHolder viewHolder;

    @Override
    protected boolean isAutoLoadEnable() {
        return false;
    }
    
    public IPReserveAdapter(ReservePage reference, Context context, List<InternetSelectedData> data) {
        super(context, data);
        this.context = context;
        WeakReference<ReservePage> r = new WeakReference<ReservePage>(reference);
        instance = r.get();
    }

    @Override
    protected BaseRecyclerViewHolder onCreateViewHolderImp(ViewGroup parent) {
        viewHolder = new BaseRecyclerViewHolder(ViewUtils.inflateView(getContext(), parent, R.layout.internet_reserve_list_content, false));
        viewHolder.setOnItemClickListener(instance);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolderImp(final BaseRecyclerViewHolder holder, final int position, final InternetSelectedData listItem) {

        //button set gone
        holder.getTextView(R.id.reserve_top_txt).setText(listItem.getName());
        holder.getTextView(R.id.reserve_center_txt).setText(listItem.getMAC());
        holder.getImageButton(R.id.parental_btn).setVisibility(View.GONE);
        holder.getView(R.id.pause_icon).setVisibility(View.GONE);
        holder.getTextView(R.id.btn_ultra).setVisibility(View.GONE);

        int startrange = Integer.valueOf(DeviceInformation.getInstance().getInternetData().getStrStartIP().split("\\.")[3]);
        int endrange = Integer.valueOf(DeviceInformation.getInstance().getInternetData().getStrEndIP().split("\\.")[3]);
        // When the reserved IP is null, the bottom text and reserve button keep whatever
        // visibility the recycled view had from its previous binding.
        if (listItem.getReserveIP() != null) {
            if (!listItem.getReserveIP().equals("")) {
                int getrange = Integer.valueOf(listItem.getReserveIP().split("\\.")[3]);
                holder.getTextView(R.id.reserve_bottom_txt).setVisibility(View.VISIBLE);
                holder.getImageButton(R.id.reserve_btn).setVisibility(View.VISIBLE);
                if (!(getrange <= endrange && getrange >= startrange)) {
                    holder.getTextView(R.id.reserve_bottom_txt).setText(R.string.reserved_not_available);
                } else {
                    holder.getTextView(R.id.reserve_bottom_txt).setText(listItem.getReserveIP());
                }
            } else {
                holder.getTextView(R.id.reserve_bottom_txt).setVisibility(View.GONE);
                holder.getImageButton(R.id.reserve_btn).setVisibility(View.GONE);
            }
        }
        SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.reserve_item_root);
        //开启拉动回弹效果
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Dragging the surface from the right edge pulls out the delete icon beside it.
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.getView(R.id.reserve_device_delete_icon));

        swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.swipeOnClick(v, position);
            }
        });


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
            public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {

            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {

            }
        });


        //---------------swip event to delete selected data

        View star = holder.getView(R.id.reserve_device_delete_icon);
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the UI thread; the position captured at bind time is what
                // removeItem receives if the user answers yes.
                MainActivity.getMainActivity().runOnUiThread(()-> new OwnYesNoDialog(MainActivity.getMainActivity(),instance.getAPPContext().getString(R.string.delete_item),true, (ans) -> { if (ans == true) instance.removeItem(position); }).show());
            }
        });


        // connection status 2 means connected
        int icon_rec = EasyUtils.getDeviceTypeIcon(listItem.getDeviceType(), listItem.getConnectionStatus() == 2);

        // The icon resource is picked from the device type and whether connection status equals 2,
        // then loaded into the phone image with Glide.
        Glide.with(getContext()).load(icon_rec).fitCenter().into(holder.getImageView(R.id.phone_btn));

        // The holder itself handles clicks on the right-hand button.
        holder.getImageView(R.id.content_right_btn).setOnClickListener(holder);

    }

    @Override
    protected int getInitItemCount() {
        return 0;
    }

}
