package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(UserDynamicNew outerClass) {
        this.outerClass = outerClass;
    }
	final UserDynamicNew outerClass;
	/**
	 * Closes the dialog with no other action.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
