/*
 * Binds BaseSelectedData items to rows of the device picker, using one row layout for every item.
 * listType is fixed at construction and only chooses the icon variant: rows in a DISCONNECTED_TYPE
 * list get the disconnected icon. Every new holder gets the adapter's single click listener, and
 * binding sends radio-button taps to the holder as well.
 */
package com.galrifen.menu.selected.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.IntDef;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;
import com.galrifen.menu.selected.data.BaseSelectedData;
import com.galrifen.utils.EasyUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import lib.utils.ViewUtils;
import lib.widget.recyclerview.SingleVHAdapter;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class DeviceListAdapter<T extends BaseSelectedData>
        extends SingleVHAdapter<BaseRecyclerViewHolder, T> {
    /**
     * Allowed values for listType, checked at compile time through the ListType annotation.
     */
    public static final int CONNECTED_TYPE = 0;
    public static final int DISCONNECTED_TYPE = 1;
    public static final int USER_DEFINE_TYPE = 2;
    private int listType;

    @IntDef({
            CONNECTED_TYPE,
            DISCONNECTED_TYPE,
            USER_DEFINE_TYPE
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ListType {
    }

    public BaseRecyclerViewHolder.OnItemClickListener listener;

    public DeviceListAdapter(BaseRecyclerViewHolder.OnItemClickListener listener, @ListType int listType, Context context, List<T> list) {
        super(context, list);
        this.listener = listener;
        this.listType = listType;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateViewHolderImp(ViewGroup parent) {
        BaseRecyclerViewHolder vh = new BaseRecyclerViewHolder(ViewUtils.inflateView(parent.getContext(), parent, R.layout.base_selected_list_content, false));
        // Each holder shares this one listener, so a click reports only a position and view id,
        // not which list it came from.
        vh.setOnItemClickListener(this.listener);
        return vh;
    }

    @Override
    protected void onBindViewHolderImp(BaseRecyclerViewHolder holder, int position, T listItem) {
        // A stored device type of -1 means none is known, so the type is derived from the device
        // name instead.
        int deviceType = listItem.getDeviceType() == -1
                ? EasyUtils.getDeviceType(listItem.getName(), getContext())
                : listItem.getDeviceType();
        int iconResId = EasyUtils.getDeviceTypeIcon(deviceType, listType == DISCONNECTED_TYPE);

        Glide.with(getContext()).load(iconResId).fitCenter().into(holder.getImageView(R.id.select_device_type_icon));
        holder.getTextView(R.id.select_device_name_txt).setText(listItem.getName());
        holder.getTextView(R.id.select_device_mac_txt).setText(listItem.getMAC());

        // Only the last row shows a coloured divider; with 3 items, position 2 gets listlineColor
        // and positions 0 and 1 stay transparent. Both branches set a background because holders
        // are reused for other positions.
        if(position == getCollectionSize()-1) {
            holder.getImageView(R.id.base_selected_divide_line).setBackgroundResource(R.color.listlineColor);
        }else {
            holder.getImageView(R.id.base_selected_divide_line).setBackgroundResource(android.R.color.transparent);
        }
        EasyUtils.setSelected_Radio(holder.getImageView(R.id.select_device_radio_button), listItem.isSelected());
        // Radio taps go to the holder; the page's listeners treat a tap with the radio-button id
        // the same as a row tap.
        holder.getView(R.id.select_device_radio_button).setOnClickListener(holder);
    }

    @Override
    protected boolean isAutoLoadEnable() {
        return true;
    }

    @Override
    protected int getInitItemCount() {
        return 0;
    }
}
