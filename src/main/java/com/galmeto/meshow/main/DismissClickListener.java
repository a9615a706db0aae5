/*
 * Dialog button listener for FansOrFollows whose click only dismisses the dialog, leaving the list
 * unchanged.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final FansOrFollows activity;

	DismissClickListener(FansOrFollows activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
