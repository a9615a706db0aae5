/*
 * Takes the start time picked in a TimePickerDialog, stores its hour and minute on
 * NotifyTimeSetActivity and shows them in startTimeText as hour:minute.
 */
package com.galmeto.meshow.main.more;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.galmeto.meshow.util.MeshowUtil;

final class NotifyTimeSetStartTimeListener implements TimePickerDialog.OnTimeSetListener {

	final NotifyTimeSetActivity activity;
	NotifyTimeSetStartTimeListener(
			NotifyTimeSetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.startHour = hourOfDay;
		activity.startMinute = minute;
		// Each part goes through MeshowUtil.twoDigits; hour 22 and minute 0 give twoDigits(22) +
		// ":" + twoDigits(0).
		activity.startTimeText.setText(MeshowUtil.twoDigits(activity.startHour) + ":" + MeshowUtil.twoDigits(activity.startMinute));
		// Runs after both fields are written, so updateTimeTexts sees the new start time.
		activity.updateTimeTexts();
	}

}
