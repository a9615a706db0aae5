/*
 * Dialog button handler that finishes the chat room activity, but only while the layout's context
 * is a ChatRoom.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

import com.galmeto.meshow.room.ChatRoom;

final class ConfirmFinishClickListener implements DialogInterface.OnClickListener {
    final RoomVideoChatLayout layout;
    final ChatRoom room;

    ConfirmFinishClickListener(RoomVideoChatLayout roomLayout, ChatRoom chatRoom) {
        this.layout = roomLayout;
        this.room = chatRoom;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.layout.context != null && (this.layout.context instanceof ChatRoom)) {
            // The activity finished is the ChatRoom passed in at construction, even though the
            // check reads the layout's context.
            this.room.finish();
        }
    }
}
