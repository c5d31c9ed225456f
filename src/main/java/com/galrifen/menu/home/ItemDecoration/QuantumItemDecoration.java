package com.galrifen.menu.home.ItemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the node cards on Home: a top space before the first card, side margins, and a gap
 * between cards.
 */
public class QuantumItemDecoration extends RecyclerView.ItemDecoration {
    private final int topPadding;
    private final int marginPadding;
    private final int betweenPadding;

    public QuantumItemDecoration(int topPadding, int marginPadding, int betweenPadding) {
        this.topPadding = topPadding;
        this.marginPadding = marginPadding;
        this.betweenPadding = betweenPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(marginPadding, position == 0 ? topPadding : betweenPadding, marginPadding, 0);
    }
}
