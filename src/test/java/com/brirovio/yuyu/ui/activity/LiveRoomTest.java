/*
 * Tests the live room as a viewer and as an anchor against the backend stub. setUp clears user
 * 10001's follows, logs in and waits for the hot data cache to load before any screen opens.
 * tapHotRoom opens the main screen, taps the first hot room and builds the room screen, another
 * MainActivity2_, from the intent that tap started. The viewer test makes a second account act
 * through Stubs.call and watches the room's views follow, then drives its own chat, likes, follow,
 * share, family panel and close. The anchor test goes through LiveRoomLauncher into
 * AnchorLiveActivity_ and works the camera menu.
 */
package com.brirovio.yuyu.ui.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.helper.CacheManager;
import com.brirovio.yuyu.net.ConstantUrls;
import com.brirovio.yuyu.ui.view.LiveAboveView;
import com.brirovio.yuyu.ui.view.RefreshListView;
import com.brirovio.yuyu.util.LiveRoomLauncher;
import com.brirovio.yuyu.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Stubs.startBackend();
        // Clearing follows before login makes the follow button show, and the later check for
        // 10002 proves the click added it.
        backend.state.user(10001).follows.clear();
        Stubs.login("13800000001", "123456");
        // The listener sets a flag in a one-element array, since the lambda below can only read
        // effectively final locals.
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
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int count(View root, int id) {
        View view = root.findViewById(id);
        // RecyclerViews count adapter items, including any off screen; other ids count a
        // ViewGroup's children, and a view of any other kind throws.
        return view instanceof RecyclerView ? ((RecyclerView) view).getAdapter().getItemCount() : ((ViewGroup) view).getChildCount();
    }

    /**
     * Taps the first room of the main screen's hot list once it shows, after the given change,
     * and gives the room screen it opens.
     */
    private static MainActivity2_ tapHotRoom(Runnable beforeTap) {
        MainActivity2_ home = Robolectric.buildActivity(MainActivity2_.class).setup().get();
        Fragment house = home.getSupportFragmentManager().findFragmentById(R.id.main_container)
                .getChildFragmentManager().findFragmentById(R.id.fl_fragment_container);
        // Takes the house fragment's first child as the hot list without checking its type.
        Fragment hot = house.getChildFragmentManager().getFragments().get(0);
        ListView rooms = ((RefreshListView) hot.getView()).getRefreshableView();
        // Waits until at least one row beyond the headers is laid out, so the tap below hits a
        // room.
        Stubs.waitFor(() -> rooms.getChildCount() > rooms.getHeaderViewsCount());
        // The change runs after the list loaded but before the tap, so it affects only what the
        // room screen then loads.
        beforeTap.run();
        // First room row after the headers; the tap lands 10 pixels below its top.
        View row = rooms.getChildAt(rooms.getHeaderViewsCount());
        long now = SystemClock.uptimeMillis();
        rooms.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
        rooms.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, row.getTop() + 10, 0));
        Stubs.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The room shows in a new MainActivity2_ built from the intent the tap started.
        return Robolectric.buildActivity(MainActivity2_.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void viewerSeesTheRoomAndWhatHappensInIt() throws Exception {
        MainActivity2_ main = tapHotRoom(() -> { });
        LiveAboveView room = (LiveAboveView) main.findViewById(R.id.live_above);
        Stubs.waitFor(() -> "小鱼".equals(text(room, R.id.anchor_name)) && "1".equals(text(room, R.id.anchor_people)));
        Stubs.waitFor(() -> main.findViewById(R.id.room_cover).getVisibility() == View.GONE);
        assertEquals(1, count(room, R.id.recycler_view_viewer));
        assertEquals(2, count(room, R.id.live_chat_recyclerview));

        // A second account logs in directly through the stub and gets 1000 diamonds before it
        // sends a gift.
        String token = Stubs.call(backend, ConstantUrls.LOGIN, "account", "13800000003", "pwd", "night3").get("token").getAsString();
        backend.state.user(10003).diamond = 1000;
        // Its entering raises the viewer list to 2, its danmu text adds a barrage line, its gift
        // starts an animation, and its leaving drops viewers back to 1.
        Stubs.call(backend, ConstantUrls.ENTER_ROOM, "uid", "10003", "token", token, "roomid", "10002");
        Stubs.waitFor(() -> count(room, R.id.recycler_view_viewer) == 2);
        assertEquals("2", text(room, R.id.anchor_people));
        Stubs.call(backend, ConstantUrls.ROOM_TEXT, "uid", "10003", "token", token, "roomid", "10002", "content", "晚上好", "danmu", "1");
        Stubs.waitFor(() -> count(room, R.id.barrage_view) == 1);
        Stubs.call(backend, ConstantUrls.SEND_GIFT, "uid", "10003", "token", token, "touid", "10002", "gid", "3", "num", "1", "liveid", "10002");
        Stubs.waitFor(room::hasGiftAnimation);
        assertEquals(1, count(room, R.id.bezier_view));
        assertEquals("200", text(room, R.id.tv_zhai_quan_count));
        Stubs.call(backend, ConstantUrls.LEAVE_ROOM, "uid", "10003", "token", token, "roomid", "10002");
        Stubs.waitFor(() -> count(room, R.id.recycler_view_viewer) == 1);
        // Taking the count here lets the viewer's own message be checked as exactly one more line,
        // whatever the events above added.
        int chatLines = count(room, R.id.live_chat_recyclerview);

        room.findViewById(R.id.img_chat).performClick();
        ((EditText) room.findViewById(R.id.sender_edit)).setText("大家好");
        // At level 2 sending is refused with a toast; at level 12 the same text is sent.
        UserSession.getUser().level = 2;
        room.findViewById(R.id.sender_send).performClick();
        Stubs.settle();
        assertEquals("3级以上才能发言", ShadowToast.getTextOfLatestToast());
        UserSession.getUser().level = 12;
        room.findViewById(R.id.sender_send).performClick();
        Stubs.waitFor(() -> count(room, R.id.live_chat_recyclerview) == chatLines + 1);
        // Tapping the room hides the sender bar.
        room.performClick();
        assertEquals(View.GONE, room.findViewById(R.id.sender_view).getVisibility());
        int hearts = count(room, R.id.bezier_view);
        // Clicking the root view sends a like: one more heart and 1 like on the stub's room.
        room.findViewById(R.id.root_view).performClick();
        Stubs.waitFor(() -> count(room, R.id.bezier_view) == hearts + 1);
        assertEquals(1, backend.state.room(10002).likes);

        room.findViewById(R.id.anchor_follow).performClick();
        Stubs.waitFor(() -> room.findViewById(R.id.anchor_follow).getVisibility() == View.GONE);
        assertTrue(backend.state.user(10001).follows.contains(10002L));

        // Share starts a chooser whose EXTRA_INTENT carries text ending with the room's link.
        room.findViewById(R.id.img_share).performClick();
        Stubs.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("room.html?roomid=10002"));

        Stubs.waitFor(() -> room.findViewById(R.id.yiv_open_family).getVisibility() == View.VISIBLE);
        room.findViewById(R.id.yiv_open_family).performClick();
        // The family panel hides the viewer list as INVISIBLE; a touch down anywhere brings it
        // back.
        Stubs.waitFor(() -> room.findViewById(R.id.recycler_view_viewer).getVisibility() == View.INVISIBLE
                && count(room, R.id.recycler_family_member) == 2);
        Stubs.settle();
        long now = SystemClock.uptimeMillis();
        room.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Stubs.waitFor(() -> room.findViewById(R.id.recycler_view_viewer).getVisibility() == View.VISIBLE);

        // Closing hides the room container, empties the chat and takes 10001 out of the stub
        // room's members; sharing afterwards gives the connect_error toast.
        room.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.room_container).getVisibility());
        assertEquals(0, count(room, R.id.live_chat_recyclerview));
        Stubs.waitFor(() -> !backend.state.room(10002).members.contains(10001L));
        room.findViewById(R.id.img_share).performClick();
        Stubs.waitFor(() -> main.getString(R.string.connect_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void roomWhoseLiveEndedClosesBackToTheMainScreen() {
        // The room is marked not live after the list loaded but before the tap.
        MainActivity2_ main = tapHotRoom(() -> backend.state.room(10002).live = false);
        Stubs.waitFor(() -> "直播已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.findViewById(R.id.room_container).getVisibility());
        Stubs.settle();
        // After settling, the ended-live toast is still the latest one, so nothing showed a later
        // toast.
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anchorRoomOpensAfterCreateLiveAndWorksTheCamera() {
        // A plain BaseActivity serves as the caller that LiveRoomLauncher starts the anchor screen
        // from.
        BaseActivity share = Robolectric.setupActivity(BaseActivity.class);
        LiveRoomLauncher.enterRoom(10001, "阿寨", null, null, share, null);
        Stubs.waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        ActivityController<AnchorLiveActivity_> screen = Robolectric.buildActivity(AnchorLiveActivity_.class,
                shadowOf(share).getNextStartedActivity()).setup();
        AnchorLiveActivity_ anchor = screen.get();
        Stubs.waitFor(() -> anchor.camera.isPreviewing());
        assertTrue(backend.state.room(10001).members.contains(10001L));

        anchor.aboveView.findViewById(R.id.img_gift_or_camera_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The first flash click leaves the flash off; after switching cameras the second turns it
        // on, and the beauty click turns beauty off.
        menu.getContentView().findViewById(R.id.tv_flash_on_off).performClick();
        assertFalse(anchor.camera.isFlashOn());
        menu.getContentView().findViewById(R.id.tv_switch_camera).performClick();
        menu.getContentView().findViewById(R.id.tv_flash_on_off).performClick();
        menu.getContentView().findViewById(R.id.tv_beauty_on_off).performClick();
        assertFalse(anchor.camera.isFrontCamera());
        assertTrue(anchor.camera.isFlashOn());
        assertFalse(anchor.camera.isBeautyOn());

        // Closing finishes the anchor screen and makes the stub's room not live; destroy then ends
        // its lifecycle.
        anchor.aboveView.findViewById(R.id.iv_close).performClick();
        assertTrue(anchor.isFinishing());
        Stubs.waitFor(() -> !backend.state.room(10001).live);
        screen.destroy();
    }
}
