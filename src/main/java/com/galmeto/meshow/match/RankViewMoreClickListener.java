/*
 * Click listener that reads the MatchTitle stored under R.string.kk_match_rankviewmore_tag on the
 * clicked view and passes it to the activity's startRoomListAcitivity. An untagged view does
 * nothing.
 */
package com.galmeto.meshow.match;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.MatchTitle;

final class RankViewMoreClickListener implements View.OnClickListener {
    final MatchInfoActivity activity;

    RankViewMoreClickListener(MatchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Object object = v.getTag(R.string.kk_match_rankviewmore_tag);
        if (object != null) {
            MatchTitle title = (MatchTitle) object;
            this.activity.startRoomListAcitivity(title);
        }
    }
}
