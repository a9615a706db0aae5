package com.galmeto.meshow.account;

import android.content.DialogInterface;

/**
 * Closes the WeChat install dialog and stays on the login screen.
 */
final class InstallCancelListener implements DialogInterface.OnClickListener {
    final UserLogin login;

    InstallCancelListener(UserLogin login) {
        this.login = login;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
