package com.galmeto.meshow.main.rank;

import android.view.View;

/**
 * Retry tap on the rank screen's failure text: requests the current list again.
 */
final class RankRetryClickListener implements View.OnClickListener {
    final RankActivity activity;

    RankRetryClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadRankData();
    }
}
