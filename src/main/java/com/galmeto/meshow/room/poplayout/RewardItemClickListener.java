/*
 * Maps a tapped reward row to its amount string in the layout's counts array and passes the parsed
 * number to the reward listener.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.AdapterView;

/**
 * A reward amount tapped in the RewardPopLayout.
 */
final class RewardItemClickListener implements AdapterView.OnItemClickListener {
	final RewardPopLayout layout;

	RewardItemClickListener(RewardPopLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (layout.rewardListener != null && position < layout.counts.length) {
			// Each count must be a decimal integer string, or parseInt throws.
			layout.rewardListener.onReward(Integer.parseInt(layout.counts[position]));
		}
	}
}
