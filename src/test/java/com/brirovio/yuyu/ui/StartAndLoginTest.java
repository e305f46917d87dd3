/*
 * Tests the launch routing and the login form against the backend stub that each test starts and
 * stops. started() builds the launch screen and gives the class of the activity it started. The
 * login test types into the form, clicks, and checks the toasts, the stored session, the IM
 * connection and the stub's tokens.
 */
package com.brirovio.yuyu.ui;

import android.content.Intent;
import android.widget.EditText;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.ui.activity.LaunchActivity_;
import com.brirovio.yuyu.ui.activity.MainActivity2_;
import com.brirovio.yuyu.ui.activity.UserLoginActivity_;
import com.brirovio.yuyu.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Stubs.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String started() {
        // getNextStartedActivity gives null when nothing was started, and the next line then
        // throws, failing the test.
        Intent next = shadowOf(Robolectric.buildActivity(LaunchActivity_.class).setup().get()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void startRoutesBySession() {
        // With no session the launch goes to login; after Stubs.login the same launch goes to the
        // main screen.
        assertEquals(UserLoginActivity_.class.getName(), started());
        Stubs.login("13800000001", "123456");
        assertEquals(MainActivity2_.class.getName(), started());
    }

    @Test
    public void loginRefusesEmptyAndWrongThenOpensMain() {
        UserLoginActivity_ screen = Robolectric.buildActivity(UserLoginActivity_.class).setup().get();
        EditText account = (EditText) screen.findViewById(R.id.login_account);
        EditText password = (EditText) screen.findViewById(R.id.login_password);
        // The first click has both fields empty, which must only show the phone-number prompt.
        screen.findViewById(R.id.login_button).performClick();
        Stubs.settle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        account.setText("13800000001");
        password.setText("wrong");
        screen.findViewById(R.id.login_button).performClick();
        Stubs.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves no uid in the session.
        assertNull(UserSession.getUid());

        password.setText("123456");
        screen.findViewById(R.id.login_button).performClick();
        // A successful login finishes the screen, so the started intent is read only after that.
        Stubs.waitFor(screen::isFinishing);
        assertEquals(MainActivity2_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("阿寨", UserSession.getUser().nickname);
        // Login also connects uid 10001 to the stub's IM and leaves a token for that uid in the
        // stub.
        Stubs.waitFor(() -> backend.im.isConnected(10001));
        assertTrue(backend.state.tokens.containsValue(10001L));
    }
}
