package lib.widget.viewpager.adapter;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter over a list of pages.
 */
public abstract class BasePageAdapter<T> extends PagerAdapter {

    private final List<T> list = new ArrayList<>();

    public BasePageAdapter(List<T> list) {
        if (list != null)
            this.list.addAll(list);
    }

    public T get(int position) {
        return list.get(position);
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public void updateList(List<T> newList) {
        List<T> copy = new ArrayList<>(newList);
        list.clear();
        list.addAll(copy);
        notifyDataSetChanged();
    }
}
