package com.brirovio.yuyu.helper;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.service.YzService;
import com.brirovio.yuyu.util.FileDirs;
import com.brirovio.yuyu.util.UrlFileNames;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.BackendStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameDownloadNotifierTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Stubs.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(102);
    }

    private String text() {
        // The text can be a CharSequence that is not a String, so it is turned into one for
        // equals.
        return String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void downloadShowsProgressThenInstallsAndIgnoresASecondOne() throws Exception {
        // Runs the looper's pending tasks first, so the busy-wait below ends only when the
        // download posts its result.
        shadowOf(Looper.getMainLooper()).idle();
        String other = backend.fileUrl("yuyu.apk");
        GameDownloadNotifier.INSTANCE.startGameDownload(backend.fileUrl("game.apk"));
        // Asked for while the first is running, this one must never create its file, as the last
        // assertion checks.
        GameDownloadNotifier.INSTANCE.startGameDownload(other);
        // The download posts its end to the main thread after its last progress.
        long end = System.nanoTime() + 10_000_000_000L;
        // Waits for the download's post without running the looper, so the notification still
        // shows its last progress. The loop gives up after ten seconds, and the assertion then
        // fails.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.nanoTime() < end) {
            Thread.sleep(10);
        }
        assertEquals("游戏下载 100%", text());

        // Running the looper delivers the end of the download, which changes the notification and
        // starts the install.
        Stubs.waitFor(() -> "下载完成，点击安装".equals(text()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertArrayEquals(backend.state.files.get("game.apk"), app.getContentResolver().openInputStream(install.getData()).readAllBytes());
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(YzService.ACTION_OPEN_FILE, open.getAction());
        // Starting the service with the notification's saved intent must open the same file again.
        Robolectric.buildService(YzService.class, open).create().startCommand(0, 1);
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
        assertFalse(new File(FileDirs.getDirPath(FileDirs.DirType.PUB_DIR_GAME_APK), UrlFileNames.getFileName(other) + ".apk").exists());
    }
}
