package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The count before a live begins, shown over the room.
 */
public class LiveCountdownView extends TextView {

    public LiveCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
