package lib.widget.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lib.widget.recyclerview.basic.BaseAdapterHelper;
import lib.widget.recyclerview.basic.BaseRecyclerViewAdapter;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;
import lib.widget.recyclerview.expandable.ExpandableAdapterHelper;
import lib.widget.recyclerview.expandable.holder.BaseChildViewHolder;
import lib.widget.recyclerview.expandable.holder.BaseParentViewHolder;
import lib.widget.recyclerview.expandable.model.BaseParentListItem;
import lib.widget.recyclerview.expandable.model.ParentWrapper;

/**
 * Shows parents and children as one flat list. Each parent appears as a ParentWrapper, and while
 * it is expanded its children follow directly after it.
 */
public abstract class ExpandableVHAdapter<PVH extends BaseParentViewHolder, CVH extends BaseChildViewHolder, PT extends BaseParentListItem, T>
        extends BaseRecyclerViewAdapter<T>
        implements BaseParentViewHolder.ParentListItemExpandCollapseListener {

    /**
     * Used to indicate a ParentViewType
     */
    private static final int TYPE_PARENT = 0;

    /**
     * Used to indicate a ChildViewType
     */
    private static final int TYPE_CHILD = 1;

    /**
     * Flat list that adapter positions index into. It holds ParentWrapper rows and raw child
     * items, is built from parentItemList, and changes on expand, collapse and parent insert.
     */
    protected List<Object> itemList;
    private List<PT> parentItemList;
    private ExpandCollapseListener expandCollapseListener;
    /**
     * Holds the RecyclerViews currently observing this adapter; entries are added on attach and
     * removed on detach.
     */
    private List<RecyclerView> attachedRecyclerViewPool;

    public ExpandableVHAdapter(List<PT> parentItemList){
        this.parentItemList = parentItemList;
        this.itemList = ExpandableAdapterHelper.generateParentChildItemList(parentItemList);
        attachedRecyclerViewPool = new ArrayList<>();
    }

    /**
     * Implementation of the getItemViewType(int) method in the Adapter class
     * We determine whether the object at a particular index in the list is
     * a ParentObject or a ChildObject and based on that return the appropriate ViewType
     *
     * @param position The position of the item within the adapter's data set
     * @return Either TYPE_PARENT or TYPE_CHILD
     * @throws IllegalStateException
     */
    @Override
    public int getItemViewType(int position) {
        // Any non-null item that is not a ParentWrapper counts as a child; a null item throws.
        Object listItem = BaseAdapterHelper.getListItem(itemList, position);
        if(listItem instanceof ParentWrapper){
            return TYPE_PARENT;
        }else if(listItem != null){
            return TYPE_CHILD;
        }else{
            throw new IllegalStateException("Null object added");
        }
    }

    /**
     * Implementation of the onCreateViewHolder(ViewGroup, int) method in the Adapter class
     * We determine based on the ViewType of the View, the type of RecyclerView.ViewHolder
     * to be inflated
     *
     * @param viewGroup The ViewGroup into which the new View will be added
     * @param viewType  The viewType of the new View to be added
     * @return A BaseRecyclerViewHolder for the ViewType specified
     * @throws IllegalStateException
     */
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseRecyclerViewHolder recyclerViewHolder;
        switch (viewType){
            case TYPE_PARENT:
                PVH pvh = onCreateParentViewHolder(viewGroup);
                // Parent holders report expand and collapse back to this adapter, which edits
                // itemList and sends the notifications.
                pvh.setParentListItemExpandCollapseListener(this);
                recyclerViewHolder = pvh;
                break;
            case TYPE_CHILD:
                recyclerViewHolder = onCreateChildViewHolder(viewGroup);
                break;
            default:
                throw new IllegalStateException("Incorrect ViewType found");
        }
        return recyclerViewHolder;
    }

    /**
     * Create a new Parent ViewHolder. We prefer not to handle view creation inside
     * an activity or fragment. Instead, similar to {@link android.widget.ArrayAdapter},
     * we move view creation inside our adapter by asking the user to create and return
     * the corresponding ViewHolder which extends BaseParentViewHolder.
     *
     * @param parentViewGroup The ViewGroup into which the new View will be added
     * @return a BaseParentViewHolder for the Parent View
     */
    protected abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    /**
     * Create a new Child ViewHolder. We prefer not to handle view creation inside
     * an activity or fragment. Instead, similar to {@link android.widget.ArrayAdapter},
     * we move view creation inside our adapter by asking the user to create and return
     * the corresponding ViewHolder which extends BaseChildViewHolder.
     *
     * @param childViewGroup The ViewGroup into which the new View will be added
     * @return A BaseChildViewHolder for the Child View
     */
    protected abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    /**
     * Implementation of the onBindViewHolder(RecyclerView.ViewHolder, int) method in the Adapter class
     * We determine based on the ViewHolder type, the ViewHolder binded to the specific position.
     * For a ParentViewHolder, we get the corresponding object from the list and bind it to the
     * ViewHolder.Similarly for a ChildViewHolder we determine the item in the list at that position
     * and bind the respective ViewHolder
     *
     * @param viewHolder BaseRecyclerViewHolder to be updated to represent the contents of the item
     *                   at the given position in the data set.
     * @param position   The position of the item within the adapter's data set
     * @throws IllegalStateException
     */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
        Object listItem = BaseAdapterHelper.getListItem(itemList, position);
        if(listItem == null){
            throw new IllegalStateException("Incorrect ViewHolder found");
        }
        if(viewHolder.getItemViewType() == TYPE_PARENT){
            // These casts rely on getItemViewType returning TYPE_PARENT only for ParentWrapper
            // items.
            PVH parentViewHolder = (PVH) viewHolder;
            parentViewHolder.setItemClickable();
            ParentWrapper parentWrapper = (ParentWrapper) listItem;
            parentViewHolder.setExpanded(parentWrapper.isExpanded());
            // We want to bind the top level items of the list
            onBindParentViewHolder(parentViewHolder, position, parentWrapper.getParentListItem());
        }else if(viewHolder.getItemViewType() == TYPE_CHILD){
            CVH childViewHolder = (CVH) viewHolder;
            childViewHolder.setItemClickable();
            // We want to bind the leaves of the list
            onBindChildViewHolder(childViewHolder, position, listItem);
        }
    }

    /**
     * Bind the data from the list object at that position to the View inflated for our ParentViewHolder
     *
     * @param parentViewHolder The ParentViewHolder that needs to be updated to reflect the
     *                         item at the given position.
     * @param position         The position of the item within the adapter's data set
     * @param parentListItem   The object returned from the list at that position
     */
    protected abstract void onBindParentViewHolder(PVH parentViewHolder, int position, BaseParentListItem parentListItem);

    /**
     * Bind the data from the list object at that position to the View inflated for our ChildViewHolder
     *
     * @param childViewHolder The ChildViewHolder that needs to be updated to reflect the
     *                        item at the given position.
     * @param position        The position of the item within the adapter's data set
     * @param childListItem   The object returned from the list at that position
     */
    protected abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childListItem);

    /**
     * Implementation of getItemCount() method in the Adapter class.
     *
     * @return The number of items in the data set held by the adapter.
     */
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Interface implementation of {@link ParentListItemExpandCollapseListener} that listens for
     * expand event of any particular item.This is the place where the actual list is modified by
     * adding the components of the ChildList of the corresponding ParentObject
     *
     * @param position The position of the item within the adapter's data set
     */
    @Override
    public void onParentListItemExpanded(int position) {
        // Positions that do not hold a ParentWrapper are ignored.
        Object listItem = BaseAdapterHelper.getListItem(itemList, position);
        if(listItem instanceof ParentWrapper){
            expandParentListItem((ParentWrapper) listItem, position);
        }
    }

    /**
     * Interface implementation of {@link ParentListItemExpandCollapseListener} that listens for
     * collapsed event of any particular item. This is the place where the list is modified by removing
     * the ChildObjects of the corresponding ParentObject
     *
     * @param position The position of the item within the adapter's data set
     */
    @Override
    public void onParentListItemCollapsed(int position) {
        Object listItem = BaseAdapterHelper.getListItem(itemList, position);
        if(listItem instanceof ParentWrapper){
            collapseParentListItem((ParentWrapper) listItem, position);
        }
    }

    /**
     * Called by RecyclerView when it starts observing this Adapter.
     * <p>
     * Keep a reference to the attached RecyclerView.
     *
     * @param recyclerView The RecyclerView instance which started observing this adapter.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachedRecyclerViewPool.add(recyclerView);
    }

    /**
     * Called by RecyclerView when it stops observing this Adapter.
     * Handle the case when the adapter is dynamically detached from
     * a RecyclerView.
     *
     * @param recyclerView The RecyclerView instance which stopped observing this adapter.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // If this RecyclerView was never recorded, the pool is left unchanged.
        attachedRecyclerViewPool.remove(recyclerView);
    }

    /**
     * Get notified when an item is expanded or collapsed
     *
     * @param expandCollapseListener The listener object
     */
    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        this.expandCollapseListener = expandCollapseListener;
    }

    /**
     * This method contains the logic of what to do when a ParentListItem
     * is expanded. We insert all of its childList items one by one right after
     * the position of the ParentListItem.
     * We end with a call to notifyItemRangeInserted() to notify the adapter of the items
     * that were just inserted.
     *
     * @param parentWrapper   The ParentListItemWrapper that needs to be expanded
     * @param flatParentPosition The position of the item within the list
     */
    private void expandParentListItem(ParentWrapper parentWrapper, int flatParentPosition){
        // The guard stops a second expand from inserting the same children twice.
        if(!parentWrapper.isExpanded()){
            parentWrapper.setExpanded(true);
            List<?> childItemList = parentWrapper.getChildItemList();
            // If the child list is null, the parent is still marked expanded and the listener is
            // still called, but no rows are added.
            if(childItemList != null) {
                int childItemListSize = childItemList.size();
                for (int i = 0; i < childItemListSize; i++) {
                    // Children keep their order directly after the parent. A parent at 4 with 3
                    // children fills rows 5, 6 and 7, then range (5, 3) is reported.
                    itemList.add(flatParentPosition + i + 1, childItemList.get(i));
                }
                notifyItemRangeInserted(flatParentPosition + 1, childItemListSize);
            }
            if (expandCollapseListener != null) {
                // The listener gets the flat position minus the getExpandedItemCount value. That
                // count is taken after the children are inserted.
                int parentIndex = ExpandableAdapterHelper.getExpandedItemCount(itemList, flatParentPosition);
                expandCollapseListener.onListItemExpanded(flatParentPosition - parentIndex);
            }
        }
    }

    /**
     * This method contains the logic of what to do when a ParentListItem
     * is collapsed. We remove all of its childList items one by one.
     * This process is done in reverse order so that removing an item doesn't
     * shift the positions of the items still to be removed.
     *
     * @param parentWrapper   The ParentListItemWrapper that needs to be collapsed
     * @param flatParentPosition The position of the item within the list
     */
    private void collapseParentListItem(ParentWrapper parentWrapper, int flatParentPosition){
        // The guard stops a second collapse from removing rows that belong to other items.
        if(parentWrapper.isExpanded()) {
            parentWrapper.setExpanded(false);
            List<?> childItemList = parentWrapper.getChildItemList();
            if(childItemList != null) {
                int childItemListSize = childItemList.size();
                // Removing from the highest index down keeps the lower indices still to be removed
                // in place. A parent at 4 with 3 children loses rows 7, 6 and 5.
                for (int i = childItemListSize - 1; i >= 0; i--) {
                    itemList.remove(flatParentPosition + i + 1);
                }
                // The removed range is recomputed from the current child list size. Nothing stored
                // at expand time is used, so the list must be the same length as when it was
                // expanded.
                notifyItemRangeRemoved(flatParentPosition + 1, childItemListSize);
            }
            if(expandCollapseListener != null){
                // The count is taken after the children are removed.
                int parentIndex = ExpandableAdapterHelper.getExpandedItemCount(itemList, flatParentPosition);
                expandCollapseListener.onListItemCollapsed(flatParentPosition - parentIndex);
            }
        }
    }

    public void notifyParentItemInserted(int position){
        // parentItemList must already hold the new item at position, because this only mirrors it
        // into itemList. An out-of-range position throws from get().
        PT parentListItem = parentItemList.get(position);
        int flatPosition;
        // Only the last parent is appended to the end of itemList. Any other parent takes the flat
        // index that getParentWrapperIndex reports for that parent position.
        if(position<parentItemList.size()-1) {
            flatPosition = ExpandableAdapterHelper.getParentWrapperIndex(itemList, position);
        }else{
            flatPosition = itemList.size();
        }

        // A flat index of -1 means no place was found; then nothing is inserted and nothing is
        // notified.
        if(flatPosition!=-1) {
            int sizeChanged = insertParentItem(flatPosition, parentListItem);
            notifyItemRangeInserted(flatPosition, sizeChanged);
        }
    }

    public void notifyParentItemRangeInserted(int positionStart, int itemCount){
        int flatPositionStart = 0;
        if(positionStart<parentItemList.size()-itemCount){
            flatPositionStart = ExpandableAdapterHelper.getParentWrapperIndex(itemList, positionStart);
        }else{
            flatPositionStart = itemList.size();
        }

    }

    /**
     * Only the wrapper is inserted, with no child rows, so the count returned is always 1.
     */
    private int insertParentItem(int flatParentPosition, BaseParentListItem parentListItem) {
        int originalFlatParentPosition = flatParentPosition;

        ParentWrapper parentWrapper = new ParentWrapper(parentListItem);
        itemList.add(flatParentPosition++, parentWrapper);

        return flatParentPosition - originalFlatParentPosition;
    }


    /**
     * Callback that is registered with this class when the user registers to get notified of
     * expand collapse events for a particular item.
     */
    public interface ExpandCollapseListener {

        void onListItemExpanded(int position);

        void onListItemCollapsed(int position);
    }
}
