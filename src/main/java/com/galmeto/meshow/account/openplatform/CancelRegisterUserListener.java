package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;

/**
 * Gives up after the registration failed and leaves the registration screen.
 */
final class CancelRegisterUserListener implements DialogInterface.OnClickListener {

    final OpenPlatformRegiste activity;

    CancelRegisterUserListener(final OpenPlatformRegiste activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.finish();
    }
}
