/*
 * Draws a one-pixel grid around the cells of a RecyclerView. getItemOffsets leaves a one-pixel
 * strip on each cell's right and bottom, and onDraw fills those strips in the list-line colour.
 */
package com.galrifen.menu.home.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.normerel.mobile.meshsystem.R;

/**
 * One-pixel grid lines between the cells of the weekly schedule.
 */
public class ParentalScheduleDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public ParentalScheduleDecoration(Context context) {
        paint.setColor(context.getResources().getColor(R.color.listlineColor));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved only on the right and bottom. Each cell's left and top edges take the
        // line of the cell before it, so the first column and the first row get no line on those
        // sides.
        outRect.set(0, 0, 1, 1);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Both rectangles reach one pixel past the cell's right and bottom. This fills the
            // corner pixel where a vertical line meets a horizontal one.
            canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom() + 1, paint);
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight() + 1, child.getBottom() + 1, paint);
        }
    }
}
