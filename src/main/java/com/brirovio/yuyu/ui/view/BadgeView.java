/*
 * A small red oval count badge built in code. setTargetView wraps a target view in a new
 * FrameLayout so the badge overlays it, and setBadgeGravity and setBadgeMargin then place the
 * badge inside that frame; both cast the badge's layout params to FrameLayout.LayoutParams, as set
 * in the constructor. It starts hidden and shows only for a positive count.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.util.DensityUtil;

/**
 * A count shown over a corner of another view; hidden while the count is 0.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(getResources().getColor(R.color.badge_red));
        setBackground(dot);
        setTextColor(getResources().getColor(R.color.white));
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int size = DensityUtil.dip2px(context, 16);
        setMinWidth(size);
        // Height fixed at 16 dp and width wrapping the text but at least 16 dp, so one digit gives
        // a circle and longer counts stretch the oval sideways.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size));
        setVisibility(GONE);
    }

    /**
     * Puts the target and this badge together into a frame, in the target's place.
     */
    public void setTargetView(View target) {
        // The target must already have a parent ViewGroup when this is called.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        FrameLayout frame = new FrameLayout(getContext());
        // The frame takes over the target's own layout params, so it fills exactly the slot the
        // target had.
        frame.setLayoutParams(target.getLayoutParams());
        parent.removeView(target);
        // Inside the frame the target fills the whole area; the badge is added after it so it
        // draws on top.
        target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(target);
        frame.addView(this);
        // Adding at the saved index keeps the siblings in their order.
        parent.addView(frame, index);
    }

    public void setBadgeGravity(int gravity) {
        ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
        requestLayout();
    }

    /**
     * Margins in dp.
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        Context context = getContext();
        ((FrameLayout.LayoutParams) getLayoutParams()).setMargins(DensityUtil.dip2px(context, left),
                DensityUtil.dip2px(context, top), DensityUtil.dip2px(context, right), DensityUtil.dip2px(context, bottom));
        requestLayout();
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // The text is set even when the count hides the badge, so 0 or a negative count leaves it
        // gone.
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
