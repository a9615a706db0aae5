package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.TextView;

/**
 * Title arrow tap: turns the arrow 0 to -180, then shows the rank type popup.
 */
final class TitleClickListener implements View.OnClickListener {
    final RankActivity activity;
    final TextView title;

    TitleClickListener(RankActivity activity, TextView title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        activity.rotateArrow(0, -180, true);
        activity.showRankTypePop(title, activity.titleArrow);
    }
}
