package lib.widget.recyclerview.expandable.model;

import java.util.List;

/**
 * A parent row's model, with the child items shown under it.
 */
public interface BaseParentListItem {
    List<?> getChildItemList();
}
