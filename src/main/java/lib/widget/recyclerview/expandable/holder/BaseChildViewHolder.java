/*
 * Child-row holder that adds no behavior, only passing the item view up to BaseRecyclerViewHolder.
 */
package lib.widget.recyclerview.expandable.holder;

import android.view.View;

import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

public class BaseChildViewHolder extends BaseRecyclerViewHolder {
    public BaseChildViewHolder(View itemView) {
        super(itemView);
    }
}
