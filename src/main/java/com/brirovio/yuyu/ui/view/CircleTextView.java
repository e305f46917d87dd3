/*
 * A text view on an oval background filled with the level_circle colour, with its text centred;
 * setTextContent only sets the text.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A short text centred in a circle.
 */
public class CircleTextView extends TextView {

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        // The oval stretches to the view's bounds, so it is a circle only when width equals
        // height.
        circle.getPaint().setColor(getResources().getColor(com.brirovio.yuyu.R.color.level_circle));
        setBackground(circle);
        setGravity(Gravity.CENTER);
    }

    public void setTextContent(String text) {
        setText(text);
    }
}
