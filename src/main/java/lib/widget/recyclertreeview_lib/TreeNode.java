package lib.widget.recyclertreeview_lib;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the folder tree. hasChild says whether the node may still have children that are not
 * loaded yet; it starts true.
 */
public class TreeNode<T extends LayoutItemType> {

    private final T content;
    private TreeNode parent;
    private final List<TreeNode> childList = new ArrayList<>();
    private boolean isExpand;
    private boolean hasChild = true;

    public TreeNode(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public TreeNode getParent() {
        return parent;
    }

    public List<TreeNode> getChildList() {
        return childList;
    }

    public TreeNode addChild(TreeNode node) {
        node.parent = this;
        childList.add(node);
        return this;
    }

    public boolean isLeaf() {
        return childList.isEmpty();
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Flips the expanded state and returns the new one.
     */
    public boolean toggle() {
        isExpand = !isExpand;
        return isExpand;
    }

    public boolean hasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    int getHeight() {
        return parent == null ? 0 : parent.getHeight() + 1;
    }
}
