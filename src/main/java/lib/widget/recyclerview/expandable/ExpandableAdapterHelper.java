/*
 * Static helpers over a flat adapter list where each parent is a ParentWrapper and every other
 * element counts as an expanded child. Building the list wraps each parent in order, with no
 * children yet; the two scans walk such a list from its start to count children or to locate a
 * parent.
 */
package lib.widget.recyclerview.expandable;

import java.util.ArrayList;
import java.util.List;

import lib.widget.recyclerview.expandable.model.BaseParentListItem;
import lib.widget.recyclerview.expandable.model.ParentWrapper;

public class ExpandableAdapterHelper {

    public static List<Object> generateParentChildItemList(List<? extends BaseParentListItem> parentItemList) {

        List<Object> parentWrapperList = new ArrayList<>();

        ParentWrapper parentWrapper;
        int parentListItemCount = parentItemList.size();

        for (int i = 0; i < parentListItemCount; i++) {

            BaseParentListItem parentListItem = parentItemList.get(i);

            parentWrapper = new ParentWrapper(parentListItem);

            parentWrapperList.add(parentWrapper);
        }

        return parentWrapperList;
    }

    // returns the number of expanded child items before position
    public static int getExpandedItemCount(List<Object> itemList, int position) {
        // Shortcut only; the loop would also give 0 here.
        if (position == 0) {
            return 0;
        }

        int count = 0;
        // position must be at most the list size; for [P, c, c, P] and position 3 the count is 2.
        for (int i = 0; i < position; i++) {
            Object item = itemList.get(i);
            if (!(item instanceof ParentWrapper)) {
                count++;
            }
        }

        return count;
    }

    // get parent index in itemList
    public static int getParentWrapperIndex(List<Object> itemList, int parentIndex) {
        int listItemCount = itemList.size();
        int parentWrapperIndex = -1;
        int numberFound = 0;

        for (int i = 0; i < listItemCount; i++) {
            if (itemList.get(i) instanceof ParentWrapper) {
                numberFound++;
                // parentIndex is zero-based: in [P, c, P] index 1 stops at i = 2; too few wrappers
                // leaves -1.
                if (numberFound > parentIndex) {
                    parentWrapperIndex = i;
                    break;
                }
            }
        }
        return parentWrapperIndex;
    }


}
