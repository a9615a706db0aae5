package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * The "more" rewarders: the top 20 rewarders of the dynamic.
 */
final class RewardMoreClickListener implements View.OnClickListener {
	final MessageDetailedImage activity;

	RewardMoreClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showRewardTop();
	}
}
