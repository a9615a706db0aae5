package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;

/**
 * Gives up after the web sign-in failed and leaves the web login screen.
 */
final class CancelLoginClickListener implements DialogInterface.OnClickListener {

    final OpenPlatformLogin activity;

    CancelLoginClickListener(final OpenPlatformLogin activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.finish();
    }
}
