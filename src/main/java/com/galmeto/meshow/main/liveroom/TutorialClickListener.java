/*
 * Handles the tutorial button on the reward banner. It clears the reward-tip flag, opens
 * TaskActivity, clears EventCodes and removes the banner from the fragment's root layout.
 * showTutorialBanner attaches this listener and adds the banner again whenever the session asks
 * for the tutorial.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.task.TaskActivity;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.Logger;

final class TutorialClickListener implements View.OnClickListener {

	final FlexibleLiveRoomFragment fragment;

	@Override
	public final void onClick(final View v) {
		UserSession.getInstance().setRewardTipShown(false);
		Intent intent = new Intent(fragment.getActivity(), TaskActivity.class);
		fragment.startActivity(intent);
		fragment.getActivity();
		EventCodes.clear();
		Logger.debug(fragment.logTag, fragment.logTag + "点击了领奖励按钮");
		if (fragment.roomRootLayout.indexOfChild(fragment.rewardTipView) > 0) {
			fragment.roomRootLayout
			.removeView(fragment.rewardTipView);
		}
		Logger.debug(fragment.logTag, fragment.logTag + "点击了领奖励按钮执行完成");
	}
	
	TutorialClickListener(final FlexibleLiveRoomFragment oFragment) {
		super();
		fragment = oFragment;
	}

}
