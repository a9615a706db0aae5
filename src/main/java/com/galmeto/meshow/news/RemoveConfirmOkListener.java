/*
 * Confirm handler for removing group notices. It clears the type 13 new count and stored messages,
 * empties the notification database, removes the notice row from the adapter, and then starts a
 * refresh and sends message 2 to reload.
 */
package com.galmeto.meshow.news;

import android.content.DialogInterface;
import android.os.Message;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.im.XmppManager;

final class RemoveConfirmOkListener implements DialogInterface.OnClickListener {
	final RemoveConfirmListener parent;
	
	RemoveConfirmOkListener(RemoveConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The fragment is reached through two parent links: RemoveConfirmListener, then the
		// long-click listener.
		parent.parent.activity.messageDb.clearNewCount(UserSession.getInstance().getUserId(), 13, 0L, true);
		parent.parent.activity.messageDb.deleteChatMessage(parent.parent.activity, 13, 0L);
		XmppManager.getInstance().getStore().getNotificationDatabase().clearNotifications();
		parent.parent.activity.adapter.removeGroupNotice();
		parent.parent.activity.adapter.startRefresh();
		if (parent.parent.activity.uiHandler != null) {
			Message msg = parent.parent.activity.uiHandler.obtainMessage(2, null);
			msg.sendToTarget();
		}
	}
}
