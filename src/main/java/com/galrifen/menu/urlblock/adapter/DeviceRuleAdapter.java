/*
 * Renders a list of parental rule records into the parental_rule_list_content row layout through
 * the SingleVHAdapter base. Each holder is created with the ParentalPage from the constructor as
 * its item-click listener. Binding then paints an enable-switch image, the record's name, and two
 * on/off badges from the record's blocked and scheduled flags. The switch button gets the holder
 * itself as its click listener, so a tap on it goes to the holder's own onClick.
 */
package com.galrifen.menu.urlblock.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.menu.urlblock.dataset.ParentalRuleDataSet;
import com.galrifen.menu.urlblock.page.ParentalPage;

import java.lang.ref.WeakReference;
import java.util.List;

import lib.utils.ViewUtils;
import lib.widget.recyclerview.SingleVHAdapter;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class DeviceRuleAdapter extends SingleVHAdapter<DeviceRuleViewHolder, ParentalRuleDataSet> {

    /**
     * Page registered as item-click listener on every holder this adapter creates; it is read
     * once, from the constructor argument.
     */
    private final ParentalPage instance;

    public DeviceRuleAdapter(ParentalPage instance, Context context, List<ParentalRuleDataSet> collectionList) {
        super(context, collectionList);
        WeakReference<ParentalPage> weakReference = new WeakReference<ParentalPage>(instance);
        this.instance = weakReference.get();
    }

    /**
     * Returning 0 means the base starts with no initial items, so the row count comes from the
     * supplied collection.
     */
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
        DeviceRuleViewHolder holder = new DeviceRuleViewHolder(ViewUtils.inflateView(getContext(), parent, R.layout.parental_rule_list_content, false));
        holder.setOnItemClickListener(instance);
        return holder;
    }

    @Override
    protected void onBindViewHolderImp(DeviceRuleViewHolder viewHolder, int position, ParentalRuleDataSet listItem) {

        // Skips binding when the position is at or past the collection size, for example position
        // 5 when only five items (0..4) remain. Such a row keeps whatever it showed before.
        if (getCollectionSize() <= position) return;

        // Rows are recycled, so both branches must set the image. If only the enabled case were
        // set, a reused row would keep the previous record's switch picture.
        if (listItem.isRuleEnable()) {
            viewHolder.getImageButton(R.id.parental_rule_enable_switch).setImageResource(R.drawable.switch_open);
        } else {
            viewHolder.getImageButton(R.id.parental_rule_enable_switch).setImageResource(R.drawable.switch_close);
        }
        // The holder itself is the switch listener, so no new listener object is made on each
        // bind.
        viewHolder.getImageButton(R.id.parental_rule_enable_switch).setOnClickListener(viewHolder);
        viewHolder.getTextView(R.id.parental_rule_device_name).setText(listItem.getName());
        // Background, text and text colour are set together in each branch, so a recycled row
        // never mixes on and off badge styling.
        if (listItem.isBlocked()) {
            viewHolder.getTextView(R.id.parental_rule_block_services_status).setBackgroundResource(R.drawable.btn_on);
            viewHolder.getTextView(R.id.parental_rule_block_services_status).setText(R.string.on);
            viewHolder.getTextView(R.id.parental_rule_block_services_status).setTextColor(getContext().getResources().getColor(R.color.colorWhite));
        } else {
            viewHolder.getTextView(R.id.parental_rule_block_services_status).setBackgroundResource(R.drawable.btn_off);
            viewHolder.getTextView(R.id.parental_rule_block_services_status).setText(R.string.off);
            viewHolder.getTextView(R.id.parental_rule_block_services_status).setTextColor(getContext().getResources().getColor(R.color.listSubTextColor));
        }
        // The schedule badge follows the same on/off pattern, driven by isScheduled instead of
        // isBlocked.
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
