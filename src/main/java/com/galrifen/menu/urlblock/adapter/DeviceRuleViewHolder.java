/*
 * Row holder that adds nothing to BaseRecyclerViewHolder and gives the rule and URL adapters one
 * shared holder type.
 */
package com.galrifen.menu.urlblock.adapter;

import android.view.View;

import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class DeviceRuleViewHolder extends BaseRecyclerViewHolder {

    public DeviceRuleViewHolder(View itemView) {
        super(itemView);
    }
}
