/*
 * Positive button of the not-enough-money prompt: it dismisses the dialog first, then opens the
 * recharge screen through MeshowUtil with the detail activity as context.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * The recharge prompt's positive button.
 */
final class RechargeClickListener implements DialogInterface.OnClickListener {
	final MessageDetailedImage activity;

	RechargeClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MeshowUtil.openRecharge(activity);
	}
}
