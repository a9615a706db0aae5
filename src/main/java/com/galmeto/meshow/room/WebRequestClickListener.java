/*
 * Click handler that closes the pop layer and shows the menu popup for a visitor. For others it
 * stops the video chat layout when one exists, then offers a WebRequestCallback to
 * dispatchModeEvent. Only when that returns false does it open ActionWebview at once, with the
 * apply-actor URL and the request title.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.ApiUrls;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.util.Logger;

final class WebRequestClickListener implements View.OnClickListener {

	final ChatRoom room;

	WebRequestClickListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onClick(View v) {
		Logger.verbose(room.logTag, "onClick "
				+ room.visitorMode);
		if (room.visitorMode) {
			room.popLayer.dismiss();
			room.showMenuPopup();
		} else {
			if (room.videoChatLayout != null) {
				room.videoChatLayout.stop(true);
			}
			// A true result leaves the web page to WebRequestCallback, which opens it only after a
			// logged-in result.
			if (!room.dispatchModeEvent(new WebRequestCallback(this))) {
				Intent intent = new Intent(room, ActionWebview.class);
				intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url",
						ApiUrls.getApplyActorUrl());
				intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title",
						room.getString(R.string.my_liveroom_request));
				room.startActivity(intent);
			}
		}
	}
}
