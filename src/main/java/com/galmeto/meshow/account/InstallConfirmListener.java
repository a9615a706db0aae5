package com.galmeto.meshow.account;

import android.content.DialogInterface;

/**
 * WeChat missing or too old: opens the WeChat download page.
 */
final class InstallConfirmListener implements DialogInterface.OnClickListener {
    final UserLogin login;

    InstallConfirmListener(UserLogin login) {
        this.login = login;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        login.openWechatDownloadPage();
    }
}
