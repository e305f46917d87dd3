/*
 * Shows a room activity banner and an optional progress bar that opens a reward dialog once the
 * activity is complete. loadActive fetches the activity for roomId through ActiveApi and uses the
 * result to set which parts are visible, the icon, the link url and the progress. It then
 * schedules refreshRunnable to call loadActive again after the server's countdown, so the view
 * keeps refreshing itself until the countdown is -1 or stopCountdown runs. Progress updates set
 * the complete field before they check it against lastComplete, which decides whether the reward
 * dialog pops again. Clicking the progress bar fetches the activity again and either forces the
 * dialog or shows how much is still missing.
 */
package com.brirovio.yuyu.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.entity.room.RoomActiveEntity;
import com.brirovio.yuyu.helper.ImageLoaderHelper;
import com.brirovio.yuyu.ui.activity.WebViewActivity_;
import com.brirovio.yuyu.ui.view.giftanimation.GiftAnimationHelper;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.util.StringUtil;
import com.brirovio.yuyu.util.ToastUtil;
import com.brirovio.yuyu.util.UserSession;
import com.brirovio.yuyu.util.ViewUtils;

public class RoomActiveView extends FrameLayout implements View.OnClickListener {
    private YzImageView activePicView;
    /**
     * Link opened in a web page when the banner image is clicked; set from each successful load.
     */
    public String url;
    private LinearLayout progressContainer;
    private ActiveProgressBar progressBar;
    /**
     * Static, so every instance shares the last countdown value, in seconds, that any instance
     * loaded.
     */
    public static int countdown = 0;
    private ActiveRewardDialog dialog;
    private String actTitle = null;
    private TextView activeText;// 活动提示
    private ImageView hongbaoIcon;// 有红包显示红包状态
    private GiftAnimationHelper giftAnimationHelper;// 礼物动画

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    private int roomId;
    /**
     * Value of complete when the reward dialog was last shown; starts at -1 so the first completed
     * state differs and pops the dialog.
     */
    private int lastComplete = -1;// 上次弹窗时的完成情况
    private int complete = -1;// 当前的完成情况
    /**
     * Static, so all instances post to one main-thread handler; each instance still removes only
     * its own refreshRunnable.
     */
    private static Handler mainHandler;

    /**
     * Replaces View.getHandler with the lazily created main-looper handler, so posting works even
     * before the view is attached to a window.
     */
    @Override
    public Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 判断是否有房间权限
     */
    private boolean hasPermission() {
        return UserSession.isManager(roomId);
    }

    public RoomActiveView(Context context) {
        super(context);
        initViews();
    }

    public RoomActiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_active_view, this);
        activePicView = (YzImageView) findViewById(R.id.iv_act_pic);
        progressBar = (ActiveProgressBar) findViewById(R.id.act_progressbar);
        progressContainer = (LinearLayout) findViewById(R.id.ll_progress_container);
        activeText = (TextView) findViewById(R.id.tv_act_text);
        hongbaoIcon = (ImageView) findViewById(R.id.iv_hongbao_comming);

        activePicView.setActualImageScaleType(6);
        activePicView.setOnClickListener(this);
        progressContainer.setOnClickListener(this);
    }

    public void loadActive() {
        ActiveApi.getActive(new HttpCallback<RoomActiveEntity>() {
            @Override
            public void onSuccess(RoomActiveEntity roomActive) {
                // The whole view shows if either the progress part or the banner part has
                // something to display; it hides only when both are absent.
                if (roomActive.processcode == 1 || roomActive.httpRequestHasData()) {
                    setVisibility(View.VISIBLE);
                } else {
                    setVisibility(View.GONE);
                }
                // 根据是否活动返回数据有图片，来定是否显示
                if (roomActive.httpRequestHasData()) {
                    countdown = roomActive.countdown;// 倒计时
                    url = roomActive.url;
                    loadIcon(roomActive.icon);
                    // Clears any pending refresh before posting a new one, so repeated loads keep
                    // at most one refresh queued for this view.
                    stopCountdown();
                    if (countdown != -1) {
                        // Countdown is in seconds, e.g. 30 posts the refresh 30000 ms later; -1
                        // means no automatic refresh.
                        getHandler().postDelayed(refreshRunnable, countdown * 1000);
                    }
                    activePicView.setVisibility(View.VISIBLE);
                } else {
                    activePicView.setVisibility(View.GONE);
                }
                if (roomActive.processcode == 1 && roomActive.act != null) {
                    progressContainer.setVisibility(View.VISIBLE);
                    Logger.d("获取图片");
                    actTitle = roomActive.act.title;
                    progressBar.setVisibility(View.VISIBLE);
                    // Passes the icon url with a progress of 1 here; the real percentage comes
                    // from updateProgress on the next line.
                    progressBar.setProgress(ViewUtils.prefixCommUrl(roomActive.act.icon), 1);
                    // 更新进度
                    updateProgress(roomActive.act.total, roomActive.act.num, roomActive.act.complete);
                } else {
                    progressContainer.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure() {
                setVisibility(View.GONE);
            }
        }, roomId);
    }

    public void setGiftAnimationHelper(GiftAnimationHelper giftAnimationHelper) {
        this.giftAnimationHelper = giftAnimationHelper;
    }

    public void setProgressVisibility(int visibility) {
        progressContainer.setVisibility(visibility);
    }

    /**
     * 设置活动状态有没有领取
     * 
     * @param complete 大于0为已完成
     */
    public void setComplete(int complete) {
        if (complete > 0) {
            showRewardDialog(false);
            hongbaoIcon.setVisibility(View.VISIBLE);
            activeText.setVisibility(View.GONE);
        } else {
            activeText.setVisibility(View.VISIBLE);
            hongbaoIcon.setVisibility(View.GONE);
        }

    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.close();
            dialog = null;
        }
    }

    /**
     * Pops the dialog only when complete has changed since the last popup, or when dialogPop
     * forces it, so a refresh with the same completion does not show it twice.
     */
    private void showRewardDialog(boolean dialogPop) {
        if (lastComplete != complete || dialogPop) {
            lastComplete = complete;
            dismissDialog();
            // Any open dialog has been closed above, so only one reward dialog exists at a time.
            dialog = new ActiveRewardDialog(getContext(), actTitle, complete, roomId);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dismissDialog();
                }
            });
            // Receiving is turned off for users that UserSession reports as managers of this room.
            dialog.setCanReceive(!hasPermission());
            dialog.show();
        }
    }

    /**
     * 更新活动进度
     */
    public void updateProgress(int total, int num, int complete) {
        // Must be set before setComplete, because showRewardDialog compares this field with
        // lastComplete.
        this.complete = complete;
        setComplete(complete);
        // Remaining amount, e.g. total 50 and num 20 shows 还差30.
        activeText.setText("还差" + (total - num));
        activeText.setSingleLine();
        // An unfinished activity, complete 0 or below, computes the ratio, e.g. 20 * 100 / 50 = 40.
        // A finished one draws a full bar.
        int progress = complete <= 0 ? (num * 100 / total) : 100;
        progressBar.setProgress(null, progress);

    }

    /**
     * Reloads the activity; loadActive then schedules this runnable again, which makes the refresh
     * repeat.
     */
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            loadActive();
        }
    };

    /**
     * 停止定时刷新
     */
    public void stopCountdown() {
        getHandler().removeCallbacks(refreshRunnable);
    }

    public void loadIcon(String url) {
        if (activePicView == null) {
            return;
        }
        Object viewContext = activePicView.getContext();
        // Loads the image only for a live BaseActivity, so no image is loaded into a destroyed
        // screen.
        if (!(viewContext instanceof BaseActivity)) {
            return;
        }
        if (((BaseActivity) viewContext).isDestroy()) {
            return;
        }
        ImageLoaderHelper.displayImage(activePicView, ViewUtils.prefixCommUrl(url), -1, true);// 获取真实地址
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_act_pic:
            if (StringUtil.isNotEmpty(url)) {
                WebViewActivity_.intent(getContext()).url(ViewUtils.prefixCommUrl(url)).type(8).start();// 传递参数
            }
            break;

        case R.id.ll_progress_container:
            ActiveApi.getActive(new HttpCallback<RoomActiveEntity>() {
                @Override
                public void onSuccess(RoomActiveEntity roomActive) {
                    // Continues only with activity data and a processcode of 1 or -1; -2 means the
                    // activity ended and hides the progress bar, and any other code is ignored.
                    if (roomActive.act == null
                            || (roomActive.processcode != 1 && roomActive.processcode != -1)) {
                        if (roomActive.processcode == -2) {
                            progressContainer.setVisibility(View.GONE);
                            ToastUtil.showToast("活动结束");
                        }
                        return;
                    }
                    if (roomActive.act.complete > 0) {
                        // Forced, so a click reopens the dialog even when complete has not
                        // changed.
                        showRewardDialog(true);
                    } else {
                        // The view believed the activity was complete but the server says it is
                        // not, so the local progress is synced; otherwise the user sees how many
                        // points are still missing.
                        if (RoomActiveView.this.complete > 0) {
                            RoomActiveView.this.complete = roomActive.act.complete;
                            updateProgress(roomActive.act.total, roomActive.act.num, roomActive.act.complete);
                        } else {
                            ToastUtil.showToast("能量未满，还差" + (roomActive.act.total - roomActive.act.num) + "积分才可召唤");
                        }
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtil.showConnectError();
                }
            }, roomId);
            break;
        default:
            break;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the refresh loop so the shared static handler does not keep reloading a detached
        // view.
        stopCountdown();
    }

    /**
     * 重置
     */
    public void reset() {
        activePicView.setImageResource(0);
        activePicView.setVisibility(View.GONE);
        dismissDialog();
        stopCountdown();// 取消定时刷新
        progressContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }
}
