/*
 * Drives LiveRoomLauncher against a fresh backend stub for each test, logged in as the user whose
 * room is 10001, and checks which activity it asks the host activity to start. Entering one's own
 * room should open the anchor screen and mark the room live on the server. Each missing profile
 * item sends the user elsewhere instead, and the stacked changes show the order of checks: account
 * before real-name before face. Entering another room opens the viewer unless the user's own live
 * is running, in which case only a toast appears. A last test pins createColoredText's inclusive
 * "start-end" ranges.
 */
package com.brirovio.yuyu.util;

import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.entity.GoRoomEntity;
import com.brirovio.yuyu.entity.netbean.AnchorCreateLive;
import com.brirovio.yuyu.net.ConstantUrls;
import com.brirovio.yuyu.ui.activity.AnchorLiveActivity_;
import com.brirovio.yuyu.ui.activity.MainActivity2_;
import com.brirovio.yuyu.ui.activity.RealNameApproveActivity;
import com.brirovio.yuyu.ui.activity.WebViewActivity_;
import com.brirovio.yuyu.ui.activity.zone.MyZoneEditInfoActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendStub;
import backend.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomLauncherTest {

    private BackendStub backend;
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Stubs.startBackend();
        Stubs.login("13800000001", "123456");
        activity = Robolectric.setupActivity(BaseActivity.class);
    }

    /**
     * Stopping the server, its executor and the IM server here keeps one test's port and threads
     * from leaking into the next.
     */
    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The launch for one's own room finishes only after backend replies, so this polls with peek,
     * which leaves the intent queued, and then takes it with get, which removes it so the next
     * call sees only its own launch.
     */
    private Intent enterOwnRoom() {
        LiveRoomLauncher.enterRoom(10001, "阿寨", null, null, activity, null);
        Stubs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ownRoomCreatesALiveOrSendsToWhatIsMissing() {
        Intent live = enterOwnRoom();
        assertEquals(AnchorLiveActivity_.class.getName(), live.getComponent().getClassName());
        assertEquals(10001, ((AnchorCreateLive) live.getSerializableExtra("anchorCreateLive")).roomId);
        // The server-side room flag shows the launch created the live on the backend, not just
        // locally.
        assertTrue(backend.state.room(10001).live);

        // The user object is changed in place and the changes accumulate. Face null plus realname
        // false still gives the real-name screen, and adding account null gives the bind page, so
        // the later checks take precedence.
        StubState.User user = backend.state.user(10001);
        user.face = null;
        assertEquals(MyZoneEditInfoActivity_.class.getName(), enterOwnRoom().getComponent().getClassName());
        user.realname = false;
        assertEquals(RealNameApproveActivity.class.getName(), enterOwnRoom().getComponent().getClassName());
        user.account = null;
        Intent bind = enterOwnRoom();
        // The token differs per login, so only the part up to it is compared.
        assertTrue(bind.getStringExtra(WebViewActivity_.URL_EXTRA).startsWith(ConstantUrls.BIND_PHONE_URL + "uid=10001&token="));
    }

    @Test
    public void otherRoomOpensTheViewerUnlessOwnLiveRuns() {
        // No wait is needed here: the intent is read at once, so opening another user's room
        // starts the viewer directly, carrying the room key in a GoRoomEntity.
        LiveRoomLauncher.enterRoom(10002, "小鱼", null, null, activity, null, 0, "rk-10002", null);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity2_.class.getName(), room.getComponent().getClassName());
        assertEquals("com.yazhai.yuyu.enter_room", room.getAction());
        GoRoomEntity goRoom = room.getParcelableExtra("go_room");
        assertEquals("rk-10002", goRoom.roomKey);

        AnchorCreateLive ownLive = new AnchorCreateLive();
        ownLive.roomId = 10001;
        // Setting up an AnchorLiveActivity_ with the user's own room puts a live in progress for
        // the next call to detect.
        Robolectric.buildActivity(AnchorLiveActivity_.class,
                AnchorLiveActivity_.intent(activity).anchorCreateLive(ownLive).get()).setup();
        LiveRoomLauncher.enterRoom(10002, "小鱼", null, null, activity, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The refusal starts nothing, and its toast is read only after settling lets posted work
        // run.
        Stubs.settle();
        assertEquals("请先关闭自己的直播，再观看别人的直播", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coloredTextColoursEachInclusiveRange() {
        // "2-3" is inclusive, so the span covers characters 2 and 3 and ends at 4. "bad" yields no
        // span, so one span survives, coloured 0xFFFF0000, which is #FF0000 with full alpha.
        SpannableString text = LiveRoomLauncher.createColoredText("恭喜小鱼送出跑车",
                Arrays.asList("#FF0000", "#00FF00"), Arrays.asList("2-3", "bad"));
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xFFFF0000, spans[0].getForegroundColor());
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanEnd(spans[0]));
        // A lone number with no dash is not a range.
        assertNull(LiveRoomLauncher.parseRange("7"));
    }
}
