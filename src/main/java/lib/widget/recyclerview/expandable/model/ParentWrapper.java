package lib.widget.recyclerview.expandable.model;

import java.util.List;

/**
 * A parent item in the flat list, with its expanded state.
 */
public class ParentWrapper {

    private final BaseParentListItem parentListItem;
    private boolean expanded;

    public ParentWrapper(BaseParentListItem parentListItem) {
        this.parentListItem = parentListItem;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public BaseParentListItem getParentListItem() {
        return parentListItem;
    }

    public List<?> getChildItemList() {
        return parentListItem.getChildItemList();
    }
}
