package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The room's message box, as the input bar's layout names it.
 */
public class FunctionalEditText extends EditText {

    public FunctionalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
