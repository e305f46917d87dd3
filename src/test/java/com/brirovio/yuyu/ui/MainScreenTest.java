/*
 * Drives MainActivity2_ after a login as 13800000001, with backend.state.changeIcon.state set to 0
 * before the screen opens. The tests cover tab switching, the unread badge, the side menu's items
 * and balances, and starting a live from the room tab. visibleTab finds the shown tab among the
 * child fragments of the main_container fragment. drag sends touch sequences to open and close the
 * SlidingMenu. Expected values such as uid 10001, the nickname and 500 diamonds are those the
 * backend holds for that account.
 */
package com.brirovio.yuyu.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.entity.im.msgpush.PushInfo;
import com.brirovio.yuyu.entity.netbean.AnchorCreateLive;
import com.brirovio.yuyu.ui.activity.AnchorLiveActivity_;
import com.brirovio.yuyu.ui.activity.FeedbackChatActivity_;
import com.brirovio.yuyu.ui.activity.MainActivity2_;
import com.brirovio.yuyu.ui.activity.SingleChatActivity_;
import com.brirovio.yuyu.ui.activity.ShareAndStartLiveActivity_;
import com.brirovio.yuyu.ui.fragment.HomepageHouseMainFragment;
import com.brirovio.yuyu.ui.fragment.MyZoneHomePageFragment_;
import com.brirovio.yuyu.ui.fragment.ZhaiRelatedMainFragment_;
import com.brirovio.yuyu.ui.view.BadgeView;
import com.brirovio.yuyu.util.ChatDataManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private BackendStub backend;
    private MainActivity2_ main;

    @Before
    public void setUp() throws Exception {
        backend = Stubs.startBackend();
        backend.state.changeIcon.state = 0;
        Stubs.login("13800000001", "123456");
        main = Robolectric.buildActivity(MainActivity2_.class).setup().get();
        Stubs.settle();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Fragment visibleTab() {
        // Tabs live in the child fragment manager of the fragment in main_container, not in the
        // activity's own manager.
        List<Fragment> tabs = main.getSupportFragmentManager().findFragmentById(R.id.main_container)
                .getChildFragmentManager().getFragments();
        Fragment visible = null;
        // A tab counts only if it is added, not hidden, and placed in fl_fragment_container. If
        // several match, the last one in the list wins; null means no tab is shown.
        for (Fragment tab : tabs) {
            if (tab.isAdded() && !tab.isHidden() && tab.getId() == R.id.fl_fragment_container) {
                visible = tab;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitch() {
        assertTrue(visibleTab() instanceof HomepageHouseMainFragment);
        main.findViewById(R.id.btn_zhaixin).performClick();
        assertTrue(visibleTab() instanceof ZhaiRelatedMainFragment_);
        // The room button has no background while another tab is shown and gets one back when the
        // room tab is shown again.
        assertNull(main.findViewById(R.id.btn_room).getBackground());
        main.findViewById(R.id.btn_myzone).performClick();
        assertTrue(visibleTab() instanceof MyZoneHomePageFragment_);
        main.findViewById(R.id.btn_room).performClick();
        assertTrue(visibleTab() instanceof HomepageHouseMainFragment);
        assertNotNull(main.findViewById(R.id.btn_room).getBackground());
    }

    @Test
    public void badgeCountsUnreadPushes() {
        View zhaixin = main.findViewById(R.id.btn_zhaixin);
        // The badge is taken as the second child of the button's parent, so this relies on the
        // layout placing it there.
        BadgeView badge = (BadgeView) ((android.view.ViewGroup) zhaixin.getParent()).getChildAt(1);
        assertEquals(View.GONE, badge.getVisibility());
        PushInfo push = new PushInfo();
        push.pushid = "p100";
        // The same pushid added twice, with second arguments 1L and 2L, counts as two unread
        // pushes, so the badge turns visible and shows 2.
        ChatDataManager.getInstance().addPushInfo(push, 1L);
        ChatDataManager.getInstance().addPushInfo(push, 2L);
        Stubs.settle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void menuItemsOpenTheirScreensAndCopyTheUid() {
        // The service item opens SingleChatActivity_ with target uid 1000. The help item's intent
        // is checked only for its targetActivityName extra, which must name FeedbackChatActivity_.
        main.findViewById(R.id.ll_my_service).performClick();
        Intent service = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleChatActivity_.class.getName(), service.getComponent().getClassName());
        assertEquals("1000", service.getStringExtra("targetUid"));
        main.findViewById(R.id.ll_help).performClick();
        assertEquals(FeedbackChatActivity_.class.getName(),
                shadowOf(main).getNextStartedActivity().getStringExtra("targetActivityName"));
        // The uid item copies the logged-in uid 10001 to the clipboard as text.
        main.findViewById(R.id.ll_my_uid).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openingTheMenuSyncsItsBalances() {
        TextView diamonds = (TextView) main.findViewById(R.id.diamond_count_tv);
        assertEquals("500", diamonds.getText().toString());
        assertEquals("阿寨", ((TextView) main.findViewById(R.id.nicknameView)).getText().toString());
        // The balances change on the backend after the screen has already shown 500. The new
        // values can therefore only appear through a fresh sync when the menu opens.
        backend.state.user(10001).diamond = 777;
        backend.state.user(10001).gold = 42;
        SlidingMenu menu = (SlidingMenu) main.findViewById(R.id.slidingmenulayout);
        // A drag starting at x 100 leaves the menu closed, while one starting at x 20 opens it. A
        // drag from 250 back to 100 closes it again.
        drag(menu, 100, 250);
        assertFalse(menu.isMenuShowing());
        drag(menu, 20, 200);
        assertTrue(menu.isMenuShowing());
        Stubs.waitFor(() -> "777".equals(diamonds.getText().toString()));
        assertEquals("42", ((TextView) main.findViewById(R.id.coin_count_tv)).getText().toString());
        drag(menu, 250, 100);
        assertFalse(menu.isMenuShowing());
    }

    /**
     * Sends a down event, two moves and an up event 20 ms apart, with y drifting from 300 to 304.
     * For example, a drag from 20 to 200 puts the middle move at x 110.
     */
    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 302, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, toX, 304, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, toX, 304, 0));
    }

    @Test
    public void roomTabAgainOpensTheStartScreenThatStartsTheOwnLiveOrAnAudioLive() {
        // Clicking the room tab while it is already shown opens ShareAndStartLiveActivity_ instead
        // of switching tabs.
        main.findViewById(R.id.btn_room).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareAndStartLiveActivity_.class.getName(), start.getComponent().getClassName());
        // Robolectric does not launch started activities, so the start screen is built from the
        // recorded intent.
        ShareAndStartLiveActivity_ screen = Robolectric.buildActivity(ShareAndStartLiveActivity_.class, start).setup().get();
        screen.findViewById(R.id.start_live_button).performClick();
        // start_live_button launches AnchorLiveActivity_ asynchronously, with an AnchorCreateLive
        // whose roomId is the user's 10001, and finishes the start screen.
        Stubs.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnchorLiveActivity_.class.getName(), live.getComponent().getClassName());
        assertEquals(10001, ((AnchorCreateLive) live.getSerializableExtra("anchorCreateLive")).roomId);
        assertTrue(screen.isFinishing());

        // A second start screen with catId 3 and a typed title goes down the audio path. The
        // AnchorCreateLive it passes has livingtype 1, and the backend's room 10001 stores the
        // title with livingType 1.
        ShareAndStartLiveActivity_ audio = Robolectric.buildActivity(ShareAndStartLiveActivity_.class,
                ShareAndStartLiveActivity_.intent(main).catId(3).get()).setup().get();
        ((EditText) audio.findViewById(R.id.live_title)).setText("夜聊");
        audio.findViewById(R.id.start_audio_live_button).performClick();
        Stubs.waitFor(audio::isFinishing);
        assertEquals(1, ((AnchorCreateLive) shadowOf(audio).getNextStartedActivity()
                .getSerializableExtra("anchorCreateLive")).livingtype);
        assertEquals("夜聊", backend.state.room(10001).title);
        assertEquals(1, backend.state.room(10001).livingType);
    }
}
