package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

/**
 * The not-enough-money dialog of a reward is gone: the amount picked is dropped.
 */
final class RewardDismissListener implements DialogInterface.OnDismissListener {
	final PictureAudioView owner;

	RewardDismissListener(PictureAudioView owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.rewardAmount = 0;
	}
}
