/*
 * A horizontal row of two text views made in code, the age first and the constellation after it,
 * with the sex icon drawn on the age text through TextViewHelper. Each setter styles one text or
 * both.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovio.yuyu.util.TextViewHelper;

/**
 * A user's age after the icon of the user's sex, and the constellation beside it.
 */
public class SexStarAgeView extends LinearLayout {

    private final TextView ageText;
    private final TextView constellationText;

    public SexStarAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        ageText = new TextView(context);
        constellationText = new TextView(context);
        addView(ageText);
        addView(constellationText);
    }

    public void setAge(String age) {
        ageText.setText(age);
    }

    public void setSexDrawable(int drawable) {
        // The icon goes on the age text itself, so it moves and hides with that text.
        TextViewHelper.setLeftDrawable(ageText, drawable);
    }

    /**
     * The size of both texts, in sp.
     */
    public void setTextSize(float size) {
        // Both use COMPLEX_UNIT_SP, so they scale with the system font size setting.
        ageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        constellationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setAgeTextColor(int color) {
        ageText.setTextColor(color);
    }

    public void setConstellationTextColor(int color) {
        constellationText.setTextColor(color);
    }
}
