/*
 * Carries out the action picked in a member pop-up menu. Each call first dismisses all pop-ups.
 * For visitors, any action other than -1 only posts handler message 256. Otherwise the action code
 * picks one path: show user detail, set the private or public chat target and post a handler
 * message, or build a kick, shield or silence command for the room socket. Kick and silence go
 * through a confirmation dialog.
 */
package com.galmeto.meshow.room;

import android.os.Message;

import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.poplayout.MemMenuActionListener;
import com.galmeto.meshow.util.Logger;

/**
 * 弹出层的成员菜单事件
 *
 */
final class PopMenuClickListener implements MemMenuActionListener
{
     private final ChatRoom room;

     PopMenuClickListener(ChatRoom room)
     {
          this.room = room;
     }

     @Override
     public final void onMemAction(int action, long userId, String nickname, boolean noClick)
     {
          Logger.verbose(room.logTag, "MemuClickListener:" + action + " " + userId + " " + nickname);
          // 关闭所有弹出层
          room.popLayer.dismissAll();
          // Action -1 is let through for visitors, so they can still open a user's detail.
          if (room.visitorMode && action != -1)
          {
               Message msg = room.messageHandler.obtainMessage(256);
               room.messageHandler.sendMessage(msg);
               return;
          }

          switch (action)
          {
               // 用户信息
               case -1:
                    // noClick suppresses the detail view even for action -1.
                    if (!noClick)
                    {
                         room.showUserDetail(userId);
                    }
                    break;
               // 私聊
               case 1:
               {
                    Message msg2 = room.messageHandler.obtainMessage(144);
                    // privateChatTo is changed in place, so the contains check below tests the
                    // shared target object.
                    room.privateChatTo.userId = userId;
                    room.privateChatTo.userName = nickname;
                    // The size() > 4 test drops index 0 only when five entries are already held.
                    // Example: with 5 entries, 5 > 4 removes one and the add brings the list back
                    // to 5.
                    if (!room.recentGiftSenders.contains(room.privateChatTo))
                    {
                         if (room.recentGiftSenders.size() > 4)
                         {
                              room.recentGiftSenders.remove(0);
                         }
                         // A new RoomMember is built from privateChatTo rather than adding the
                         // shared object itself.
                         RoomMember member = new RoomMember(room.privateChatTo);
                         room.recentGiftSenders.add(member);
                    }
                    room.messageHandler.sendMessage(msg2);
                    break;
               }
               // 公聊
               case 2:
               {
                    RoomMember member = new RoomMember(userId, nickname);
                    room.chatTo.userId = userId;
                    room.chatTo.userName = nickname;
                    // Ids of 0 or less are never added to the recent list, but they still become
                    // the public chat target and are posted. The cap here is four: at size 4 the
                    // first entry is dropped, so the list stays at 4 after the add.
                    if (!room.recentChatList.contains(room.chatTo) && room.chatTo.userId > 0)
                    {
                         if (room.recentChatList.size() >= 4)
                         {
                              room.recentChatList.remove(0);
                         }
                         room.recentChatList.add(member);
                    }
                    // The member goes into message 257 as its object.
                    Message msg1 = room.messageHandler.obtainMessage(257, member);
                    room.messageHandler.sendMessage(msg1);
                    break;
               }
               // 踢人
               case 3:
               {
                    // Only one confirmation dialog is kept in currentDialog; an open one is
                    // dismissed before the new one takes its place.
                    if (room.currentDialog != null)
                    {
                         room.currentDialog.dismiss();
                    }

                    String kickMessage = ChatMessageFactory.createKickMessage(userId);
                    room.currentDialog = room.createSendTextConfirmDialog(nickname, kickMessage);
                    break;
               }
               // 屏蔽
               case 4:
               {
                    String shieldMessage = ChatMessageFactory.createSendMessage(userId);
                    // Shielding is sent at once, with no confirmation step.
                    room.roomSocket.send(shieldMessage);
                    break;
               }
               // 禁言
               case 5:
               {
                    if (room.currentDialog != null)
                    {
                         room.currentDialog.dismiss();
                    }

                    String shutupMessage = ChatMessageFactory.createSilenceMessage(userId);
                    // As with kick, the command string is handed to createSendTextConfirmDialog
                    // rather than sent here.
                    room.currentDialog = room.createSendTextConfirmDialog(nickname, shutupMessage);
                    break;
               }

               default:
                    break;
          }
     }
}
