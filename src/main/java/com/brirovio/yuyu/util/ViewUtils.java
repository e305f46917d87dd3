/*
 * Holds three groups of view helpers. The first draws ListView dividers as screen-wide one-line
 * bitmaps whose left indent has its own color. The second shows, hides or toggles the soft
 * keyboard through InputMethodManager. The third builds URLs: relative paths get a shared CDN
 * prefix through commPrefix, and chat image and voice URLs join the server URL with a message id.
 */
package com.brirovio.yuyu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.YzApplication;

public class ViewUtils {
    public static void setListDivider(ListView lv) {
        // Dividers are indented 68 dp by default, and no bottom line is added.
        setListDivider(lv, 68); //默认分割线缩进68
    }

    public static void setListDivider(ListView lv, int leftPaddingDP) {
        setListDivider(lv, leftPaddingDP, false);
    }

    public static void setListDivider(ListView lv, int leftPaddingDP, boolean hasBottomLine) {
        lv.setFooterDividersEnabled(false);
        lv.setHeaderDividersEnabled(false);
        // The divider is as wide as the screen and one pixel high. The indented part is white and
        // the rest uses the line color.
        lv.setDivider(ViewUtils.createDividerDrawable(lv.getContext(), lv.getResources().getColor(R.color.line_color),
                Color.WHITE, ScreenUtil.getScreenWidth(lv.getContext()), 1, leftPaddingDP));
        // The height matches the one-pixel bitmap, so the divider is not stretched.
        lv.setDividerHeight(1);

        if (hasBottomLine) {
            View view = new View(lv.getContext());
            view.setBackgroundColor(lv.getResources().getColor(R.color.line_color));
            // A one-pixel footer view in the line color draws a line under the last row. Its
            // layout params are set after the view is added.
            lv.addFooterView(view);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * 创建列表的分割线
     *
     * @param context       上下文
     * @param color         分割线颜色 int
     * @param shadow        缩进部分的颜色 Integer, null
     * @param screenW       分隔线的宽度 int
     * @param dividerHeight 分隔线粗细 int
     * @param leftPaddingDP 分隔线缩进 int
     * @return 分割线
     */
    public static Drawable createDividerDrawable(Context context, int color, Integer shadow, int screenW, int dividerHeight,
                                                 int leftPaddingDP) {
        // The indent is given in dp and is turned into pixels for this screen's density.
        int start = DensityUtil.dip2px(context, leftPaddingDP);
        Bitmap divider = Bitmap.createBitmap(screenW, dividerHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(divider);
        Paint paint = new Paint();
        if (shadow != null) {
            paint.setColor(shadow);
            // With a null shadow the indent is left unpainted, so it stays transparent in the new
            // bitmap.
            canvas.drawLine(0, 0, start, 0, paint);
        }
        paint.setColor(color);
        canvas.drawLine(start, 0, screenW, 0, paint);
        return new BitmapDrawable(divider);
    }

    /**
     * Hides the keyboard through the window token of the activity's focused view. With no focused
     * view there is no keyboard of the activity's to hide, and false is returned.
     */
    public static boolean hideSoftInput(Activity activity) {
        return activity.getCurrentFocus() != null && hideSoftInput(activity.getCurrentFocus());
    }

    public static boolean hideSoftInput(View view) {
        // The keyboard is hidden through the view's window token. The return value is the boolean
        // that hideSoftInputFromWindow reports.
        return ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showSoftInput(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    public static void toggleSoftInput(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager
                .HIDE_NOT_ALWAYS);
    }

    /**
     * A relative path gets the CDN prefix, and absolute http(s) or empty input comes back
     * unchanged.
     */
    public static String toCommUrl(String url) {
        return commPrefix(url) + url;
    }

    /**
     * Empty input and absolute http(s) URLs get no prefix. A relative path such as "a/b.png" gets
     * the shared host prefix, with a slash between them when the path has none.
     */
    private static String commPrefix(String url) {
        return (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) ? ""
                : url.startsWith("/") ? "http://cdn.example/comm" : "http://cdn.example/comm/";
    }


    public static String toImageUrl(String url) {

        if (!StringUtil.isEmpty(url)) {
            if (url.endsWith("png") || url.endsWith("jpg")) {
                url = commPrefix(url) + url + "_mini";
            } else {
                url = commPrefix(url) + url;
            }
        }

        return url;
    }

    public static String prefixCommUrl(String path) {
        return commPrefix(path) + path;
    }


    /**
     * The thumbnail form is the full image URL with "_mini" added after the message id.
     */
    public static String getMiniChatImageUrl(String messageId) {
        return YzApplication.getServerUrl() + "/msg/img/down/" + messageId + "_mini";
    }

    public static String getChatImageUrl(String messageId) {
        return YzApplication.getServerUrl() + "/msg/img/down/" + messageId;
    }

    public static String getChatVoiceUrl(String messageId) {
        return YzApplication.getServerUrl() + "/msg/voice/down/" + messageId;
    }

}
