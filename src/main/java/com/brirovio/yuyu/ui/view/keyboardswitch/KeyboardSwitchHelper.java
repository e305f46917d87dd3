package com.brirovio.yuyu.ui.view.keyboardswitch;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.brirovio.yuyu.entity.eventbus.KeyboardEvent;
import com.brirovio.yuyu.util.ViewUtils;

import de.greenrobot.event.EventBus;

/**
 * Shows and hides the soft keyboard, and tells when it came or went.
 */
public class KeyboardSwitchHelper {

    public static void showKeyboard(EditText editText) {
        editText.requestFocus();
        ViewUtils.showSoftInput(editText);
    }

    public static void hideKeyboard(EditText editText) {
        ViewUtils.hideSoftInput(editText);
    }

    /**
     * Posts a KeyboardEvent each time the keyboard comes or goes over the root: it is taken to be up
     * while it covers more than a quarter of the root's height.
     */
    public static void watchKeyboard(final View root) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean showing;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                boolean up = root.getHeight() - visible.height() > root.getHeight() / 4;
                if (up != showing) {
                    showing = up;
                    EventBus.getDefault().post(new KeyboardEvent(up));
                }
            }
        });
    }
}
