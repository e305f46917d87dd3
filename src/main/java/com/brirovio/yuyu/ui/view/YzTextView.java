package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view, as the room layouts name it.
 */
public class YzTextView extends TextView {

    public YzTextView(Context context) {
        super(context);
    }

    public YzTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
