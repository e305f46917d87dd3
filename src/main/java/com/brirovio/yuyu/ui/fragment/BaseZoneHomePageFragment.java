package com.brirovio.yuyu.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.base.BaseFragment;
import com.brirovio.yuyu.entity.zone.ZoneDataEntity;
import com.brirovio.yuyu.entity.zone.ZoneHomeDataEntity;
import com.brirovio.yuyu.ui.view.YZTitleBar;
import com.brirovio.yuyu.ui.view.YzImageView;
import com.brirovio.yuyu.ui.view.zone.PullZoomView;
import com.brirovio.yuyu.ui.view.zone.ZoneHeaderView;
import com.brirovio.yuyu.ui.view.zone.ZonePhotoView;
import com.brirovio.yuyu.ui.view.zone.presenter.ZonePageListener;
import com.brirovio.yuyu.ui.view.zone.view.ZoneHomeView;

import java.util.ArrayList;

/**
 * The page both zone pages are: a pull-zoom header with the user's profile over the album and
 * the count rows, whose taps go to onClick.
 */
public abstract class BaseZoneHomePageFragment extends BaseFragment implements View.OnClickListener,
        ZonePageListener.PageLoadCallback, ZoneHomeView {

    private static final int[] ROW_IDS = {R.id.zone_charm_count_item, R.id.rich_man_factor, R.id.zhaiyou_layout,
            R.id.care_about_layout, R.id.level_layout, R.id.live_layout};

    /**
     * The uid of the zone's user.
     */
    protected String zoneUid;
    protected BaseActivity activity;
    protected ArrayList<String> photoUrls;
    protected YZTitleBar titleBar;
    protected View statusBarView;
    protected PullZoomView pullZoomView;
    protected YzImageView zoomImageView;
    protected ZoneHeaderView headerView;
    protected View contentView;
    protected ZonePhotoView photoView;

    /**
     * Runs once the fragment is attached: its screen, the album's list and its events.
     */
    protected void initBase() {
        activity = getBaseActivity();
        photoUrls = new ArrayList<>();
        registerEventBus();
    }

    /**
     * Finds the page's bars and builds its header and content; the pages then put them into the
     * pull-zoom view.
     */
    public void setupHeader() {
        View root = getView();
        titleBar = (YZTitleBar) root.findViewById(R.id.zone_title_bar);
        statusBarView = root.findViewById(R.id.zone_status_bar);
        pullZoomView = (PullZoomView) root.findViewById(R.id.zone_pull_zoom);
        LayoutInflater inflater = LayoutInflater.from(activity);
        headerView = (ZoneHeaderView) inflater.inflate(R.layout.zone_header, null, false);
        contentView = inflater.inflate(R.layout.zone_content, null, false);
        photoView = (ZonePhotoView) contentView;
        for (int id : ROW_IDS) {
            contentView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void showHomeData(ZoneHomeDataEntity homeData) {
        ZoneDataEntity data = homeData.getData();
        headerView.setAvatar("http://down.example/comm" + data.getFace());
        zoomImageView.load("http://down.example/comm" + data.getFace());
        headerView.setNickname(data.getNickname());
        headerView.setSexAndAge(data.getSex(), data.getAge(), data.getConstellation());
        headerView.setAddress(data.getAddr());
        bindZoneInfo(photoView, data);
    }

    public void showWealth(int gold, int diamond) {
        headerView.setGold(gold);
        headerView.setDiamond(diamond);
    }

    /**
     * The count rows: charm, wealth, fans, followed rooms and level.
     */
    protected void bindZoneInfo(ZonePhotoView view, ZoneDataEntity data) {
        ((TextView) view.findViewById(R.id.zone_charm_count)).setText(String.valueOf(data.getCharm()));
        ((TextView) view.findViewById(R.id.zone_rich_count)).setText(String.valueOf(data.getRich()));
        ((TextView) view.findViewById(R.id.zone_fans_count)).setText(String.valueOf(data.getFans()));
        ((TextView) view.findViewById(R.id.zone_care_count)).setText(String.valueOf(data.getCares()));
        ((TextView) view.findViewById(R.id.zone_level)).setText("Lv." + data.getLevel());
    }

    @Override
    public void onRequestFinished() {
    }

    /**
     * The page loads again the next time it is shown.
     */
    @Override
    public void onRequestFailed() {
        resetLoadFlag();
    }

    public abstract void resetLoadFlag();

    public abstract void markNeedsReload();
}
