package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * Click handler that hides the soft keyboard, passing the preview activity and its input field to
 * the utility.
 */
final class InputFocusClickListener implements View.OnClickListener {
	
	final RoomPhotoPreView preview;
	InputFocusClickListener(RoomPhotoPreView preview){
		this.preview = preview;
	}
	
	 public final void onClick(View v) {
		MeshowUtil.hideKeyboard(preview, preview.inputField);
	}
}
