package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;

/**
 * Follow button of the HD bar: follows the room owner (10003001) or, when already followed,
 * cancels the follow (10003002). Visitors get the login popup. onResult updates the button.
 */
final class AttentionClickListener implements View.OnClickListener {
    final HdRoomController roomUi;

    AttentionClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        if (!UserSession.getInstance().isLoggedIn()) {
            roomUi.showLoginPopupFromTop();
        } else if (UserSession.getInstance().isFollowing(roomUi.roomId)) {
            HttpManager.getInstance().buildExitRoomRequest(roomUi.roomId);
        } else {
            HttpManager.getInstance().buildOrderRequest(roomUi.roomId);
        }
        roomUi.restartTopBarHideTimer();
    }
}
