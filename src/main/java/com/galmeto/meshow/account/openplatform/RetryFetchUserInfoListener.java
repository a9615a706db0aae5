/*
 * Retry button for a failed type 301 profile fetch on OpenPlatformRegiste: it restores the spinner
 * and the syncing status, calls loginer.fetchUserInfo again on the same handler and dismisses the
 * dialog.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.goldencoastgroup.R;

/**
 * 第三方平台登录时获取userinfo失败之后，重新获取userinfo
 */
final class RetryFetchUserInfoListener implements DialogInterface.OnClickListener {

    /** 注册主Activity */
    final OpenPlatformRegiste activity;

    RetryFetchUserInfoListener(final OpenPlatformRegiste activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.statusText.setText(R.string.userinfo_syncing);
        activity.loginer.fetchUserInfo(activity);
        dialog.dismiss();
    }
}
