/*
 * Attaches the private chat manager's shared incoming-message listener to each chat Smack creates,
 * whether it was opened locally or by a peer, so all one-to-one messages reach the same handler.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;

final class ChatCreatedListener
  implements ChatManagerListener
{
  final PrivateChatManager chatManager;
	
  ChatCreatedListener(PrivateChatManager chatmanager)
  {
    this.chatManager = chatmanager;
  }

  @Override
  public final void chatCreated(Chat chat, boolean flag)
  {
    Logger.verbose(PrivateChatManager.TAG, "chatCreated : " + flag);
    chat.addMessageListener(this.chatManager.messageListener);
  }
}
