/*
 * Opens the public chat history screen once a room mode that took over the history-tab click
 * reports its result. It repeats the launch steps of HistoryTabClickListener and reaches the room
 * through that listener's package-visible field. A false result does nothing.
 */
package com.galmeto.meshow.room;

import android.content.Intent;

import com.galmeto.meshow.room.chat.ChatMessage;
import com.galmeto.meshow.room.chat.RoomMessageHistory;
import com.galmeto.meshow.room.mode.ExitResultCallback;

final class HistoryTabCallback implements ExitResultCallback
{
     private final HistoryTabClickListener outer;

     HistoryTabCallback(HistoryTabClickListener outer)
     {
          this.outer = outer;
     }

     @Override
     public final void onResult(boolean isSaved)
     {
          // A false result cancels the launch, so the video layout and the history tip stay
          // untouched.
          if (!isSaved)
          {
               return;
          }

          Intent roomHistoryIntent = new Intent(outer.room, RoomMessageHistory.class);
          roomHistoryIntent.putExtra("ishd", outer.room.hdMode);
          outer.room.videoChatLayout.setInBackground(true);
          RoomMessageHistory.setRoomSocket(outer.room.roomSocket);
          roomHistoryIntent.putExtra("tab", 0);
          // The time of the message from getLastMessage becomes the start extra; when it returns
          // null the extra is left out.
          ChatMessage firstChat = outer.room.publicChatLayout.getLastMessage();
          if (firstChat != null)
          {
               roomHistoryIntent.putExtra("start", firstChat.getTime());
          }
          // Uses request code 5, the same code the other history launches in this package use.
          outer.room.startActivityForResult(roomHistoryIntent, 5);
          outer.room.publicChatLayout.getChatHistoryView().hideHistoryTip();
     }
}
