/*
 * Tells the owner's WebView page that the game connection failed by loading a
 * gameAPIJS.connectFailed javascript: URL, and must run on the UI thread.
 */
package com.galmeto.meshow.main;

final class GameConnectFailedTask implements Runnable {
    final ActionWebview.GameInterface gameInterface;

    GameConnectFailedTask(ActionWebview.GameInterface gameInterface) {
        this.gameInterface = gameInterface;
    }

    public final void run() {
        gameInterface.owner.webView.loadUrl("javascript:gameAPIJS.connectFailed()");
    }
}
