package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;

/**
 * Gives up after the profile fetch failed and leaves the registration screen.
 */
final class CancelFetchUserInfoListener implements DialogInterface.OnClickListener {

    final OpenPlatformRegiste activity;

    CancelFetchUserInfoListener(final OpenPlatformRegiste activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.finish();
    }
}
