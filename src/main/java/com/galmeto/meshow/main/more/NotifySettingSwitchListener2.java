package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

/**
 * Any change to the switch, on or off, calls updateSwitch2; the new checked state is not passed
 * on.
 */
final class NotifySettingSwitchListener2 implements CompoundButton.OnCheckedChangeListener {

	final NotifySettingActivity activity;
	NotifySettingSwitchListener2(
            NotifySettingActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.updateSwitch2();
	}
	
}
