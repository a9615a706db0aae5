/*
 * Dialog button handler that finishes the given chat room. ChatLayoutHandler passes it, together
 * with a DismissClickListener, to MeshowUtil.showGpsDialog.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

import com.galmeto.meshow.room.ChatRoom;

final class FinishRoomClickListener implements DialogInterface.OnClickListener {
    final ChatLayoutHandler handler;
    final ChatRoom room;

    FinishRoomClickListener(ChatLayoutHandler chatHandler, ChatRoom chatRoom) {
        this.handler = chatHandler;
        this.room = chatRoom;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.room.finish();
    }
}
