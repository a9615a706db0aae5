/*
 * Writes every change of the switch straight into the UserSession singleton as the gift-animation
 * flag, so the stored setting follows the switch with no separate save step.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

import com.galmeto.meshow.UserSession;

final class GiftAnimSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final RoomAnimationSet activity;
	GiftAnimSwitchListener(RoomAnimationSet activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		UserSession.getInstance().setGiftAnimEnabled(isChecked);
	}
	
}
