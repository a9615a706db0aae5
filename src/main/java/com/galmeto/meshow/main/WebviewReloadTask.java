package com.galmeto.meshow.main;

/**
 * Shows the given ActionWebview's loading dialog while a request for the page runs.
 */
final class WebviewReloadTask implements Runnable {

    final ActionWebview webview;

    WebviewReloadTask(ActionWebview webview) {
        super();
        this.webview = webview;
    }

    @Override
    public final void run() {
        webview.showLoadingDialog();
    }
}
