/*
 * Click handler for the live entry of the publish list. When the session reports a live status of
 * 1, it either dispatches event 2024 to an already open ChatRoom or starts ChatRoom with the
 * session's room id and isLive set, then closes the publish dialog. Otherwise PublishDialog shows
 * its offline notice and the publish dialog stays open.
 */
package com.galmeto.meshow.widget;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

final class LiveRoomClickListener implements android.view.View.OnClickListener {
	final PublishItemAdapter publishitemadapter;

	LiveRoomClickListener(PublishItemAdapter publishitemadapter) {
		super();
		this.publishitemadapter = publishitemadapter;
	}

	public final void onClick(View view) {
		if (UserSession.getInstance().getLiveStatus() == 1) {
			if (publishitemadapter.context != null
					&& (publishitemadapter.context instanceof ChatRoom)) {
				MessageDispatcher.getInstance().dispatch(
						new MessageEvent(2024, 0, 0, null, null, null));
			} else {
				Intent intent = new Intent(publishitemadapter.context,
						ChatRoom.class);
				intent.putExtra("roomId", UserSession.getInstance()
						.getRoomId());
				intent.putExtra("isLive", true);
				publishitemadapter.context.startActivity(intent);
			}
			if (publishitemadapter.dialog.dialog != null) {
				publishitemadapter.dialog.dialog.dismiss();
			}
		} else {
			PublishDialog.showLiveOffline(publishitemadapter.dialog);
		}

	}
}
