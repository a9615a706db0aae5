/*
 * Stores the tapped view's tag as the controller's pending action and opens the login screen with
 * a return target and the room id. It then closes giftLoginPopup.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final HdRoomController roomUi;

    LoginClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        try {
            // If the tag cast fails or the login class is missing, the exception is caught and
            // logged and the click then does nothing.
            roomUi.pendingAction = (Integer) v.getTag();
            intent = new Intent(roomUi.context, Class.forName("com.galmeto.meshow.account.UserLogin"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        intent.putExtra("backClass", "goldencoastgroup.chatroom");
        intent.putExtra("roomId", roomUi.roomId);
        roomUi.context.startActivity(intent);
        if (roomUi.giftLoginPopup != null) {
            roomUi.giftLoginPopup.dismiss();
        }
    }
}
