package com.brirovio.yuyu.ui.view.giftanimation.giftpopup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.helper.AvatarLoader;
import com.brirovio.yuyu.helper.ImageLoaderHelper;
import com.brirovio.yuyu.helper.LevelColorHelper;
import com.brirovio.yuyu.ui.view.YzImageView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Shows one gift at a time: the giver's avatar and nickname in the colour of the giver's level, a
 * tag for a new user, the receiver and the gift with its number. It slides in, stays three seconds
 * and fades out.
 */
public class GiftPopupView extends LinearLayout {
    static final int SHOW_MILLIS = 3000;
    static final int SLIDE_MILLIS = 300;

    private final YzImageView avatarView;
    private final TextView nicknameView;
    private final TextView newTagView;
    private final TextView descView;
    private final YzImageView giftView;
    private final TextView numView;
    private AnimatorSet animator;

    public GiftPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_gift_popup, this);
        setBackgroundResource(R.drawable.bg_gift_popup);
        avatarView = (YzImageView) findViewById(R.id.gift_popup_avatar);
        nicknameView = (TextView) findViewById(R.id.gift_popup_nickname);
        newTagView = (TextView) findViewById(R.id.gift_popup_new);
        descView = (TextView) findViewById(R.id.gift_popup_desc);
        giftView = (YzImageView) findViewById(R.id.gift_popup_gift);
        numView = (TextView) findViewById(R.id.gift_popup_num);
        setVisibility(INVISIBLE);
    }

    public boolean isShowing() {
        return animator != null;
    }

    /**
     * Shows the gift; a gift to the owner names the anchor as its receiver. onEnd runs once the
     * popup has gone by itself.
     */
    public void show(GiftPopupParams params, String ownerId, final Runnable onEnd) {
        AvatarLoader.load(params.fromFace, avatarView, avatarView.getLayoutParams().width,
                avatarView.getLayoutParams().height);
        nicknameView.setText(params.fromNickname);
        nicknameView.setTextColor(getResources().getColor(LevelColorHelper.getLevelColor(params.fromLevel, false)));
        newTagView.setVisibility(params.fromNew ? VISIBLE : GONE);
        String receiver = params.toUid != null && params.toUid.equals(ownerId)
                ? getResources().getString(R.string.gift_popup_owner) : params.toNickname;
        descView.setText(getResources().getString(R.string.gift_popup_desc, receiver, params.giftName));
        ImageLoaderHelper.displayImage(giftView, params.giftResource, -1, true);
        numView.setText("x" + params.giftNum);
        setVisibility(VISIBLE);

        ObjectAnimator slideIn = ObjectAnimator.ofFloat(this, "translationX", -getWidth(), 0);
        slideIn.setDuration(SLIDE_MILLIS);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fadeOut.setDuration(SLIDE_MILLIS);
        fadeOut.setStartDelay(SHOW_MILLIS);
        animator = new AnimatorSet();
        animator.playSequentially(slideIn, fadeOut);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hide();
                onEnd.run();
            }
        });
        animator.start();
    }

    /**
     * Takes the gift away at once, without telling the show's listener.
     */
    public void hide() {
        if (animator != null) {
            AnimatorSet running = animator;
            animator = null;
            running.removeAllListeners();
            running.cancel();
        }
        setVisibility(INVISIBLE);
        setAlpha(1f);
    }
}
