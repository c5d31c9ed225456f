/*
 * Handles a pull in two steps. onInterceptTouchEvent watches the child's gesture and takes it over
 * once the finger moves down past the touch slop while the child is at its top. onTouchEvent then
 * moves the child by half the finger's travel. On release it either parks the child and starts a
 * refresh or drops it back. The offset field is shared by the drag, the release and dispatchDraw,
 * and no pull is taken over until setRefreshing(false).
 */
package com.galrifen.widget.refresh_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.galrifen.data.ConstantClass;

import lib.utils.BroadcastUtils;

/**
 * Holds one scrolling child. Pulling it down from its top past a threshold starts a refresh: the
 * listener is told and the pages' reload broadcast goes out; a dot shows until setRefreshing(false).
 */
public class PullToRefreshView extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int touchSlop;
    /**
     * 64 dp in pixels. A release refreshes once the offset reaches half of it, which means the
     * finger has travelled the full threshold.
     */
    private final int threshold;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    /**
     * The child's current translationY, read by the release test and by the dot's position.
     */
    private float offset;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF1E88E5);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Ending a refresh drops the child back to the top; starting one leaves it where it is.
        if (!refreshing)
            moveContent(0);
        invalidate();
    }

    private View content() {
        return getChildCount() == 0 ? null : getChildAt(0);
    }

    private void moveContent(float y) {
        offset = y;
        if (content() != null)
            content().setTranslationY(y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (content() != null)
            content().measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content() != null)
            content().layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || content() == null)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // canScrollVertically(-1) is false only when the child can scroll no further up,
                // so a downward pull in a scrolled list keeps scrolling it. With a 16 px slop, 20
                // px of downward travel at the top starts a drag.
                if (ev.getY() - downY > touchSlop && !content().canScrollVertically(-1))
                    dragging = true;
                break;
        }
        // Once this returns true, the child gets ACTION_CANCEL and the rest of the gesture goes to
        // onTouchEvent, with downY still at the original down.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the travel, clamped at 0 so an upward move never lifts the child above
                // rest; 100 px below downY gives an offset of 50 px.
                moveContent(Math.max(0, (ev.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // At density 2 the threshold is 128 px, so an offset of 64 px or more refreshes
                // and 63 px springs back.
                if (offset >= threshold / 2f) {
                    setRefreshing(true);
                    // Parks the child at half the threshold, leaving room above it for the dot.
                    moveContent(threshold / 2f);
                    if (onRefreshListener != null)
                        onRefreshListener.onRefresh();
                    BroadcastUtils.onBroadcast().setAction(ConstantClass.ACTION_DRAGDOWN_UPDATE).broadcast(getContext());
                } else {
                    moveContent(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The dot's centre sits at half of the larger of the offset and half the threshold; a
        // threshold of 128 px and an offset of 100 px give y = 50 and radius 16.
        if (refreshing || offset > 0)
            canvas.drawCircle(getWidth() / 2f, Math.max(offset, threshold / 2f) / 2f, threshold / 8f, paint);
    }
}
