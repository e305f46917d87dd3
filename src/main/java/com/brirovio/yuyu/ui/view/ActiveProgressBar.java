package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.helper.ImageLoaderHelper;
import com.brirovio.yuyu.util.DensityUtil;

/**
 * The energy bar of a room's activity: a rounded bar filled to a percent, with the activity's
 * icon at its start.
 */
public class ActiveProgressBar extends FrameLayout {

    private final YzImageView iconView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    int progress;

    public ActiveProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        iconView = new YzImageView(context);
        int size = DensityUtil.dip2px(context, 20);
        addView(iconView, new LayoutParams(size, size, Gravity.CENTER_VERTICAL));
    }

    /**
     * Loads the icon when one is given (null keeps the one shown) and fills the bar to the percent,
     * 0 to 100.
     */
    public void setProgress(String iconUrl, int percent) {
        if (iconUrl != null) {
            ImageLoaderHelper.displayImage(iconView, iconUrl, -1, true);
        }
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(getResources().getColor(R.color.active_progress_track));
        canvas.drawRoundRect(rect, radius, radius, paint);
        rect.right = getWidth() * progress / 100f;
        paint.setColor(getResources().getColor(R.color.active_progress_fill));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
