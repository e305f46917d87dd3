package com.brirovio.yuyu.util;

import android.content.Intent;

import com.brirovio.yuyu.YzApplication;
import com.brirovio.yuyu.ui.activity.UserLoginActivity_;

/**
 * Asks for a login before what needs one.
 */
public class LoginCheck {

    /**
     * True, with the login screen opened, when nobody is logged in.
     */
    public static boolean needLogin() {
        if (UserSession.getToken() != null && UserSession.getUser() != null) {
            return false;
        }
        YzApplication.appContext.startActivity(UserLoginActivity_.intent(YzApplication.appContext).get()
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
