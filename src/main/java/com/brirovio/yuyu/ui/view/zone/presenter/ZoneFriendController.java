/*
 * Drives another user's zone page. It loads their home data into the view, follows or unfollows
 * them, and shows a menu to blacklist, unblacklist, report or regroup them. Every server call goes
 * through ActiveApi with an HttpCallback that either passes the result to a caller-supplied
 * callback or toasts the response detail. The view, the hosting activity and the target userId are
 * fixed at construction and shared by all methods. The blacklist, report and edit actions always
 * use that stored userId, while toggleFollow takes its target as an argument.
 */
package com.brirovio.yuyu.ui.view.zone.presenter;

import android.content.Context;
import android.view.View;

import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.base.BaseEntity;
import com.brirovio.yuyu.entity.netbean.CancelDefriendResp;
import com.brirovio.yuyu.entity.zone.OtherZoneHamePageDataEntity;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.ui.activity.ReportActivity_;
import com.brirovio.yuyu.ui.activity.zone.EditAcquaintanceOrGroupActivity_;
import com.brirovio.yuyu.ui.view.zone.view.ZoneHomeView;
import com.brirovio.yuyu.util.DialogUtil;
import com.brirovio.yuyu.util.ToastUtil;

public class ZoneFriendController implements ZonePageListener {

    private ZoneHomeView view;
    private BaseActivity activity;
    private String userId;

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException. The activity is
     * needed later to show dialogs and start activities.
     */
    public ZoneFriendController(ZoneHomeView view, String userId, Context context) {
        this.view = view;
        this.userId = userId;
        this.activity = (BaseActivity)context;
    }

    /**
     * 好友主页数据
     * @param context
     * @param callback
     */
    public void loadOtherZoneHome(Context context, final PageLoadCallback callback) {

        // onRequestFinished fires for both a server success and a server-side error, before the
        // body is checked. onRequestFailed fires only when the request itself fails, after a
        // toast.
        HttpCallback homeCallback=new HttpCallback<OtherZoneHamePageDataEntity>() {
            @Override
            public void onSuccess(OtherZoneHamePageDataEntity baseResponse) {
                callback.onRequestFinished();
                // Only a successful response reaches the view. Otherwise the response's own error
                // detail is toasted and the view is left unchanged.
                if(baseResponse.httpRequestSuccess()){
                    view.showHomeData(baseResponse);
                }else{
                    baseResponse.toastDetail();
                }
            }
            @Override
            public void onFailure() {
                ToastUtil.showToast("获取数据失败!!!");
                callback.onRequestFailed();
            }
        };
        //请求别人的相册接口
        ActiveApi.getOtherZoneHome(userId, homeCallback);
    }

    /**
     * Tells the caller which state the follow toggle actually reached, so it can update its own
     * follow status. It is invoked only when the server returns code 1.
     */
    public interface FollowCallback {
        void onFollowed();
        void onUnfollowed();
    }
    /**
     * 切换关注-取关
     * @param followStatus 1已关注，其他未关注
     * @param toId  对方ID
     * @param callback 回调真实操作
     */
    public void toggleFollow(final int followStatus, final String toId, final FollowCallback callback) {
        // The caller's current status picks the request. With status 1 the unfollow request is
        // sent, and any other value, such as 0, sends follow. The caller must pass back the status
        // it got from onFollowed or onUnfollowed, or the toggle goes the wrong way.
        if (1 == followStatus) {//若已关注
            ActiveApi.unfollow(toId, new HttpCallback<BaseEntity.BaseResponse>() {
                @Override
                public void onSuccess(BaseEntity.BaseResponse baseResponse) {
                    // Success here is judged by getCode() == 1 rather than httpRequestSuccess().
                    // Only the unfollow branch shows a confirmation toast.
                    if (baseResponse.getCode() == 1) {
                        callback.onUnfollowed();
                        ToastUtil.showToast("已取消关注");
                    } else {
                        baseResponse.toastDetail();
                    }
                }

                @Override
                public void onFailure() {
                    // On a transport failure no callback method runs, so the caller keeps its old
                    // follow status.
                    ToastUtil.showConnectError();
                }
            });
        } else {
            ActiveApi.follow(toId, new HttpCallback<BaseEntity.BaseResponse>() {
                @Override
                public void onSuccess(BaseEntity.BaseResponse baseResponse) {
                    if (baseResponse.getCode() == 1) {
                        callback.onFollowed();
                    } else {
                        baseResponse.toastDetail();
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtil.showConnectError();
                }
            });
        }
    }
    /**
     * onBlacklistCancelled receives the full cancel response, so the caller can read whatever it
     * carries. onBlacklisted gets no data.
     */
    public interface BlacklistCallback {
        void onBlacklisted();
        void onBlacklistCancelled(CancelDefriendResp resp);
    }
    /**
     * 修改=取消拉黑=举报=修改关注分组
     * @param isBlack 是否已拉黑
     * @param showBlacklistItem 是否在菜单中显示拉黑/取消拉黑选项
     * @param userName 用户name
     */
    public void showUserMenu(boolean isBlack, boolean showBlacklistItem, final String userName, final BlacklistCallback callback) {

        // Each of the four menu handlers first calls dismissCustomDialog, and only then starts its
        // request or activity.
        View.OnClickListener pullBlackOnClick = new View.OnClickListener() {//点击拉黑点击事件
            @Override
            public void onClick(View v) {
                activity.dismissCustomDialog();

                HttpCallback pullBlackCallback = new HttpCallback<BaseEntity.BaseResponse>() {
                    @Override
                    public void onSuccess(BaseEntity.BaseResponse baseResponse) {
                        if (baseResponse.httpRequestSuccess()) {
                            ToastUtil.showToast("拉黑成功!!");
                            callback.onBlacklisted();
                        } else {
                            baseResponse.toastDetail();
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showToast("拉黑操作失败,请稍后重试!!");
                    }
                };
                // The blacklist targets the userId given at construction, not a method argument.
                ActiveApi.blacklist(userId, pullBlackCallback);
            }
        };

        View.OnClickListener cancelPullBlackOnClick = new View.OnClickListener() {//取消拉黑点击事件
            @Override
            public void onClick(View v) {

                activity.dismissCustomDialog();

                HttpCallback cancelPullBlackCallback = new HttpCallback<CancelDefriendResp>() {
                    @Override
                    public void onSuccess(CancelDefriendResp baseResponse) {
                        if (baseResponse.httpRequestSuccess()) {
                            // The callback runs only when httpRequestSuccess() is true. Unlike
                            // blacklisting, no success toast is shown here.
                            callback.onBlacklistCancelled(baseResponse);
                        } else {
                            baseResponse.toastDetail();
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showToast("取消拉黑操作失败,请稍后重试!!");
                    }
                };
                ActiveApi.cancelBlacklist(userId, cancelPullBlackCallback);
            }
        };

        View.OnClickListener reportOnClick = new View.OnClickListener() {//点击上传举报按钮
            @Override
            public void onClick(View v) {

                activity.dismissCustomDialog();

                // userId must parse as an int, because Integer.valueOf throws
                // NumberFormatException otherwise. The report title is the fixed prefix followed
                // by userName.
                ReportActivity_.intent(activity).title("举报" + userName).userId(Integer.valueOf(userId))
                        .start();
            }
        };

        View.OnClickListener editOnClickListener = new View.OnClickListener() {//修改关注分组
            @Override
            public void onClick(View v) {
                activity.dismissCustomDialog();

                // The edit screen receives userId as a String, unlike the report screen, which
                // gets it as an Integer.
                EditAcquaintanceOrGroupActivity_.intent(activity).userId(userId).start();
            }
        };


        // isBlack picks whether the first item blacklists or cancels. showBlacklistItem only
        // decides whether that item gets a label, with null passed when it is false.
        if (isBlack) {
            if (!showBlacklistItem) {
                // The dialog returned is stored on the activity's dialog field for all four
                // isBlack and showBlacklistItem combinations.
                activity.dialog = DialogUtil.showUserMenuDialog(activity, cancelPullBlackOnClick, reportOnClick, editOnClickListener, null);
            } else {
                activity.dialog = DialogUtil.showUserMenuDialog(activity, cancelPullBlackOnClick, reportOnClick, editOnClickListener, "取消拉黑");
            }
        } else {
            if (!showBlacklistItem) {
                activity.dialog = DialogUtil.showUserMenuDialog(activity, pullBlackOnClick, reportOnClick, editOnClickListener, null);
            } else {
                activity.dialog = DialogUtil.showUserMenuDialog(activity, pullBlackOnClick, reportOnClick, editOnClickListener, "拉黑");
            }
        }
    }
}
