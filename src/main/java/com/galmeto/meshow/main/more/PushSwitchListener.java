package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

/**
 * Any change to the switch, on or off, calls updatePush; the new checked state is not passed
 * on.
 */
final class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final NotifySettingActivity activity;
	PushSwitchListener(
            NotifySettingActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.updatePush();
	}
	
}
