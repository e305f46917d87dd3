/*
 * A row of 6 dp dot views using the banner_dot drawable: setDotCount rebuilds the row and selects
 * the first dot, and setSelectedDot marks the dot at a position through its selected state.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.util.DensityUtil;

/**
 * A row of dots, one per banner, the current one marked.
 */
public class HomePageBannerDotLayoutView extends LinearLayout {

    public HomePageBannerDotLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotCount(int count) {
        removeAllViews();
        int size = DensityUtil.dip2px(getContext(), 6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.banner_dot);
            LayoutParams params = new LayoutParams(size, size);
            // Half the dot size on each side puts one dot width between neighbours: 3 + 3 = 6 dp.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // With a count of 0 there are no children and this does nothing.
        setSelectedDot(0);
    }

    public void setSelectedDot(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position out of range leaves every dot unselected.
            getChildAt(i).setSelected(i == position);
        }
    }
}
