/*
 * Dismisses the dialog and then finishes the ChatRoom for any button pressed, since the which
 * argument is never checked.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ChatRoomExitDialogListener implements DialogInterface.OnClickListener {
    final ChatRoom chatRoom;
    
    ChatRoomExitDialogListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        chatRoom.finish();
    }
}
