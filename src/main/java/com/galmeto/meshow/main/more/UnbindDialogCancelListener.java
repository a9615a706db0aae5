package com.galmeto.meshow.main.more;

import android.view.View;

/**
 * The cancel button of the unbind confirm dialog.
 */
final class UnbindDialogCancelListener implements View.OnClickListener {
	final BindActivity activity;

	UnbindDialogCancelListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.confirmDialog.dismiss();
	}
}
