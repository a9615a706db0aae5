/*
 * Takes the end time picked in a TimePickerDialog, stores its hour and minute on
 * NotifyTimeSetActivity and shows them in endTimeText as hour:minute.
 */
package com.galmeto.meshow.main.more;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.galmeto.meshow.util.MeshowUtil;

final class NotifyTimeSetEndTimeListener implements TimePickerDialog.OnTimeSetListener {

	final NotifyTimeSetActivity activity;
	NotifyTimeSetEndTimeListener(
			NotifyTimeSetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.endHour = hourOfDay;
		activity.endMinute = minute;
		// Each part goes through MeshowUtil.twoDigits; hour 7 and minute 5 give twoDigits(7) + ":"
		// + twoDigits(5).
		activity.endTimeText.setText(MeshowUtil.twoDigits(activity.endHour) + ":" + MeshowUtil.twoDigits(activity.endMinute));
		// Runs after both fields are written, so updateTimeTexts sees the new end time.
		activity.updateTimeTexts();
	}

}
