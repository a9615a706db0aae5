/*
 * Cancel button of the no-car dialog; it closes that dialog and does nothing else.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

final class NoCarCancelListener implements View.OnClickListener {

	final NoCarDialogShower owner;
	final Dialog dialog;

	NoCarCancelListener(NoCarDialogShower owner, Dialog d) {
		this.owner = owner;
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
