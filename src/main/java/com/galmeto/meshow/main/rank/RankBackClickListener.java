/*
 * Click listener that keeps the RankActivity it ends; finish() hands the teardown to the system,
 * which returns to the previous screen.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

/**
 * Closes the rank screen.
 */
final class RankBackClickListener implements View.OnClickListener {
    final RankActivity activity;

    RankBackClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
