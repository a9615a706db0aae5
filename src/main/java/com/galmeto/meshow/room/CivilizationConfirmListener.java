/*
 * Click handler that dismisses the dialog it was constructed with whenever any assigned view is
 * clicked, ignoring which view.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

/**
 * OK of the civilization tip.
 */
final class CivilizationConfirmListener implements View.OnClickListener {
	final Dialog dialog;

	CivilizationConfirmListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
