/*
 * Handles a click on a member's name in chat by opening the member action menu in the room's
 * pop-up layer. Visitors get the room menu instead. In normal mode a click on the user's own id
 * does nothing, and in manager mode a click on the session's mystery id does nothing. Negative ids
 * open no menu, and the chosen menu action goes to the listener passed in at construction.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.chat.NameClickListener;
import com.galmeto.meshow.room.poplayout.MemMenuActionListener;
import com.galmeto.meshow.room.poplayout.MemMenuPop;
import com.galmeto.meshow.util.Logger;

/**
 * 好友的名字被点击，弹出操作环境。
 *
 */
final class FriendNameClickListener implements NameClickListener
{
     private final ChatRoom room;
     private final MemMenuActionListener listener;

     FriendNameClickListener(ChatRoom room, MemMenuActionListener listener)
     {
          this.room = room;
          this.listener = listener;
     }

     @Override
     public final void onNameClick(String nickname, long userId, boolean isManager)
     {
          Logger.verbose(room.logTag, "friend clicked->" + userId + "," + nickname);

          // Visitor mode is checked before every other rule, so visitors never reach the member
          // menu.
          if (room.visitorMode)
          {
               room.showMenuPopup();
               return;
          }

          long myId = UserSession.getInstance().getUserId();

          // 点击自己时不弹出菜单
          if (!isManager && myId == userId)
          {
               return;
          }

          // In manager mode the own-id check above is skipped, so the id is compared with the
          // session's mystery id instead.
          if (isManager && userId == UserSession.getInstance().getMysteryId())
          {
               return;
          }

          // Negative ids open no menu, while an id of zero still does.
          if (userId >= 0)
          {
               final MemMenuPop memMenu = new MemMenuPop(room, nickname, userId, isManager);
               memMenu.setActionListener(listener);
               room.popLayer.setContent(memMenu);
               // Passing null replaces any dismiss listener that earlier content set on the shared
               // layer.
               room.popLayer.setOnDismissListener(null);
               room.popLayer.show();
          }
     }
}
