/*
 * Shows "Lv." and the level on a background colour chosen by LevelColorHelper from the level and
 * whether it belongs to an anchor.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brirovio.yuyu.helper.LevelColorHelper;

/**
 * A level badge: the level's number on the level's colour.
 */
public class RichBgWithIconView extends TextView {

    public RichBgWithIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(int level, boolean anchor) {
        setText("Lv." + level);
        // The helper's result is used as a colour resource id and resolved here.
        setBackgroundColor(getResources().getColor(LevelColorHelper.getLevelColor(level, anchor)));
    }
}
