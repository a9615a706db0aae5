/*
 * Dialog click handler that asks the XMPP group manager to leave the card's group, passing the
 * card as well; the button that was pressed is not read.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

import com.galmeto.meshow.im.XmppManager;

/**
 * Confirmed: this user quits the group of the card.
 */
final class QuitConfirmListener implements DialogInterface.OnClickListener {
	final GroupCard card;

	QuitConfirmListener(GroupCard card) {
		this.card = card;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		XmppManager.getInstance().getGroupManager().quitGroup(card.groupId, card);
	}
}
