/*
 * Background task that writes one contact to the local contact database, first creating the
 * manager's shared database helper if no task has created it yet.
 */
package com.galmeto.meshow.contact.store;

import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.util.BackgroundTask;

final class SaveContactTask extends BackgroundTask
{
  final ContactManager manager;
  private ChatUserInfo contact;

  SaveContactTask(ContactManager manager, ChatUserInfo contact)
  {
    this.manager = manager;
    this.contact = contact;
  }

  @Override
  public final void doInBackGround()
  {
    if (this.manager.contactLoader == null)
      this.manager.contactLoader = new ContactInfoDbHelper(this.manager.context);
    this.manager.contactLoader.updateContactInfo(this.contact);
  }
}
