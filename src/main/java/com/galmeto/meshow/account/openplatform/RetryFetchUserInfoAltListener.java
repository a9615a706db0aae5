/*
 * Retry button of the dialog OpenPlatformRegiste shows when a type 2109 profile result fails: it
 * brings back the spinner and syncing text, asks loginer to fetch the user info again and closes
 * the dialog.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.goldencoastgroup.R;

/**
 * 注册页获取用户数据失败的alert弹窗中点击重试按钮的响应函数
 */
final class RetryFetchUserInfoAltListener implements DialogInterface.OnClickListener {

    /** 注册主Activity */
    final OpenPlatformRegiste activity;

    RetryFetchUserInfoAltListener(final OpenPlatformRegiste activity) {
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
