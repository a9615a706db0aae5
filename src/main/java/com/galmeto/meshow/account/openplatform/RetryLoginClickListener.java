/*
 * Retry button of the login failure dialog on OpenPlatformLogin: it resets the progress dialog to
 * the logging-in message, shows it if hidden and reruns loginer.login() on the same handler. The
 * dialog exists by then because the failure branch has just dismissed it.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;

import com.galmeto.goldencoastgroup.R;

/**
 * 第三方APP平台登录页的重试登录按钮响应函数
 */
final class RetryLoginClickListener implements DialogInterface.OnClickListener {
    /** 第三方APP平台登录主Activity */
    final OpenPlatformLogin activity;

    RetryLoginClickListener(final OpenPlatformLogin activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.progressDialog.setMessage(activity.getString(R.string.kk_logining));
        if (!activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
        activity.loginer.login();
    }
}
