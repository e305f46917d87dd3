/*
 * Shows pushed broadcast messages as one line of text that fades in, scrolls left once and fades
 * out. The view registers itself on the default EventBus when built and receives two kinds of
 * broadcast event. The `priority` field decides whether a new event may replace the text now
 * playing. `showText` sets the text before `startScrollAnimation` measures it, so that order must
 * be kept. The animation's end listener clears `priority` and hides the view, and detaching from
 * the window unregisters the bus and cancels any running animation.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirovio.yuyu.R;
import com.brirovio.yuyu.entity.LoopBroadcastBean;
import com.brirovio.yuyu.entity.im.msgpush.BroadcastBean;

import de.greenrobot.event.EventBus;

public class RoomHomepageBroadcastView extends FrameLayout implements View.OnClickListener, Animator.AnimatorListener {
    /**
     * Scroll speed in pixels per second; the scroll duration is derived from it, e.g. a 290 px
     * text travels 290 + 30 = 320 px in 2000 ms.
     */
    private final static int SPEED_PER_SECOND = 160;

    private int hostRoomId;
    private YzImageView yzImageView;
    private LinearLayout contentContainer;
    private TextView contentText;
    private LinearLayout backgroundLayout;
    private LinearLayout moveContainer;
    private HorizontalScrollView scrollView;
    private boolean familyOpen;

    AnimatorSet animatorSet;

    private int shadowColor;
    private int shadowDx;
    private int shadowDy;
    private int shadowRadius;
    /**
     * Priority of the message currently playing, or -1 when nothing is playing; it goes back to -1
     * when the animation ends and in `reset`.
     */
    private int priority = -1;


    public RoomHomepageBroadcastView(Context context) {
        super(context);
        initView();
    }

    public RoomHomepageBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        readAttributes(context, attrs);
    }

    /**
     * Reads styleable indices 0 to 3 with -1 as the "not set" marker, so a shadow is applied only
     * when all four values come from XML.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoomHomepageBroadcastView);
        shadowColor = a.getColor(0, -1);
        shadowDx = a.getInt(1, -1);
        shadowDy = a.getInt(2, -1);
        shadowRadius = a.getInt(3, -1);
        a.recycle();

        applyShadow();
    }

    public int getHostRoomId() {
        return hostRoomId;
    }

    public void setHostRoomId(int hostRoomId) {
        this.hostRoomId = hostRoomId;
    }

    /**
     * Accepts a message when idle, or when its priority number is not greater than the playing
     * one's: with 3 playing, a 2 or a 3 replaces it and a 4 is dropped.
     */
    public void onEventMainThread(BroadcastBean broadcastBean) {
        if (broadcastBean != null && (priority == -1 || priority >= broadcastBean.priority)) {
            showText(broadcastBean.getColorfulString(), broadcastBean.priority);
        }
    }

    /**
     * Same acceptance rule as the `BroadcastBean` handler, applied to the looping radio entity.
     */
    public void onEventMainThread(LoopBroadcastBean.RadioEntity radioEntity) {
        if (radioEntity != null && (priority == -1 || priority >= radioEntity.priority)) {
            showText(radioEntity.getColorfulString(), radioEntity.priority);
        }
    }

    /**
     * While `familyOpen` is true the message is discarded, not queued, and the container stays as
     * it was.
     */
    public synchronized void showText(SpannableString spannableString, int priority) {
        if (!familyOpen) {
            contentContainer.setVisibility(VISIBLE);
            contentText.setText(spannableString);
            startScrollAnimation(priority);
        }
    }

    /**
     * The bus is registered before the layout is inflated; the content container starts INVISIBLE
     * and is shown only by the first `showText`.
     */
    private void initView() {
        registerEventBus();
        LayoutInflater.from(getContext()).inflate(R.layout.view_homepage_broadcast_view, this);

        contentText = (TextView) findViewById(R.id.tv_content);
        contentContainer = (LinearLayout) findViewById(R.id.ll_content_container);
        yzImageView = (YzImageView) findViewById(R.id.yz_imageview);

        backgroundLayout = (LinearLayout) findViewById(R.id.ll_background);
        moveContainer = (LinearLayout) findViewById(R.id.ll_move_container);
        contentContainer.setVisibility(INVISIBLE);
        scrollView = (HorizontalScrollView) findViewById(R.id.hscv_container);

    }

    /**
     * Intercepting every touch event keeps the child views, including the scroll view, from
     * receiving touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs fade-in (100 ms), a 1000 ms pause, the scroll, fade-out (1000 ms) and a 10 ms snap back
     * to translation 0, in that order.
     */
    private void startScrollAnimation(int priority) {

        ObjectAnimator backAnimator = ObjectAnimator.ofFloat(moveContainer, "translationX", 0);
        backAnimator.setDuration(10);

        // When a previous sequence exists it is cancelled and the container is pushed back to x =
        // 0, so the new text starts from the left edge.
        if (animatorSet != null) {
            animatorSet.cancel();
            backAnimator.start();
        }

        // Stored only after the old set is cancelled, so the old set's end handling cannot clear
        // the new priority.
        this.priority = priority;
        animatorSet = new AnimatorSet();

        // Width comes from the text's pixel bounds, so it reflects the text set just before by
        // `showText`.
        Rect bounds = new Rect();
        TextPaint contentTextPaint = contentText.getPaint();
        contentTextPaint.getTextBounds(contentText.getText().toString(), 0, contentText.getText().length(), bounds);
        int textWidth = bounds.width();

        // Scrolls 30 px beyond the text width so the last glyph leaves the visible area.
        ObjectAnimator scrollAnimator = ObjectAnimator.ofFloat(moveContainer, "translationX", 0, -textWidth - 30);
        scrollAnimator.setDuration((int) Math.ceil((textWidth + 30) * 1.0f / SPEED_PER_SECOND * 1000));
        scrollAnimator.setStartDelay(1000);
        // A null interpolator makes the animator fall back to linear timing, keeping the speed at
        // `SPEED_PER_SECOND` throughout.
        scrollAnimator.setInterpolator(null);
        ObjectAnimator contentHideAnimator = ObjectAnimator.ofFloat(contentContainer, "alpha", 1f, 0f);

        ObjectAnimator contentDisplayAnimator = ObjectAnimator.ofFloat(contentContainer, "alpha", 0f, 1f);
        contentDisplayAnimator.setDuration(100);
        contentHideAnimator.setDuration(1000);

        // The same back animator ends the sequence so the next message also starts at translation
        // 0.
        animatorSet.playSequentially(contentDisplayAnimator, scrollAnimator, contentHideAnimator, backAnimator);
        animatorSet.addListener(this);

        animatorSet.start();

    }

    /**
     * Needs `contentText`, so it must run after `initView` has inflated the layout.
     */
    private void applyShadow() {
        if (shadowColor != -1 && shadowDx != -1 && shadowDy != -1 && shadowRadius != -1) {
            contentText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        setVisibility(VISIBLE);
    }

    /**
     * Hides the whole view and resets `priority` to -1 so that the next event of any priority is
     * accepted.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        setVisibility(INVISIBLE);
        animation.removeListener(this);
        animatorSet = null;
        priority = -1;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Unregistering first means no event can start a new animation while the current one is being
     * cancelled.
     */
    private void reset() {
        unregisterEventBus();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        priority = -1;
    }

    /**
     * The `isRegistered` check lets this be called repeatedly without registering twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only gates future `showText` calls; an animation already running continues.
     */
    public void setFamilyOpen(boolean familyOpen) {
        this.familyOpen = familyOpen;
    }

}
