/*
 * Opens the public chat history screen on tab 0 when the history tab is clicked. The click is
 * first offered to the room's current mode through dispatchModeEvent. When that returns true,
 * HistoryTabCallback performs the same launch later if the result is true.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.room.chat.ChatMessage;
import com.galmeto.meshow.room.chat.RoomMessageHistory;

/**
 * 点击查看历史。
 *
 */
final class HistoryTabClickListener implements View.OnClickListener
{
     /**
      * Package-visible so HistoryTabCallback can reach the room.
      */
     final ChatRoom room;

     HistoryTabClickListener(ChatRoom room)
     {
          this.room = room;
     }

     @Override
     public final void onClick(View v)
     {
          // Returning here leaves the launch to HistoryTabCallback, so it runs at most once per
          // click.
          if (room.dispatchModeEvent(new HistoryTabCallback(this)))
          {
               return;
          }

          Intent roomHistoryIntent = new Intent(room, RoomMessageHistory.class);
          roomHistoryIntent.putExtra("ishd", room.hdMode);
          // The video layout is set to the background before the history activity is started.
          room.videoChatLayout.setInBackground(true);
          RoomMessageHistory.setRoomSocket(room.roomSocket);
          roomHistoryIntent.putExtra("tab", 0);
          ChatMessage firstChat = room.publicChatLayout.getLastMessage();
          if (firstChat != null)
          {
               roomHistoryIntent.putExtra("start", firstChat.getTime());
          }
          room.startActivityForResult(roomHistoryIntent, 5);
          room.publicChatLayout.getChatHistoryView().hideHistoryTip();
     }
}
