/*
 * Stand-in for the swipe-to-reveal row layout of the AndroidSwipeLayout library, which no registry
 * here serves. Only what the app's adapters call: the last child is the surface, which a
 * horizontal drag moves aside to show the view added with addDrag under it.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {LayDown, PullOut}

    public enum DragEdge {Left, Top, Right, Bottom}

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge dragEdge = DragEdge.Right;
    private View dragView;
    private boolean swipeEnabled = true;
    private boolean dragging;
    private boolean open;
    private float downX, downY, startOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
    }

    /**
     * Keeps a single edge and view, and each call replaces the previous ones, whereas the
     * library's SwipeLayout keeps a drag view for each edge.
     */
    public void addDrag(DragEdge edge, View child) {
        dragEdge = edge;
        dragView = child;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** How far the surface may move: the drag view's width, signed by the edge. */
    private float maxOffset() {
        int width = dragView == null ? 0 : dragView.getWidth();
        // Only Left gives a positive offset. Top and Bottom move the surface sideways here, the
        // same as Right, while the library drags those edges vertically.
        return dragEdge == DragEdge.Left ? width : -width;
    }

    private void setOffset(float offset) {
        View surface = getSurfaceView();
        if (surface == null)
            return;
        float max = maxOffset();
        offset = max < 0 ? Math.max(max, Math.min(0, offset)) : Math.min(max, Math.max(0, offset));
        surface.setTranslationX(offset);
        if (dragView != null && showMode == ShowMode.PullOut)
            dragView.setTranslationX(offset - max);
        for (SwipeListener l : listeners)
            l.onUpdate(this, (int) offset, 0);
    }

    private void settle(boolean toOpen) {
        for (SwipeListener l : listeners) {
            if (toOpen) l.onStartOpen(this);
            else l.onStartClose(this);
        }
        // Here the surface jumps straight to its end position, whereas the library slides it there
        // with an animation.
        setOffset(toOpen ? maxOffset() : 0);
        open = toOpen;
        for (SwipeListener l : listeners) {
            if (toOpen) l.onOpen(this);
            else l.onClose(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setOffset(open ? maxOffset() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || dragView == null)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = getSurfaceView() == null ? 0 : getSurfaceView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || dragView == null)
            return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = getSurfaceView() == null ? 0 : getSurfaceView().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                setOffset(startOffset + ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                for (SwipeListener l : listeners)
                    l.onHandRelease(this, 0, 0);
                float offset = getSurfaceView() == null ? 0 : getSurfaceView().getTranslationX();
                settle(Math.abs(offset) > Math.abs(maxOffset()) / 2);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
