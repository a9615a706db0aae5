/*
 * Handles the photo menu: it closes the menu, then choice 0 opens the viewer at the stored
 * position, choice 1 deletes the stored photo, and other values do nothing.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

import com.galmeto.meshow.model.PhotoInfo;

final class PhotoOperationListener implements DialogInterface.OnClickListener {
	final PhotoLongClickListener parent;
	final int position;
	final PhotoInfo photo;

    PhotoOperationListener(PhotoLongClickListener thiz, int pos,
			PhotoInfo p) {
		parent = thiz;
		position = pos;
		photo = p;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (which) {
		case 0:
			NameCard.viewPhoto(parent.nameCard, position);
			break;
		case 1:
			NameCard.deletePhoto(parent.nameCard, photo);
			break;
		}
	}
}
