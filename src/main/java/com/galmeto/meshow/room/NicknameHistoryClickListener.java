/*
 * Opens the private chat history screen on tab 1 when its entry is clicked. Visitors get the room
 * menu. Otherwise the click is offered to the room mode first, and the activity is launched here
 * only when no mode takes it; if a mode does, NicknameHistoryCallback does the launch.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.room.chat.RoomMessageHistory;

/**
 * 点击私聊历史
 *
 */
final class NicknameHistoryClickListener implements View.OnClickListener
{
     /**
      * Package-visible so NicknameHistoryCallback can reach the room.
      */
     final ChatRoom room;

     NicknameHistoryClickListener(ChatRoom room)
     {
          this.room = room;
     }

     @Override
     public final void onClick(View v)
     {
          // Unlike the public history tab, visitors are stopped here before any mode dispatch.
          if (room.visitorMode)
          {
               room.showMenuPopup();
               return;
          }

          if (room.dispatchModeEvent(new NicknameHistoryCallback(this))) { return; }

          Intent roomHistoryIntent = new Intent(room, RoomMessageHistory.class);
          room.videoChatLayout.setInBackground(true);
          RoomMessageHistory.setRoomSocket(room.roomSocket);
          roomHistoryIntent.putExtra("tab", 1);
          roomHistoryIntent.putExtra("start", (long) -1);
          if (room.roomOwner != null && room.roomOwner.getNickname() != null) roomHistoryIntent.putExtra("nickname",
                    room.roomOwner.getNickname());
          room.startActivityForResult(roomHistoryIntent, 5);
          // Hides the history tip on the private chat layout, not the public one.
          room.privateChatLayout.getChatHistoryView().hideHistoryTip();
     }
}
