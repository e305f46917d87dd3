/*
 * Tests the VideoPlayerManager singleton. Before each test it is set up with a fresh activity, a
 * surface holder, a callback that logs prepared, error and reload into calls, and 3, the value
 * later expected as the source of play reports. Tests play a four-byte file served by the backend
 * and feed info and error codes directly into the manager's onInfo and onError. They then read the
 * play reports the backend records. tearDown destroys the manager before stopping the backend.
 */
package com.brirovio.yuyu.helper;

import android.app.Activity;
import android.view.SurfaceView;

import com.brirovio.yuyu.Stubs;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerManagerTest {

    private BackendStub backend;
    /**
     * Event log in arrival order; tests compare its size and its full toString.
     */
    private final List<String> calls = new ArrayList<>();
    private KSYMediaPlayer player;
    private VideoPlayerManager manager;

    @Before
    public void setUp() throws Exception {
        backend = Stubs.startBackend();
        backend.state.files.put("live.flv", new byte[]{'F', 'L', 'V', 1});
        Activity activity = Robolectric.setupActivity(Activity.class);
        manager = VideoPlayerManager.getInstance();
        manager.setup(activity, new SurfaceView(activity).getHolder(), new PlayerController.PlayerCallback() {
            @Override
            public void onPlayerPrepared(IMediaPlayer prepared) {
                // The prepared player is kept so tests can pass it back into onInfo and onError
                // and query isPlaying.
                player = (KSYMediaPlayer) prepared;
                calls.add("prepared");
            }

            @Override
            public void onPlayError() {
                calls.add("error");
            }

            @Override
            public void onReload() {
                calls.add("reload");
            }
        }, 3);
    }

    @After
    public void tearDown() {
        manager.destroy();
        backend.stop();
    }

    @Test
    public void playStartsAndReportsSuccessOnce() {
        manager.play(backend.fileUrl("live.flv"));
        Stubs.waitFor(() -> calls.size() == 1);
        assertTrue(player.isPlaying());
        // Info code 50001 is fed in after prepare. The test expects exactly one play report, with
        // state "1" and source "3".
        manager.onInfo(player, 50001, 0);
        Stubs.waitFor(() -> backend.state.playReports.size() == 1);
        // settle lets pending work run, so a duplicate report would appear before the count is
        // checked again.
        Stubs.settle();
        assertEquals(1, backend.state.playReports.size());
        assertEquals("1", backend.state.playReports.get(0).get("state"));
        assertEquals("3", backend.state.playReports.get(0).get("source"));
        manager.pause();
        assertFalse(player.isPlaying());
    }

    @Test
    public void pauseBeforePreparedReportsFailure() {
        manager.play(backend.fileUrl("live.flv"));
        // Pausing right after play, before onPlayerPrepared has run, yields one report with state
        // "0".
        manager.pause();
        Stubs.waitFor(() -> backend.state.playReports.size() == 1);
        assertEquals("0", backend.state.playReports.get(0).get("state"));
    }

    @Test
    public void timeoutsAndIoErrorsReloadOthersFail() {
        manager.play(backend.fileUrl("live.flv"));
        Stubs.waitFor(() -> calls.size() == 1);
        // Error -110 leads to a reload and then a new prepare, so calls grows by two, and -1004
        // does the same. -10008 only adds an error, as the final list shows.
        manager.onError(player, -110, 0);
        Stubs.waitFor(() -> calls.size() == 3);
        manager.onError(player, -1004, 0);
        Stubs.waitFor(() -> calls.size() == 5);
        manager.onError(player, -10008, 0);
        assertEquals("[prepared, reload, prepared, reload, prepared, error]", calls.toString());

        calls.clear();
        // Nothing is expected to listen on port 1, so this play never prepares and the manager
        // keeps reloading. pause must stop that, which the two settle calls check by seeing no
        // growth between them.
        manager.play("http://127.0.0.1:1/missing.flv");
        Stubs.waitFor(() -> calls.contains("reload"));
        manager.pause();
        Stubs.settle();
        int afterPause = calls.size();
        Stubs.settle();
        assertEquals(afterPause, calls.size());
        assertFalse(calls.contains("prepared"));
    }
}
