/*
 * Watches navigation in the platform login WebView for the handler's redirect URL. When a page
 * start or a link load begins with that prefix, it shows the progress dialog with the logging-in
 * text and hands control to loginer.onLoginRedirect(); other URLs get the default WebViewClient
 * behaviour. Both callbacks can see the same redirect, so onLoginRedirect may be called more than
 * once for one login.
 */
package com.galmeto.meshow.account.openplatform;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.Logger;

final class LoginWebViewClient extends WebViewClient {

    /** 第三方APP平台登录主Activity */
    final OpenPlatformLogin activity;

    LoginWebViewClient(final OpenPlatformLogin activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        Logger.info("OpenPlatformLogin", "shouldOverrideUrlLoading->" + url);
        // Returning true tells the WebView this client has handled the URL, so a matched redirect
        // is not loaded by the shouldOverrideUrlLoading path.
        boolean handled = true;
        // Prefix match: any URL starting with the redirect URL counts, whatever query string
        // follows it.
        if (url.startsWith(activity.loginer.getRedirectUrl())) {
            // A dialog already up only gets its text switched; one that exists but is hidden is
            // shown; a null dialog is left alone.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.setMessage(activity.getString(R.string.kk_logining));
            }
            if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
                activity.progressDialog.show();
            }
            Logger.info("OpenPlatformLogin", "other login complete and try to get uid->" + url);
            activity.loginer.onLoginRedirect();
        } else {
            handled = super.shouldOverrideUrlLoading(view, url);
        }
        return handled;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel(); // 证书校验失败时不加载页面
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        Logger.debug("OpenPlatformLogin", "onPageFinished URL: " + url);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap bitmap) {
        Logger.info("OpenPlatformLogin", "onPageStarted->" + url);
        if (url.startsWith(activity.loginer.getRedirectUrl())) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.setMessage(activity.getString(R.string.kk_logining));
            }
            if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
                activity.progressDialog.show();
            }
            Logger.info("OpenPlatformLogin", "kuaibo login complete and try to get uid->" + url);
            // Skipped while the activity is finishing, so a redirect seen during teardown does not
            // start a login.
            if (!activity.isFinishing()) {
                activity.loginer.onLoginRedirect();
            }
        }
        // The superclass call runs for every URL, matched or not.
        super.onPageStarted(view, url, bitmap);
    }

}
