/*
 * Runs on the UI thread with a progress value from ActionChromeClient, moving the horizontal
 * progress bar when one exists and choosing which view to show.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.util.Logger;

final class ProgressUpdateTask implements Runnable {
    final ActionChromeClient chromeClient;
    final int progress;

    ProgressUpdateTask(ActionChromeClient chromeClient, int progress) {
        this.chromeClient = chromeClient;
        this.progress = progress;
    }

    public final void run() {
        Logger.info(ActionWebview.TAG, "onProgressChanged->" + progress);
        if (chromeClient.webview.progressBarH != null) {
            chromeClient.webview.progressBarH.setProgress(progress);
            chromeClient.webview.progressBarH.invalidate();
        }
        // At 74 or more the page is shown, and below that loading is shown; for example, 73 keeps
        // loading and 74 reveals the content.
        if (progress >= 74) {
            chromeClient.webview.showWebContent();
        } else {
            chromeClient.webview.showLoadingProgress();
        }
    }
}
