package lib.widget.recyclertreeview_lib.bean;

import com.normerel.mobile.meshsystem.R;

import lib.widget.recyclertreeview_lib.LayoutItemType;

/**
 * A folder in the tree; its text is its name.
 */
public class Dir implements LayoutItemType {

    public String dirName;

    public Dir(String dirName) {
        this.dirName = dirName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dir;
    }

    @Override
    public String toString() {
        return dirName;
    }
}
