/*
 * Handles page callbacks for an ActionWebview: a prompt carrying the back-bubble message marks
 * exit as requested and runs back handling, and each progress change is posted to the UI thread as
 * a ProgressUpdateTask.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ActionChromeClient extends WebChromeClient {
    final ActionWebview webview;

    ActionChromeClient(ActionWebview w) {
        webview = w;
    }

    /**
     * The empty body means requests to show a custom view are ignored.
     */
    public final void onShowCustomView(View view, CustomViewCallback callback) {
    }

    /**
     * Every prompt is cancelled and true is returned, so no prompt dialog appears; any other
     * message clears exitRequested.
     */
    public final boolean onJsPrompt(WebView view, String onBackBubble, String message, String defaultValue, JsPromptResult result) {
        if (message.equalsIgnoreCase("kk://back.bubble.true")) {
            webview.exitRequested = true;
            webview.onBackPressed();
        } else {
            webview.exitRequested = false;
        }
        result.cancel();
        return true;
    }

    public final void onProgressChanged(WebView view, int newProgress) {
        synchronized (webview.lock) {
            webview.runOnUiThread(new ProgressUpdateTask(this, newProgress));
            super.onProgressChanged(view, newProgress);
        }
    }
}
