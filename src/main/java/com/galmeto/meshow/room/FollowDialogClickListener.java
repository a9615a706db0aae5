/*
 * Dialog button handler that dismisses the dialog and then queues one request. A login type other
 * than -1 sends a token request built from the session's type and token; -1 prepares login and
 * sends a user-info request for the session's user id. Either way, the room's loading dialog is
 * shown if it exists.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

final class FollowDialogClickListener implements DialogInterface.OnClickListener {

	final ChatRoom room;

	FollowDialogClickListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		if (UserSession.getInstance()
				.getLoginType() != -1)
		{
			ServerTask task = HttpManager.getInstance().buildTokenRequest(
					UserSession.getInstance().getLoginType(),
							UserSession.getInstance().getLoginToken());
			room.requestHelper
					.enqueue(task);
		} else {
			UserSession.getInstance().prepareLogin();
			ServerTask task = HttpManager.getInstance().buildUserInfoRequest(UserSession.getInstance().getUserId());
			room.requestHelper.enqueue(task);
		}
		if (room.loadingDialog != null)
			room.loadingDialog.show();
	}
}
