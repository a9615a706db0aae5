package com.galmeto.meshow.account;

import android.content.DialogInterface;

/**
 * Gives up after a failed registration and stays on the login screen.
 */
final class RegisterCancelListener implements DialogInterface.OnClickListener {
    final UserLogin login;

    RegisterCancelListener(UserLogin login) {
        this.login = login;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
