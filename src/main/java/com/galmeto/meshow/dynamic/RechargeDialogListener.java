package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

/**
 * The recharge prompt was closed.
 */
final class RechargeDialogListener implements DialogInterface.OnDismissListener {
	final MessageDetailedImage activity;

	RechargeDialogListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// The reward panel that led to the prompt closes with it.
		if (activity.rewardPanel != null && activity.rewardPanel.isShowing()) {
			activity.rewardPanel.dismiss();
		}
	}
}
