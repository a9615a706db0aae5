package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;

/**
 * Gives up after the WeChat profile (event 2109) failed and leaves the registration screen.
 */
final class CancelFetchUserInfoAltListener implements DialogInterface.OnClickListener {

    final OpenPlatformRegiste activity;

    CancelFetchUserInfoAltListener(final OpenPlatformRegiste activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.finish();
    }
}
