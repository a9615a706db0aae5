package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;

/**
 * Subscribe button of the HD bar: adds the room flag (10003017) or removes it (10003018) when the
 * room already has it. Visitors get the login popup.
 */
final class SubscriptionClickListener implements View.OnClickListener {
    final HdRoomController roomUi;

    SubscriptionClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        if (!UserSession.getInstance().isLoggedIn()) {
            roomUi.showLoginPopupFromTop();
        } else if (roomUi.context instanceof ChatRoom
                && ((ChatRoom) roomUi.context).getFlagState() == FollowState.HASADD) {
            HttpManager.getInstance().buildAckRequest(roomUi.roomId);
        } else {
            HttpManager.getInstance().buildDropRequest(roomUi.roomId);
        }
        roomUi.restartTopBarHideTimer();
    }
}
