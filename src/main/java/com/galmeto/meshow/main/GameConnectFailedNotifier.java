/*
 * Calls gameAPIJS.connectFailed in the owner's WebView page through a javascript: URL, and must
 * run on the UI thread as WebView calls require.
 */
package com.galmeto.meshow.main;

final class GameConnectFailedNotifier implements Runnable {
    final ActionWebview.GameInterface gameInterface;

    GameConnectFailedNotifier(ActionWebview.GameInterface gameInterface) {
        this.gameInterface = gameInterface;
    }

    public final void run() {
        gameInterface.owner.webView.loadUrl("javascript:gameAPIJS.connectFailed()");
    }
}
