/*
 * Mic view variant that only supplies a different layout through `getLayout` and calls `initView`
 * after the superclass constructor.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brirovio.yuyu.R;

public class RoomLeftMicView extends RoomMicView {
    public RoomLeftMicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomLeftMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected int getLayout(){
        return R.layout.view_room_left_mic;
    }
}
