/*
 * Robolectric tests for the open flow of RoomHongbaoView against the backend stub. A logged-in
 * account taps the openable packet, and the view asks the backend whether it may open it. The view
 * then shows either the result panel or the can't-open panel, whose icon tells "already received"
 * from "no permission". Tapping either panel opens the detail panel with its list of receivers.
 */
package com.brirovio.yuyu.ui.view;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendStub;
import backend.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomHongbaoViewTest {

    private BackendStub backend;
    private RoomHongbaoView view;

    @Before
    public void setUp() throws Exception {
        backend = Stubs.startBackend();
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        view = new RoomHongbaoView(screen);
        screen.setContentView(view);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The room id is always 10003, so the stub must hold a packet with the given id in that room.
     * The openable panel is set up before the tap because the click target lives on it.
     */
    private void tapToOpen(int hongbaoId) {
        view.setHongbaoIds(10003, hongbaoId);
        view.setViewToHongbaoCanOpen("房间红包");
        // Lets the panel that hides finish its animation, after which it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.findViewById(R.id.iv_hongbao_can_op).performClick();
    }

    @Test
    public void opensAPacketSavesTheBalanceAndListsItsReceivers() {
        Stubs.login("13800000002", "abcdef");
        tapToOpen(501);
        Stubs.waitFor(() -> shown(R.id.rl_result));
        assertEquals("33橙钻", text(R.id.tv_hongbao_result_count));
        // The balance is checked both in the local UserSession and in the stub's user record, so a
        // successful open has to update both.
        assertEquals(113, UserSession.getUserInfo().diamond);
        assertEquals(113, backend.state.user(10002).diamond);

        view.findViewById(R.id.iv_hongbao_result).performClick();
        Stubs.waitFor(() -> shown(R.id.rl_detail));
        // One of three shares has been taken, giving 33 of 100 diamonds, which matches the single
        // receiver row and the hidden empty view.
        assertEquals("已领取1/3个，共33/100橙钻", text(R.id.tv_detail_msg));
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, view.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void showsReceivedAndNoPermissionAndAnEmptyList() {
        // This packet already has one entry in opened for user 10001, with count 1 and total 10.
        // When 10002 taps it, the view is expected to show the already-received icon.
        StubState.RoomHongbao taken = new StubState.RoomHongbao();
        taken.hongbaoId = 502;
        taken.roomId = 10003;
        taken.total = 10;
        taken.count = 1;
        taken.opened.put(10001L, 10);
        backend.state.roomHongbaos.add(taken);
        Stubs.login("13800000002", "abcdef");
        tapToOpen(502);
        Stubs.waitFor(() -> shown(R.id.rl_cant_op));
        assertEquals(R.mipmap.icon_hongbao_be_received, iconOf(R.id.iv_hongbao_cant_op));

        // The can't-open panel is still visible from the previous step, so the wait also checks
        // the icon. Without that, the wait would pass before the new no-permission reply arrives.
        Stubs.login("13800000003", "night3");
        tapToOpen(501);
        Stubs.waitFor(() -> shown(R.id.rl_cant_op)
                && iconOf(R.id.iv_hongbao_cant_op) == R.mipmap.icon_hongbao_not_permisstion_to_open);
        // Calling showReceived after a denial must not swap out the can't-open panel, even after
        // its one second of animation has run.
        view.showReceived();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(R.id.rl_cant_op));

        view.findViewById(R.id.iv_hongbao_cant_op).performClick();
        Stubs.waitFor(() -> shown(R.id.rl_detail));
        assertEquals(View.VISIBLE, view.findViewById(R.id.empty_view).getVisibility());
        // The denied account's balance on the stub stays at 0.
        assertEquals(0, backend.state.user(10003).diamond);
    }

    /**
     * Returns the resource id that the ImageView's current drawable was created from, read through
     * the Robolectric shadow.
     */
    private int iconOf(int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
