package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

/**
 * 点击开始群聊创建事件
 *
 */
final class ContactsClickListener implements View.OnClickListener {
	final Contacts contacts;

	/**
	 * Instantiates a new contacts click listener.
	 * @param contacts the contacts 
	 */
	ContactsClickListener(Contacts contacts) {
		this.contacts = contacts;
	}
	
	@Override
	public final void onClick(View v) {
		// Only forwards the click; creating the group itself is done by Contacts.openGroupCreate.
		contacts.openGroupCreate();
	}

}
