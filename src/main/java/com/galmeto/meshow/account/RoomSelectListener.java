package com.galmeto.meshow.account;

import android.content.Intent;
import android.text.TextUtils;

import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.OnRoomSelectListener;

/**
 * Answer to the default-room offer when the login was not opened from a room: enter that room, or
 * go home as a login without a default room does.
 */
final class RoomSelectListener implements OnRoomSelectListener {
    final UserLogin login;

    RoomSelectListener(UserLogin login) {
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
        } else if (!TextUtils.isEmpty(login.fragmentName)) {
            Intent intent = new Intent(login, MainActivity.class);
            intent.putExtra("Fragment", login.fragmentName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            login.startActivity(intent);
        }
        login.finish();
    }
}
