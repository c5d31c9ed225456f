/*
 * displayNodes is the flat list of shown rows: each root, followed by its descendants as far as
 * each is expanded. A row click asks the listener first, then inserts or removes the clicked
 * node's subtree and notifies RecyclerView of that range. The content's layout id is the view
 * type, and the binder with that id creates and binds the holder.
 */
package lib.widget.recyclertreeview_lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the visible nodes of a tree as rows, each indented by its depth. A click on a node with
 * children expands or collapses it.
 */
public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnTreeNodeListener {
        /**
         * Returns true when the click is handled and the node is not to be toggled.
         */
        boolean onClick(TreeNode node, RecyclerView.ViewHolder holder);

        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);

        void onConfirm(TreeNode node, RecyclerView.ViewHolder holder);
    }

    private static final int INDENT_PX = 40;

    /**
     * Index i here is adapter position i, so each insert or removal must be matched by a notify
     * call.
     */
    private final List<TreeNode> displayNodes = new ArrayList<>();
    private final List<? extends TreeViewBinder> viewBinders;
    private OnTreeNodeListener onTreeNodeListener;

    public TreeViewAdapter(List<TreeNode> nodes, List<? extends TreeViewBinder> viewBinders) {
        this.viewBinders = viewBinders;
        for (TreeNode node : nodes) {
            displayNodes.add(node);
            // displayNodes.size() is the index just past the root, where its visible subtree goes.
            if (node.isExpand())
                addChildNodes(node, displayNodes.size());
        }
    }

    public void setOnTreeNodeListener(OnTreeNodeListener onTreeNodeListener) {
        this.onTreeNodeListener = onTreeNodeListener;
    }

    public int indexOfNodes(TreeNode node) {
        return displayNodes.indexOf(node);
    }

    /**
     * Inserts the visible descendants of an expanded parent at startIndex and returns their count.
     */
    public int addChildNodes(TreeNode parent, int startIndex) {
        int added = 0;
        for (Object child : parent.getChildList()) {
            TreeNode node = (TreeNode) child;
            // Each child lands after the previous child and its subtree: child A (expanded, two
            // children) and child B at startIndex 5 put A at 5, its children at 6 and 7, B at 8,
            // returning 4.
            displayNodes.add(startIndex + added++, node);
            if (node.isExpand())
                added += addChildNodes(node, startIndex + added);
        }
        // Marks the parent expanded, so the next click removes the rows just added.
        if (!parent.isExpand())
            parent.toggle();
        return added;
    }

    private int removeChildNodes(TreeNode parent) {
        int removed = 0;
        for (Object child : parent.getChildList()) {
            TreeNode node = (TreeNode) child;
            // Only children actually in the list are counted, so the returned count matches the
            // rows that disappear.
            if (displayNodes.remove(node)) {
                removed++;
                if (node.isExpand())
                    removed += removeChildNodes(node);
            }
        }
        // The recursion collapses every expanded descendant too, so re-expanding shows only direct
        // children.
        if (parent.isExpand())
            parent.toggle();
        return removed;
    }

    private TreeViewBinder binderFor(int layoutId) {
        for (TreeViewBinder binder : viewBinders) {
            if (binder.getLayoutId() == layoutId)
                return binder;
        }
        throw new IllegalStateException("No binder for layout " + layoutId);
    }

    @Override
    public int getItemViewType(int position) {
        return displayNodes.get(position).getContent().getLayoutId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return binderFor(viewType).provideViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TreeNode node = displayNodes.get(position);
        // 40 px per level, so a grandchild of a root gets 80 px; top, right and bottom padding are
        // set to 0.
        holder.itemView.setPadding(node.getHeight() * INDENT_PX, 0, 0, 0);
        // Set on each bind because holders are recycled; the position is read at click time, since
        // rows shift after inserts and removals.
        holder.itemView.setOnClickListener(v -> onNodeClick(holder));
        if (holder instanceof TreeViewBinder.ViewHolder) {
            View confirm = ((TreeViewBinder.ViewHolder) holder).getConfirmView();
            if (confirm != null)
                confirm.setOnClickListener(v -> {
                    int index = holder.getAdapterPosition();
                    if (onTreeNodeListener != null && index != RecyclerView.NO_POSITION)
                        onTreeNodeListener.onConfirm(displayNodes.get(index), holder);
                });
        }
        binderFor(getItemViewType(position)).bindView(holder, position, node);
    }

    private void onNodeClick(RecyclerView.ViewHolder holder) {
        int index = holder.getAdapterPosition();
        if (index == RecyclerView.NO_POSITION)
            return;
        TreeNode node = displayNodes.get(index);
        if (onTreeNodeListener != null && onTreeNodeListener.onClick(node, holder))
            return;
        // An empty child list leaves the node as is, whatever hasChild says.
        if (node.isLeaf())
            return;
        // Java evaluates the helper call first, so displayNodes has already changed when the
        // notify call runs, as RecyclerView requires.
        if (node.isExpand())
            notifyItemRangeRemoved(index + 1, removeChildNodes(node));
        else
            notifyItemRangeInserted(index + 1, addChildNodes(node, index + 1));
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }
}
