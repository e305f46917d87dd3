/*
 * Animates heart images inside this layout. Each heart is a new child that travels a cubic Bezier
 * curve from just above the start point to a random spot on the top edge over three seconds,
 * fading out, and is removed when its animator ends. init must run before hearts are added, since
 * heartSize stays 0 until then. release cancels every running animator and clears the children.
 */
package com.brirovio.yuyu.ui.view.bezierview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirovio.yuyu.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Hearts rising from the start point along curves to the top, fading as they go.
 */
public class BezierView extends FrameLayout {

    private final Random random = new Random();
    private final List<ValueAnimator> rising = new ArrayList<>();
    /**
     * Copied from the caller's array, so later changes to that array do not move the start.
     */
    private final int[] startPos = new int[2];
    private Context heartContext;
    private int heartSize;

    public BezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        heartContext = context;
    }

    public void setStartPos(int[] start) {
        startPos[0] = start[0];
        startPos[1] = start[1];
    }

    /**
     * Takes the hearts' size; called once the start point is known.
     */
    public void init() {
        heartSize = getResources().getDimensionPixelSize(R.dimen.heart_size);
    }

    public void updateContext(Context context) {
        heartContext = context;
    }

    public void addHeart(int count) {
        for (int i = 0; i < count; i++) {
            rise();
        }
    }

    private void rise() {
        final ImageView heart = new ImageView(heartContext);
        heart.setImageResource(R.drawable.live_heart);
        addView(heart, new LayoutParams(heartSize, heartSize));
        // The heart is centred on the start point's x, with its bottom edge on the start point's
        // y.
        final PointF start = new PointF(startPos[0] - heartSize / 2f, startPos[1] - heartSize);
        // Math.max(1, ...) keeps the nextInt bound positive before the layout has a width.
        final PointF end = new PointF(random.nextInt(Math.max(1, getWidth() - heartSize)), 0);
        // Control points lie at two thirds and one third of the start height, at random x, so each
        // heart sways differently.
        final PointF c1 = new PointF(random.nextInt(Math.max(1, getWidth())), start.y * 2 / 3);
        final PointF c2 = new PointF(random.nextInt(Math.max(1, getWidth())), start.y / 3);
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                // At t = 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125; for any t they
                // sum to 1.
                heart.setX(u * u * u * start.x + 3 * u * u * t * c1.x + 3 * u * t * t * c2.x + t * t * t * end.x);
                heart.setY(u * u * u * start.y + 3 * u * u * t * c1.y + 3 * u * t * t * c2.y + t * t * t * end.y);
                heart.setAlpha(u);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
                rising.remove(animator);
            }
        });
        rising.add(animator);
        animator.start();
    }

    public void release() {
        // Iterates a copy because cancelling ends each animator, and its end listener removes it
        // from rising.
        for (ValueAnimator animator : new ArrayList<>(rising)) {
            animator.cancel();
        }
        rising.clear();
        removeAllViews();
    }
}
