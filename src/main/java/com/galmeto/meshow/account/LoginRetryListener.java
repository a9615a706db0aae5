/*
 * Retry button of the failed-login dialog; loginType picks which path to repeat. For 1, 2 and 20
 * it shows progress and calls the matching stored third-party handler again. Any other type, or a
 * null handler, falls through to doLogin. Type 20 matches OpenPlatformRegister.getPlatformType.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

/**
 * Retry after a failed login: sends the login of the path in flight again.
 */
final class LoginRetryListener implements DialogInterface.OnClickListener {
    final UserLogin login;

    LoginRetryListener(UserLogin login) {
        this.login = login;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (login.loginType == 1 && login.qqLoginHandler != null) {
            login.showLoginProgress();
            login.qqLoginHandler.login();
        } else if (login.loginType == 2 && login.weiboCallback != null) {
            login.showLoginProgress();
            login.weiboCallback.login();
        } else if (login.loginType == 20 && login.wechatRegister != null) {
            login.showLoginProgress();
            login.wechatRegister.startLogin();
        } else {
            login.doLogin();
        }
    }
}
