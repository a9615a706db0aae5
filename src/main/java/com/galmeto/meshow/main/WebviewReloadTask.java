package com.galmeto.meshow.main;

/**
 * Runnable that reloads the given ActionWebview's page when run.
 */
final class WebviewReloadTask implements Runnable {

    final ActionWebview webview;

    WebviewReloadTask(ActionWebview webview) {
        super();
        this.webview = webview;
    }

    @Override
    public final void run() {
        webview.reloadPage();
    }
}
