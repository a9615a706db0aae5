/*
 * Closes the dialog on any button press, whichever button it is, and takes no other action.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(UserDynamicNew activity) {
        this.activity = activity;
    }
	final UserDynamicNew activity;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
