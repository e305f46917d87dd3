/*
 * Holds per-screen state for a room's side panels: it fetches the recommended anchor and the
 * family member list, and tracks whether the anchor is live, whether members have loaded, and
 * whether the panel animation last opened or closed. Each call to create() returns a fresh
 * instance, and reset() clears all three flags for reuse.
 */
package com.brirovio.yuyu.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.entity.im.room.EnterRoomResult;
import com.brirovio.yuyu.entity.room.RoomFamilyMemberEntity;
import com.brirovio.yuyu.entity.room.RoomRecommendAnchorEntity;
import com.brirovio.yuyu.ui.adapter.FamilyMemberAdapter;
import com.brirovio.yuyu.ui.view.FamilyMemberView;
import com.brirovio.yuyu.util.ListUtil;
import com.brirovio.yuyu.util.Logger;

public class RoomPanelHelper {
    /**
     * Flips on each animation end; true means the last finished animation opened the panel.
     */
    private boolean animationToggled;
    private boolean anchorLive;
    private boolean familyMemberLoaded;

    public static RoomPanelHelper create() {
        return new RoomPanelHelper();
    }

    /**
     * The view is hidden first and shown only for a code 1 reply with a user whose live value is
     * 1. setUserInfo runs even when that user is not live. A failure keeps the view hidden and
     * anchorLive false.
     */
    public void showRecommendedAnchor(final FamilyMemberView view, final EnterRoomResult enterRoomResult) {
        view.setVisibility(View.INVISIBLE);
        anchorLive = false;

        ActiveApi.getRoomRecommendAnchor(enterRoomResult.roomId, new HttpCallback<RoomRecommendAnchorEntity>() {

            @Override
            public void onSuccess(RoomRecommendAnchorEntity result) {
                if (result.getCode() == 1 && result.user != null) {
                    view.setUserInfo(result.user, true, enterRoomResult);
                    if (result.user.live == 1) {
                        view.setVisibility(View.VISIBLE);
                        anchorLive = true;
                    } else {
                        anchorLive = false;
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * A null room result does nothing. When showView is false, visibility is never touched, but
     * the adapter is still filled. familyMemberLoaded becomes true only for a code 1 reply with a
     * non-empty list, and only reset() sets it back to false.
     */
    public void loadFamilyMembers(final boolean showView, final View view, final FamilyMemberAdapter adapter,
      final RecyclerView recyclerView, final EnterRoomResult enterRoomResult) {
        if (enterRoomResult == null) {
            return;
        }
        if (showView) {
            view.setVisibility(View.INVISIBLE);
        }
        ActiveApi.getRoomFamilyMembers(enterRoomResult.roomId, new HttpCallback<RoomFamilyMemberEntity>() {

            @Override
            public void onSuccess(RoomFamilyMemberEntity result) {
                if (result.getCode() == 1 && ListUtil.isNotEmpty(result.list)) {
                    familyMemberLoaded = true;
                    if (showView) {
                        view.setVisibility(View.VISIBLE);
                    }
                    adapter.setData(result.list, enterRoomResult);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Each animation end toggles animationToggled: starting from false, the first end sets true
     * and calls onOpened, and the next sets false and calls onClosed. The state is shared by every
     * listener created by this helper.
     */
    public Animator.AnimatorListener createAnimatorListener(final AnimationCallback callback) {
        return new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationToggled) {
                    animationToggled = false;
                    if (callback != null) {
                        callback.onClosed();
                    }
                    Logger.debug("动画播放结束" + animationToggled);
                } else {
                    animationToggled = true;
                    if (callback != null) {
                        callback.onOpened();
                    }
                    Logger.debug("动画播放结束" + animationToggled);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        };
    }

    /**
     * Compares screen coordinates with edges included: for a 50 x 40 view at (100, 200), point
     * (150, 240) is inside and (151, 240) is outside. Uses measured sizes, so the view must
     * already be measured.
     */
    public boolean isPointInView(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        int right = viewX + view.getMeasuredWidth();
        int bottom = viewY + view.getMeasuredHeight();
        if ((y < viewY || y > bottom) || (x < viewX || x > right)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isAnchorLive() {
        return anchorLive;
    }

    public boolean isAnimationToggled() {
        return animationToggled;
    }

    public boolean isFamilyMemberLoaded() {
        return familyMemberLoaded;
    }

    public void setAnchorLive(boolean anchorLive) {
        this.anchorLive = anchorLive;
    }

    /**
     * Only a non-null animator that is running is cancelled.
     */
    public void cancelAnimator(ObjectAnimator animator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void reset() {
        anchorLive = false;
        animationToggled = false;
        familyMemberLoaded = false;
    }

    /**
     * Receives the start of each animation and whether its end opened or closed the panel.
     */
    public interface AnimationCallback {

        void onAnimationStart();

        void onOpened();

        void onClosed();
    }
}
