/*
 * Click handler that opens the room announcement screen. It passes the panel's user id as the room
 * id and the chat room's current notice text as extras.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

final class AnnouncementClickListener implements View.OnClickListener {
    final ChatInputPanel panel;
    AnnouncementClickListener(ChatInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        // The chat room activity serves as the Context for the intent and also starts it.
        Intent intent = new Intent(panel.chatRoom, RoomAnnouncementActivity.class);
        intent.putExtra("com.galmeto.meshow.room.RoomAannouncementActivity.roomId", panel.userId);
        intent.putExtra("com.galmeto.meshow.room.RoomAannouncementActivity.roomAnnouncement", panel.chatRoom.getRoomNotice());
        panel.chatRoom.startActivity(intent);
    }
}
