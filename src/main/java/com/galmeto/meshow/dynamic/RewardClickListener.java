package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * The rewards button of the detail: opens the reward panel.
 */
final class RewardClickListener implements View.OnClickListener {
	final MessageDetailedImage activity;

	RewardClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showRewardPanel();
	}
}
