package com.galmeto.meshow.account;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * A tap on the empty part of the login screen closes the soft keyboard.
 */
final class RootClickListener implements View.OnClickListener {
    final UserLogin login;

    RootClickListener(UserLogin login) {
        this.login = login;
    }

    @Override
    public final void onClick(View v) {
        if (login.mPasswordEdit != null) {
            MeshowUtil.hideKeyboard(login, login.mPasswordEdit);
        }
    }
}
