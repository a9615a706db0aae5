package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.meshow.chat.message.ChatConversation;
import com.galmeto.meshow.im.XmppManager;

/**
 * Sends the deny answer for the application tagged on the button; NewsGroupNotify hears the
 * result.
 */
final class DenyClickListener implements View.OnClickListener {
	final NewsGroupNotify activity;

	DenyClickListener(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ChatConversation c = (ChatConversation) v.getTag();
		if (c == null || XmppManager.getInstance().getGroupManager() == null) {
			return;
		}
		activity.loadingDialog.show();
		XmppManager.getInstance().getGroupManager().denyGroupJoin(c.getSessionId(), c.getPeerId(), "", activity);
	}
}
