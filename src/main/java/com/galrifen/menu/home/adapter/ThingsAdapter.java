/*
 * Binds a list of ConnectedDevice entries to rows of one shared row layout for the page passed in,
 * which receives item clicks through each holder. Binding picks a type icon, deriving the type
 * from the name when it is unknown. It freezes the row's swipe layout, shows the name and, for
 * default-named entries, the MAC, and sets the pause, QoS, reserve and parental badges from the
 * item's flags. Every badge stays hidden while the connect type read from DeviceInformation equals
 * 1.
 */
package com.galrifen.menu.home.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.galrifen.data.DeviceInformation;
import com.galrifen.menu.home.dataset.ConnectedDevice;
import com.galrifen.menu.home.page.ThingsPage;
import com.galrifen.utils.EasyUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import lib.utils.ViewUtils;
import lib.widget.recyclerview.SingleVHAdapter;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class ThingsAdapter extends SingleVHAdapter<BaseRecyclerViewHolder, ConnectedDevice> {
    private final ThingsPage instance;

    public ThingsAdapter(ThingsPage reference, Context context, List<ConnectedDevice> deviceList) {
        super(context, deviceList);
        WeakReference<ThingsPage> weakReference = new WeakReference<>(reference);
        instance = weakReference.get();
    }

    @Override
    protected BaseRecyclerViewHolder onCreateViewHolderImp(ViewGroup parent) {
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(ViewUtils.inflateView(getContext(), parent, R.layout.internet_reserve_list_content, false));
        // Each holder forwards clicks to the page, the same page for every row; the views that
        // trigger those clicks are attached at the end of binding.
        holder.setOnItemClickListener(instance);
        return holder;
    }

    @Override
    protected void onBindViewHolderImp(BaseRecyclerViewHolder holder, int position, ConnectedDevice item) {
        // A stored type of -1 marks an unknown type, and EasyUtils then derives one from the
        // device name; otherwise the stored value is used as is.
        int nDeviceType;
        if (item.getDeviceType() == -1)
            nDeviceType = EasyUtils.getDeviceType(item.getName(), getContext());
        else
            nDeviceType = item.getDeviceType();

        int resID = EasyUtils.getDeviceTypeIcon(nDeviceType, false);
        // Glide loads the icon resource id into phone_btn, fitting it to the view's bounds.
        Glide.with(getContext()).load(resID).fitCenter().into(holder.getImageView(R.id.phone_btn));

        SwipeLayout swipeLayout = (SwipeLayout)holder.getView(R.id.reserve_item_root);
        // Consuming every touch event and disabling swipe keeps the row from ever sliding open,
        // even though its root is a SwipeLayout.
        swipeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        swipeLayout.setSwipeEnabled(false);

        // Both secondary text lines are reset to GONE first, so a recycled row never keeps a MAC
        // shown for an earlier item. Names shorter than 14 characters skip the check below and
        // keep this state.
        holder.getTextView(R.id.reserve_bottom_txt).setVisibility(View.GONE);
        holder.getTextView(R.id.reserve_center_txt).setVisibility(View.GONE);

        holder.getTextView(R.id.reserve_top_txt).setText(item.getName());
        holder.getTextView(R.id.reserve_top_txt).setGravity(Gravity.CENTER_VERTICAL);
        // Show the MAC below a default "Unknown" name that ends with the last six MAC digits
        if (item.getName().length() >= 14){
            // Index 7 is skipped as a separator. A name such as "Unknown-A1B2C3" splits into
            // "Unknown" and "A1B2C3", and the tail must equal the converted MAC from index 6 on.
            // So a 12-character converted MAC ending in A1B2C3 makes the row show the raw MAC.
            String strFirst7 = item.getName().substring(0, 7);
            String strRemain6 = item.getName().substring(8, item.getName().length());
            String strReserveMAC = EasyUtils.removeColonSign(item.getMAC());
            if (strFirst7.equalsIgnoreCase("Unknown") && strRemain6.equalsIgnoreCase(strReserveMAC.substring(6, strReserveMAC.length()))){
                holder.getTextView(R.id.reserve_center_txt).setText(item.getMAC());
                holder.getTextView(R.id.reserve_center_txt).setVisibility(View.VISIBLE);
            }
            else {
                holder.getTextView(R.id.reserve_center_txt).setVisibility(View.GONE);
            }
        }

        if (item.isInternetPause() && (DeviceInformation.getInstance().getInternetData().getnConnectType() != 1))
            holder.getView(R.id.pause_icon).setVisibility(View.VISIBLE);
        else
            holder.getView(R.id.pause_icon).setVisibility(View.GONE);
        if (item.isQosStatus() && (DeviceInformation.getInstance().getInternetData().getnConnectType() != 1)) {
            // Priority 0 shows only the ultra label and 1 shows only the high label. Any other
            // value, such as the default -1, leaves both INVISIBLE, which keeps their space,
            // unlike the GONE branch.
            holder.getTextView(R.id.btn_ultra).setVisibility(item.getQosPriority() == 0 ? View.VISIBLE : View.INVISIBLE);
            holder.getTextView(R.id.btn_high).setVisibility(item.getQosPriority() == 1 ? View.VISIBLE : View.INVISIBLE);
        }
        else {
            holder.getTextView(R.id.btn_ultra).setVisibility(View.GONE);
            holder.getTextView(R.id.btn_high).setVisibility(View.GONE);
        }

        if (item.getReserve() && (DeviceInformation.getInstance().getInternetData().getnConnectType() != 1))
            holder.getImageButton(R.id.reserve_btn).setVisibility(View.VISIBLE);
        else
            holder.getImageButton(R.id.reserve_btn).setVisibility(View.GONE);
        if (item.getParental()  && (DeviceInformation.getInstance().getInternetData().getnConnectType() != 1))
            holder.getImageButton(R.id.parental_btn).setVisibility(View.VISIBLE);
        else
            holder.getImageButton(R.id.parental_btn).setVisibility(View.GONE);

        // Both the row body and the right-hand arrow route clicks to the holder, which passes them
        // to the page listener set at creation.
        holder.getRelativeLayout(R.id.device_list_line).setOnClickListener(holder);
        holder.getImageView(R.id.content_right_btn).setOnClickListener(holder);
    }

    @Override
    protected boolean isAutoLoadEnable() {
        // Returning false turns off the base adapter's auto-loading for this list.
        return false;
    }

    @Override
    protected int getInitItemCount() {
        return 0;
    }
}
