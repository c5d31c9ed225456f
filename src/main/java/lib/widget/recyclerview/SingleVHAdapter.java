package lib.widget.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import lib.widget.recyclerview.basic.BaseRecyclerViewAdapter;
import lib.widget.recyclerview.basic.BaseRecyclerViewHolder;

/**
 * An adapter with one row type: creation and binding go to the *Imp methods with the row's item.
 */
public abstract class SingleVHAdapter<VH extends BaseRecyclerViewHolder, T> extends BaseRecyclerViewAdapter<T> {

    private final Context context;

    public SingleVHAdapter(Context context, List<T> list) {
        this.context = context;
        addItems(list);
    }

    protected Context getContext() {
        return context;
    }

    protected abstract BaseRecyclerViewHolder onCreateViewHolderImp(ViewGroup parent);

    protected abstract void onBindViewHolderImp(VH holder, int position, T item);

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolderImp(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        onBindViewHolderImp((VH) holder, position, getCollection().get(position));
    }
}
