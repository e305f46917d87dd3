/*
 * Shows another user's zone page read-only, with header, photo album, follow button and a chat
 * entry that depends on friendship. userId comes from the "uid" argument in onCreate and is passed
 * to ZoneFriendController. The controller loads the zone and calls back through showHomeData and
 * the follow and blacklist callbacks. zoneData, isFriend and isBlack hold the latest state, which
 * those callbacks and EventBus events update and the click handlers and more menu read. needsLoad
 * allows one load at view setup and again on a later show after it is set.
 */
package com.brirovio.yuyu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.util.ScreenUtil;
import com.brirovio.yuyu.util.ConfigStore;
import com.brirovio.yuyu.util.StringUtil;
import com.brirovio.yuyu.util.NetworkUtil;
import com.brirovio.yuyu.util.FriendHelper;
import com.brirovio.yuyu.util.BlackListStore;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.entity.eventbus.ChangeFriendEvent;
import com.brirovio.yuyu.entity.eventbus.MarkBlackOperationEvent;
import com.brirovio.yuyu.entity.eventbus.SingleChatEvent;
import com.brirovio.yuyu.entity.eventbus.UpdateAccountEvent;
import com.brirovio.yuyu.entity.eventbus.ViewControlEventBus;
import com.brirovio.yuyu.entity.netbean.CancelDefriendResp;
import com.brirovio.yuyu.entity.zone.ZoneDataEntity;
import com.brirovio.yuyu.entity.zone.ZoneHomeDataEntity;
import com.brirovio.yuyu.helper.ChatMessageSender;
import com.brirovio.yuyu.ui.adapter.ZonePhotoAdapter;
import com.brirovio.yuyu.ui.activity.AddFriendVerifyInfoAct;
import com.brirovio.yuyu.ui.activity.AddFriendVerifyInfoAct_;
import com.brirovio.yuyu.ui.activity.SingleChatActivity_;
import com.brirovio.yuyu.ui.activity.rank_list.CharmActivity_;
import com.brirovio.yuyu.ui.activity.rank_list.LiveWatchingRankActvitiy_;
import com.brirovio.yuyu.ui.activity.rank_list.RichActivity_;
import com.brirovio.yuyu.ui.activity.zone.ZoneCareRoomFragmentContainerActivity_;
import com.brirovio.yuyu.ui.activity.zone.ZoneFenSIListActivity_;
import com.brirovio.yuyu.ui.activity.zone.ZonePreViewAct_;
import com.brirovio.yuyu.ui.view.YzImageView;
import com.brirovio.yuyu.ui.view.zone.presenter.ZoneFriendController;
import com.brirovio.yuyu.ui.view.zone.view.OtherZoneHomeView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_other_zone_home_page)
public class OtherZoneHomePageFragment extends BaseZoneHomePageFragment implements View.OnClickListener, ZonePhotoAdapter.PhotoItemClickListener, ZoneFriendController.FollowCallback, ZoneFriendController.BlacklistCallback, OtherZoneHomeView {

    /**
     * Bound from the layout. Their click listeners are set only in showHomeData, because the
     * handlers read zoneData.
     */
    @ViewById(R.id.zone_chat_iv)
    protected ImageView chatButton;

    @ViewById(R.id.care_about)
    protected ImageView careButton;

    @Bean
    ChatMessageSender dataHelper;

    private boolean needsLoad = true;
    private ZoneFriendController presenter;

    /**
     * Id of the zone owner, taken from the "uid" argument. It stays null when the fragment has no
     * arguments.
     */
    private String userId;
    ZoneDataEntity zoneData;
    /**
     * True for a friend and also for a blacklisted user (see showHomeData). It decides whether
     * chat opens directly.
     */
    private boolean isFriend = false;
    /**
     * Blacklist state passed to the user menu. It is set by loads, by the blacklist callbacks and
     * by SingleChatEvent type 1.
     */
    private boolean isBlack = false;
    /**
     * Nickname from the last load. It is passed to the user menu and used as the fallback when a
     * remark name is empty.
     */
    private String nickname = "";
    private FriendHelper friendHelper;

    /**
     * userId must be read before the presenter is built, because the presenter receives it at
     * construction.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("uid");
        }
        presenter = new ZoneFriendController(this, userId, getRequestTag());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds the header and starts the first load once, during view setup.
     */
    @AfterViews
    protected void onViewsReady() {
        setupHeader();

        if (needsLoad) {
            needsLoad = false;
            presenter.loadOtherZoneHome(getContext(), this);
        }
    }

    @AfterInject
    void onInjected() {
        initBase();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && needsLoad) {
            needsLoad = false;
            presenter.loadOtherZoneHome(getContext(), this);
        }
    }

    /**
     * zoneUid is set first, so it already holds the viewed user's id when the base header setup
     * runs. Unlike the own zone, the title bar is always pushed below the status bar, the diamond
     * area is hidden and no add-photo listener is set. The header is still a screen-width square.
     */
    @Override
    public void setupHeader() {
        zoneUid = userId;
        super.setupHeader();
        View zoomView = LayoutInflater.from(activity).inflate(R.layout.pull_zoom_view, null, false);
        zoomImageView = (YzImageView) zoomView.findViewById(R.id.zone_pull_zoom_view);
        pullZoomView.setScrollContentView(contentView);
        pullZoomView.setHeaderView(headerView);
        pullZoomView.setZoomView(zoomView);
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        pullZoomView.setHeaderLayoutParams(params);
        photoView.setmPhotoRvItemClickListener(this);
        headerView.setmDiamondLayoutVisiable(false);
        RelativeLayout.LayoutParams titleBarParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        titleBarParams.setMargins(0, NetworkUtil.getStatusBarHeight(getContext()), 0, 0);
        statusBarView.getBackground().setAlpha(0);
        RelativeLayout.LayoutParams statusBarParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        statusBarParams.height = NetworkUtil.getStatusBarHeight(getContext());
    }

    @Override
    public void resetLoadFlag() {
        needsLoad = true;
    }

    @Override
    public void markNeedsReload() {
        needsLoad = true;
    }

    /**
     * After the base binds the common fields, state is derived from flags equal to 1. A
     * getIsfriend or getBlack of 1 makes isFriend true, and a getBlack of 1 makes isBlack true, so
     * a blacklisted non-friend gets both. A getIsLike of 0 shows the not-followed icon; any other
     * value shows the followed one.
     */
    @Override
    public void showHomeData(ZoneHomeDataEntity zoneHomeData) {
        super.showHomeData(zoneHomeData);

        zoneData = zoneHomeData.getData();
        nickname = zoneData.getNickname();
        chatButton.setOnClickListener(this);
        careButton.setOnClickListener(this);
        if (1 == zoneData.getIsfriend() || 1 == zoneData.getBlack()) {
            isFriend = true;
        } else {
            isFriend = false;
        }
        if (1 == zoneData.getBlack()) {
            isBlack = true;
        } else {
            isBlack = false;
        }
        if (zoneData.getIsLike() == 0) {
            careButton.setImageResource(R.mipmap.other_zone_care);
        } else {
            careButton.setImageResource(R.mipmap.other_zone_cared);
        }

        bindZoneInfo(photoView, zoneData);
        bindPhotos();
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onMoreClicked();
            }
        });
    }

    /**
     * Rebuilds the album from zoneData with the download base prefixed, with no fixed first entry.
     * A null or empty list hides the album row instead of showing an empty one.
     */
    public void bindPhotos() {
        List<String> imagesUrls = zoneData.getImgs();

        photoUrls.clear();
        for (int i = 0; imagesUrls != null && i < imagesUrls.size(); i++) {
            photoUrls.add("http://down.example/comm" + imagesUrls.get(i));
        }
        if (photoUrls.size() == 0) {
            photoView.setPhotoRecycleViewVisiable(false);
        } else {
            photoView.setPhotoRecycleViewVisiable(true);
            photoView.setPhotos(photoUrls, false);
        }
    }

    /**
     * Records the user in BlackListStore with profile fields from zoneData. It then posts
     * SingleChatEvent(1) with no object, which this fragment's own handler reads as blacklisted,
     * and a MarkBlackOperationEvent.
     */
    @Override
    public void onBlacklisted() {
        BlackListStore.getInstance().addToBlackList(zoneData.getLev(), userId, zoneData.getNickname(), zoneData.getFace(), zoneData.getSex(),
                zoneData.getAge(), zoneData.getConstellation(), zoneData.getLevel());
        Logger.log("-------changeSet---------6 = " + BlackListStore.getInstance().getChangeSet().size());
        isBlack = true;
        postEvent(new SingleChatEvent(1));
        Logger.log("-------changeSet---------7 = " + BlackListStore.getInstance().getChangeSet().size());
        EventBus.getDefault().post(new MarkBlackOperationEvent());
        Logger.log("-------changeSet---------8 = " + BlackListStore.getInstance().getChangeSet().size());
    }

    /**
     * Removes the user with the set id from the response. It then posts SingleChatEvent(1)
     * carrying that id, which the handler below reads as no longer blacklisted.
     */
    @Override
    public void onBlacklistCancelled(CancelDefriendResp resp) {
        isBlack = false;
        BlackListStore.getInstance().removeFromBlackList(userId, resp.setid);
        postEvent(new ViewControlEventBus(2));
        postEvent(new SingleChatEvent(1, resp.setid));
    }

    /**
     * Marks zoneData as followed so the next click unfollows. The first follow ever, tracked by
     * the key_fisrt_like config flag, also posts ViewControlEventBus(18), and only once.
     */
    @Override
    public void onFollowed() {
        careButton.setImageResource(R.mipmap.other_zone_cared);
        zoneData.setIsLike(1);
        if (!ConfigStore.getBoolean("key_fisrt_like")) {
            EventBus.getDefault().post(new ViewControlEventBus(18));
            ConfigStore.putBoolean("key_fisrt_like", true);
        }
    }

    /**
     * Resets isLike to 0 so the next toggle follows again.
     */
    @Override
    public void onUnfollowed() {
        careButton.setImageResource(R.mipmap.other_zone_care);
        zoneData.setIsLike(0);
    }

    /**
     * The menu reflects isBlack and isFriend as last loaded or changed by events.
     */
    public void onMoreClicked() {
        presenter.showUserMenu(isBlack, isFriend, nickname, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 16:
                if (data != null) {
                    boolean isAddFriend = data.getBooleanExtra(AddFriendVerifyInfoAct.ADD_FRIEND_FLAG, false);
                    if (isAddFriend) {
                    }
                }
                break;
        }
    }

    /**
     * Chat opens a conversation for friends, blacklisted users included (see isFriend), and the
     * add-friend verification screen otherwise. The follow toggle sends the current isLike and the
     * room id as a string. The lists open for userId, not the session user.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zone_chat_iv:
                if (isFriend) {
                    SingleChatActivity_.intent(activity).targetUid(userId).start();
                } else {
                    AddFriendVerifyInfoAct_.intent(activity).uid(userId).start();
                }
                break;
            case R.id.care_about:
                presenter.toggleFollow(zoneData.getIsLike(), zoneData.getRoomId() + "", this);
                break;
            case R.id.zone_charm_count_item:
                CharmActivity_.intent(getContext()).start();
                break;
            case R.id.rich_man_factor:
                RichActivity_.intent(getContext()).start();
                break;
            case R.id.zhaiyou_layout://宅友
                ZoneFenSIListActivity_.intent(getContext()).uid(userId).start();
                break;
            case R.id.care_about_layout:
                ZoneCareRoomFragmentContainerActivity_.intent(getContext()).uid(userId).start();
                break;
            case R.id.live_layout:
                LiveWatchingRankActvitiy_.intent(getContext()).start();
                break;

        }

    }

    /**
     * Positions map directly because photoUrls has no fixed entry here.
     */
    @Override
    public void openPreview(int pos, String url) {
        ZonePreViewAct_.intent(activity).imageUrls(photoUrls).position(pos).start();
    }

    @Override
    public void onPhotoMenuSelected(int position, String url) {
    }

    /**
     * Type 500 closes the hosting activity. Type 501 shows the new remark name, or the loaded
     * nickname when the remark is empty.
     */
    public void onEventMainThread(ChangeFriendEvent event) {
        switch (event.eventType) {
            case 500:
                activity.finish();
                break;
            case 501:
                String remarkName = event.getRemarkName();
                headerView.setNickname(StringUtil.isEmpty(remarkName) ? nickname : remarkName);
                break;
        }
    }


    /**
     * A null obj means the user was blacklisted; a non-null obj (the set id) means the blacklist
     * was lifted. See onBlacklisted and onBlacklistCancelled.
     */
    public void onEventMainThread(SingleChatEvent event) {
        switch (event.type) {
            case 1:
                if (event.obj == null) {
                    isBlack = true;
                } else {
                    isBlack = false;
                }
                break;
        }
    }

    /**
     * On type 603, friendHelper is refreshed only when one has been set.
     */
    public void onEventMainThread(UpdateAccountEvent event) {
        switch (event.eventType) {
            case 603:
                if (friendHelper != null) {
                    friendHelper.refresh();
                }
                break;
        }
    }

}
