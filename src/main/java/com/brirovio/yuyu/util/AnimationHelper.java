/*
 * Loads a view animation from a resource id and passes its start, end and repeat callbacks on to
 * optional listeners. The constructor makes this helper the animation's listener, so each callback
 * arrives here first and reaches a listener only when that listener is non-null. The setters
 * return this, so they can be chained before start(view).
 */
package com.brirovio.yuyu.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class AnimationHelper implements Animation.AnimationListener {

    private Animation animation;
    private StartListener startListener;
    private EndListener endListener;
    private RepeatListener repeatListener;

    public AnimationHelper(Context context, int animId) {
        animation = AnimationUtils.loadAnimation(context, animId);
        // setAnimationListener holds a single listener, so this replaces any listener the loaded
        // animation already had.
        animation.setAnimationListener(this);
    }

    public AnimationHelper setInterpolator(Interpolator interpolator) {
        animation.setInterpolator(interpolator);
        return this;
    }

    public void start(View target) {
        // The same Animation object is passed on each call, so starting it on a second view shares
        // its state and listener with the first.
        target.startAnimation(animation);
    }

    /**
     * With fill-after true, the view keeps the transform of the last frame once the animation
     * ends.
     */
    public AnimationHelper setFillAfter(boolean isFillAfter) {
        animation.setFillAfter(isFillAfter);
        return this;
    }

    public AnimationHelper setEndListener(EndListener endListener) {
        this.endListener = endListener;
        return this;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (startListener != null) {
            startListener.onStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation passed in is the one reported by the framework, which is the loaded
        // animation.
        if (endListener != null) {
            endListener.onEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (repeatListener != null) {
            repeatListener.onRepeat(animation);
        }
    }

    public interface StartListener {
        void onStart(Animation animation);
    }

    public interface EndListener {
        void onEnd(Animation animation);
    }

    public interface RepeatListener {
        void onRepeat(Animation animation);
    }

}
