/*
 * Shows a hot-rooms list with a banner carousel as its header, and requests the room pages.
 * onCreateView builds the header from cached hot data. If that cache is missing or its version is
 * below 2007, it requests fresh data, and a cache listener fills the banners later. Banners are
 * kept only when they are inside their time window and their os field differs from excludedOs. The
 * lifecycle callbacks start and stop auto-scroll, and a click on a page opens a room, a zone page
 * or a web view, chosen by the banner's open type.
 */
package com.brirovio.yuyu.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.entity.netbean.BannerHotData;
import com.brirovio.yuyu.helper.CacheManager;
import com.brirovio.yuyu.helper.StatisticsTracker;
import com.brirovio.yuyu.ui.adapter.BannerPagerAdapter;
import com.brirovio.yuyu.ui.activity.WebViewActivity_;
import com.brirovio.yuyu.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.brirovio.yuyu.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.brirovio.yuyu.ui.view.HomePageBannerDotLayoutView;
import com.brirovio.yuyu.ui.view.home_page.HomePageClickListener;
import com.brirovio.yuyu.util.LiveRoomLauncher;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.util.ScreenUtil;
import com.brirovio.yuyu.util.StringUtil;
import com.brirovio.yuyu.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

public class HotHouseFragment extends HomePageHotBaseFragment implements ViewPager.OnPageChangeListener, HomePageClickListener, AutoScrollViewPager.OnPageClickListener {

    /**
     * onPageClick compares banner.getOpentype() against these three values, so any other open type
     * makes a click do nothing.
     */
    private final int openTypeNative = 1;  //房间
    private final int openTypeZone = 2;    //个人中心
    private final int openTypeWeb = 3;    //web间

    /**
     * banner
     */
    private AutoScrollViewPager bannerPager;
    private HomePageBannerDotLayoutView bannerDotLayout;
    private BannerHotData bannerData = null;
    private List<BannerHotData.BannerData> banners = new ArrayList<>();
    /**
     * The interval handed to every startAutoScroll call, so resume, unhide and initial build all
     * scroll at the same pace.
     */
    private final int autoScrollDelay = 3000;
    /**
     * Rebuilt on each onCreateView. addBannerHeader puts it on the list, and the cache listener
     * takes it off again when no banner is active.
     */
    protected View headerView = null;
    /**
     * filterActiveBanners calls equals on this string, so a banner whose os is null is still kept.
     */
    private String excludedOs = "ios";


    @Override
    public void onResume() {
        super.onResume();
        // bannerPager stays null until onCreateView has built the header, so these lifecycle calls
        // are ignored before that.
        if (bannerPager != null) {
            bannerPager.startAutoScroll(autoScrollDelay);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (bannerPager != null) {
            if (hidden) {
                bannerPager.stopAutoScroll();
            } else {
                bannerPager.startAutoScroll(autoScrollDelay);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Each new view gets a new header and a new adapter. createBannerView also empties and
        // refills the shared banners list.
        headerView = createBannerView();

        return view;
    }


    /**
     * 加载更多热门房间
     */
    @Override
    public void loadNextPage() {
        Logger.d("热门");
        // Load-more asks for page currentPage + 1, 50 rooms per page, and passes !showLoading.
        // Refresh always asks for page 1 and passes showLoading.
        ActiveApi.getHotRooms(!showLoading, getRequestContext(), currentPage + 1, 50, 2, requestKey, new LoadMoreCallback());
    }

    /**
     * 刷新热门房间
     */
    @Override
    public void refreshList() {
        StatisticsTracker.Instance.startRecordDefault(4);
        ActiveApi.getHotRooms(showLoading, getRequestContext(), 1, 50, 2, requestKey, new RefreshCallback());
    }

    /**
     * Builds the header view, fills banners from cache or from a pending cache request, and wires
     * the pager's adapter and listeners to this fragment.
     */
    private View createBannerView() {
        final BannerPagerAdapter adapter = new BannerPagerAdapter(banners, getContext());
        adapter.setOnItemClickListener(this);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.banner_list_layout, null, false);
        bannerDotLayout = (HomePageBannerDotLayoutView) rootView.findViewById(R.id.select_dot_layout);
        bannerPager = (AutoScrollViewPager) rootView.findViewById(R.id.adver_viewpager);

        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        RelativeLayout.LayoutParams viewPagerParams = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();
        // The pager is one third of the screen width tall, e.g. a 1080px wide screen gives a 360px
        // banner.
        viewPagerParams.height = screenWidth / 3;

        // If nothing is cached, or the cached version is below 2007, the banners are filled later
        // by the listener. Until then the list stays empty. A recreated view starts it over.
        banners.clear();
        // Both this read and the listener's reload use the same cache key, so they see the same
        // data set.
        bannerData = CacheManager.getInstance().getData(BannerHotData.class, "hot_data_banner");

        final CacheManager.CacheListener listener = new CacheManager.CacheListener() {
            @Override
            public void onLoaded(CacheManager cacheManager) {
                Logger.d("---------获取热数据成功---------");
                // A fragment that left its screen before the load has nothing to show it on.
                if (getActivity() == null) {
                    return;
                }
                // The listener reads from the CacheManager handed to onLoaded and replaces the
                // whole banners list. The adapter was built on that same list, so adapter.refresh
                // picks up the new contents.
                bannerData = cacheManager.getData(BannerHotData.class, "hot_data_banner");
                banners.clear();
                banners.addAll(filterActiveBanners(bannerData.getData()));
                adapter.refresh();
                // The dot count and the header removal run inside runOnUiThread because they touch
                // views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerDotLayout.setDotCount(banners.size());
                        if (banners.size() == 0) {
                            refreshListView.getRefreshableView().removeHeaderView(headerView);
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
            }
        };


        if (bannerData != null) {
            Logger.d("当前热数据版本是：" + bannerData.hotDataVersion);
            // Cached data below this version is requested again, and its banners are not shown
            // while that request is pending.
            if (bannerData.hotDataVersion < 2007) {
                CacheManager.getInstance().requestHotData(listener);
            } else {
                banners.addAll(filterActiveBanners(bannerData.getData()));
                adapter.refresh();
                bannerDotLayout.setDotCount(banners.size());
            }
        } else {
            CacheManager.getInstance().requestHotData(listener);
        }

        // The adapter is attached only after banners has been filled from a fresh-enough cache. A
        // later listener call then refreshes this same adapter instance.
        bannerPager.setAdapter(adapter);
        bannerPager.setOnPageChangeListener(this);
        bannerPager.setOnPageClickListener(this);

        // With no banners, an empty LinearLayout becomes the header instead of rootView, unless a
        // cache load is pending: its listener fills rootView, or removes it when none is active.
        if (banners.size() <= 0) {
            // Auto-scroll is stopped for an empty pager. onResume and onHiddenChanged only check
            // bannerPager for null, so they can start it again.
            bannerPager.stopAutoScroll();
            if (bannerData != null && bannerData.hotDataVersion >= 2007) {
                return new LinearLayout(getContext());
            }
            return rootView;
        }
        bannerPager.startAutoScroll(autoScrollDelay);
        return rootView;
    }

    @Override
    public void onPageClick(AutoScrollViewPager viewPager, int position) {
        // position indexes straight into banners, the same list the adapter pages over.
        BannerHotData.BannerData banner = banners.get(position);
        int opentype = banner.getOpentype();

        if (openTypeNative == opentype) { //房间
            try {
                // For the room type, the url field must hold a numeric room id. A non-numeric
                // value is caught, and nothing is opened.
                int id = Integer.parseInt(banner.getUrl());

                LiveRoomLauncher.enterRoom(id,
                        "", null, null, (BaseActivity) getContext(), null);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (openTypeZone == opentype) { //个人中心
            // For the zone type, url holds a uid. If it matches the session uid, the user's own
            // zone opens; otherwise the other-user page opens with that uid.
            if (banner.getUrl().equals(UserSession.getUid())) {
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
            } else {
                String uid = banner.getUrl();
                OtherZonePageFragmentActivity_.intent(getContext()).uid(uid).start();
            }
        } else if (openTypeWeb == opentype) { //链接type直接加载banner的url
            // A web banner with an empty url is ignored. A failure while starting the web view is
            // caught and only printed.
            if (!StringUtil.isEmpty(banner.getUrl())) {
                try {
                    WebViewActivity_.intent(getContext()).url(banner.getUrl()).source(7).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void addBannerHeader() {
        // headerView is null only before onCreateView, and then nothing is added.
        if (headerView != null) {
            refreshListView.getRefreshableView().addHeaderView(headerView);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //NO OP
    }

    @Override
    public void onPageSelected(int position) {
        // The selected page index is passed straight to the dot layout, so dots and pages must
        // have the same count.
        bannerDotLayout.setSelectedDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //NO OP
    }

    /**
     * Returns a new list, empty for null or empty input. An item is kept when stime <= now <=
     * etime and its os differs from excludedOs. For example, with stime 1000 and etime 2000, now
     * 1500 keeps it, while now 999 or 2001 drops it.
     */
    private List<BannerHotData.BannerData> filterActiveBanners(List<BannerHotData.BannerData> rawData) {
        List<BannerHotData.BannerData> activeBanners = new ArrayList<>();
        if (rawData == null || rawData.size() == 0) {
            return activeBanners;
        }
        for (int i = 0; i < rawData.size(); i++) {
            BannerHotData.BannerData data = rawData.get(i);
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis < data.getStime()) {
                continue;
            }
            if (currentTimeMillis > data.getEtime()) {
                continue;
            }
            if (!excludedOs.equals(data.getOs())) {
                activeBanners.add(data);
            }
        }
        return activeBanners;
    }

}
