/*
 * Supplies a Spinner with text rows built from either a String array or an int array; both are
 * copied into a String array at construction. Each row is inflated fresh from a_spiner_text and
 * given the chosen gravity. Drop-down rows also get a top, center or bottom background by
 * position.
 */
package com.galrifen.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;

// Spinner adapter showing plain text items with a configurable gravity
public class ATextSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private LayoutInflater mInflater;
    private String[] items;
    Context cxt;
    int gravity;

    /**
     * Converts each element with toString, so a null element throws NullPointerException; the
     * array is copied, so later changes to objects do not reach the adapter.
     */
    public ATextSpinnerAdapter(final Context context, int graviy,String[] objects) {
        super();
        cxt = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        items = new String[objects.length];
        gravity = graviy;
        for (int i = 0; i < objects.length; i++)
            items[i] = objects[i].toString();
    }

    public ATextSpinnerAdapter(Context context,int graviy, int[] data) {
        cxt = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        items = new String[data.length];
        gravity = graviy;
        // Each int becomes its decimal string; for example, {2, 5} gives "2" and "5".
        for (int i = 0; i < data.length; i++)
            this.items[i] = data[i] + "";
    }

    public int getCount() {
        return items.length;
    }

    public String getItem(int arg0) {
        return items[arg0];
    }

    public long getItemId(int arg0) {
        // The id is simply the position.
        return (long) arg0;
    }

    // view shown in the spinner itself
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a new row is inflated on every call.
        convertView = mInflater.inflate(R.layout.a_spiner_text, null);

        TextView tv = (TextView) convertView.findViewById(R.id.a_txt);
        tv.setText(items[position]);
        tv.setGravity(gravity);
        return convertView;
    }

    // view for each drop down entry; first and last entries get their own backgrounds
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        convertView = mInflater.inflate(R.layout.a_spiner_text, null);

        TextView tv = (TextView) convertView.findViewById(R.id.a_txt);
        tv.setText(items[position]);
        tv.setGravity(gravity);
        // The first check wins, so a single item gets the top background; with three items,
        // positions 0, 1 and 2 get top, center and bottom.
        if (position == 0)
            tv.setBackground(cxt.getResources().getDrawable(R.drawable.hollow_dropdown_top));
        else if (position == items.length - 1)
            tv.setBackground(cxt.getResources().getDrawable(R.drawable.hollow_dropdown_bottom));
        else
            tv.setBackground(cxt.getResources().getDrawable(R.drawable.hollow_dropdown_center));

        return convertView;
    }

    /**
     * Inflates a_spiner_drop only to read the default visibility of its a_txt view; the result
     * does not depend on the adapter's items.
     */
    public int getDropDownVisible() {
        View convertView = mInflater.inflate(R.layout.a_spiner_drop, null);

        TextView tv = (TextView) convertView.findViewById(R.id.a_txt);
        return tv.getVisibility();
    }
}
