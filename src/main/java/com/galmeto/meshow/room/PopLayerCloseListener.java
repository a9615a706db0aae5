package com.galmeto.meshow.room;

import android.view.View;

/**
 * A button of a room popup (the share sheet's cancel and channels) closes the popup.
 */
final class PopLayerCloseListener implements View.OnClickListener {
	final ChatRoom room;

	PopLayerCloseListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(View v) {
		room.dismissPopLayer();
	}
}
