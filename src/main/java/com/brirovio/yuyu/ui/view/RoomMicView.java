package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * A mic seat of the room; each side's seat gives its layout through getLayout and calls initView
 * once its own constructor has run.
 */
public abstract class RoomMicView extends RelativeLayout {

    public RoomMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract int getLayout();

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(getLayout(), this);
    }
}
