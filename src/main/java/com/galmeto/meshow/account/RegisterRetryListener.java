/*
 * Retry button of the failed-registration dialog. It closes the dialog and starts UserRegister
 * from the login activity without finishing it.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Retry after a failed registration: opens the registration screen again.
 */
final class RegisterRetryListener implements DialogInterface.OnClickListener {
    final UserLogin login;

    RegisterRetryListener(UserLogin login) {
        this.login = login;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        login.startActivity(new Intent(login, UserRegister.class));
    }
}
