/*
 * Turns keyboard shown/hidden toggle events from the login screen into messages posted to the
 * login screen's handler, so the reaction runs where that handler processes messages.
 */
package com.galmeto.meshow.account;

import com.galmeto.meshow.util.widget.ToggleListener;

/**
 * 登录界面的开关状态切换事件响应函数
 * 
 */
final class LoginToggleListener implements ToggleListener {
    /** 登录界面主类 */
    final UserLogin login;

    LoginToggleListener(final UserLogin login) {
        super();
        this.login = login;
    }

    @Override
    public final void onStateChanged(final boolean keyboardShown) {
        // Keyboard shown posts message code 16 and hidden posts 32; what each code does is decided
        // by the handler on UserLogin.
        if (keyboardShown) {
            login.handler.sendMessage(login.handler
                    .obtainMessage(16));
        } else {
            login.handler.sendMessage(login.handler
                    .obtainMessage(32));
        }
    }
}
