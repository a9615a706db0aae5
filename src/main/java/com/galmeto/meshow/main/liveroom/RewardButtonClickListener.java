/*
 * Close button for the reward tip: it clears the session's reward-visible flag, then detaches the
 * tip view from the room root layout, logging before and after.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.Logger;

final class RewardButtonClickListener implements View.OnClickListener {
	final FlexibleLiveRoomFragment fragment;

	RewardButtonClickListener(
			final FlexibleLiveRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		UserSession.getInstance().setRewardVisible(false);
		Logger.debug(this.fragment.logTag, this.fragment.logTag
				+ "点击了领奖励右边╳按钮");
		// indexOfChild returns -1 when the tip is not attached. This check lets removal go ahead
		// only for positions above 0.
		if (this.fragment.roomRootLayout
				.indexOfChild(this.fragment.rewardTipView) > 0) {
			this.fragment.roomRootLayout
					.removeView(this.fragment.rewardTipView);
		}
		Logger.debug(this.fragment.logTag, this.fragment.logTag
				+ "点击了领奖励右边╳按钮执行完成");
	}

}
