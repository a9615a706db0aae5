package com.galmeto.meshow.im;

import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.util.Logger;

/**
 * Finishes the notification decision after group card info returns, using the same rule as
 * ChatPacketListener.
 */
final class ChatCallback implements ResultCallback {
   final ChatPacketListener outer;
   final long userId;
   final long peerId;
   final ChatMessage message;

   /**
    * The caller passes the group id (toId) as userId and the sender id as peerId.
    */
   ChatCallback(ChatPacketListener outer, long userId, long peerId, ChatMessage message)
   {
     this.outer = outer;
     this.userId = userId;
     this.peerId = peerId;
     this.message = message;
   }

   @Override
   public final void onResult(ImMessageType type, int code, Object[] args)
   {
     boolean notify = true;
     Logger.info(MucGroupManager.TAG, "notify,getGroupCardInfo :" + code);
       // Only code 0 continues. The pending entry for userId must exist by then, or the cast
       // result is null and throws.
       if (code == 0) {
         notify = ((PendingRequest)this.outer.chatManager.pendingGroups.get(Long.valueOf(this.userId))).count == 0 || (((PendingRequest)this.outer.chatManager.pendingGroups.get(Long.valueOf(this.userId))).count == 1 && this.peerId == ((PendingRequest)this.outer.chatManager.pendingGroups.get(Long.valueOf(this.userId))).lastTimestamp);

         Logger.info(MucGroupManager.TAG, "notifySet = " + ((PendingRequest)this.outer.chatManager.pendingGroups.get(Long.valueOf(this.userId))).count);
         Logger.info(MucGroupManager.TAG, "ownerid = " + ((PendingRequest)this.outer.chatManager.pendingGroups.get(Long.valueOf(this.userId))).lastTimestamp);
         Logger.info(MucGroupManager.TAG, "notify = " + notify);
         if (notify)
           MucGroupManager.showNotification(this.outer.chatManager, this.message);
     }
   }
}
