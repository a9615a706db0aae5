package com.galmeto.meshow.main.rank;

import android.view.View;

/**
 * Closes the rank screen.
 */
final class BackClickListener2 implements View.OnClickListener {
    final RankActivity activity;

    BackClickListener2(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
