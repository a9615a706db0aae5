package com.galmeto.meshow.room.poplayout;

/**
 * A reward amount picked in the RewardPopLayout.
 */
public interface OnRewardListener {
	void onReward(int count);
}
