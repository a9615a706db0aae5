/*
 * Dialog button handler that closes the dialog and then finishes the preview activity.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class FinishDialogClickListener implements DialogInterface.OnClickListener {
	final RoomPhotoPreView preview;
	final int resultCode;
	FinishDialogClickListener(RoomPhotoPreView preview) {
		this.preview = preview;
		resultCode = 23;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (resultCode) {
		// resultCode is set to 23 in the constructor, so this branch runs on every click.
		case 23:{
			dialog.dismiss();
			preview.finish();
			break;
		}
		default:{
			break;
		}
		}
	}
}
