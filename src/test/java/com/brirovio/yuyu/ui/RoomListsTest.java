package com.brirovio.yuyu.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.entity.GoRoomEntity;
import com.brirovio.yuyu.helper.CacheManager;
import com.brirovio.yuyu.ui.activity.MainActivity2_;
import com.brirovio.yuyu.ui.activity.WebViewActivity_;
import com.brirovio.yuyu.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.brirovio.yuyu.ui.fragment.HomepageHouseMainFragment;
import com.brirovio.yuyu.ui.fragment.HotHouseFragment;
import com.brirovio.yuyu.ui.fragment.NightShowFragment;
import com.brirovio.yuyu.ui.view.HomePageBannerDotLayoutView;
import com.brirovio.yuyu.ui.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import backend.StubState;
import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomListsTest {

    private BackendStub backend;
    private MainActivity2_ main;

    @Before
    public void setUp() throws Exception {
        backend = Stubs.startBackend();
        Stubs.login("13800000001", "123456");
    }

    private void openMain() {
        main = Robolectric.buildActivity(MainActivity2_.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private <T extends Fragment> T list(Class<T> type) {
        Fragment house = main.getSupportFragmentManager().findFragmentById(R.id.main_container)
                .getChildFragmentManager().findFragmentById(R.id.fl_fragment_container);
        for (Fragment fragment : ((HomepageHouseMainFragment) house).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static int rooms(Fragment fragment) {
        ListView list = ((RefreshListView) fragment.getView()).getRefreshableView();
        return list.getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void listRefreshesLiveRoomsAndLoadsMorePages() {
        openMain();
        HotHouseFragment hot = list(HotHouseFragment.class);
        Stubs.waitFor(() -> rooms(hot) == 1);
        for (int i = 0; i < 55; i++) {
            StubState.Room room = new StubState.Room();
            room.roomId = 10003;
            room.category = 4;
            room.live = true;
            backend.state.rooms.add(room);
        }
        main.findViewById(R.id.house_tab_night).performClick();
        NightShowFragment night = list(NightShowFragment.class);
        Stubs.waitFor(() -> night.getView() != null && rooms(night) == 50);
        night.loadNextPage();
        Stubs.waitFor(() -> rooms(night) == 56);
        assertEquals(true, list(HotHouseFragment.class).isHidden());
    }

    @Test
    public void bannersKeepTheActiveOnesAndOpenByType() {
        final boolean[] cached = new boolean[1];
        CacheManager.getInstance().requestHotData(new CacheManager.CacheListener() {
            @Override
            public void onLoaded(CacheManager cacheManager) {
                cached[0] = true;
            }

            @Override
            public void onFailed() {
            }
        });
        Stubs.waitFor(() -> cached[0]);
        openMain();
        HotHouseFragment hot = list(HotHouseFragment.class);
        HomePageBannerDotLayoutView dots = (HomePageBannerDotLayoutView) main.findViewById(R.id.select_dot_layout);
        assertEquals(3, dots.getChildCount());
        AutoScrollViewPager pager = (AutoScrollViewPager) main.findViewById(R.id.adver_viewpager);
        hot.onPageClick(pager, 0);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity2_.class.getName(), room.getComponent().getClassName());
        assertEquals(10002, ((GoRoomEntity) room.getParcelableExtra("go_room")).roomId);
        hot.onPageClick(pager, 1);
        Intent zone = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherZonePageFragmentActivity_.class.getName(), zone.getComponent().getClassName());
        assertEquals("10003", zone.getStringExtra("uid"));
        hot.onPageClick(pager, 2);
        assertEquals("http://m.app.example/event.html", shadowOf(main).getNextStartedActivity()
                .getStringExtra(WebViewActivity_.URL_EXTRA));
    }
}
