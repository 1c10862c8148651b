/*
 * Gives every item the same margin on all four sides, converted once from dp to pixels.
 */
package com.mivorio.dev230101.app331778;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces each list item by a distance given in dp.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(Context context, float dp) {
        // The value is dp times the display density, truncated by the cast: 4 dp at density 2.0
        // gives 8 px, and 4.5 dp at density 1.5 gives 6.75, stored as 6.
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // All four sides get the space, so neighbouring items end up twice space apart, while edge
        // items sit space from the list's edge.
        outRect.set(space, space, space, space);
    }
}
