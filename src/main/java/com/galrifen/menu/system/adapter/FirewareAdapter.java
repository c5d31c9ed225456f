/*
 * Fills a RecyclerView with firmware rows from a single FirmwareStatusData. Row 0 is the main
 * unit: its title uses the model name from DeviceInformation, and it shows the build time and
 * version. Each later row shows one remote unit taken from the slaver list. Row views are looked
 * up once when a holder is created, and binding only sets their text and visibility.
 */
package com.galrifen.menu.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.DeviceInformation;
import com.galrifen.json.system.FirmwareStatusData;

public class FirewareAdapter extends RecyclerView.Adapter<FirewareAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Shared by every row: the top-level fields describe the main unit, and getSlaver() lists the
     * remote units in row order.
     */
    FirmwareStatusData firmwareStatusData;

    public FirewareAdapter(Context context, FirmwareStatusData data) {
        this.mContext = context;
        this.firmwareStatusData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.system_update_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        // The child views are cached on the holder here, so onBindViewHolder does no view lookups.
        viewHolder.system_new_btn = rootView.findViewById(R.id.system_new_btn);
        viewHolder.system_update_current_firmware_txt = rootView.findViewById(R.id.system_update_current_firmware_txt);
        viewHolder.system_update_firmware_title = rootView.findViewById(R.id.system_update_firmware_title);
        viewHolder.system_update_firmware_build = rootView.findViewById(R.id.system_update_firmware_build);
        viewHolder.system_update_item_bottom_line = rootView.findViewById(R.id.system_update_item_bottom_line);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the main unit's row shows the build time and the bottom divider. Remote rows show
        // just the serial number and version.
        if (position == 0) {
            holder.system_update_firmware_title.setText(mContext.getString(R.string.mainU) + ":" +
                    DeviceInformation.getInstance().getMasterSlaveData().getMaster().getModelName());
            holder.system_update_firmware_build.setText(firmwareStatusData.getBuildTime());
            holder.system_new_btn.setVisibility(View.GONE);
            holder.system_update_current_firmware_txt.setText(firmwareStatusData.getFwVersion());
            holder.system_update_item_bottom_line.setVisibility(View.VISIBLE);
        } else {
            // Remote rows are offset by one because row 0 is the main unit. Position 1 reads
            // slaver 0, position 2 reads slaver 1, and so on.
            holder.system_update_firmware_title.setText(mContext.getString(R.string.remote) + ":" + firmwareStatusData.getSlaver().get(position - 1).getSerialNum());
            holder.system_update_firmware_build.setText("");
            holder.system_update_item_bottom_line.setVisibility(View.GONE);
            holder.system_new_btn.setVisibility(View.GONE);
            holder.system_update_current_firmware_txt.setText(firmwareStatusData.getSlaver().get(position - 1).getFwVersion());
        }
    }

    @Override
    public int getItemCount() {
        // The main unit row is always counted. Two slavers give 3 rows, and a null list gives 1
        // row, so position 0 is the only one bound.
        if (firmwareStatusData.getSlaver() != null)
            return firmwareStatusData.getSlaver().size() + 1;
        else
            return 1;
    }

    /**
     * Holds only the row's child views. onCreateViewHolder fills them right after the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView system_update_firmware_title;
        public TextView system_update_firmware_build;
        public TextView system_update_current_firmware_txt;
        public TextView system_new_btn;
        public View system_update_item_bottom_line;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
