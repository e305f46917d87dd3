/*
 * Tests the RegisterSexNickName_ screen, opened either with a RegisterBean holding a phone account
 * and password or with a ThirdUserInfoBean from a platform login. An avatar goes through the image
 * source dialog, the camera or picker result, and CropActivity, whose result is fed back by hand.
 * Submitting through the title bar's right view creates the user on the backend, finishes the
 * screen into MainActivity2_ and fills UserSession. user looks records up in backend.state.users,
 * and assertLoggedInOnMain checks the finish, the next activity and the session against that
 * record.
 */
package com.brirovio.yuyu.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.entity.RegisterBean;
import com.brirovio.yuyu.entity.ThirdUserInfoBean;
import com.brirovio.yuyu.service.YzService;
import com.brirovio.yuyu.ui.activity.MainActivity2_;
import com.brirovio.yuyu.ui.activity.RegisterSexNickName_;
import com.brirovio.yuyu.ui.view.YZTitleBar;
import com.brirovio.yuyu.util.UserSession;
import com.naver.android.helloyako.imagecrop.CropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import backend.BackendStub;
import backend.StubState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterSexNickNameTest {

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

    /**
     * Builds the screen from the intent made by RegisterSexNickName_'s generated builder and runs
     * it to the resumed state.
     */
    private RegisterSexNickName_ open(RegisterSexNickName_.IntentBuilder builder) {
        return Robolectric.buildActivity(RegisterSexNickName_.class, builder.get()).setup().get();
    }

    private void submit(RegisterSexNickName_ screen) {
        ((YZTitleBar) screen.findViewById(R.id.yzTitleBar)).getRightView().performClick();
    }

    /**
     * Matches by account when account is non-null, otherwise by openid. It returns null when no
     * record matches, which is the state the waits poll until it ends.
     */
    private StubState.User user(String account, String openid) {
        for (StubState.User user : backend.state.users) {
            if (account != null ? account.equals(user.account) : openid.equals(user.openid)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Waits for the screen to finish, then checks that it started MainActivity2_ and that the
     * session's uid and nickname match the backend record.
     */
    private void assertLoggedInOnMain(RegisterSexNickName_ screen, StubState.User user) {
        Stubs.waitFor(screen::isFinishing);
        assertEquals(MainActivity2_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(String.valueOf(user.uid), UserSession.getUid());
        assertEquals(user.nickname, UserSession.getUser().nickname);
    }

    @Test
    public void cameraPictureGoesToTheCropScreen() throws Exception {
        RegisterSexNickName_ screen = open(RegisterSexNickName_.intent(app).registerBean(new RegisterBean()));
        screen.findViewById(R.id.iv_user_icon).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        try (OutputStream out = app.getContentResolver().openOutputStream(
                (Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // Results are delivered by hand. RESULT_OK for the capture starts the crop screen, and
        // CropActivity, created from that intent, supplies the result code and intent passed back.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        ShadowActivity cropScreen = shadowOf(Robolectric.buildActivity(CropActivity.class, crop).create().get());
        shadowOf(screen).receiveResult(crop, cropScreen.getResultCode(), cropScreen.getResultIntent());
        // A cropped picture hides the yz_camera_icon view.
        assertEquals(View.GONE, screen.findViewById(R.id.yz_camera_icon).getVisibility());
    }

    @Test
    public void phoneSignupWithCroppedPhotoLogsInAndBefriendsInviter() throws Exception {
        RegisterBean bean = new RegisterBean();
        bean.account = "13900000009";
        bean.pwd = "pw9999";
        RegisterSexNickName_ screen = open(RegisterSexNickName_.intent(app).registerBean(bean));
        screen.findViewById(R.id.iv_user_icon).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 1, 1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        ShadowActivity cropScreen = shadowOf(Robolectric.buildActivity(CropActivity.class, crop).create().get());
        shadowOf(screen).receiveResult(crop, cropScreen.getResultCode(), cropScreen.getResultIntent());
        assertEquals(View.GONE, screen.findViewById(R.id.yz_camera_icon).getVisibility());

        ((EditText) screen.findViewById(R.id.edt_nick_name)).setText("新鱼");
        // rb_girl is stored as sex 0, as asserted below.
        screen.findViewById(R.id.rb_girl).performClick();
        submit(screen);
        Stubs.waitFor(() -> user("13900000009", null) != null);
        StubState.User user = user("13900000009", null);
        assertLoggedInOnMain(screen, user);
        assertEquals(0, user.sex);
        // user.face without its first character is the key into backend.state.files. The 60 by 40
        // picture arrives cropped to a 40 by 40 square.
        BufferedImage face = ImageIO.read(new ByteArrayInputStream(backend.state.files.get(user.face.substring(1))));
        assertEquals(40, face.getWidth());
        assertEquals(40, face.getHeight());

        Intent service;
        // Started services are drained until the auto-add-friend one, which carries the new phone
        // number. Running that service by hand makes the backend add the new uid to user 10001's
        // friends.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!YzService.ACTION_AUTO_ADD_FRIEND.equals(service.getAction()));
        assertEquals("13900000009", service.getStringExtra("extra_phone"));
        Robolectric.buildService(YzService.class, service).create().startCommand(0, 1);
        Stubs.waitFor(() -> backend.state.user(10001).friends.contains(user.uid));
    }

    @Test
    public void platformSignupUploadsPlatformAvatarAndLogsIn() {
        ThirdUserInfoBean third = new ThirdUserInfoBean();
        third.openId = "qq-open-77";
        third.openType = 1;
        third.nickName = "企鹅";
        third.netUrlFace = backend.fileUrl("tab_room.png");
        third.userSex = 1;
        // From a platform login the nickname and sex are prefilled, and userSex 1 checks rb_boy.
        RegisterSexNickName_ screen = open(RegisterSexNickName_.intent(app).thirdUserBean(third).fromThirdPlatform(true));
        assertEquals("企鹅", ((EditText) screen.findViewById(R.id.edt_nick_name)).getText().toString());
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_boy)).isChecked());

        // Submitting uploads the picture fetched from netUrlFace, so the stored face bytes equal
        // those of tab_room.png. The record keeps openType 1 and sex 1, and the session's login
        // type is 1.
        submit(screen);
        Stubs.waitFor(() -> user(null, "qq-open-77") != null);
        StubState.User user = user(null, "qq-open-77");
        assertLoggedInOnMain(screen, user);
        assertEquals(1, user.opentype);
        assertEquals(1, user.sex);
        assertEquals(1, UserSession.getLoginType());
        assertArrayEquals(backend.state.files.get("tab_room.png"), backend.state.files.get(user.face.substring(1)));
    }

    @Test
    public void platformSignupWithoutAnyAvatarLogsIn() {
        ThirdUserInfoBean third = new ThirdUserInfoBean();
        third.openId = "wx-open-78";
        third.openType = 2;
        third.nickName = "无头像";
        // With no netUrlFace and no picture chosen, signup still completes and logs in.
        RegisterSexNickName_ screen = open(RegisterSexNickName_.intent(app).thirdUserBean(third).fromThirdPlatform(true));
        submit(screen);
        Stubs.waitFor(() -> user(null, "wx-open-78") != null);
        assertLoggedInOnMain(screen, user(null, "wx-open-78"));
    }

    @Test
    public void emptyNicknameThenMissingSexAreRefused() {
        RegisterBean bean = new RegisterBean();
        bean.account = "13900000010";
        bean.pwd = "pw1010";
        RegisterSexNickName_ screen = open(RegisterSexNickName_.intent(app).registerBean(bean));
        ((EditText) screen.findViewById(R.id.edt_nick_name)).setText("  ");
        submit(screen);
        Stubs.waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.edt_nick_name)).setText("小新");
        submit(screen);
        Stubs.waitFor(() -> "必须选择性别".equals(ShadowToast.getTextOfLatestToast()));
        // After settle, no record exists for the account: neither refused submit created a user.
        Stubs.settle();
        assertNull(user("13900000010", null));
    }
}
