/*
 * Wraps a header frame and a content frame in one vertical column, which is the ScrollView's only
 * child. While the page is scrolled to the top, a downward drag scales the zoom view up in
 * proportion to the pull and consumes the move. Lifting or cancelling the touch restores scale 1.
 */
package com.brirovio.yuyu.ui.view.zone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scrolling page of a header over a zoom view, then the content; pulling down at the top
 * enlarges the zoom view until released.
 */
public class PullZoomView extends ScrollView {

    private final FrameLayout headerFrame;
    private final FrameLayout contentFrame;
    private View zoomView;
    /**
     * Below 0 when no pull has begun; otherwise it holds the touch y where the page was first at
     * the top.
     */
    private float pullStartY = -1;

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headerFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        column.addView(headerFrame);
        column.addView(contentFrame);
        addView(column);
    }

    public void setHeaderView(View headerView) {
        headerFrame.addView(headerView);
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
        // Index 0 puts the zoom view beneath the header views already in the frame.
        headerFrame.addView(zoomView, 0);
    }

    public void setScrollContentView(View contentView) {
        contentFrame.addView(contentView);
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        headerFrame.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0 && pullStartY < 0) {
                        pullStartY = event.getY();
                    }
                    float pulled = pullStartY < 0 ? 0 : event.getY() - pullStartY;
                    if (pulled > 0) {
                        // With a 400 px header, a 100 px pull gives scale 1.25; Math.max(1, ...)
                        // avoids dividing by zero before layout.
                        float scale = 1 + pulled / Math.max(1, headerFrame.getHeight());
                        zoomView.setScaleX(scale);
                        zoomView.setScaleY(scale);
                        // Consuming the move keeps the ScrollView from scrolling while zooming.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pullStartY = -1;
                    zoomView.setScaleX(1);
                    zoomView.setScaleY(1);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
