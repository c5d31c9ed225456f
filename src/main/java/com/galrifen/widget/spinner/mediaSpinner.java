/*
 * Works like a drop-down whose popup holds a RecyclerView showing a TreeViewAdapter tree. Tapping
 * the view opens or closes the popup. Opening goes through showPop, which defers to an optional
 * preShowAction hook and otherwise calls show. show sizes the popup to this view's width and
 * places it below the parent view. The popup is built in onFinishInflate, so setLayoutManager and
 * setAdapter must come after inflation, and setAdapter must come before setOnTreeNodeListener.
 */
package com.galrifen.widget.spinner;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.widget.robototextview.robotoFont_Reqular;

import lib.widget.recyclertreeview_lib.TreeViewAdapter;

public class mediaSpinner extends robotoFont_Reqular {
    private Context mContext;
    private PopupWindow mDropView;
    private RecyclerView popContentView;
    private TreeViewAdapter.OnTreeNodeListener OnTreeNodeListener;
    private PopupWindow.OnDismissListener onDismissListener;
    private TreeViewAdapter adapter;

    /**
     * Optional hook that runs instead of show(). When it is set, the popup opens only if the hook
     * calls show() itself.
     */
    private preShowAction preShow;

    public void setPreShowAction(preShowAction preShow) {
        this.preShow = preShow;
    }

    public mediaSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RelativeLayout mainView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.drop_down_media_list, null);
        popContentView = mainView.findViewById(R.id.media_drop);

        mDropView = new PopupWindow(mainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDropView.setBackgroundDrawable(new BitmapDrawable());
        mDropView.setFocusable(true);
        mDropView.setOutsideTouchable(true);
        mDropView.setOutsideTouchable(true);
        mDropView.setTouchable(true);
        // A click on the popup's root layout that the list does not consume closes the popup.
        mainView.setOnClickListener(view -> dismissPop());

        setOnClickListener(view -> {
            if (mDropView.isShowing()) {
                dismissPop();
            } else {
                showPop();
            }
        });
        mDropView.update();
    }

    public void setHint(String hint) {
        setText(hint);
    }

    public void setAdapter(TreeViewAdapter mAdapter) {
        if(mAdapter!=null) {
            adapter = mAdapter;
            popContentView.setAdapter(mAdapter);
        }
    }

    /**
     * The listener is handed to the adapter that is already set, so setAdapter must be called
     * first. A later setAdapter does not carry the listener over to the new adapter.
     */
    public void setOnTreeNodeListener(TreeViewAdapter.OnTreeNodeListener listener) {
        if(listener!=null) {
            OnTreeNodeListener = listener;
            adapter.setOnTreeNodeListener(listener);
        }
    }


    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        if(listener!=null) {
            onDismissListener = listener;
            mDropView.setOnDismissListener(listener);
        }
    }

    public void dismissPop() {
        if (mDropView.isShowing()) {
            mDropView.dismiss();
        }
    }

    public void showPop() {
        if(preShow!=null){
            preShow.show();
        }else{
            show();
        }
    }

    public void show() {
        ConstantClass.printForLog(getClass(),"spinner getMeasuredWidth="+this.getMeasuredWidth()+",width="+this.getWidth()+",parent width="+((View) this.getParent()).getMeasuredWidth());
        // Falls back to the parent's measured width when this view is not laid out yet and reports
        // a width of 0. For example, a width of 0 under a 720-pixel parent gives a 720-pixel
        // popup.
        mDropView.setWidth((this.getWidth()==0)?((View) this.getParent()).getMeasuredWidth():this.getWidth());

        // On API 24 and up, the popup is placed at window coordinates: the parent's x, and just
        // below the parent's bottom. A parent at (0, 300) with height 48 puts it at (0, 348).
        // mContext must be an Activity, because its decor view serves as the parent.
        if(Build.VERSION.SDK_INT>=24){
            int[] location = new int[2];
            ((View) this.getParent()).getLocationInWindow( location);
            mDropView.showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY ,location[0], location[1]+((View) this.getParent()).getMeasuredHeight());
        }
        else {
            mDropView.showAsDropDown(this);
        }
    }

    public boolean isPopping() {
        if (mDropView.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * RecyclerView lays out nothing without a layout manager, so this must be called before items
     * can show.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        popContentView.setLayoutManager(layout);
    }


    /**
     * Callback that showPop invokes in place of the default show, so the caller decides when, or
     * whether, show runs.
     */
    public interface preShowAction{
        public void show();
    }
}
