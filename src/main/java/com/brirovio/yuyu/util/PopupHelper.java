package com.brirovio.yuyu.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popups of a view: created once, shown over an anchor.
 */
public class PopupHelper {

    /**
     * A popup of the content's own size, closed by a touch outside it; focusable to take the
     * keyboard.
     */
    public static PopupWindow createPopup(Context context, boolean focusable, View content,
                                          PopupWindow.OnDismissListener onDismiss) {
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(onDismiss);
        return popup;
    }

    /**
     * Shows the popup just above the anchor, centred on it.
     */
    public static void showAbove(View anchor, PopupWindow popup) {
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popup.showAsDropDown(anchor, (anchor.getWidth() - content.getMeasuredWidth()) / 2,
                -anchor.getHeight() - content.getMeasuredHeight());
    }
}
