/*
 * View click handler that dismisses the given dialog and then finishes the activity behind the
 * given context.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Close of the kicked-out dialog: the room closes too.
 */
final class KickedOutCloseListener implements View.OnClickListener {
	final Dialog dialog;
	/**
	 * Cast to Activity on click in order to finish it.
	 */
	final Context context;

	KickedOutCloseListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		((Activity) context).finish();
	}
}
