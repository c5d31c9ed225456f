package lib.widget.recyclerview.basic;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed adapter. Notifications from postNotify and the list updates run on the main thread.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private final List<T> collection = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected abstract boolean isAutoLoadEnable();

    protected abstract int getInitItemCount();

    public List<T> getCollection() {
        return collection;
    }

    public int getCollectionSize() {
        return collection.size();
    }

    @Override
    public int getItemCount() {
        return collection.size();
    }

    public void addItems(List<T> items) {
        if (items != null)
            collection.addAll(items);
    }

    public void clearItems() {
        collection.clear();
    }

    /**
     * Replaces the items with a copy of the list, so the caller may pass the collection itself.
     */
    public void updateList(List<T> list) {
        List<T> copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
        runOnMain(() -> {
            collection.clear();
            collection.addAll(copy);
            notifyDataSetChanged();
        });
    }

    public void removeItem(int position) {
        runOnMain(() -> {
            if (BaseAdapterHelper.checkIsLegalIndex(collection, position)) {
                collection.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            handler.post(action);
        }
    }

    public void postNotify() {
        handler.post(this::notifyDataSetChanged);
    }
}
