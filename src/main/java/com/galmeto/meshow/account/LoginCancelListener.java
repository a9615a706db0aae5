package com.galmeto.meshow.account;

import android.content.DialogInterface;

/**
 * Gives up after a failed login and stays on the login screen.
 */
final class LoginCancelListener implements DialogInterface.OnClickListener {
    final UserLogin login;

    LoginCancelListener(UserLogin login) {
        this.login = login;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
