package com.brirovio.yuyu.helper;

import com.brirovio.yuyu.entity.im.room.GetAllOnlineMember;
import com.brirovio.yuyu.net.ActiveApi;
import com.brirovio.yuyu.net.HttpCallback;

import de.greenrobot.event.EventBus;

/**
 * Loads the users of the room in view, a page more each time, and posts them all as a
 * GetAllOnlineMember.
 */
public class MessageLoader {

    private static final int PAGE = 20;
    private static int roomId;

    /**
     * The room whose users are loaded from now on.
     */
    public static void setRoomId(int id) {
        roomId = id;
    }

    /**
     * The users the viewer list holds again, and a page after them.
     */
    public static void loadMoreOnlineMembers(int loaded) {
        ActiveApi.getOnlineMembers(roomId, 0, loaded + PAGE, new HttpCallback<GetAllOnlineMember>() {
            @Override
            public void onSuccess(GetAllOnlineMember result) {
                if (result.httpRequestSuccess()) {
                    EventBus.getDefault().post(result);
                }
            }
        });
    }
}
