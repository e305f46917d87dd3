package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.brirovio.yuyu.R;

/**
 * Stands in a list's place while the list is empty, with its text, or "暂无数据" when the layout
 * gives none.
 */
public class CommonEmptyView extends TextView {

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText().length() == 0) {
            setText(R.string.common_empty);
        }
    }
}
