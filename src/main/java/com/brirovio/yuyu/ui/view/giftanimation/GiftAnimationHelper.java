package com.brirovio.yuyu.ui.view.giftanimation;

import android.app.Activity;

import com.brirovio.yuyu.ui.view.giftanimation.giftpopup.GiftPopupParams;
import com.brirovio.yuyu.ui.view.giftanimation.giftpopup.GiftPopupView;

import java.util.LinkedList;

/**
 * Shows the gifts given in a room in turn: once started, each added gift waits for the first of
 * the popups that is free, while the activity lives.
 */
public class GiftAnimationHelper {

    private Activity activity;
    private final GiftPopupView[] popupViews;
    private final LinkedList<GiftPopupParams> waiting = new LinkedList<>();
    private String ownerId;
    private boolean started;

    public GiftAnimationHelper(Activity activity, GiftPopupView[] popupViews) {
        this.activity = activity;
        this.popupViews = popupViews;
    }

    public void start() {
        started = true;
        showNext();
    }

    public void addGift(GiftPopupParams params) {
        waiting.add(params);
        showNext();
    }

    /**
     * The room's anchor: a gift to this uid names the anchor as its receiver.
     */
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public boolean isAnimating() {
        if (!waiting.isEmpty()) {
            return true;
        }
        for (GiftPopupView popupView : popupViews) {
            if (popupView.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the waiting gifts and takes the shown ones away.
     */
    public void clear() {
        waiting.clear();
        for (GiftPopupView popupView : popupViews) {
            popupView.hide();
        }
    }

    /**
     * Clears, and shows no gift after.
     */
    public void release() {
        clear();
        started = false;
        activity = null;
    }

    private void showNext() {
        if (!started || activity == null || activity.isFinishing()) {
            return;
        }
        for (GiftPopupView popupView : popupViews) {
            if (!waiting.isEmpty() && !popupView.isShowing()) {
                popupView.show(waiting.poll(), ownerId, new Runnable() {
                    @Override
                    public void run() {
                        showNext();
                    }
                });
            }
        }
    }
}
