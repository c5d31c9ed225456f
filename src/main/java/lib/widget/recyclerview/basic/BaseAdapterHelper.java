package lib.widget.recyclerview.basic;

import java.util.List;

/**
 * Safe list indexing for adapters.
 */
public final class BaseAdapterHelper {

    private BaseAdapterHelper() {
    }

    public static boolean checkIsLegalIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * Returns null for a null list or an index out of range.
     */
    public static <T> T getListItem(List<T> list, int position) {
        return checkIsLegalIndex(list, position) ? list.get(position) : null;
    }
}
