/*
 * Shows the current user's side-menu profile: nickname colored by level, level, uid, diamond and
 * gold counts, avatar and blurred avatar background. It also has entry points to other screens.
 * initUserInfo fills the views from the session once they are bound. EditInfoEvent 200 reloads the
 * avatar and background, and 201 reloads the nickname. UpdateAccountEvent 603, posted when the
 * sliding menu opens, syncs the user and refreshes counts, level and nickname. The user field is
 * set by initUserInfo and by a successful sync, and copyUid reads it.
 */
package com.brirovio.yuyu.ui.fragment;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseFragment;
import com.brirovio.yuyu.entity.eventbus.EditInfoEvent;
import com.brirovio.yuyu.entity.eventbus.UpdateAccountEvent;
import com.brirovio.yuyu.entity.netbean.SyncMeResp;
import com.brirovio.yuyu.helper.AvatarLoader;
import com.brirovio.yuyu.helper.LevelColorHelper;
import com.brirovio.yuyu.helper.UserSyncHelper;
import com.brirovio.yuyu.ui.activity.FeedbackChatActivity_;
import com.brirovio.yuyu.ui.activity.SettingActivity_;
import com.brirovio.yuyu.ui.activity.SingleChatActivity_;
import com.brirovio.yuyu.ui.activity.TaskRoomActivity_;
import com.brirovio.yuyu.ui.activity.WebViewActivity_;
import com.brirovio.yuyu.ui.activity.account.BuyDiamondActivity_;
import com.brirovio.yuyu.ui.activity.account.MyDiamondActivity_;
import com.brirovio.yuyu.ui.activity.account.MyIncomeActivity_;
import com.brirovio.yuyu.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.brirovio.yuyu.ui.view.CircleTextView;
import com.brirovio.yuyu.ui.view.RichBgWithIconView;
import com.brirovio.yuyu.ui.view.YzImageView;
import com.brirovio.yuyu.util.BitmapDecoder;
import com.brirovio.yuyu.util.DensityUtil;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.util.ToastUtil;
import com.brirovio.yuyu.util.UserSession;
import com.brirovio.yuyu.util.ViewUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_main_left_menu_new)
public class MainLeftMenuFragment extends BaseFragment {

    @ViewById
    TextView nicknameView;
    @ViewById
    TextView uidView;
    @ViewById(R.id.diamond_count_tv)
    protected TextView diamondCountView;
    @ViewById(R.id.coin_count_tv)
    protected TextView coinCountView;
    @ViewById
    YzImageView avatarView;
    @ViewById
    YzImageView avatarBgView;
    @ViewById
    CircleTextView levelView;
    @ViewById
    RichBgWithIconView richBgView;

    /**
     * Stays null if there is no session user, and copyUid then does nothing.
     */
    private SyncMeResp.UserEntity user;


    @AfterViews
    void initUserInfo() {
        user = UserSession.getUser();
        // Without a session user, every profile view keeps its layout default.
        if (user != null) {
            nicknameView.setText(user.nickname);
            nicknameView.setTextColor(getColorById(LevelColorHelper.getLevelColor(user.level, false)));

            // The level text uses user.lev, while the nickname color and the rich background use
            // user.level.
            levelView.setTextContent(user.lev + "");
            uidView.setText("寨号：" + user.uid);
            // Here the counts come from the UserSession getters, while the sync handler uses
            // user.diamond and user.gold.
            diamondCountView.setText(UserSession.getDiamondCount() + "");
            coinCountView.setText(UserSession.getGoldCount() + "");

            loadAvatarBackground(user.face);
            // The avatar is loaded at 80dp square, converted to pixels by DensityUtil.dip2px.
            AvatarLoader.load(ViewUtils.toImageUrl(UserSession.getUser().face), avatarView, UserSession.getUser().sex, DensityUtil.dip2px(getActivity(), 80.0f), DensityUtil.dip2px(getActivity(), 80.0f));
            richBgView.setLevel(user.level, false);
        }
    }

    /**
     * 加载头像模糊背景
     */
    private void loadAvatarBackground(String avatar) {
        // A small 10x5 Glide target keeps the download small. The result is then scaled to the
        // view's measured size and passed through BitmapDecoder.blur with 100.
        Glide.with(this).load(ViewUtils.toImageUrl(avatar)).into(new SimpleTarget<GlideDrawable>(10, 5) {
            @Override
            public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // Work posted to avatarBgView runs on the UI thread and reads the view's measured
                // size. Each step stops if it returns null, leaving the previous image in place.
                avatarBgView.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bgBitmap = BitmapDecoder.drawableToBitmap(resource);

                        if (bgBitmap != null) {
                            bgBitmap = BitmapDecoder.scale(bgBitmap, avatarBgView.getMeasuredWidth(), avatarBgView.getMeasuredHeight());

                            if (bgBitmap != null) {
                                bgBitmap = BitmapDecoder.blur(bgBitmap, 100);
                                if (bgBitmap != null) {
                                    avatarBgView.setImageBitmap(bgBitmap);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @AfterInject
    void initAfterInject() {
        // Event registration happens after injection, before the views are bound.
        registerEventBus();
    }

    public void onEventMainThread(EditInfoEvent event) {
        Logger.log("MainLeftMenuFragment---onEventMainThread---:" + event.eventType);
        switch (event.eventType) {
            // 200 reloads the avatar and its blurred background, and 201 only updates the
            // nickname. Other types are ignored.
            case 200:
                AvatarLoader.load(ViewUtils.toImageUrl(UserSession.getUser().face), avatarView, UserSession.getUser().sex, DensityUtil.dip2px(getActivity(), 80.0f), DensityUtil.dip2px(getActivity(), 80.0f));
                loadAvatarBackground(UserSession.getUser().face);
                break;
            case 201:
                nicknameView.setText(UserSession.getUser().nickname);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(UpdateAccountEvent event) {
        switch (event.eventType) {
            case 603:
                UserSyncHelper.syncCurrentUser(new UserSyncHelper.SelfUserSyncCallback() {
                    @Override
                    public void onSuccess(SyncMeResp.UserEntity userEntity) {
                        // The user is read again from the session rather than from the callback's
                        // argument.
                        user = UserSession.getUser();

                        if (user == null) {
                            return;
                        }

                        // The views are not updated once the host activity reports it is
                        // destroyed.
                        if (getBaseActivity().isDestroy()) {
                            return;
                        }

                        diamondCountView.setText(user.diamond + "");
                        coinCountView.setText(user.gold + "");

                        richBgView.setLevel(user.level, false);

                        nicknameView.setText(user.nickname);
                        nicknameView.setTextColor(getColorById(LevelColorHelper.getLevelColor(user.level, false)));
                    }

                    @Override
                    public void onError(int resultCode, String message) {

                    }
                });
                break;

            default:
                break;
        }
    }




    @Click({R.id.rl_top, R.id.yiv_userface,
            R.id.ll_my_zone, R.id.ll_my_diamond, R.id.ll_my_recharge,
            R.id.ll_my_earn, R.id.ll_my_task, R.id.ll_my_service,
            R.id.ll_help, R.id.ll_my_game, R.id.tv_setting})
    void onMenuItemClick(View view) {
        switch (view.getId()) {
            // These three ids all open the user's own zone page.
            case R.id.rl_top:
            case R.id.yiv_userface:
            case R.id.ll_my_zone:
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
                break;
            case R.id.ll_my_diamond:
                MyDiamondActivity_.intent(getContext()).start();
                break;
            case R.id.ll_my_recharge:
                BuyDiamondActivity_.intent(getContext()).start();
                break;
            case R.id.ll_my_earn: // 我的收入
                MyIncomeActivity_.intent(getContext()).start();
                break;
            case R.id.ll_my_task: // 任务
                TaskRoomActivity_.intent(getContext()).start();
                break;
            case R.id.ll_my_service: // 服务中心
                // The service center opens a single chat with a fixed target uid.
                SingleChatActivity_.intent(getContext())
                        .targetUid("1000").start();
                break;
            case R.id.ll_help: // 帮助
                // The help page hides sharing and passes FeedbackChatActivity_'s class name as
                // targetActivityName.
                WebViewActivity_.intent(getContext()).url("http://help.app.example/help.html")
                        .showShare(false).targetActivityName(FeedbackChatActivity_.class.getName()).start();
                break;
            case R.id.ll_my_game: // 我的游戏
                WebViewActivity_.intent(getContext()).url("http://app.example/mygame.html")
                        .showShare(false).start();
                break;
            case R.id.tv_setting://设置
                SettingActivity_.intent(getContext()).start();
                break;
            default:
                break;
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Click(R.id.ll_my_uid)
    void copyUid() {
        // With no cached user, nothing is copied and no toast is shown. The clip carries a null
        // label and the uid as plain text.
        if (user != null) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, user.uid + "");
            // 将ClipData内容放到系统剪贴板里
            clipboard.setPrimaryClip(clipData);
            ToastUtil.showToast("复制寨号成功");
        }
    }
}
