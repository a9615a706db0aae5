/*
 * Applies the switch's checked state to NotifyTimeSetActivity and refreshes its time texts.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

final class NotifyTimeSetSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final NotifyTimeSetActivity activity;
	NotifyTimeSetSwitchListener(
            NotifyTimeSetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// updateEnabledState gets the new state as an argument before the enabled field is
		// written; updateTimeTexts runs last and so reads the updated field.
		activity.updateEnabledState(isChecked);
		activity.enabled = isChecked;
		activity.updateTimeTexts();
	}

}
