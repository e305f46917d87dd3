/*
 * Red-packet dialog that switches between four panels: can open, cannot open, opened result, and
 * receiver details. Each switch goes through `setHongbaoViewMode`, which hides every panel with a
 * zoom-out fade and then shows one with a fade-in and a bounce. A view's tag holds its pending
 * hide animator, so a show that follows can stop that hide from making the view GONE. Tapping the
 * packet image opens the packet in can-open mode and otherwise loads the detail list, sending the
 * room and packet ids from `setHongbaoIds`. Server replies then pick the next mode.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirovio.yuyu.R;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.util.DensityUtil;
import com.brirovio.yuyu.util.ToastUtil;
import com.brirovio.yuyu.util.UserSession;
import com.brirovio.yuyu.entity.netbean.GetActiveHongbaoResp;
import com.brirovio.yuyu.entity.netbean.RoomHongbaoDetailResp;
import com.brirovio.yuyu.ui.adapter.HongbaoDetailAdapter;

import java.util.List;

public class RoomHongbaoView extends FrameLayout implements View.OnClickListener {
    private ImageView canOpenIcon;
    private RelativeLayout canOpenLayout;
    private RelativeLayout cantOpenLayout;
    private RelativeLayout detailLayout;
    private ImageView cantOpenIcon;
    private ImageView resultIcon;
    private TextView openMsgText;
    private RelativeLayout resultLayout;
    private TextView resultCountText;
    private RecyclerView recyclerView;
    private CommonEmptyView emptyView;

    /**
     * Sent with both API calls; they stay 0 until `setHongbaoIds` is called.
     */
    private int hongbaoId;
    private int roomId;
    private HongbaoDetailAdapter adapter;
    private TextView detailMsgText;

    /**
     * Modes 4 and 5 share `cantOpenLayout` and differ only in the image placed in `cantOpenIcon`.
     */
    private final int modeCanOpen = 1;
    private final int modeResult = 2;
    private final int modeDetail = 3;
    private final int modeReceived = 4;
    private final int modeNoPermission = 5;
    /**
     * Current mode; `onClick` reads it to choose between opening the packet and loading details.
     */
    private int mode;
    private OnClickListener closeListener;
    private ImageView closeCanOpenIcon;
    private ImageView closeCantOpenIcon;
    private ImageView closeResultIcon;
    private ImageView closeDetailIcon;

    public RoomHongbaoView(Context context) {
        super(context);
        initView();
    }

    public RoomHongbaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * All three packet images and all four close icons report to this view's `onClick`.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_roomhongbaoview, this);
        canOpenIcon = (ImageView) findViewById(R.id.iv_hongbao_can_op);
        canOpenIcon.setOnClickListener(this);
        cantOpenIcon = (ImageView) findViewById(R.id.iv_hongbao_cant_op);
        cantOpenIcon.setOnClickListener(this);
        resultIcon = (ImageView) findViewById(R.id.iv_hongbao_result);
        resultIcon.setOnClickListener(this);

        closeCanOpenIcon = (ImageView) findViewById(R.id.iv_close_can_op);
        closeCanOpenIcon.setOnClickListener(this);
        closeCantOpenIcon = (ImageView) findViewById(R.id.iv_close_cant_op);
        closeCantOpenIcon.setOnClickListener(this);
        closeResultIcon = (ImageView) findViewById(R.id.iv_close_result);
        closeResultIcon.setOnClickListener(this);
        closeDetailIcon = (ImageView) findViewById(R.id.iv_close_detail);
        closeDetailIcon.setOnClickListener(this);

        resultLayout = (RelativeLayout) findViewById(R.id.rl_result);
        canOpenLayout = (RelativeLayout) findViewById(R.id.rl_can_op);
        cantOpenLayout = (RelativeLayout) findViewById(R.id.rl_cant_op);
        detailLayout = (RelativeLayout) findViewById(R.id.rl_detail);

        openMsgText = (TextView) findViewById(R.id.tv_hongbao_open_msg);
        detailMsgText = (TextView) findViewById(R.id.tv_detail_msg);
        resultCountText = (TextView) findViewById(R.id.tv_hongbao_result_count);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A transparent 10 dp divider works as spacing between detail rows.
        ListDividerDecoration decoration = new ListDividerDecoration(getContext(), LinearLayoutManager.VERTICAL);
        decoration.setDividerColor(Color.TRANSPARENT);
        decoration.setDividerHeight(DensityUtil.dip2px(getContext(), 10f));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HongbaoDetailAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The empty view shows for a null or empty list, and the list is handed to the adapter in both
     * cases.
     */
    public void showDetail(List<RoomHongbaoDetailResp.GetterUser> list, String detailMsg) {
        setHongbaoViewMode(modeDetail);
        detailMsgText.setText(detailMsg);
        if (list == null || list.isEmpty()) {
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
        }
        adapter.setData(list);
    }

    /**
     * The count string is displayed as given; the open callback passes the amount with a unit
     * suffix.
     */
    public void setViewToHongbaoResult(String count) {
        setHongbaoViewMode(modeResult);
        resultCountText.setText(count);
    }

    public void showNoPermission() {
        setHongbaoViewMode(modeNoPermission);
    }

    public void showReceived() {
        setHongbaoViewMode(modeReceived);
    }

    public void setViewToHongbaoCanOpen(String msg) {
        setHongbaoViewMode(modeCanOpen);
        openMsgText.setText(msg);
    }

    /**
     * Must be called before a tap, because both API calls send these ids.
     */
    public void setHongbaoIds(int roomId, int hongbaoId) {
        this.roomId = roomId;
        this.hongbaoId = hongbaoId;
    }

    /**
     * Every panel is hidden first; panels already GONE are skipped by `setViewVisibility`, and an
     * unknown mode leaves all four hidden.
     */
    private void setHongbaoViewMode(int mode) {
        this.mode = mode;
        setViewVisibility(GONE, canOpenLayout);
        setViewVisibility(GONE, cantOpenLayout);
        setViewVisibility(GONE, resultLayout);
        setViewVisibility(GONE, detailLayout);

        // Going from received to no-permission hides `cantOpenLayout` and then shows it again; the
        // show clears the pending hide, so the panel stays visible with the new image.
        switch (mode) {
            case modeReceived:
                cantOpenIcon.setImageResource(R.mipmap.icon_hongbao_be_received);
                setViewVisibility(VISIBLE, cantOpenLayout);
                break;
            case modeCanOpen:
                setViewVisibility(View.VISIBLE, canOpenLayout);
                break;
            case modeResult:
                setViewVisibility(View.VISIBLE, resultLayout);
                break;
            case modeDetail:
                setViewVisibility(View.VISIBLE, detailLayout);
                break;
            case modeNoPermission:
                cantOpenIcon.setImageResource(R.mipmap.icon_hongbao_not_permisstion_to_open);
                setViewVisibility(View.VISIBLE, cantOpenLayout);
                break;
        }
    }

    /**
     * Does nothing if the view already has the target visibility. The check reads the current
     * value, and a hide sets GONE only when its animation ends, so a show still runs while a hide
     * is under way (the view's tag is that hide) and keeps it from setting GONE.
     */
    private void setViewVisibility(int visibility, View view) {
        // Because `&&` binds tighter than `||`, this reads: the visibility differs, or a show is
        // requested while a hide animator is still stored in the tag.
        if (view.getVisibility() != visibility || visibility != GONE && view.getTag() != null) {
            if (visibility == GONE) {
                hideWithAnimation(view, visibility);
            } else {
                showWithAnimation(view, visibility);
            }
        }
    }

    /**
     * Scales the view to 3x and fades it to alpha 0 over 200 ms, and sets the final visibility
     * only when that ends.
     */
    private void hideWithAnimation(View view, int visibility) {
        AnimatorSet alphaAnimator = createScaleAlphaAnimator(view, 1f, 3f, 1f, 3f, 1f, 0, 200);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The tag check makes only the most recent hide apply; a later show or hide
                // replaces or clears the tag, so this one does nothing.
                if (view.getTag() == animation) {
                    view.setTag(null);
                    view.setVisibility(visibility);
                }
            }
        });
        view.setTag(alphaAnimator);
        alphaAnimator.start();
    }

    /**
     * Fades from 0.25 to 1 while scaling to 1.2 over 400 ms, then bounces back to scale 1 over 600
     * ms.
     */
    private void showWithAnimation(View view, int visibility) {
        AnimatorSet alphaAnimator = createScaleAlphaAnimator(view, 1f, 1.2f, 1f, 1.2f, 0.25f, 1, 400);
        AnimatorSet scaleAnimator = createBounceAnimator(view, 1.2f, 1f, 1.2f, 1f, 600);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(alphaAnimator, scaleAnimator);
        set.start();
        // Clearing the tag before setting visibility stops any running hide from turning the view
        // GONE when it ends.
        view.setTag(null);
        view.setVisibility(visibility);
    }

    /**
     * All three property animators run together and share the one duration set on the set.
     */
    private AnimatorSet createScaleAlphaAnimator(View view, float startScaleX, float endScaleX,
                                                 float startScaleY, float endScaleY,
                                                 float fromAlpha, float toAlpha,
                                                 int duration) {

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", startScaleX, endScaleX);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", startScaleY, endScaleY);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        set.setDuration(duration);
        return set;
    }

    /**
     * The bounce interpolator is set on the set, so both scale axes bounce in step.
     */
    private AnimatorSet createBounceAnimator(View view, float startScaleX, float endScaleX,
                                             float startScaleY, float endScaleY,
                                             int duration) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", startScaleX, endScaleX);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", startScaleY, endScaleY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new BounceInterpolator());
        return animatorSet;
    }

    public void setOnCloseListener(OnClickListener listener) {
        this.closeListener = listener;
    }

    /**
     * The three packet images share one branch, so the behaviour depends on `mode`, not on which
     * image was tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hongbao_can_op:
            case R.id.iv_hongbao_cant_op:
            case R.id.iv_hongbao_result:
                // Only the can-open mode tries to open the packet; in any other mode a tap loads
                // the receiver list instead.
                if (mode == modeCanOpen) {
                    ActiveApi.openHongbao(new HttpCallback<GetActiveHongbaoResp>() {
                        @Override
                        public void onSuccess(GetActiveHongbaoResp getActiveHongbaoResp) {
                            // Code 1 shows the amount and copies the returned diamond balance into
                            // the cached user info, then saves it. Codes -20004, -20005 and -20015
                            // show the received image, and -20047 shows the no-permission image.
                            switch (getActiveHongbaoResp.code) {
                                case 1:
                                    setViewToHongbaoResult(getActiveHongbaoResp.num + "橙钻");
                                    // When `cv` is null the result still shows, but the cached
                                    // balance is left unchanged.
                                    if (getActiveHongbaoResp.cv != null) {
                                        UserSession.getUserInfo().diamond = getActiveHongbaoResp.cv.diamond;
                                        UserSession.saveUserInfo();
                                    }
                                    break;
                                case -20005:
                                case -20004:
                                    showReceived();
                                    break;
                                case -20015:
                                    showReceived();
                                    break;
                                case -20047:
                                    showNoPermission();//无权限开本房间红包
                                    break;
                                default:
                                    // Any other code leaves the mode unchanged and only shows the
                                    // response's own toast.
                                    getActiveHongbaoResp.toastDetail();
                                    break;
                            }
                        }

                        @Override
                        public void onFailure() {
                            // A network failure only shows a toast; the mode stays as it was, so
                            // the user can tap again.
                            ToastUtil.showConnectError();
                        }
                    }, roomId, hongbaoId);
                } else {
                    // Reached in result, received, no-permission or detail mode; a successful
                    // reply switches to the detail panel.
                    ActiveApi.getHongbaoDetail(new HttpCallback<RoomHongbaoDetailResp>() {
                        @Override
                        public void onSuccess(RoomHongbaoDetailResp hongbaoDetailResp) {
                            // The response title becomes the detail heading, and `info` becomes
                            // the list.
                            if(hongbaoDetailResp.httpRequestSuccess()){
                                showDetail(hongbaoDetailResp.info, hongbaoDetailResp.title);
                            } else {
                                hongbaoDetailResp.toastDetail();
                            }
                        }

                        @Override
                        public void onFailure() {
                            ToastUtil.showConnectError();
                        }
                    }, roomId, hongbaoId);
                }
                break;
            case R.id.iv_close_can_op:
            case R.id.iv_close_cant_op:
            case R.id.iv_close_result:
            case R.id.iv_close_detail:
                // The clicked close icon is passed on, so the listener can tell which panel was
                // closed; with no listener set the tap is ignored.
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }
}
