/*
 * Routes navigation for an ActionWebview by recording the current URL and a history of earlier
 * ones, letting the activity's openUrl claim URLs, and loading the rest itself through
 * ServerConfig.rewrite. A load error hides the WebView and shows an error image instead, and an
 * SSL error cancels the load.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.util.Logger;

final class ActionWebViewClient extends WebViewClient {
    final ActionWebview webview;

    ActionWebViewClient(ActionWebview w) {
        webview = w;
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The current URL is set first, so it already names the starting page when openUrl runs
        // below.
        webview.url = url;
        Logger.info(ActionWebview.TAG, "onPageStarted...");
        // This URL also opens PaymentMethods, looked up by name. If that class is missing, the
        // method returns before openUrl and super.
        if ("http://www.liveshow.example/Pay/Index".equals(url)) {
            try {
                webview.startActivity(new Intent(webview, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods")));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
        }
        // openUrl sees every started URL, including redirects.
        webview.openUrl(url);
        super.onPageStarted(view, url, favicon);
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.info(ActionWebview.TAG, "onreceiveerror");
        // Nothing in this class makes the WebView visible again, so after an error the page stays
        // hidden.
        webview.webView.setVisibility(View.GONE);
        webview.findViewById(R.id.web_error_image).setVisibility(View.VISIBLE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info(ActionWebview.TAG, "shouldOverrideUrlLoading...url=" + url);
        // The old current URL is pushed before it is replaced, so going from A to B adds A to
        // urlHistory and sets url to B.
        webview.urlHistory.add(webview.url);
        Logger.info(ActionWebview.TAG, "historyList add url");
        webview.url = url;
        // Returning true always stops WebView loading the URL itself, so it loads here only when
        // openUrl declines it.
        if (!webview.openUrl(url)) {
            // Only the rewritten URL is loaded, while url and urlHistory keep the URL as it came
            // in.
            view.loadUrl(ServerConfig.rewrite(url));
            // When the activity title equals the my_liveroom_request string, an in-page navigation
            // switches the heading to the table variant.
            if (TextUtils.equals(webview.title, webview.getString(R.string.my_liveroom_request))) {
                webview.titleText.setText(R.string.my_liveroom_request_table);
            }
        }
        return true;
    }

    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.info(ActionWebview.TAG, "onReceivedSslError...");
        // Cancelling stops the page with the certificate error from loading.
        handler.cancel();
    }
}
