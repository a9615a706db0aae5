package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.UserSession;

final class LiveToggleClickListener implements View.OnClickListener {
    final HdRoomController roomUi;
    
    LiveToggleClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        // Visitors get the bottom popup and the gift content is hidden. Everyone else gets
        // the top popup.
        if (!UserSession.getInstance().isLoggedIn()) {
            roomUi.showLoginPopupFromGift();
            if (roomUi.giftLayout != null) {
                roomUi.giftLayout.hideContent();
            }
        } else {
            roomUi.showLoginPopupFromTop();
        }
    }
}
