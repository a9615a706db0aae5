/*
 * Dismisses the dialog whose button was pressed. Which button it was (the which argument) is never
 * looked at, so every button bound to this listener simply closes the dialog.
 */
package com.galmeto.meshow.retrievepw;

import android.content.DialogInterface;

/**
 * Closes the SMS limit dialog of the phone step.
 */
final class ForgotDialogConfirmListener implements DialogInterface.OnClickListener {
    final ForgotPassWordActivity activity;

    ForgotDialogConfirmListener(ForgotPassWordActivity forgotActivity) {
        this.activity = forgotActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
