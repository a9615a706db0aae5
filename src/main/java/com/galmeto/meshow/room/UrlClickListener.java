/*
 * Handles a tapped link in chat text. Visitors get the room menu. Otherwise RoomUtil.handleRoomUrl
 * decides whether this room closes or stays open with its video layout taken out of the
 * background.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.chat.txt2html.HtmlLinkListener;
import com.galmeto.meshow.util.Logger;

/**
 * URL链接点击事件处理
 *
 */
final class UrlClickListener implements HtmlLinkListener
{
     private final ChatRoom room;

     UrlClickListener(ChatRoom room)
     {
          this.room = room;
     }

     @Override
     public final void onUrlClick(String url)
     {
          Logger.verbose(room.logTag, "urlListener onClick=>" + url);
          if (room.visitorMode)
          {
               room.showMenuPopup();
               return;
          }

          // A true result finishes this room activity; false keeps it and clears the video
          // layout's background flag.
          if (RoomUtil.handleRoomUrl(room, url, room.roomId))
          {
               room.finish();
          }
          else
          {
               room.videoChatLayout.setInBackground(false);
          }
     }
}
