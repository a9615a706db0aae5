/*
 * Dialog button listener made by RankClickListener for one ranked room. On click it closes the
 * dialog, then opens ChatRoom from the parent's activity with the room's id and mode as the extras
 * "roomId" and "roomMode".
 */
package com.galmeto.meshow.match;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.model.MatchRank;
import com.galmeto.meshow.room.ChatRoom;

final class EnterRoomClickListener implements DialogInterface.OnClickListener {
    final RankClickListener parent;
    final MatchRank roomInfo;

    EnterRoomClickListener(RankClickListener parent, MatchRank roomInfo) {
        this.parent = parent;
        this.roomInfo = roomInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(this.parent.activity, ChatRoom.class);
        intent.putExtra("roomId", this.roomInfo.getRoomId());
        intent.putExtra("roomMode", this.roomInfo.getRoomMode());
        this.parent.activity.startActivity(intent);
    }

}
