package com.galmeto.meshow.account;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * Shows a text posted as the message object on the login screen.
 */
final class LoginUiHandler extends Handler {
    final UserLogin login;

    LoginUiHandler(UserLogin login) {
        this.login = login;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.obj instanceof String) {
            MeshowUtil.showToast(login, (String) msg.obj);
        }
    }
}
