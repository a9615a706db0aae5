package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

/**
 * Any change to the switch, on or off, calls updateSwitch1; the new checked state is not passed
 * on.
 */
final class NotifySettingSwitchListener1 implements CompoundButton.OnCheckedChangeListener {

	final NotifySettingActivity activity;
	NotifySettingSwitchListener1(
            NotifySettingActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.updateSwitch1();
	}
	
}
