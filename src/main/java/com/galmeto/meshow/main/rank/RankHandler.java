package com.galmeto.meshow.main.rank;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Drives the rank screen's states: 1 loading, 2 a hint, 3 a failure with a retry tap. arg1 is a
 * string resource id.
 */
final class RankHandler extends Handler {
    final RankActivity activity;

    RankHandler(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages still queued when the screen is destroyed are dropped.
        if (activity.handler == null || activity.progressBar == null) {
            return;
        }
        activity.rankList.setVisibility(View.GONE);
        activity.giftList.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
        switch (msg.what) {
            case 1:
                activity.progressBar.showLoading();
                break;
            case 2:
                activity.progressBar.showLoadFailed(msg.arg1);
                break;
            case 3:
                activity.progressBar.showLoadFailed(msg.arg1);
                activity.progressBar.setRetryClickListener(new RankRetryClickListener(activity));
                break;
        }
    }
}
