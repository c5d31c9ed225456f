/*
 * Shows TopoWifiStatusData.DeviceBean entries as plain text rows in the same layout ThingsAdapter
 * uses, with the icon and every badge and label hidden. The name is always shown, and the MAC
 * appears under it when the name is a default one built from the MAC's tail. Swipe is disabled,
 * and this adapter attaches no item click listener to its holders.
 */
package com.galrifen.menu.home.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.normerel.mobile.meshsystem.R;
import com.daimajia.swipe.SwipeLayout;
import com.galrifen.json.home.TopoWifiStatusData;
import com.galrifen.utils.EasyUtils;

import java.util.List;

import lib.utils.ViewUtils;
import lib.widget.recyclerview.SingleVHAdapter;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class TopoListAdapter extends SingleVHAdapter<BaseRecyclerViewHolder, TopoWifiStatusData.DeviceBean> {

    public TopoListAdapter(Context context, List<TopoWifiStatusData.DeviceBean> deviceList) {
        super(context, deviceList);
    }

    @Override
    protected BaseRecyclerViewHolder onCreateViewHolderImp(ViewGroup parent) {
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(ViewUtils.inflateView(getContext(), parent, R.layout.internet_reserve_list_content, false));
        return holder;
    }

    @Override
    protected void onBindViewHolderImp(BaseRecyclerViewHolder holder, int position, TopoWifiStatusData.DeviceBean item) {
        // The icon view is hidden outright; no device type is read for these rows.
        holder.getImageView(R.id.phone_btn).setVisibility(View.GONE);

        SwipeLayout swipeLayout = (SwipeLayout)holder.getView(R.id.reserve_item_root);
        // Touches are consumed and swipe is disabled, so the row cannot be slid open.
        swipeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        swipeLayout.setSwipeEnabled(false);

        holder.getTextView(R.id.reserve_bottom_txt).setVisibility(View.GONE);
        // Resetting the center line first matters for recycled rows, because names under 14
        // characters skip the check below and must keep it GONE.
        holder.getTextView(R.id.reserve_center_txt).setVisibility(View.GONE);

        holder.getTextView(R.id.reserve_top_txt).setText(item.getName());
        holder.getTextView(R.id.reserve_top_txt).setGravity(Gravity.CENTER_VERTICAL);
        // Show the MAC below a default "Unknown" name that ends with the last six MAC digits
        if (item.getName().length() >= 14){
            // For example, "Unknown_0A0B0C" yields "Unknown" and "0A0B0C", which must match the
            // converted MAC from index 6 on. On a match the MAC is shown in its original form from
            // getMac().
            String strFirst7 = item.getName().substring(0, 7);
            String strRemain6 = item.getName().substring(8, item.getName().length());
            String strReserveMAC = EasyUtils.removeColonSign(item.getMac());
            if (strFirst7.equalsIgnoreCase("Unknown") && strRemain6.equalsIgnoreCase(strReserveMAC.substring(6, strReserveMAC.length()))){
                holder.getTextView(R.id.reserve_center_txt).setText(item.getMac());
                holder.getTextView(R.id.reserve_center_txt).setVisibility(View.VISIBLE);
            }
            else {
                holder.getTextView(R.id.reserve_center_txt).setVisibility(View.GONE);
            }
        }

        // These rows never show pause, reserve, parental or QoS markers; GONE also frees their
        // space in the layout.
        holder.getView(R.id.pause_icon).setVisibility(View.GONE);
        holder.getImageButton(R.id.reserve_btn).setVisibility(View.GONE);
        holder.getImageButton(R.id.parental_btn).setVisibility(View.GONE);
        holder.getTextView(R.id.btn_ultra).setVisibility(View.GONE);
        holder.getTextView(R.id.btn_high).setVisibility(View.GONE);

        // Clicks from the row body and the arrow go to the holder itself.
        holder.getRelativeLayout(R.id.device_list_line).setOnClickListener(holder);
        holder.getImageView(R.id.content_right_btn).setOnClickListener(holder);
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
