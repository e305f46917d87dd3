/*
 * Draws a line one pixel above the bottom edge, broken by an upward triangle outline whose tip is
 * at the arrow's x. setArrowPos moves the tip and redraws; the triangle's base is as wide as twice
 * the view's height.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.brirovio.yuyu.R;

/**
 * A line along the bottom edge with an arrow pointing up from it at a given x.
 */
public class ArrowLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    /**
     * Starts at 0, so until it is set the arrow sits at the left edge with half its base outside
     * the view.
     */
    private int arrowPos;

    public ArrowLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.line_color));
        paint.setStrokeWidth(2);
    }

    /**
     * The arrow's x, in this view's coordinates.
     */
    public void setArrowPos(int x) {
        arrowPos = x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bottom = getHeight() - 1;
        // The base reaches this far on each side of the tip, so for a 10 px high view it runs from
        // arrowPos-10 to arrowPos+10.
        int half = getHeight();
        // The two segments stop where the triangle's base begins, so the arrow's sloping sides
        // fill the gap in the line.
        canvas.drawLine(0, bottom, arrowPos - half, bottom, paint);
        canvas.drawLine(arrowPos + half, bottom, getWidth(), bottom, paint);
        arrow.reset();
        arrow.moveTo(arrowPos - half, bottom);
        arrow.lineTo(arrowPos, 0);
        arrow.lineTo(arrowPos + half, bottom);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(arrow, paint);
    }
}
