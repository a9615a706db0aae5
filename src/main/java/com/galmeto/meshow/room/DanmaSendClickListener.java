package com.galmeto.meshow.room;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.net.socket.ChatMessageFactory;

/**
 * Send button of the danmaku input bar. The text stays in the box until the room echoes it back
 * (addDanma then clears it and closes the bar). Empty text sends nothing.
 */
final class DanmaSendClickListener implements View.OnClickListener {
    final HdRoomController roomUi;

    DanmaSendClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        if (!UserSession.getInstance().isLoggedIn()) {
            roomUi.showLoginPopupFromTop();
            return;
        }
        String text = roomUi.editContent.getText().toString().trim();
        if (!TextUtils.isEmpty(text) && roomUi.roomCallback != null) {
            roomUi.roomCallback.sendMessage(ChatMessageFactory.buildDanmakuMessage(text));
        }
    }
}
