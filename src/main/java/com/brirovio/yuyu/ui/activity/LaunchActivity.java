package com.brirovio.yuyu.ui.activity;

import android.os.Bundle;

import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.helper.ImClient;
import com.brirovio.yuyu.util.UserSession;

import org.androidannotations.annotations.EActivity;

/**
 * The app's start: the main screen for a saved session, whose IM connection opens again, else
 * the login screen.
 */
@EActivity
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserSession.getToken() != null && UserSession.getUser() != null) {
            ImClient.getInstance(this).connectSaved();
            MainActivity2_.intent(this).start();
        } else {
            UserLoginActivity_.intent(this).start();
        }
        finish();
    }
}
