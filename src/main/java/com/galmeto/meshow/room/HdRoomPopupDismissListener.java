/*
 * Removes the ChatRoom's mask view from its root layout when the popup closes, and does nothing
 * when the controller's context is not a ChatRoom.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

final class HdRoomPopupDismissListener implements PopupWindow.OnDismissListener {
    final HdRoomController roomUi;
    
    HdRoomPopupDismissListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onDismiss() {
        if (roomUi.context != null && roomUi.context instanceof ChatRoom) {
            ChatRoom chatRoom = (ChatRoom) roomUi.context;
            chatRoom.getRootLayout().removeView(chatRoom.getMaskView());
        }
    }
}
