/*
 * A RelativeLayout with only the XML-inflation constructor and no behaviour of its own.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoomHeadGiftView extends RelativeLayout
{
    public RoomHeadGiftView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

}
