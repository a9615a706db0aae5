/*
 * Opens the private chat history screen on tab 1 after a room mode that took over the
 * private-history click reports its result. It mirrors the launch in NicknameHistoryClickListener
 * and reaches the room through that listener. A false result does nothing.
 */
package com.galmeto.meshow.room;

import android.content.Intent;

import com.galmeto.meshow.room.chat.RoomMessageHistory;
import com.galmeto.meshow.room.mode.ExitResultCallback;

final class NicknameHistoryCallback implements ExitResultCallback
{
     private final NicknameHistoryClickListener outer;

     NicknameHistoryCallback(NicknameHistoryClickListener outer)
     {
          this.outer = outer;
     }


     @Override
     public final void onResult(boolean isSaved)
     {
          if (!isSaved)
          {
               return;
          }

          Intent roomHistoryIntent = new Intent(outer.room, RoomMessageHistory.class);
          outer.room.videoChatLayout.setInBackground(true);
          RoomMessageHistory.setRoomSocket(outer.room.roomSocket);
          roomHistoryIntent.putExtra("tab", 1);
          // A fixed start of -1 is sent here instead of a message time; the cast makes the extra a
          // long rather than an int.
          roomHistoryIntent.putExtra("start", (long) -1);
          // The nickname extra is added only when both the room owner and its nickname are
          // non-null.
          if (outer.room.roomOwner != null && outer.room.roomOwner.getNickname() != null)
          {
               roomHistoryIntent.putExtra("nickname", outer.room.roomOwner.getNickname());
          }
          outer.room.startActivityForResult(roomHistoryIntent, 5);
          outer.room.privateChatLayout.getChatHistoryView().hideHistoryTip();
     }

}
