/*
 * Stand-in for the SlidingMenu library, which no registry serves: a layout of a behind menu (its
 * first child) under a content (its second child) that slides aside to show the menu. It has only
 * the members the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public interface OnOpenedListener {
        void onOpened();
    }

    private int behindWidth;
    private boolean menuShowing;
    private OnOpenedListener onOpenedListener;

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
