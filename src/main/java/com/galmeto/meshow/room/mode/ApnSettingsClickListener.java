/*
 * Dialog button handler that opens the system APN settings screen and then leaves the room through
 * the room's back-button path.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.room.ChatRoom;

final class ApnSettingsClickListener implements DialogInterface.OnClickListener {
    final RoomVideoChatLayout layout;

    ApnSettingsClickListener(RoomVideoChatLayout roomLayout) {
        this.layout = roomLayout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent("android.settings.APN_SETTINGS");
        try {
            // If starting the settings activity throws, the error is only logged, so the room is
            // still exited below.
            this.layout.context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ((ChatRoom) this.layout.context).onRoomBackBtnClick(null);
    }
}
