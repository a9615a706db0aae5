package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

/**
 * Any change to the switch, on or off, calls updateVibrate; the new checked state is not passed
 * on.
 */
final class VibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final NotifySettingActivity activity;
	VibrateSwitchListener(
            NotifySettingActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.updateVibrate();
	}
	
}
