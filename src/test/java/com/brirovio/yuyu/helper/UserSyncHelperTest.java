/*
 * Calls UserSyncHelper.syncOtherUser against a freshly started backend and checks both outcomes. A
 * known uid comes back as an OtherUser that UserInfoCache then holds under its string uid. An
 * unknown uid reaches onError and nothing is cached.
 */
package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.Stubs;
import com.brirovio.yuyu.base.UserInfoCache;
import com.brirovio.yuyu.entity.netbean.SyncOthersResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class UserSyncHelperTest {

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
     * Syncs the user and gives the user, or the error's code and message.
     */
    private Object sync(String uid) {
        // onError's code and message are joined with a space. An error result is therefore a
        // String and a success is an OtherUser, and the test casts or compares accordingly.
        final Object[] answer = new Object[1];
        UserSyncHelper.syncOtherUser(uid, new UserSyncHelper.OtherUserSyncCallback() {
            @Override
            public void onSuccess(SyncOthersResp.OtherUser otherUser) {
                answer[0] = otherUser;
            }

            @Override
            public void onError(int code, String msg) {
                answer[0] = code + " " + msg;
            }
        });
        Stubs.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void knownUserIsCachedAndUnknownOneIsAnError() {
        SyncOthersResp.OtherUser user = (SyncOthersResp.OtherUser) sync("10002");
        assertEquals(10002, user.uid);
        assertEquals("小鱼", user.nickname);
        // assertSame, not assertEquals: the cache must hold the very object that was handed to
        // onSuccess.
        assertSame(user, UserInfoCache.getInstance().getOtherUser("10002"));

        // For uid 99999 the backend answers with code -4 and the quoted message. The next check
        // shows that a failed sync leaves no cache entry behind.
        assertEquals("-4 用户不存在", sync("99999"));
        assertNull(UserInfoCache.getInstance().getOtherUser("99999"));
    }
}
