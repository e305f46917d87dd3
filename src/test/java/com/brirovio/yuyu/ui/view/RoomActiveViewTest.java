/*
 * Robolectric tests that drive RoomActiveView against the backend stub. Each test starts the
 * backend and builds a real activity that hosts the view. It then logs in with a stub account,
 * points the view at the first stubbed room activity and loads it. The checks cover the progress
 * bar, the toasts shown on tapping it and the reward dialog. Between steps the tests change fields
 * on the shared StubState.RoomActivity object and rely on the next fetch reporting the new values.
 * tearDown stops the backend, so every test starts from fresh stub state.
 */
package com.brirovio.yuyu.ui.view;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendStub;
import backend.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomActiveViewTest {

    private BackendStub backend;
    private StubState.RoomActivity activity;
    private RoomActiveView view;

    @Before
    public void setUp() throws Exception {
        // Started before anything else, because the next line reads the room activity from the
        // backend's state.
        backend = Stubs.startBackend();
        // This is the same object the backend serves, so changing its fields here changes what
        // later loads and refreshes return.
        activity = backend.state.roomActivities.get(0);
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        view = new RoomActiveView(screen);
        screen.setContentView(view);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The login must come before setRoomId and loadActive so the request runs as that account.
     * Loading is asynchronous, so the helper polls until the progress container becomes visible
     * instead of assuming it is done on return.
     */
    private void load(String account, String pwd) {
        Stubs.login(account, pwd);
        view.setRoomId(activity.roomId);
        view.loadActive();
        Stubs.waitFor(() -> view.findViewById(R.id.ll_progress_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void loadsTheActivityRefreshesOnCountdownAndPopsTheRewardWhenFull() {
        load("13800000001", "123456");
        YzImageView pic = (YzImageView) view.findViewById(R.id.iv_act_pic);
        assertEquals(View.VISIBLE, pic.getVisibility());
        assertEquals(activity.url, view.url);
        Stubs.waitFor(() -> pic.getDrawable() != null);
        // The remaining count and the bar value both come from the stub's seeded num and total for
        // this activity.
        assertEquals("还差30", text(R.id.tv_act_text));
        assertEquals(40, ((ActiveProgressBar) view.findViewById(R.id.act_progressbar)).progress);
        assertNull(ShadowDialog.getLatestDialog());

        // Filling the activity and then advancing the main looper by its countdown lets the view's
        // own refresh fetch again. The refresh then sees a full bar, sets progress to 100 and pops
        // the reward dialog.
        activity.num = activity.total;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(activity.countdown));
        Stubs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActiveRewardDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("能量红包", ((TextView) dialog.findViewById(R.id.tv_reward_title)).getText().toString());
        assertEquals(100, ((ActiveProgressBar) view.findViewById(R.id.act_progressbar)).progress);
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_hongbao_comming).getVisibility());
    }

    @Test
    public void tapOnTheBarTellsWhatIsMissingThenThatItEnded() {
        load("13800000001", "123456");
        view.findViewById(R.id.ll_progress_container).performClick();
        Stubs.waitFor(() -> "能量未满，还差30积分才可召唤".equals(ShadowToast.getTextOfLatestToast()));
        // A processcode of -2 makes the next tap report that the activity ended, and the container
        // is then hidden.
        activity.processcode = -2;
        view.findViewById(R.id.ll_progress_container).performClick();
        Stubs.waitFor(() -> "活动结束".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, view.findViewById(R.id.ll_progress_container).getVisibility());
    }

    @Test
    public void theRoomsManagerIsToldTheRewardIsNotForManagers() {
        // The activity is marked full before the first load, so the dialog appears straight away.
        // This account is the room's manager, so the dialog text is the manager notice rather than
        // a reward.
        activity.num = activity.total;
        load("13800000003", "night3");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(view.getContext().getString(R.string.active_reward_manager),
                ((TextView) dialog.findViewById(R.id.tv_reward_msg)).getText().toString());
    }
}
