/*
 * Opens the login activity found by class name, passing the room id and a back target, then closes
 * the login popup if there is one.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

/**
 * Login button of the danmaku login popup: opens the login screen for this room.
 */
final class PopupLoginClickListener implements View.OnClickListener {
    final HdRoomController roomUi;

    PopupLoginClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        try {
            intent = new Intent(roomUi.context, Class.forName("com.galmeto.meshow.account.UserLogin"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        intent.putExtra("backClass", "goldencoastgroup.chatroom");
        intent.putExtra("roomId", roomUi.roomId);
        roomUi.context.startActivity(intent);
        if (roomUi.loginPopup != null) {
            roomUi.loginPopup.dismiss();
        }
    }
}
