/*
 * RecyclerView adapter that lists seven rooms between two spacer rows, giving nine rows in all.
 * Rows 1 to 7 show the room at array index row minus one. The focused row gets a white icon and
 * white text, and every other room row gets a gray icon and the card text color. setFocusPosition
 * stores the new focused row and posts a redraw of the old and new rows to the main activity's UI
 * thread, and onBindViewHolder then repaints them from the stored focus.
 */
package com.galrifen.menu.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.MainActivity;
import com.galrifen.data.ConstantClass;

public class InfoLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int TYPE_NORMAL = 0;
    private int TYPE_HEADER = 1;

    /**
     * Holds a row index, not an array index, and starts at 1 so the first room is highlighted
     * until a caller sets another focus.
     */
    private int focusPosition = 1;
    /**
     * The three arrays are parallel: index k in each describes the same room, shown at row k + 1,
     * so they must keep the same length and order.
     */
    private int[] mLocation = {R.string.living_room, R.string.dining_room,
            R.string.bed_room1, R.string.bed_room2, R.string.bed_room3,
            R.string.kitchen, R.string.bath_room};

    private int[] mBlackDrawable = {R.drawable.ic_room_livingroom_gray,
            R.drawable.ic_room_dining_gray, R.drawable.ic_room_bedroom_1_gray,
            R.drawable.ic_room_bedroom_2_gray, R.drawable.ic_room_bedroom_3_gray,
            R.drawable.ic_room_kitchen_gray, R.drawable.ic_room_bathroom_gray};

    private int[] mWhiteDrawable = {R.drawable.ic_room_livingroom_white,
            R.drawable.ic_room_dining_white, R.drawable.ic_room_bedroom_1_white,
            R.drawable.ic_room_bedroom_2_white, R.drawable.ic_room_bedroom_3_white,
            R.drawable.ic_room_kitchen_white, R.drawable.ic_room_bathroom_white};

    private Context context;

    public InfoLocationAdapter(Context cc) {
        this.context = cc;
    }

    public class HeadHolder extends RecyclerView.ViewHolder {
        public HeadHolder(View itemView) {
            super(itemView);
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;
        public Holder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.info_location_src);
            text = itemView.findViewById(R.id.info_location_txt);
        }
    }

    /**
     * Any view type other than the two constants yields null, but getItemViewType only ever
     * returns those two.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            View v = LayoutInflater.from(context).inflate(R.layout.home_quantum_list_info_location, parent, false);
            return new Holder(v);
        }
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(context).inflate(R.layout.home_quantum_list_info_location_head, parent, false);
            return new HeadHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ConstantClass.printForLog(getClass(), "info onBindViewHolder position = " + position);
        // Skips the spacer rows 0 and 8, so the cast to Holder below only meets rows that
        // getItemViewType marked TYPE_NORMAL.
        if (position != 0 && position <= mLocation.length) {
            Log.e("infoLocal", "onBindViewHolder focusPosition = "+focusPosition+",position="+position);
            Holder mHoder = (Holder) holder;
            if (focusPosition == 1 && position == 1) {
                mHoder.image.setImageResource(mWhiteDrawable[0]);
                mHoder.text.setText(mLocation[0]);
                mHoder.text.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }
            else if (position == focusPosition) {
                // For example, focus 3 draws mWhiteDrawable[2] with the bed_room1 label.
                mHoder.image.setImageResource(mWhiteDrawable[position - 1]);
                mHoder.text.setText(mLocation[position - 1]);
                mHoder.text.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }
            else {
                Log.e("infoLocal", "onBindViewHolder 3");
                // Unfocused rows are repainted in full, which also resets a recycled view that
                // last showed the white style.
                mHoder.image.setImageResource(mBlackDrawable[position - 1]);
                mHoder.text.setText(mLocation[position - 1]);
                mHoder.text.setTextColor(context.getResources().getColor(R.color.home_card_info_type_text_color));
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // the first and the last rows are header spacers around the locations
        return (position == 0 || position == mLocation.length + 1) ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Seven rooms plus the top and bottom spacers gives 9 rows.
        return mLocation.length + 2;
    }

    public void setFocusPosition(final int position) {
        // The old focus is kept so that both the row losing and the row gaining the highlight can
        // be redrawn.
        final int temp = focusPosition;
        focusPosition = position;
        ConstantClass.printForLog(getClass(), "setFocusPosition old = "+temp+",focusPosition = "+focusPosition);
        // The new focus is stored even when no refresh follows, as for 0 or an unchanged value, so
        // the next bind still uses it.
        if (focusPosition != temp && focusPosition != 0) {
            MainActivity mainActivity = MainActivity.getMainActivity();
            if (mainActivity != null) {
                // With no main activity nothing is redrawn now, and the change only shows when the
                // rows are bound again.
                mainActivity.runOnUiThread(() -> {
                    ConstantClass.printForLog(getClass(), "setFocusPosition update old = "+temp+",focusPosition = "+focusPosition);
                    try {
                        notifyItemChanged(temp);
                        // The lambda reads the field when it runs, not the argument, so a later
                        // call that lands before it runs changes which row gets refreshed.
                        notifyItemChanged(focusPosition);
                    }catch (Exception ignored){}
                });
            }
        }
    }
}
