package com.galmeto.meshow.room;

import android.view.View;

/**
 * Click handler that passes the clicked view on to the preview's onBack.
 */
final class PreviewBackClickListener implements View.OnClickListener {

	final RoomPhotoPreView preview;
	PreviewBackClickListener(RoomPhotoPreView preview){
		this.preview = preview;
	}
	
	@Override
	public void onClick(View v) {
		preview.onBack(v);
	}

}
