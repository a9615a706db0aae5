/*
 * Finishes the ChatRoom when the dialog it listens to is cancelled, so backing out of that dialog
 * also leaves the room.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ChatRoomCancelListener implements DialogInterface.OnCancelListener {
    final ChatRoom chatRoom;
    
    ChatRoomCancelListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        chatRoom.finish();
    }
}
