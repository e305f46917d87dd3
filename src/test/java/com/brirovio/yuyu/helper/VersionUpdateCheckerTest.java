/*
 * Exercises VersionUpdateChecker.checkUpdate, which asks the backend for the newest version. It
 * either reports that the app is current or shows a dialog on the activity that leads to the
 * download service. check builds a resumed BaseActivity and counts every finish callback in the
 * shared finished counter, which tests read to see whether the flow ended. Tests raise
 * backend.state.newestVersion.code to 2 to make an update available. One test points the
 * server_url setting at a local server that fails every request.
 */
package com.brirovio.yuyu.helper;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.service.YzService;
import com.brirovio.yuyu.ui.activity.MainActivity2_;
import com.brirovio.yuyu.util.ConfigStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateCheckerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStub backend;
    /**
     * Counts calls of the finish callback passed to checkUpdate. It is a field so that the method
     * reference in check and the assertions in each test share one counter.
     */
    private final AtomicInteger finished = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        backend = Stubs.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private BaseActivity check(boolean showToast) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // showToast decides whether the up-to-date case shows a toast. The activity is returned so
        // the test can inspect the dialog the checker leaves in its dialog field.
        new VersionUpdateChecker().checkUpdate(activity, finished::incrementAndGet, showToast);
        return activity;
    }

    private String button(Dialog dialog, int id) {
        TextView button = (TextView) dialog.findViewById(id);
        // Gives the button's text only while it is VISIBLE and null otherwise, so a hidden button
        // can be asserted with assertNull.
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : null;
    }

    @Test
    public void newestVersionOnlyFinishes() {
        BaseActivity activity = check(true);
        // With the backend's default newest version and showToast true, the check only toasts the
        // quoted text, calls finish exactly once and leaves no dialog.
        Stubs.waitFor(() -> "当前已经是最新版本啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, finished.get());
        assertNull(activity.dialog);
    }

    @Test
    public void mainScreenOffersNewerVersionWhoseApkIsInstalled() throws Exception {
        // Raising the version code to 2 makes an update available. No checkUpdate call is made in
        // this test; the dialog appears just from opening MainActivity2_ after logging in.
        backend.state.newestVersion.code = 2;
        Stubs.login("13800000001", "123456");
        BaseActivity main = Robolectric.buildActivity(MainActivity2_.class).setup().get();
        Stubs.waitFor(() -> main.dialog != null && main.dialog.isShowing());
        assertEquals("第一个版本", ((TextView) main.dialog.findViewById(R.id.dialog_text)).getText().toString());
        assertEquals("再说吧", button(main.dialog, R.id.dialog_left));
        // The right button accepts the update: it dismisses the dialog and starts YzService with
        // the download action.
        main.dialog.findViewById(R.id.dialog_right).performClick();
        assertFalse(main.dialog.isShowing());

        Intent service;
        // Other services may be started before the download one, so started services are drained
        // until the download action appears. If none is queued, getNextStartedService returns null
        // and the loop ends the test with an exception.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!YzService.ACTION_DOWNLOAD_NEW_VERSION.equals(service.getAction()));
        assertEquals(backend.fileUrl("yuyu.apk"), service.getStringExtra("extra_download_url"));
        // Robolectric only records startService calls, so the service is created and given
        // startCommand by hand to perform the download. The test then waits for the install
        // activity to start.
        Robolectric.buildService(YzService.class, service).create().startCommand(0, 1);
        Stubs.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent's data URI must resolve through the content resolver to exactly the
        // bytes the backend serves as yuyu.apk.
        assertArrayEquals(backend.state.files.get("yuyu.apk"), app.getContentResolver().openInputStream(install.getData()).readAllBytes());
    }

    @Test
    public void enforcedUpdateHasOneButtonAndCannotBeCancelled() {
        // enforce = 1 makes the update forced: the left button is hidden, the right button reads
        // the quoted label, and the dialog cannot be cancelled.
        backend.state.newestVersion.code = 2;
        backend.state.newestVersion.enforce = 1;
        BaseActivity activity = check(false);
        Stubs.waitFor(() -> activity.dialog != null);
        assertNull(button(activity.dialog, R.id.dialog_left));
        assertEquals("确定", button(activity.dialog, R.id.dialog_right));
        assertFalse(shadowOf(activity.dialog).isCancelable());
        activity.dialog.findViewById(R.id.dialog_right).performClick();
        assertEquals(YzService.ACTION_DOWNLOAD_NEW_VERSION, shadowOf(app).getNextStartedService().getAction());
        // Accepting a forced update starts the download without calling finish, so the counter
        // stays at 0.
        assertEquals(0, finished.get());
    }

    @Test
    public void failedCheckIsTriedFourTimesThenFinishes() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Binding to port 0 on loopback picks a free port. Every request increments calls and gets
        // a 500 response with no body, since -1 as the length means none.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> {
            calls.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        down.start();
        // Overriding server_url sends the checker to this failing server instead of the backend.
        ConfigStore.putString("server_url", "http://127.0.0.1:" + down.getAddress().getPort());
        check(true);
        Stubs.waitFor(() -> finished.get() == 1);
        down.stop(0);
        // Four requests mean the first attempt plus three retries, after which finish runs once.
        // Even with showToast true, the failure shows no toast.
        assertEquals(4, calls.get());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
