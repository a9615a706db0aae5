/*
 * Dialog button handler that closes the dialog it was clicked in, whichever button was pressed,
 * without acting on the preview.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final RoomPhotoPreView preview;
	DismissDialogClickListener(RoomPhotoPreView preview) {
		this.preview = preview;
	}
	 public final void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
    }
}
