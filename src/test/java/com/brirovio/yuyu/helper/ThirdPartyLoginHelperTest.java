/*
 * Tests ThirdPartyLoginHelper.loginWithPlatform by loading a user's fields into ShareSDK platform
 * databases and checking the user bean or error message the callback receives. setUp starts the
 * backend and fetches the ShareSdkLoginManager instance before any test runs a login. tearDown
 * stops the backend after every test.
 */
package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.entity.ThirdUserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginHelperTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Stubs.startBackend();
        ShareSdkLoginManager.getInstance();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Signs in on the platform, with what the platform does next, and gives the user signed in or
     * the error's message.
     */
    private Object login(int platformCode, Runnable onPlatform) {
        // The anonymous callback can only capture effectively final locals, so a one-element array
        // carries its result back. Success stores the bean and error stores the message, so the
        // caller tells the two outcomes apart by the value's type.
        final Object[] answer = new Object[1];
        new ThirdPartyLoginHelper().loginWithPlatform(platformCode, new ThirdPartyLoginHelper.ThirdPartyLoginCallback() {
            @Override
            public void onLoginSuccess(ThirdUserInfoBean userInfo) {
                answer[0] = userInfo;
            }

            @Override
            public void onLoginError(String errorMsg) {
                answer[0] = errorMsg;
            }
        });
        // onPlatform runs after loginWithPlatform has returned, so a test can feed a platform
        // event such as a cancel into the flow that login started. waitFor then holds until one of
        // the two callbacks has filled the slot.
        onPlatform.run();
        Stubs.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void wechatUserKnownToServerSignsInByUnionId() {
        PlatformDb db = ShareSDK.getPlatform(Wechat.NAME).getDb();
        db.put("userID", "wx-user-2");
        db.put("unionid", "wx-open-10002");
        db.put("nickname", "小鱼");
        db.put("gender", "f");
        // Code 2 reads the Wechat store filled above. The expected openId is the stored unionid,
        // not the userID, and gender "f" comes back as userSex 0.
        ThirdUserInfoBean user = (ThirdUserInfoBean) login(2, () -> { });
        assertEquals("wx-open-10002", user.openId);
        assertEquals(2, user.openType);
        assertEquals("小鱼", user.nickName);
        assertEquals(0, user.userSex);
    }

    @Test
    public void unknownUserAuthErrorAndCancelFail() {
        // Only the QQ store's userID is set. With it, code 1 yields the quoted error for a user
        // the server does not know, and code 3 yields the quoted authorization failure.
        ShareSDK.getPlatform(QQ.NAME).getDb().put("userID", "qq-new");
        assertEquals("该账号尚未注册", login(1, () -> { }));
        assertEquals("授权失败", login(3, () -> { }));

        // Code 0 starts no authorization; the platform then reports the user's cancel.
        assertEquals("授权取消", login(0, () -> ShareSdkLoginManager.getInstance().onCancel(ShareSDK.getPlatform(QQ.NAME), 8)));
    }
}
