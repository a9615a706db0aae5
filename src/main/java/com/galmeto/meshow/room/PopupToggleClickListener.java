/*
 * Chooses what a tap does from the login state and the context. A visitor in a ChatRoom gets the
 * login popup over a mask, and every other case gets controller message 1.
 */
package com.galmeto.meshow.room;

import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.galmeto.meshow.UserSession;

final class PopupToggleClickListener implements View.OnClickListener {
    final HdRoomController roomUi;
    
    PopupToggleClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    /**
     * In a ChatRoom with a visitor, shows the login popup and its mask. Otherwise, pending
     * controller message 2 is dropped and message 1 is sent with arg1 0.
     */
    @Override
    public final void onClick(View v) {
        if (!UserSession.getInstance().isLoggedIn() && roomUi.context != null
                && roomUi.context instanceof ChatRoom) {
            // The isShowing check keeps the mask from being added twice, since addView throws when
            // the view already has a parent. The popup dismiss listeners remove the mask again.
            if (roomUi.loginPopup != null && !roomUi.loginPopup.isShowing()) {
                // danmaLayer is cast to View to serve as the popup's anchor, so it must be a View.
                roomUi.loginPopup.showAtLocation((View) roomUi.danmaLayer, 
                        Gravity.BOTTOM, 0, 0);
                if (roomUi.context != null && roomUi.context instanceof ChatRoom) {
                    ChatRoom chatRoom = ((ChatRoom) roomUi.context);
                    chatRoom.getRootLayout().addView(chatRoom.getMaskView());
                }
            }
        } else {
            // Removing queued message 2 first keeps an earlier pending one from running after
            // message 1.
            roomUi.controllerHandler.removeMessages(2);
            Message msg = roomUi.controllerHandler.obtainMessage(1);
            msg.arg1 = 0;
            roomUi.controllerHandler.sendMessage(msg);
        }
    }
}
