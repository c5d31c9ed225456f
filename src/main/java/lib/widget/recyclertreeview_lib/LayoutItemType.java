/*
 * Declares a single method through which an item reports an int layout id.
 */
package lib.widget.recyclertreeview_lib;

public interface LayoutItemType {
    int getLayoutId();
}
