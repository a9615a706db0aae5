package com.galmeto.meshow.room;

import android.view.View;

/**
 * Click handler that passes the clicked view on to the preview's onSend.
 */
final class PreviewSendClickListener implements View.OnClickListener {

	final RoomPhotoPreView preview;
	PreviewSendClickListener(RoomPhotoPreView preview){
		this.preview = preview;
	}
	
	 public final void onClick(View v) {
		preview.onSend(v);
	}
}
