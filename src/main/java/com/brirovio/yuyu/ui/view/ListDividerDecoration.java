/*
 * A RecyclerView decoration that reserves dividerHeight pixels after every item in getItemOffsets
 * and paints a rectangle of the set colour into that space in onDraw. Both methods use the same
 * orientation test and height, so the painted bar lines up with the reserved gap.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of a colour and height after each item of a list, below it in a vertical list
 * (orientation 1) and to its right in a horizontal one (0).
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Paint paint = new Paint();
    /**
     * In pixels, default 1; read at each layout and each draw.
     */
    private int dividerHeight = 1;

    public ListDividerDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setDividerColor(int color) {
        // Until this is called the Paint keeps its default colour, black.
        paint.setColor(color);
    }

    public void setDividerHeight(int height) {
        dividerHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL (1) is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Drawn for each attached child just under its bottom edge across its width,
                // inside the gap reserved above; the last item gets one too.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerHeight, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerHeight, child.getBottom(), paint);
            }
        }
    }
}
