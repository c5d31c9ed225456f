/*
 * Keeps one content view sized and placed to fill it exactly. While touch is disabled, it takes
 * every touch event before the content can see it.
 */
package com.galrifen.widget.residemenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the activity's content; while touch is disabled its children get no touches, so a click
 * reaches this view's own listener instead.
 */
class TouchDisableView extends ViewGroup {

    private View content;
    private boolean touchDisable;

    TouchDisableView(Context context) {
        super(context);
    }

    public void setContent(View content) {
        // A new content view replaces the previous one rather than stacking on top of it.
        if (this.content != null)
            removeView(this.content);
        this.content = content;
        addView(content);
    }

    public void setTouchDisable(boolean touchDisable) {
        this.touchDisable = touchDisable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // A non-negative child size makes getChildMeasureSpec return EXACTLY, so the content is
        // measured at exactly this view's size.
        if (content != null)
            content.measure(getChildMeasureSpec(widthMeasureSpec, 0, width), getChildMeasureSpec(heightMeasureSpec, 0, height));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content != null)
            content.layout(0, 0, r - l, b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because this intercepts from the down onward, re-enabling touch mid-gesture leaves that
        // gesture with this view.
        return touchDisable;
    }
}
