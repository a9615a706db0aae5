/*
 * Retry button for a failed registration on OpenPlatformRegiste: it restores the spinner and
 * syncing status, calls loginer.register on the same handler again and closes the dialog.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.goldencoastgroup.R;

final class RetryRegisterUserListener implements DialogInterface.OnClickListener {

    /** 注册主Activity */
    final OpenPlatformRegiste activity;

    RetryRegisterUserListener(final OpenPlatformRegiste activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.statusText.setText(R.string.userinfo_syncing);
        activity.loginer.register(activity);
        dialog.dismiss();
    }
}
