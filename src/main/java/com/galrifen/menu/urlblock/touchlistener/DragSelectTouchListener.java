/*
 * setStartSelectPosition arms the listener with a paint state and a start position. While it is
 * active, every touch is intercepted and handled by onTouchEvent, so the children get none. Each
 * move onto a new cell reports the rectangle through onSelected. Up or cancel disarms the listener
 * and reports the final rectangle through endSelected. Adapter positions become grid coordinates
 * through CoordinateUtils.
 */
package com.galrifen.menu.urlblock.touchlistener;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * After a long press starts a selection, dragging over the grid selects the rectangle between the
 * pressed cell and the cell under the finger; lifting the finger ends it.
 */
public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    public interface onSelectListener {
        void onSelected(int state, Coordinate start, Coordinate end);

        void endSelected(int state, Coordinate start, Coordinate end);
    }

    private onSelectListener selectListener;
    private boolean active;
    /**
     * The state is never read here; it is passed unchanged to both callbacks.
     */
    private int state;
    private int startPosition;
    private int lastPosition;

    public void setSelectListener(onSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Starts a selection from position, painting cells with state.
     */
    public void setStartSelectPosition(int state, int position) {
        this.state = state;
        this.startPosition = position;
        // lastPosition starts at the pressed cell, so the first onSelected comes only once the
        // finger reaches a different cell.
        this.lastPosition = position;
        this.active = true;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!active)
            return false;
        // The intercepted event is handled here too. Returning true then makes RecyclerView send
        // the rest of the gesture to onTouchEvent.
        onTouchEvent(rv, e);
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!active)
            return;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
                // A move over a gap between cells, or within the same cell, reports nothing, and
                // the rectangle keeps the last cell found.
                if (position != RecyclerView.NO_POSITION && position != lastPosition) {
                    lastPosition = position;
                    if (selectListener != null)
                        selectListener.onSelected(state, rectStart(), rectEnd());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener is disarmed before endSelected runs, so that callback can start a
                // new selection.
                active = false;
                if (selectListener != null)
                    selectListener.endSelected(state, rectStart(), rectEnd());
                break;
        }
    }

    private Coordinate rectStart() {
        // The start and last cells can stand in any corner relation. For example, dragging up and
        // left from the pressed cell still yields the proper top-left here and bottom-right in
        // rectEnd.
        return CoordinateUtils.findLefTop(CoordinateUtils.convertPosition(startPosition), CoordinateUtils.convertPosition(lastPosition));
    }

    private Coordinate rectEnd() {
        return CoordinateUtils.findRightBottom(CoordinateUtils.convertPosition(startPosition), CoordinateUtils.convertPosition(lastPosition));
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
