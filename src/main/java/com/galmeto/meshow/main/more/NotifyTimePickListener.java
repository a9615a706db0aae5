package com.galmeto.meshow.main.more;

import android.app.TimePickerDialog;
import android.view.View;

/**
 * The start or end row of the quiet time opens a time picker on its time.
 */
final class NotifyTimePickListener implements View.OnClickListener {
	final NotifyTimeSetActivity activity;
	final boolean start;

	NotifyTimePickListener(NotifyTimeSetActivity activity, boolean start) {
		this.activity = activity;
		this.start = start;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.enabled) {
			return;
		}
		if (start) {
			new TimePickerDialog(activity, new NotifyTimeSetStartTimeListener(activity), activity.startHour,
					activity.startMinute, true).show();
		} else {
			new TimePickerDialog(activity, new NotifyTimeSetEndTimeListener(activity), activity.endHour,
					activity.endMinute, true).show();
		}
	}
}
