/*
 * Binds the login screen's views through an OnViewChangedNotifier. onCreate sets the layout after
 * the base onCreate. setContentView then notifies the listeners, and onViewChanged looks up the
 * two fields, hooks up the login button and fills in the saved account. The order matters:
 * initAccount runs only after accountEdit is found.
 */
package com.brirovio.yuyu.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.ScreenIntentBuilder;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserLoginActivity_ extends UserLoginActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This screen's notifier is installed while the base onCreate runs, so listeners
        // registered during it join this notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_user_login);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change notifies the listeners, so the fields are bound again against the
        // views just set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        accountEdit = (EditText) hasViews.findViewById(R.id.login_account);
        passwordEdit = (EditText) hasViews.findViewById(R.id.login_password);
        View loginButton = hasViews.findViewById(R.id.login_button);
        // A layout without the login button gets no click handler.
        if (loginButton != null) {
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLoginClick();
                }
            });
        }
        // Called last, once accountEdit is assigned, because initAccount writes into that field.
        initAccount();
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, UserLoginActivity_.class);
        }
    }
}
