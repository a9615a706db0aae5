package com.galmeto.meshow.account;

import android.content.Intent;

import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.OnRoomSelectListener;

/**
 * Answer to the default-room offer when the login was opened from a room: enter the offered room,
 * or return to the screen named by the "backClass" action with the room the user came from.
 */
final class RoomSelectConfirmListener implements OnRoomSelectListener {
    final UserLogin login;

    RoomSelectConfirmListener(UserLogin login) {
        this.login = login;
    }

    @Override
    public final void onRoomSelected(boolean enter, long roomId, int roomType) {
        if (enter) {
            login.onRoomEnter(roomId);
            RoomInfo room = new RoomInfo();
            room.setRoomId(roomId);
            room.setRoomMode(roomType);
            RoomUtil.enterRoomWithCheck(login, room);
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setAction(login.getIntent().getStringExtra("backClass"));
            intent.putExtra("roomId", login.roomId);
            login.startActivity(intent);
        }
        login.finish();
    }
}
