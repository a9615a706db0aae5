/*
 * Loads the activity's data, then sends message 7 so the display update runs on messageHandler's
 * thread after loading returns.
 */
package com.galmeto.meshow.match;

final class RefreshRunnable implements Runnable {

    final MatchInfoActivity activity;

    RefreshRunnable(MatchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.loadData();
        // 7: show the refreshed rank list
        this.activity.messageHandler.sendEmptyMessage(7);
    }

}
