/*
 * Stand-in for the SlidingMenu library, which no registry serves: a layout of a behind menu (its
 * first child) under a content (its second child) that slides aside to show the menu: a drag to the
 * right that starts within 48dp of the content's left edge shows the menu (one that starts further in
 * goes to the view under the finger), one to the left shows the content again. It has only the
 * members the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public interface OnOpenedListener {
        void onOpened();
    }

    /** How far from the content's left edge a drag that opens the menu may start. */
    private static final int MARGIN_DP = 48;

    private int behindWidth;
    private boolean menuShowing;
    private OnOpenedListener onOpenedListener;
    private float downX;
    private float downY;
    private boolean downAtEdge;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View menu() {
        return getChildAt(0);
    }

    private View content() {
        return getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragged(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragged(event);
        return true;
    }

    /**
     * A horizontal move past the touch slop from where the touch went down: to the right, from a
     * touch that went down at the content's left edge, it shows the menu, to the left, while the
     * menu shows, the content.
     */
    private boolean dragged(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downAtEdge = downX - content().getLeft() <= MARGIN_DP * getResources().getDisplayMetrics().density;
            return false;
        }
        float dx = event.getX() - downX;
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || Math.abs(dx) <= Math.abs(event.getY() - downY)
                || Math.abs(dx) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return false;
        }
        if (dx > 0 && !menuShowing && downAtEdge) {
            showMenu();
        } else if (dx < 0 && menuShowing) {
            showContent();
        } else {
            return false;
        }
        return true;
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        menu().getLayoutParams().width = width;
        menu().requestLayout();
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /**
     * Slides the content right by the menu's width, and tells the listener.
     */
    public void showMenu() {
        menuShowing = true;
        content().setTranslationX(behindWidth);
        if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    public void showContent() {
        menuShowing = false;
        content().setTranslationX(0);
    }
}
