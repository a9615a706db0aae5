package com.galmeto.meshow.account;

import android.view.ViewTreeObserver;

/**
 * Records the root height of the first drawn frame, before any keyboard shows; LoginHandler
 * measures the keyboard against it.
 */
final class LoginPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final UserLogin login;

    LoginPreDrawListener(UserLogin login) {
        this.login = login;
    }

    @Override
    public final boolean onPreDraw() {
        if (login.firstLaunch && login.rootLayout.getHeight() > 0) {
            login.firstLaunch = false;
            login.keyboardHeight = login.rootLayout.getHeight();
        }
        return true;
    }
}
