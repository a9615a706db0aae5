/*
 * Click listener for rank entries. It reads the MatchRank tagged on the clicked view and opens
 * that room in ChatRoom. For room modes 1 and 2, when MeshowUtil.getNetworkType is not 1, it first
 * shows the showGpsDialog confirmation, whose buttons are DismissClickListener and
 * EnterRoomClickListener.
 */
package com.galmeto.meshow.match;

import android.content.Intent;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.MatchRank;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.MeshowUtil;

final class RankClickListener implements View.OnClickListener {
    final MatchInfoActivity activity;

    RankClickListener(MatchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Object object = v.getTag(R.string.kk_match_rank_tag);
        if (object != null) {
            MatchRank roomInfo = (MatchRank) object;
            // Example: mode 2 with network type 3 shows the dialog, while mode 2 with type 1, or
            // mode 0 with any type, starts ChatRoom at once.
            if (((roomInfo.getRoomMode() == 1) || (roomInfo.getRoomMode() == 2))
                    && (MeshowUtil.getNetworkType(this.activity) != 1)) {
                MeshowUtil.showGpsDialog(this.activity, new DismissClickListener(this),
                        new EnterRoomClickListener(this, roomInfo));
            } else {
                Intent intent = new Intent(this.activity, ChatRoom.class);
                intent.putExtra("roomId", roomInfo.getRoomId());
                intent.putExtra("roomMode", roomInfo.getRoomMode());
                this.activity.startActivity(intent);
            }
        }
    }
}
