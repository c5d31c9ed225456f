package lib.widget.recyclerview.basic;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Looks its views up by id once and reports clicks: a click on the row itself is a root click,
 * a click on a view inside it a specific click with that view's id.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder implements IGetViewHelper, View.OnClickListener, View.OnLongClickListener {

    public interface OnItemClickListener {
        void onRootViewClick(int position);

        void onSpecificViewClick(int viewId, int position);
    }

    public interface OnItemLongClickListener {
        void onRootViewLongClick(int position);

        void onSpecificViewLongClick(View view, int viewId, int position);
    }

    private final SparseArray<View> views = new SparseArray<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        setItemClickable();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
        itemView.setOnLongClickListener(this);
    }

    public void setItemClickable() {
        itemView.setOnClickListener(this);
    }

    /**
     * A swipe row's surface click, reported as a click on that view.
     */
    public void swipeOnClick(View v, int position) {
        if (onItemClickListener != null)
            onItemClickListener.onSpecificViewClick(v.getId(), position);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener == null)
            return;
        if (v == itemView)
            onItemClickListener.onRootViewClick(getAdapterPosition());
        else
            onItemClickListener.onSpecificViewClick(v.getId(), getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        if (onItemLongClickListener == null)
            return false;
        if (v == itemView)
            onItemLongClickListener.onRootViewLongClick(getAdapterPosition());
        else
            onItemLongClickListener.onSpecificViewLongClick(v, v.getId(), getAdapterPosition());
        return true;
    }

    @Override
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.getId() == id ? itemView : itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    @Override
    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    @Override
    public Button getButton(int id) {
        return (Button) getView(id);
    }

    @Override
    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    @Override
    public ImageButton getImageButton(int id) {
        return (ImageButton) getView(id);
    }

    @Override
    public RadioButton getRadioButton(int id) {
        return (RadioButton) getView(id);
    }

    @Override
    public RecyclerView getRecyclerView(int id) {
        return (RecyclerView) getView(id);
    }

    @Override
    public ListView getListView(int id) {
        return (ListView) getView(id);
    }

    @Override
    public FrameLayout getFrameLayout(int id) {
        return (FrameLayout) getView(id);
    }

    @Override
    public LinearLayout getLinearLayout(int id) {
        return (LinearLayout) getView(id);
    }

    @Override
    public RelativeLayout getRelativeLayout(int id) {
        return (RelativeLayout) getView(id);
    }
}
