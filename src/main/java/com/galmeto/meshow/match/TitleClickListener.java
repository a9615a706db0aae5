/*
 * Click listener that reads the MatchTitle tagged under R.string.kk_match_title_tag on the clicked
 * view and opens its room list through startRoomListAcitivity. This is the same path
 * RankViewMoreClickListener takes with its own tag.
 */
package com.galmeto.meshow.match;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.MatchTitle;

final class TitleClickListener implements View.OnClickListener {

    final MatchInfoActivity activity;

    TitleClickListener(MatchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Object object = v.getTag(R.string.kk_match_title_tag);
        if (object != null) {
            MatchTitle title = (MatchTitle) object;
            this.activity.startRoomListAcitivity(title);
        }
    }
}
