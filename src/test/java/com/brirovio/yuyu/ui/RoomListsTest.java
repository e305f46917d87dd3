/*
 * Robolectric tests for the home screen's room lists and its banner pager, run against the backend
 * stub that setUp starts and logs into and tearDown stops. openMain builds the main screen, list()
 * walks the nested fragment managers to find a list fragment by type, and rooms() counts that
 * list's rows without headers. The tests seed rooms into backend.state and drive the UI with
 * clicks, synthetic drags, fragment transactions or direct page-click calls. They then check row
 * counts, the refresh and hidden state, and the intents the screen started.
 */
package com.brirovio.yuyu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.BackendStub;
import backend.StubState;
import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomListsTest {

    /**
     * Stub server for one test; tests add rooms to its state and lock that state to hold back its
     * work.
     */
    private BackendStub backend;
    /**
     * Set only by openMain, and list() reads it, so each test must open the main screen before
     * looking up a list.
     */
    private MainActivity2_ main;

    @Before
    public void setUp() throws Exception {
        backend = Stubs.startBackend();
        // Logging in before any screen is built means every screen these tests open starts with a
        // session.
        Stubs.login("13800000001", "123456");
    }

    private void openMain() {
        // setup() runs the activity through create, start and resume, so its fragments and views
        // exist when this returns.
        main = Robolectric.buildActivity(MainActivity2_.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Gives null when no child of the house fragment has the given type; the cast below throws if
     * the container holds another fragment.
     */
    private <T extends Fragment> T list(Class<T> type) {
        // Two levels of lookup: main_container in the activity, then fl_fragment_container in that
        // fragment's child manager.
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
        // Header rows belong to the adapter count, so they are taken off: a list of 51 items with
        // 1 header gives 50 rooms.
        return list.getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void listRefreshesLiveRoomsAndLoadsMorePages() {
        openMain();
        HotHouseFragment hot = list(HotHouseFragment.class);
        // Waiting for the stub's initial single hot room means the rooms added below arrive only
        // after the first hot load.
        Stubs.waitFor(() -> rooms(hot) == 1);
        // The 56 rows expected after the second page are one more than the 55 rooms added here.
        for (int i = 0; i < 55; i++) {
            StubState.Room room = new StubState.Room();
            // Every added room shares one id; rows are counted, not distinct ids.
            room.roomId = 10003;
            room.category = 4;
            room.live = true;
            backend.state.rooms.add(room);
        }
        main.findViewById(R.id.house_tab_night).performClick();
        NightShowFragment night = list(NightShowFragment.class);
        // Right after the tab click the night fragment may have no view yet, which rooms() would
        // dereference, hence the null check; 50 is the first page.
        Stubs.waitFor(() -> night.getView() != null && rooms(night) == 50);
        night.loadNextPage();
        Stubs.waitFor(() -> rooms(night) == 56);
        // list() still finds the hot fragment, so switching tabs hides it rather than removing it.
        assertEquals(true, list(HotHouseFragment.class).isHidden());
    }

    /**
     * Swipes vertically from (100, 200): ten moves 10 ms apart, each a tenth of dy, then an up at
     * 200 + dy; with dy -150 the moves reach 185, 170 and so on down to 50, scrolling toward the
     * list's end, while a positive dy pulls down.
     */
    private static void drag(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, 100, 200 + dy * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
        // One frame starts any animation at the current time, the one-second idle runs posted work
        // and moves the clock, and the later frames let animations read the moved clock.
        frame(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frame(view);
        frame(view);
    }

    /**
     * Draws the view as a display frame does, with the frame's time, which runs its animations
     * (Robolectric draws no frames itself).
     */
    private static void frame(View view) {
        ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        // Bitmap.createBitmap rejects a zero width or height, so the view must already be laid out
        // with a size.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void pullDownWhileTheNextPageIsPendingKeepsPaging() {
        // The rooms are added before the main screen opens, so its first load sees them and shows
        // a 50-row first page.
        for (int i = 0; i < 119; i++) {
            StubState.Room room = new StubState.Room();
            room.roomId = 10004;
            room.category = 2;
            room.live = true;
            backend.state.rooms.add(room);
        }
        openMain();
        HotHouseFragment hot = list(HotHouseFragment.class);
        Stubs.waitFor(() -> rooms(hot) == 50);
        ListView list = ((RefreshListView) hot.getView()).getRefreshableView();
        // The drags run while this thread holds backend.state's lock, so stub work that locks the
        // same object waits until the block ends; this keeps the next-page request pending during
        // the pull-down.
        synchronized (backend.state) {
            // Swiping up until the last item shows triggers loading the next page.
            while (list.getLastVisiblePosition() < list.getCount() - 1) {
                drag(hot.getView(), -150);
            }
            // Back to the very top: the first item visible and not scrolled above the list's top
            // edge, which a pull-down needs.
            while (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0) {
                drag(hot.getView(), 150);
            }
            // A 300-pixel pull from the top starts a refresh while the page request is still held
            // back.
            drag(hot.getView(), 300);
        }
        Stubs.settle();
        // Once the lock is released and work settles, the refresh must have ended.
        assertEquals(false, ((RefreshListView) hot.getView()).isRefreshing());
        int loaded = rooms(hot);
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            drag(hot.getView(), -150);
        }
        // Scrolling to the end again must add rows, showing paging still works after the
        // overlapping refresh.
        Stubs.waitFor(() -> rooms(hot) > loaded);
    }

    @Test
    public void bannersLoadedAfterTheListShowOnceAndOpenOnATap() {
        synchronized (backend.state) {
            // A first main screen runs its whole lifecycle and is destroyed, then a second opens,
            // both while the state lock holds back stub work that locks it.
            Robolectric.buildActivity(MainActivity2_.class).setup().pause().stop().destroy();
            openMain();
        }
        HomePageBannerDotLayoutView dots = (HomePageBannerDotLayoutView) main.findViewById(R.id.select_dot_layout);
        // Three dots stand for the three banners.
        Stubs.waitFor(() -> dots.getChildCount() == 3);
        HotHouseFragment hot = list(HotHouseFragment.class);
        // Detaching and attaching rebuilds the fragment's view; the pager must still hold exactly
        // 3 pages, as many as the dots, so rebuilding does not add the banners again.
        hot.getFragmentManager().beginTransaction().detach(hot).commitNow();
        hot.getFragmentManager().beginTransaction().attach(hot).commitNow();
        assertEquals(3, ((AutoScrollViewPager) hot.getView().findViewById(R.id.adver_viewpager)).getAdapter().getCount());

        View pager = hot.getView().findViewById(R.id.adver_viewpager);
        long now = SystemClock.uptimeMillis();
        // A down and up at one point 50 ms apart is a tap on the current, first banner, which
        // opens room 10002.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        assertEquals(10002, ((GoRoomEntity) shadowOf(main).getNextStartedActivity().getParcelableExtra("go_room")).roomId);
    }

    @Test
    public void bannersKeepTheActiveOnesAndOpenByType() {
        // A one-element array lets the anonymous listener set a flag that the lambda reads, since
        // captured locals must be effectively final.
        final boolean[] cached = new boolean[1];
        // Loading the hot data into the cache before the main screen opens lets the banners show
        // at once, so the dot count is asserted without waiting.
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
        // Calling the click handler directly by position checks that each banner type opens its
        // own target: a room screen, a user's zone by uid, and a web page by URL.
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
