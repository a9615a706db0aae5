/*
 * Tells the FamilyActivity it holds, through onCheckDialogDismissed, each time the dialog it is
 * registered on is dismissed.
 */
package com.galmeto.meshow.family;

import android.content.DialogInterface;

/**
 * 对话框消失监听器
 * */
final class FamilyDismissListener implements DialogInterface.OnDismissListener {

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.activity.onCheckDialogDismissed();
	}

	FamilyDismissListener(FamilyActivity activity) {
		this.activity = activity;
	}

	final FamilyActivity activity;
}
