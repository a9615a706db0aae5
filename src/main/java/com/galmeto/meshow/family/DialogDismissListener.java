/*
 * Clears the activity's quitDialog when that dialog closes, so the next tap can build and show a
 * new one.
 */
package com.galmeto.meshow.family;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	
	final FamilyInfoActivity activity;
	
	DialogDismissListener(FamilyInfoActivity a) {
		activity = a;
	}

	public final void onDismiss(DialogInterface dialog) {
		activity.quitDialog = null;
	}
}
