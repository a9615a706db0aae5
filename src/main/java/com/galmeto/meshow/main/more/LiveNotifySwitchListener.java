package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

/**
 * Any change to the switch, on or off, calls updateLiveNotify; the new checked state is not passed
 * on.
 */
final class LiveNotifySwitchListener implements CompoundButton.OnCheckedChangeListener {

	final NotifySettingActivity activity;
	LiveNotifySwitchListener(
            NotifySettingActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.updateLiveNotify();
	}
	
}
