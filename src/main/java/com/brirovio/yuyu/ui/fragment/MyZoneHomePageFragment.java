/*
 * Shows the signed-in user's own zone page, with a pull-zoom header, wealth figures, profile
 * fields and an editable photo album. The fragment creates a ZonePictureController with itself as
 * the view. The controller loads data and reports back through showHomeData, onPictureUploaded,
 * onAvatarChanged and onPhotoDeleted. photoUrls is shared state that each clear-and-rebuild fills
 * with defaultImageUri at index 0, so album photos start at index 1 and previews shift positions
 * by one. The needsLoad flag allows one load after the views are ready, and another only after it
 * is set again and the fragment is shown. EventBus events from other screens refresh the header,
 * album and wealth in place.
 */
package com.brirovio.yuyu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;
import com.brirovio.yuyu.util.BitmapDecoder;
import com.brirovio.yuyu.util.NetworkUtil;
import com.brirovio.yuyu.util.ScreenUtil;
import com.brirovio.yuyu.util.StringUtil;
import com.brirovio.yuyu.util.ToastUtil;
import com.brirovio.yuyu.util.UserSession;
import com.brirovio.yuyu.entity.eventbus.EditInfoEvent;
import com.brirovio.yuyu.entity.eventbus.GiftSellEvent;
import com.brirovio.yuyu.entity.eventbus.RoomEvent;
import com.brirovio.yuyu.entity.eventbus.UpdateAccountEvent;
import com.brirovio.yuyu.entity.eventbus.UpdateZoneAlbumEvent;
import com.brirovio.yuyu.entity.eventbus.UpdateZoneAlbumFromNetEvent;
import com.brirovio.yuyu.entity.netbean.SyncMeResp;
import com.brirovio.yuyu.entity.zone.MyZoneHamePageDataEntity;
import com.brirovio.yuyu.entity.zone.ZoneDataEntity;
import com.brirovio.yuyu.entity.zone.ZoneHomeDataEntity;
import com.brirovio.yuyu.ui.adapter.ZonePhotoAdapter;
import com.brirovio.yuyu.ui.activity.MainActivity2;
import com.brirovio.yuyu.ui.activity.rank_list.CharmActivity_;
import com.brirovio.yuyu.ui.activity.rank_list.LiveWatchingRankActvitiy_;
import com.brirovio.yuyu.ui.activity.rank_list.OnLineLevelRankActivity_;
import com.brirovio.yuyu.ui.activity.rank_list.RichActivity_;
import com.brirovio.yuyu.ui.activity.zone.MyZoneEditInfoActivity_;
import com.brirovio.yuyu.ui.activity.zone.MyZoneHomePageFragmeActivity;
import com.brirovio.yuyu.ui.activity.zone.ZoneCareRoomFragmentContainerActivity_;
import com.brirovio.yuyu.ui.activity.zone.ZoneFenSIListActivity_;
import com.brirovio.yuyu.ui.activity.zone.ZonePreViewAct_;
import com.brirovio.yuyu.ui.view.YzImageView;
import com.brirovio.yuyu.ui.view.zone.presenter.PictureActions;
import com.brirovio.yuyu.ui.view.zone.presenter.ZonePictureController;
import com.brirovio.yuyu.ui.view.zone.view.OwnZoneHomeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;

@EFragment(R.layout.fragment_my_zone_home_page)
public class MyZoneHomePageFragment extends BaseZoneHomePageFragment implements ZonePhotoAdapter.AddPhotoClickListener, ZonePhotoAdapter.PhotoItemClickListener, PictureActions.PhotoActionCallback, PictureActions.UploadCallback, OwnZoneHomeView {

    /**
     * Fixed first album entry. Every clear-and-rebuild of photoUrls puts it ahead of the real
     * photos.
     */
    private final String defaultImageUri = "res://yuyu.example/2130837709";
    /**
     * True while a zone load is still owed. It is cleared before each loadZoneHome call so one
     * load starts, and it is set again by resetLoadFlag or markNeedsReload.
     */
    private boolean needsLoad = true;

    private ZonePictureController presenter;

    /**
     * Runs once the layout is bound. zoneUid is set to the session user before the header is
     * built. The presenter must exist before the first load, which starts only if needsLoad is
     * still true.
     */
    @AfterViews
    protected void onViewsReady() {
        zoneUid = UserSession.getUid();
        setupHeader();
        presenter = new ZonePictureController(this, getRequestTag());
        if (needsLoad) {
            needsLoad = false;
            presenter.loadZoneHome(getActivity(), this);
        }
    }

    /**
     * Runs after injection and before the views exist, so initBase() always precedes
     * setupHeader().
     */
    @AfterInject
    void onInjected() {
        initBase();
    }

    /**
     * Inflates the zoom view and gives the header, zoom and content views to pullZoomView. The
     * header is sized as a square as wide as the screen, e.g. 1080×1080 on a 1080-pixel-wide
     * screen. The album shows only the fixed entry until data loads, and the adapter's add and
     * item clicks come back to this fragment.
     */
    @Override
    public void setupHeader() {
        super.setupHeader();
        View zoomView = LayoutInflater.from(activity).inflate(R.layout.pull_zoom_view, null, false);
        zoomImageView = (YzImageView) zoomView.findViewById(R.id.zone_pull_zoom_view);
        pullZoomView.setHeaderView(headerView);
        pullZoomView.setZoomView(zoomView);
        pullZoomView.setScrollContentView(contentView);
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        pullZoomView.setHeaderLayoutParams(params);
        photoView.setmPhotoRvItemClickListener(this);
        photoView.setmAddPhotoClickListener(this);
        photoUrls.add(defaultImageUri);
        photoView.setPhotos(photoUrls, true);
        ((TextView) titleBar.getRightView()).setTextColor(getResources().getColor(R.color.white));
        // The left title bar button stays visible only when MyZoneHomePageFragmeActivity hosts the
        // fragment.
        if (!(getActivity() instanceof MyZoneHomePageFragmeActivity)) {
            titleBar.getLeftView().setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams titleBarParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        RelativeLayout.LayoutParams statusBarParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        // The strip is sized to the system status bar height and made transparent. Inside
        // MainActivity2 it is hidden; elsewhere the title bar is pushed below it by the same
        // height.
        statusBarParams.height = NetworkUtil.getStatusBarHeight(getContext());
        statusBarView.getBackground().setAlpha(0);
        if (activity instanceof MainActivity2) {
            statusBarView.setVisibility(View.GONE);
        } else {
            titleBarParams.setMargins(0, NetworkUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    /**
     * Setting needsLoad makes the next onHiddenChanged(false) reload the zone.
     */
    @Override
    public void resetLoadFlag() {
        needsLoad = true;
    }

    @Override
    public void markNeedsReload() {
        needsLoad = true;
    }

    /**
     * The base class binds the common fields first. Wealth is then shown with the diamond count
     * cast to int. The album is rebuilt as the fixed entry followed by each server image name with
     * the download base prefixed, so two names give a list of three. The right title bar button
     * opens the profile editor.
     */
    @Override
    public void showHomeData(ZoneHomeDataEntity zoneHomeData) {
        super.showHomeData(zoneHomeData);

        ZoneDataEntity zoneData = zoneHomeData.getData();
        showWealth(zoneData.getGold(), (int) zoneData.getDiamond());
        List<String> imagesUrls = zoneData.getImgs();
        photoUrls.clear();
        photoUrls.add(defaultImageUri);
        for (int i = 0; i < imagesUrls.size(); i++) {
            photoUrls.add("http://down.example/comm" + imagesUrls.get(i));
        }
        photoView.setPhotos(photoUrls, true);
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyZoneEditInfoActivity_.intent(activity).start();
            }
        });
    }

    /**
     * Inserts the new photo at index 1, just after the fixed entry, so the newest upload leads the
     * album.
     */
    @Override
    public void onPictureUploaded(String pictureName) {
        ToastUtil.showToast(getString(R.string.upload_pic_success));
        photoUrls.add(1, "http://down.example/comm" + pictureName);
        photoView.setPhotos(photoUrls, true);
    }

    /**
     * position indexes photoUrls. The stored face is that URL with the download base removed, i.e.
     * the relative name. The posted EditInfoEvent(200) also reaches this fragment's own handler,
     * which redraws the avatar and address.
     */
    @Override
    public void onAvatarChanged(int position) {
        ToastUtil.showToast(getString(R.string.set_header_success));
        UserSession.getUser().face = photoUrls.get(position).replace("http://down.example/comm", "");
        UserSession.saveUser();
        EventBus.getDefault().post(new EditInfoEvent(200));
    }

    /**
     * position is the adapter position in photoUrls, with the fixed entry counted.
     */
    @Override
    public void onPhotoDeleted(int position) {
        ToastUtil.showToast(getString(R.string.del_pic_success));
        photoUrls.remove(position);
        photoView.setPhotos(photoUrls, true);
    }

    /**
     * When the fragment is shown and a load is owed, it reloads. The flag is cleared first, so
     * showing it again does not start a second load.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && needsLoad) {
            needsLoad = false;
            presenter.loadZoneHome(getActivity(), this);
        }
    }

    /**
     * Routes header item clicks to ranking and list screens. The fan and followed-room lists get
     * the session user's uid as a string.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zone_charm_count_item:
                CharmActivity_.intent(getContext()).start();
                break;
            case R.id.rich_man_factor:
                RichActivity_.intent(getContext()).start();
                break;
            case R.id.zhaiyou_layout://宅友
                ZoneFenSIListActivity_.intent(getContext()).uid(UserSession.getUser().uid + "").start();
                break;
            case R.id.care_about_layout:
                ZoneCareRoomFragmentContainerActivity_.intent(getContext()).uid(UserSession.getUser().uid + "").start();
                break;
            case R.id.level_layout:
                OnLineLevelRankActivity_.intent(getContext()).uid(UserSession.getUid()).start();
                break;
            case R.id.live_layout:
                LiveWatchingRankActvitiy_.intent(getContext()).start();
                break;

        }

    }

    /**
     * Only resultCode 100 and RESULT_OK go on; any other result returns at the default branch. For
     * RESULT_OK, request 17 compresses and uploads a gallery pick with flag false, and request 18
     * refreshes wealth when isSell is true. Request 16 is handled after that switch for either
     * accepted code and uploads the path in the RESULT extra with flag true. For example,
     * resultCode 100 with request 16 skips the inner switch and still uploads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 100:
                break;
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 17: {
                        String imagePath = getCompressedImagePath(data);
                        presenter.uploadPicture(imagePath, false, this);
                        break;
                    }
                    case 18: {
                        if (data != null) {
                            boolean isSell = data.getBooleanExtra("isSell", false);
                            if (isSell) {
                                loadWealthInfo();
                            }
                        }
                        break;
                    }
                }
                break;
            default:
                return;
        }
        switch (requestCode) {
            case 16: {
                String imagePath = data.getStringExtra("RESULT");
                presenter.uploadPicture(imagePath, true, this);
                break;
            }
        }
    }

    /**
     * Fetches zone data again only to refresh gold and diamonds. A response code other than 1
     * leaves the header unchanged, and onFinish does nothing.
     */
    private void loadWealthInfo() {
        ActiveApi.loadMyZoneData(new HttpCallback<MyZoneHamePageDataEntity>() {
            @Override
            public void onSuccess(MyZoneHamePageDataEntity resp) {
                if (resp.getCode() == 1) {
                    ZoneDataEntity zoneData = resp.getData();
                    zoneData.getGifts();
                    headerView.setDiamond((int) zoneData.getDiamond());
                    headerView.setGold(zoneData.getGold());
                }
            }

            @Override
            public FragmentActivity getDialogContext() {
                return activity;
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Resolves the picked URI to a file path, then replaces it with the path
     * BitmapDecoder.compress returns at quality 50. If the file is not found, the uncompressed
     * path is returned.
     */
    private String getCompressedImagePath(Intent data) {
        Uri uri = data.getData();
        String imagePath = BitmapDecoder.getPathFromUri(activity, uri);
        try {
            imagePath = BitmapDecoder.compress(new File(imagePath), 50);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    @Override
    public void startUpload() {
        presenter.showPicturePicker(this);
    }

    /**
     * The preview list drops the fixed entry, so each adapter position shifts down by one. Tapping
     * pos 3 opens the preview at index 2, which is the same photo.
     */
    @Override
    public void openPreview(int pos, String url) {
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(photoUrls);
        list.remove(0);
        ZonePreViewAct_.intent(activity).imageUrls(list).editable(true).position(pos - 1).start();
    }

    @Override
    public void onPhotoMenuSelected(int position, String url) {
        presenter.showPhotoOptions(position, url, this);
    }

    /**
     * Reads gold and diamonds from the cached session user, not the network. The gift-sell,
     * account and coin-result handlers below use it.
     */
    private void updateWealthFromUser() {
        SyncMeResp.UserEntity userEntity = UserSession.getUser();
        headerView.setGold(userEntity.gold);
        headerView.setDiamond(userEntity.diamond);
    }

    /**
     * EventBus delivers this on the main thread. Each type redraws one header field from the
     * session user. Type 200 sets the avatar and then falls through to set the address, which is
     * all that 203 does.
     */
    public void onEventMainThread(EditInfoEvent event) {
        SyncMeResp.UserEntity entity = UserSession.getUser();
        switch (event.eventType) {
            case 200:
                headerView.setAvatar("http://down.example/comm" + entity.face);
                // falls through: the address is refreshed as well
            case 203:
                headerView.setAddress(entity.addr);
                break;
            case 201:
                headerView.setNickname(entity.nickname);
                break;
            case 202:
                headerView.setSexAndAge(entity.sex, entity.age, null);
                break;
            case 206:
                headerView.setSex(entity.sex);
                break;
        }
    }


    /**
     * Replaces the album with the event's URLs behind the fixed entry. These URLs are used as
     * given, whereas showHomeData adds the download base.
     */
    public void onEventMainThread(UpdateZoneAlbumEvent event) {
        if (event != null) {
            photoUrls.clear();
            photoUrls.add(defaultImageUri);
            photoUrls.addAll(event.getImageUrls());
            photoView.setPhotos(photoUrls, true);
            titleBar.getRightView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyZoneEditInfoActivity_.intent(activity).start();
                }
            });
        }
    }

    /**
     * Asks the presenter to reload the whole zone home from the server; needsLoad is left as it
     * is.
     */
    public void onEventMainThread(UpdateZoneAlbumFromNetEvent event) {
        if (event != null) {
            presenter.loadZoneHome(getContext(), this);
        }
    }

    /**
     * Only type 400 refreshes wealth, and it reads from the session user.
     */
    public void onEventMainThread(GiftSellEvent event) {
        switch (event.eventType) {
            case 400:
                updateWealthFromUser();
                break;
        }
    }

    /**
     * Only type 603 refreshes wealth from the session user.
     */
    public void onEventMainThread(UpdateAccountEvent event) {
        switch (event.eventType) {
            case 603:
                updateWealthFromUser();
                break;
        }
    }

    public void onEventMainThread(RoomEvent event) {
        switch (event.eventType) {
            case 16:
                String remarkName = (String) event.obj;
                if (!StringUtil.isEmpty(remarkName)) {

                }
                break;
        }
    }

    /**
     * Reached for request 19 through the subclass's onActivityResult, in addition to the general
     * handler above. Wealth is refreshed only for RESULT_OK with isGetCoin set true.
     */
    @OnActivityResult(19)
    void onGetCoinResult(int resultCode, Intent data){
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean isGetCoin = data.getBooleanExtra("isGetCoin",false);
                if(isGetCoin){
                    updateWealthFromUser();
                }
            }
        }
    }

}
