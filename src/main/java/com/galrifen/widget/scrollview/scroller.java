/*
 * Passes each scroll change to one listener along with the view's height, so scrollY plus height
 * gives the bottom edge of the visible window.
 */
package com.galrifen.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll offset together with its own height.
 */
public class scroller extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY, int height);
    }

    private OnScrollListener onScrollListener;

    public scroller(Context context) {
        super(context);
    }

    public scroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener the change is only handled by ScrollView; only the new vertical offset
        // t is passed on.
        if (onScrollListener != null)
            onScrollListener.onScroll(t, getHeight());
    }
}
