/*
 * Sets the owner's loading state for a page request: state 1 shows loading progress and puts any
 * non-empty text into errorInfo, while every other state shows the web content.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;

final class LoadingStateTask implements Runnable {
    final ActionWebview.GameInterface gameInterface;
    final int state;
    final String text;

    LoadingStateTask(ActionWebview.GameInterface gameInterface, int state, String text) {
        this.gameInterface = gameInterface;
        this.state = state;
        this.text = text;
    }

    public final void run() {
        if (1 == state) {
            gameInterface.owner.showLoadingProgress();
            if (!TextUtils.isEmpty(text)) {
                gameInterface.owner.errorInfo.setText(text);
            }
        } else {
            gameInterface.owner.showWebContent();
        }
    }
}
