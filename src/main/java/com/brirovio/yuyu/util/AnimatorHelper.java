/*
 * Builds property animations with NineOldAndroids ObjectAnimator and AnimatorSet. The scale
 * overloads feed into one another: the four-argument form adds a LinearInterpolator, the
 * five-argument form adds a null listener, and the six-argument form builds and starts the set.
 * The create methods return animators that are not started and have no duration, so they can be
 * combined by playTogether. playTogether gives them one duration, interpolator and listener, then
 * starts them.
 */
package com.brirovio.yuyu.util;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimatorHelper {
    public static void scale(View view, float from, float to, long duration, Interpolator interpolator, AnimatorListenerAdapter
            animatorListenerAdapter) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", from, to);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", from, to);
        AnimatorSet scaleSet = new AnimatorSet();
        // scaleX and scaleY get the same from and to values and run together, so the view scales
        // evenly; from 0.5 to 1 grows it from half size to full size.
        scaleSet.playTogether(scaleX, scaleY);
        // A duration set on an AnimatorSet overrides the duration of each child animator.
        scaleSet.setDuration(duration);
        scaleSet.setInterpolator(interpolator);
        if (animatorListenerAdapter != null) {
            scaleSet.addListener(animatorListenerAdapter);
        }
        scaleSet.start();
    }

    public static void scale(View view, float from, float to, long duration, Interpolator interpolator) {
        scale(view, from, to, duration, interpolator, null);
    }

    public static void scale(View view, float from, float to, long duration) {
        scale(view, from, to, duration, new LinearInterpolator());
    }

    /**
     * The set is returned unstarted and without a duration or interpolator; playTogether supplies
     * these.
     */
    public static Animator createScaleAnimator(View view, float from, float to) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", from, to);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", from, to);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleX, scaleY);
        return scaleSet;
    }

    public static Animator createAlphaAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, "alpha", from, to);
    }

    public static Animator createTranslationXAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, "translationX", from, to);
    }

    public static Animator createTranslationYAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, "translationY", from, to);
    }

    /**
     * The set's duration and interpolator apply to every animator passed in. The set is returned
     * after it is started, so the caller can still cancel it or add listeners to it.
     */
    public static Animator playTogether(long duration, Interpolator interpolator, Animator.AnimatorListener animatorListener, Animator... animators) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(interpolator);
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.start();
        return animatorSet;
    }
}
