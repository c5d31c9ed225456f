package lib.widget.recyclerview.expandable.holder;

import android.view.View;

import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

/**
 * A parent row that expands or collapses when it is clicked, and reports it to its listener.
 */
public class BaseParentViewHolder extends BaseRecyclerViewHolder {

    public interface ParentListItemExpandCollapseListener {
        void onParentListItemExpanded(int position);

        void onParentListItemCollapsed(int position);
    }

    private ParentListItemExpandCollapseListener listener;
    private boolean expanded;

    public BaseParentViewHolder(View itemView) {
        super(itemView);
    }

    public void setParentListItemExpandCollapseListener(ParentListItemExpandCollapseListener listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onClick(View v) {
        if (v == itemView && listener != null) {
            expanded = !expanded;
            if (expanded)
                listener.onParentListItemExpanded(getAdapterPosition());
            else
                listener.onParentListItemCollapsed(getAdapterPosition());
        }
        super.onClick(v);
    }
}
