/*
 * Button handler that closes the dialog it was constructed with and takes no other action on
 * click.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

	final ChatRoom room;
	final Dialog dialog;

	DialogDismissClickListener(ChatRoom cr, Dialog d) {
		room = cr;
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
