/*
 * A frame that flies each added message as a white text view across itself in 5 s, from its right
 * edge to past its left, at a random top margin in its upper half. The running animators are
 * tracked so clear can cancel them and drop every line.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.entity.im.room.msg.TextRoomMessage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Texts flying across the room from right to left, each on a random line, gone at the far side.
 */
public class YzBarrageView extends FrameLayout {

    private final Random random = new Random();
    /**
     * Animators still running; each removes itself when it ends.
     */
    private final List<Animator> flights = new ArrayList<>();

    public YzBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMessage(TextRoomMessage message) {
        final TextView line = new TextView(getContext());
        line.setText(message.toString());
        line.setTextColor(getResources().getColor(R.color.white));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Before layout, or at under 2 px high, the bound would be 0, so max(1, ...) keeps
        // nextInt's bound positive and the line sits at the top.
        params.topMargin = random.nextInt(Math.max(1, getHeight() / 2));
        addView(line, params);
        // In a 1000 px wide view the line's translation runs from 1000 to -1000, so it starts past
        // the right edge and ends past the left one for lines up to 1000 px wide.
        final ObjectAnimator flight = ObjectAnimator.ofFloat(line, "translationX", getWidth(), -getWidth());
        flight.setDuration(5000);
        flight.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(line);
                // onAnimationEnd also runs after a cancel, so the line and its animator are
                // removed either way.
                flights.remove(flight);
            }
        });
        flights.add(flight);
        flight.start();
    }

    public void clear() {
        // Iterates over a copy because each cancel ends the animation, whose listener removes it
        // from flights.
        for (Animator flight : new ArrayList<>(flights)) {
            flight.cancel();
        }
        flights.clear();
        removeAllViews();
    }
}
