package com.galmeto.meshow.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Messages from LoginToggleListener: 16 the soft keyboard opened, so the third-party login row
 * gives its room to the login button; 32 it closed, so the row comes back.
 */
final class LoginHandler extends Handler {
    final UserLogin login;

    LoginHandler(UserLogin login) {
        this.login = login;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (login.bottomBtnLayout == null) {
            return;
        }
        switch (msg.what) {
            case 16:
                login.keyboardOffset = login.keyboardHeight - login.rootLayout.getHeight();
                login.bottomBtnLayout.setVisibility(View.GONE);
                break;
            case 32:
                login.keyboardOffset = 0;
                login.bottomBtnLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
