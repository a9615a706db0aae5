/*
 * View click handler whose whole action is to dismiss the dialog supplied when it was built.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {

	final ChatRoom room;
	final Dialog dialog;

	DialogCancelListener(ChatRoom cr, Dialog d) {
		room = cr;
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
