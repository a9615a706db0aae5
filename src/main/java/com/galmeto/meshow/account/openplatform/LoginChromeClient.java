/*
 * Web chrome callbacks for the platform login page: the activity's progress dialog is dismissed
 * once loading reaches 100 percent, and a page closing its own window is treated as a back press
 * on the login activity.
 */
package com.galmeto.meshow.account.openplatform;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galmeto.meshow.util.Logger;

final class LoginChromeClient extends WebChromeClient {

    /** 第三方APP平台登录主Activity */
    final OpenPlatformLogin activity;

    LoginChromeClient(final OpenPlatformLogin activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(final WebView view, final int newProgress) {
        Logger.info("OpenPlatformLogin", "onProgressChanged->" + newProgress);
        // Progress below 100 leaves the dialog up; the checks also cover a dialog not yet created
        // or already hidden.
        if (newProgress == 100) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onCloseWindow(final WebView window) {
        /* web页面关闭 */
        activity.onBackPressed();
        super.onCloseWindow(window);
    }
}
