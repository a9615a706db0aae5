package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.meshow.chat.message.ChatConversation;
import com.galmeto.meshow.im.XmppManager;

/**
 * Sends the accept answer for the application tagged on the button; NewsGroupNotify hears the
 * result.
 */
final class AcceptClickListener implements View.OnClickListener {
	final NewsGroupNotify activity;

	AcceptClickListener(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ChatConversation c = (ChatConversation) v.getTag();
		if (c == null || XmppManager.getInstance().getGroupManager() == null) {
			return;
		}
		activity.loadingDialog.show();
		XmppManager.getInstance().getGroupManager().agreeGroupJoin(c.getSessionId(), c.getPeerId(), "", activity);
	}
}
