/*
 * Logs the user in with the typed account and password. The account field starts with the last
 * saved login. On click, a blank account or password is rejected with a toast before any request
 * is made. Otherwise a loading dialog shows while LoginHelper runs; success starts the main screen
 * and closes this one, and failure shows the returned message.
 */
package com.brirovio.yuyu.ui.activity;

import android.widget.EditText;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.base.BaseActivity;
import com.brirovio.yuyu.helper.LoginHelper;
import com.brirovio.yuyu.util.DialogUtil;
import com.brirovio.yuyu.util.StringUtil;
import com.brirovio.yuyu.util.ToastUtil;
import com.brirovio.yuyu.util.UserSession;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The login screen: a phone account and its password.
 */
@EActivity(R.layout.activity_user_login)
public class UserLoginActivity extends BaseActivity {

    @ViewById(R.id.login_account)
    EditText accountEdit;
    @ViewById(R.id.login_password)
    EditText passwordEdit;

    /**
     * The account of the last login is offered again.
     */
    @AfterViews
    void initAccount() {
        accountEdit.setText(UserSession.getLoginInfo());
    }

    @Click(R.id.login_button)
    void onLoginClick() {
        // Only the account is trimmed, so spaces around it are dropped while the password is sent
        // exactly as typed.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // The account is checked first, so with both fields blank only the account toast shows.
        if (StringUtil.isEmpty(account)) {
            ToastUtil.showToast(R.string.login_account_empty);
        } else if (StringUtil.isEmpty(password)) {
            ToastUtil.showToast(R.string.login_password_empty);
        } else {
            // Both callbacks close this dialog before doing anything else, so it never outlives
            // the request.
            dialog = DialogUtil.showLoadingDialog(this, getString(R.string.logging_in));
            new LoginHelper(this).login(4, account, password, new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    dismissCustomDialog();
                    MainActivity2_.intent(context).start();
                    // Finishing removes the login screen from the back stack once the main screen
                    // is started.
                    finish();
                }

                @Override
                public void onFailure(String msg) {
                    dismissCustomDialog();
                    ToastUtil.showToast(msg);
                }
            });
        }
    }
}
