/*
 * Handles a tap on a room rank row by reading the row index from the view tag, fetching the
 * RoomInfo from RoomRankAdapter's list and passing its user id on.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.RoomInfo;

final class RankItemClickListener implements View.OnClickListener {
    final RoomRankAdapter adapter;

    RankItemClickListener(RoomRankAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        int rankIdx = (Integer) v.getTag(R.string.kk_rank_idx_tag);

        // Skips an index left over after the list was replaced by a shorter one.
        if(rankIdx >= 0 && rankIdx < adapter.rankList.size()){
            RoomInfo room = (RoomInfo)adapter.rankList.get(rankIdx);
            if(room != null){
                long uid = room.getUserId();
                // setUserClickListener must have been called before rows can be tapped.
                adapter.userClickListener.onUserClicked(uid);
            }
        }
    }
}
