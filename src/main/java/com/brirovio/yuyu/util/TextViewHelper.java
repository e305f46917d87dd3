/*
 * Helpers for TextView compound drawables, text colors and highlighting, for setting views visible
 * or gone, and for capping EditText length. show and hide are instance methods that return this so
 * calls chain; they can be reached through a lazily created shared instance or the public
 * constructor. All the other helpers are static.
 */
package com.brirovio.yuyu.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirovio.yuyu.R;

public class TextViewHelper {

    private static TextViewHelper instance;
    private static boolean isNew = false;

    private TextViewHelper(int flag) {
    }

    public TextViewHelper() {
    }

    /**
     * Synchronized, so two threads asking at once get the same instance.
     */
    public synchronized static TextViewHelper getInstance() {
        if (instance == null) {
            instance = new TextViewHelper(1);
        }
        return instance;
    }

    /**
     * Each view passed in is set VISIBLE; a null entry throws.
     */
    public TextViewHelper show(View... views) {
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TextViewHelper hide(View... views) {
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            // GONE also frees the view's layout space, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置顶部图片
     */
    public static void setTopDrawable(TextView tv, int drawableRes) {
        Resources res = tv.getResources();
        // Only the top slot gets a drawable; the others are set to null, so any existing left,
        // right or bottom drawables are removed. The drawable is sized to its intrinsic width and
        // height.
        tv.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(drawableRes), null, null);
    }

    public static void clearDrawables(TextView tv) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public static void setLeftDrawable(TextView tv, int drawableRes) {
        tv.setCompoundDrawablesWithIntrinsicBounds(tv.getResources().getDrawable(drawableRes), null, null, null);
    }

    /**
     * 设置右侧图片
     */
    public static void setTopDrawable(TextView tv, Drawable drawable) {
        // The drawable goes in the right slot, and the other three slots are cleared.
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public static void setRightDrawable(TextView tv, int drawableRes) {
        Resources res = tv.getResources();
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, res.getDrawable(drawableRes), null);
    }

    public static void setRightDrawable(TextView tv, Drawable drawable) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public static void setTextColorRes(TextView tv, int colorRes) {
        // A ColorStateList is used, so a selector resource changes the text color with pressed or
        // selected state.
        tv.setTextColor(tv.getResources().getColorStateList(colorRes));
    }

    public static void setHighlight(TextView textView, boolean isHighlight) {
        if (isHighlight) {
            // true uses the orange selector, and false uses the white one.
            setTextColorRes(textView, R.color.selector_text_orange);
        } else {
            setTextColorRes(textView, R.color.selector_text_white);
        }
    }

    public static void highlight(TextView textView) {
        setHighlight(textView, true);
    }


    /**
     * Length is measured with StringUtil.getCharLength, not String.length. The watcher is returned
     * so the caller can remove it later.
     */
    public static TextWatcher addMaxLengthWatcher(final EditText editText, final int maxLength) {
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.getCharLength(s.toString()) > maxLength) {
                    String limited = StringUtil.truncate(s.toString(), maxLength);
                    // setText fires afterTextChanged again. The check above then sees the cut text
                    // and only changes it again if StringUtil.getCharLength still reports more
                    // than maxLength.
                    editText.setText(limited);
                    // setText moves the caret back to the start, so it is set to the end of the
                    // cut text.
                    editText.setSelection(limited.length());
                }
            }
        };
        editText.addTextChangedListener(watcher);
        return watcher;
    }

}
