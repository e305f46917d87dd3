/*
 * An ImageView that paints, after its image, a red circle of 8 dp radius at its top right corner
 * with the count centred in white. setmRedDotCount stores the count and redraws; counts of 0 or
 * below skip the dot.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.util.DensityUtil;

/**
 * An icon with a count drawn in a red dot at its top right corner; no dot while the count is 0 or
 * less.
 */
public class RedDotImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRedDotCount;

    public RedDotImageView(Context context) {
        super(context);
    }

    public RedDotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmResourceId(int resourceId) {
        setImageResource(resourceId);
    }

    public void setmRedDotCount(int count) {
        mRedDotCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRedDotCount <= 0) {
            return;
        }
        float radius = DensityUtil.dip2px(getContext(), 8);
        // The centre sits one radius in from the right and top edges, so the circle touches both.
        float x = getWidth() - radius;
        paint.setColor(getResources().getColor(R.color.badge_red));
        canvas.drawCircle(x, radius, radius, paint);
        paint.setColor(getResources().getColor(R.color.white));
        // Text size is 1.2 times the radius, about 9.6 dp for the 8 dp radius.
        paint.setTextSize(radius * 1.2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting half their sum from the centre y
        // puts the glyphs' vertical middle on the circle's centre.
        canvas.drawText(String.valueOf(mRedDotCount), x, radius - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
