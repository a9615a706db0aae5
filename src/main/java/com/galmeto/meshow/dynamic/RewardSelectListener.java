package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.poplayout.OnRewardListener;

/**
 * Sends the reward picked in the panel, or offers a recharge when the balance is short. Each
 * reward costs count times the reward price; the server moves the coins to the author.
 */
final class RewardSelectListener implements OnRewardListener {
	final MessageDetailedImage activity;

	RewardSelectListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onReward(int count) {
		activity.rewardPanel.dismiss();
		if (UserSession.getInstance().getMoney() < (long) count * UserSession.getInstance().getRewardPrice()) {
			activity.showNotEnoughMoney();
			return;
		}
		ServerTask task = HttpManager.getInstance().buildBatchRequest(UserSession.getInstance().getUserId(),
				activity.userDynamic.getUserId(), activity.userDynamic.getDynamicId(), count, 0, -1);
		if (task != null) {
			activity.commentDataCache.enqueue(task);
		}
	}
}
