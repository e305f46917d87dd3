/*
 * FamilyItemDecoration adds a 6dp gap, converted to pixels once when it is built, below every
 * item, the last one included.
 */
package com.brirovio.yuyu.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirovio.yuyu.util.DensityUtil;

/**
 * A gap under each family member.
 */
public class FamilyItemDecoration extends RecyclerView.ItemDecoration {

    private final int gap;

    public FamilyItemDecoration(Context context) {
        gap = DensityUtil.dip2px(context, 6);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge is offset, so the items sit flush at the sides.
        outRect.set(0, 0, 0, gap);
    }
}
