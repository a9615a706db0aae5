/*
 * Result handler for the group card request made when a message arrives for a group with no cached
 * push setting. On success it applies the same push rule as ChatPacketListener and shows a
 * notification for the message when the rule allows.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.util.Logger;

final class ChatCallback implements ResultCallback {
   final ChatPacketListener outer;
   final long groupId;
   final long senderId;
   final ChatMessage message;

   /**
    * The caller passes the group id (toId) and the sender id (fromId).
    */
   ChatCallback(ChatPacketListener outer, long groupId, long senderId, ChatMessage message)
   {
     this.outer = outer;
     this.groupId = groupId;
     this.senderId = senderId;
     this.message = message;
   }

   @Override
   public final void onResult(ImMessageType type, int code, Object[] args)
   {
     // Starts true, yet a nonzero code shows nothing, because only the code 0 branch notifies.
     boolean notify = true;
     Logger.info(MucGroupManager.TAG, "notify,getGroupCardInfo :" + code);
       // Only code 0 continues. The push setting for groupId must exist by then, or the cast
       // result is null and throws.
       if (code == 0) {
         // Example: pushType 0 notifies for every sender; pushType 1 with ownerId 55 notifies only
         // when senderId is 55; any other pushType never notifies.
         notify = ((GroupPushSetting)this.outer.chatManager.groupPushSettings.get(Long.valueOf(this.groupId))).pushType == 0 || (((GroupPushSetting)this.outer.chatManager.groupPushSettings.get(Long.valueOf(this.groupId))).pushType == 1 && this.senderId == ((GroupPushSetting)this.outer.chatManager.groupPushSettings.get(Long.valueOf(this.groupId))).ownerId);

         Logger.info(MucGroupManager.TAG, "notifySet = " + ((GroupPushSetting)this.outer.chatManager.groupPushSettings.get(Long.valueOf(this.groupId))).pushType);
         Logger.info(MucGroupManager.TAG, "ownerid = " + ((GroupPushSetting)this.outer.chatManager.groupPushSettings.get(Long.valueOf(this.groupId))).ownerId);
         Logger.info(MucGroupManager.TAG, "notify = " + notify);
         if (notify)
           MucGroupManager.showNotification(this.outer.chatManager, this.message);
     }
   }
}
