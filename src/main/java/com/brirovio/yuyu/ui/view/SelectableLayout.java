/*
 * Makes this layout the click listener of every child present after inflation; a click selects
 * that child, deselects the rest and reports the child with its index.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of choices, its children: a tapped child becomes the one selected and the listener is told.
 */
public class SelectableLayout extends LinearLayout implements View.OnClickListener {

    private OnSelectedListener selectedListener;

    public SelectableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children from inflation get the listener; children added later are not wired.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < getChildCount(); i++) {
            // Exactly one child ends up selected, even when the tapped one was already.
            getChildAt(i).setSelected(getChildAt(i) == v);
        }
        if (selectedListener != null) {
            // The index is the child's position among the children, counting from 0.
            selectedListener.onSelected(v, indexOfChild(v));
        }
    }

    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public interface OnSelectedListener {
        void onSelected(View view, int index);
    }
}
