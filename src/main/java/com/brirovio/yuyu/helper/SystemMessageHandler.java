package com.brirovio.yuyu.helper;

import android.content.Context;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.entity.eventbus.ImPacketEvent;
import com.brirovio.yuyu.util.LogoutHelper;
import com.brirovio.yuyu.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * The IM server's system messages: each goes on to the screens as an ImPacketEvent with its cid,
 * except the logout alert, which ends the session.
 */
public class SystemMessageHandler {

    private static void post(int cid, String json, long timer) {
        EventBus.getDefault().post(new ImPacketEvent(cid, json, timer));
    }

    public static void handleAnchorApplyRsp(String json, long timer) {
        post(2010, json, timer);
    }

    public static void handleApplyHandleRsp(String json, long timer) {
        post(2011, json, timer);
    }

    public static void handleHeartbeatRsp(String json, long timer) {
        post(2012, json, timer);
    }

    public static void handleAnchorLeave(String json, long timer) {
        post(2015, json, timer);
    }

    public static void handleDealLiveRsp(String json, long timer) {
        post(2032, json, timer);
    }

    /**
     * The account logged in elsewhere: the session ends, from the screen in front when there is
     * one, and a toast says why.
     */
    public static void handleLogoutAlert() {
        int count = YzApplication.activities.size();
        Context context = count == 0 ? YzApplication.appContext : YzApplication.activities.get(count - 1);
        ToastUtil.showToast(R.string.logout_alert);
        LogoutHelper.logout(context);
    }
}
