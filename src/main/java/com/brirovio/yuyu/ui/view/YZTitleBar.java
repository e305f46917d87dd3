/*
 * A title bar inflated from view_title_bar, with its title and right text read from the titleText
 * and rightText XML attributes. The left view calls the host activity's onBackPressed and the
 * right one calls its titleBarClick(3), so the bar's context must be an Activity for the left tap
 * and a BaseActivity for the right.
 */
package com.brirovio.yuyu.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseActivity;

/**
 * A screen's title bar: back on the left, the title, and a button on the right that reports to
 * the screen's titleBarClick(3).
 */
public class YZTitleBar extends RelativeLayout {

    private final View leftView;
    private final TextView rightView;

    public YZTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        leftView = findViewById(R.id.title_bar_left);
        rightView = (TextView) findViewById(R.id.title_bar_right);
        // An attribute left out of the XML reads as null, which shows as empty text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YZTitleBar);
        ((TextView) findViewById(R.id.title_bar_title)).setText(a.getString(R.styleable.YZTitleBar_titleText));
        rightView.setText(a.getString(R.styleable.YZTitleBar_rightText));
        // The TypedArray is recycled once both strings are read.
        a.recycle();
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getContext()).titleBarClick(3);
            }
        });
    }

    /**
     * Callers can replace the default listeners through these getters.
     */
    public View getLeftView() {
        return leftView;
    }

    public View getRightView() {
        return rightView;
    }
}
